/*
 * Forwards an action event from its button to ok on the Config it was constructed with.
 */
package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigOkListener implements ActionListener {
    final Config parent;

    ConfigOkListener(Config parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        parent.ok();
    }

}
