/*
 * ActionListener that forwards each export action event, with its Main instance, to
 * Main.handleExport.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainExportListener implements ActionListener {
    final Main main;

    MainExportListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handleExport(main, e);
    }
}
