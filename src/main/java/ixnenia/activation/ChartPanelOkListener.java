/*
 * Forwards an action event from its button to ok on the ChartPanel3 it was constructed with.
 */
package ixnenia.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartPanelOkListener implements ActionListener {
    final ChartPanel3 parent;

    ChartPanelOkListener(ChartPanel3 parent) {
            this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
            parent.ok();
    }
}
