/*
 * Forwards each action event, with its Main, to Main.handleStartSimulation and does no work
 * itself.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartSimulationListener implements ActionListener {

    final Main main;

    StartSimulationListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Main.handleStartSimulation(main, ev);
    }
}
