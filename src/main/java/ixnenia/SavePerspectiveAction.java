/*
 * A Swing action labelled with its constructor name; performing it calls
 * ChartActions.savePerspectiveOf for the owning ChartActions and ignores the event.
 */
package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SavePerspectiveAction extends AbstractAction {
    final ChartActions owner;

    SavePerspectiveAction(ChartActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChartActions.savePerspectiveOf(this.owner);
    }
}
