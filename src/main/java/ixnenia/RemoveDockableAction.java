/*
 * A Swing action whose constructor name becomes its label; performing it calls
 * ChartActions.rebuildContentOf on the owning ChartActions and ignores the event.
 */
package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveDockableAction extends AbstractAction {
    final ChartActions owner;

    RemoveDockableAction(ChartActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChartActions.rebuildContentOf(this.owner);
    }
}
