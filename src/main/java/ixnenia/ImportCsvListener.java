/*
 * The CSV import item: Main.handleImportCsv shows the import dialog modally, then reloads the
 * symbol groups.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportCsvListener
        implements ActionListener
{

    ImportCsvListener(Main main)
    {
        owner = main;
    }

    public void actionPerformed(ActionEvent e)
    {
        Main.handleImportCsv(owner, e);
    }

    final Main owner;
}
