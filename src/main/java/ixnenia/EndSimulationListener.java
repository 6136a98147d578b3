/*
 * Ends the simulation through Main.handleEndSimulation, which clears it and removes its panels, or
 * does nothing when none runs.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EndSimulationListener implements ActionListener {
    final Main main;

    EndSimulationListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Main.handleEndSimulation(this.main, event);
    }
}
