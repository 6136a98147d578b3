package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ChartToolbarActionD extends AbstractAction {
    final ChartActions owner;

    ChartToolbarActionD(ChartActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChartActions.performD(this.owner);
    }
}
