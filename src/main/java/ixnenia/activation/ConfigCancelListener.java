/*
 * Forwards an action event from its button to cancel on the Config it was constructed with.
 */
package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigCancelListener implements ActionListener {
    final Config parent;

    ConfigCancelListener(Config parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        parent.cancel();
    }
}
