/*
 * ActionListener that forwards each print action event, with its Main instance, to
 * Main.handlePrint.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainPrintListener implements ActionListener {
    final Main main;

    MainPrintListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handlePrint(main, e);
    }
}
