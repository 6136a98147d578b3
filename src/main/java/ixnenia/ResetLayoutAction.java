/*
 * A Swing action labelled with its constructor name; when performed, it resets the owning
 * ChartActions' layout through the static ChartActions.resetLayoutOf.
 */
package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetLayoutAction extends AbstractAction {
    final ChartActions owner;

    ResetLayoutAction(ChartActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChartActions.resetLayoutOf(this.owner);
    }
}
