package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ChartToolbarActionB extends AbstractAction {
    final ChartActions owner;

    ChartToolbarActionB(ChartActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChartActions.performB(this.owner);
    }
}
