/*
 * A named Swing action that calls ChartActions.loadLayoutOf for its owner each time it fires.
 */
package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LoadLayoutAction extends AbstractAction {
    final ChartActions owner;

    LoadLayoutAction(ChartActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChartActions.loadLayoutOf(this.owner);
    }
}
