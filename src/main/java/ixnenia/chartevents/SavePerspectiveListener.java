/*
 * Saves the owner's perspective through ChartActions.savePerspectiveOf whenever an action arrives;
 * the event itself is not used.
 */
package ixnenia.chartevents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ixnenia.ChartActions;

class SavePerspectiveListener implements ActionListener {

    SavePerspectiveListener(ChartActions owner) {
        this.owner = owner;
    }

    final ChartActions owner;

    @Override
    public void actionPerformed(ActionEvent e) {
        ChartActions.savePerspectiveOf(owner);
    }

}
