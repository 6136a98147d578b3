package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ChartToolbarActionC extends AbstractAction {
    final ChartActions owner;

    ChartToolbarActionC(ChartActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChartActions.performC(this.owner);
    }
}
