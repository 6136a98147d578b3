/*
 * A named Swing action that asks ChartActions.addNewDockableOf to add a new dockable to its owner
 * each time it fires.
 */
package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddDockableAction extends AbstractAction {
    final ChartActions owner;

    AddDockableAction(ChartActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChartActions.addNewDockableOf(this.owner);
    }
}
