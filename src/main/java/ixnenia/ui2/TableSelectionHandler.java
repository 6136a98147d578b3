/*
 * Reacts to row selection in a JXTable by recording the chosen row in PortfolioStats and starting
 * a background DatasetLoadTask for that row's dataset and dates. Any Throwable raised while doing
 * so goes to ErrorReporter instead of reaching the caller.
 */
package ixnenia.ui2;

import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

import ixnenia.ErrorReporter;
import ixnenia.core.Dataset;

class TableSelectionHandler implements ListSelectionListener {
    final PortfolioStats stats;
    final JXTable table;

    TableSelectionHandler(PortfolioStats stats, JXTable table) {
        this.stats = stats;
        this.table = table;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        try {
            // Skips intermediate adjusting events, a cleared selection (-1) and a reselection of
            // the row already recorded, so one user choice starts at most one load.
            if (!e.getValueIsAdjusting() && table.getSelectedRow() != -1 && table.getSelectedRow() != PortfolioStats.peekLastIndex(stats)) {
                // While peekBenchmark returns null nothing happens, and the row is not recorded
                // either.
                if (PortfolioStats.peekBenchmark(stats) != null) {
                    int newIndex = table.getSelectedRow();
                    // The row is recorded before loading, so a later event for the same row fails
                    // the check above.
                    PortfolioStats.setLastBarIndex(stats, newIndex);
                    Dataset dataset = (Dataset) table.getValueAt(newIndex, -1);
                    Date startDate = (Date) table.getValueAt(newIndex, 1);
                    Date endDate = (Date) table.getValueAt(newIndex, 3);

                    // The load runs on its own thread so this listener returns without waiting for
                    // it.
                    new Thread(new DatasetLoadTask(this, dataset, startDate, endDate)).start();
                }
            }
        } catch (Throwable t) {
            ErrorReporter.reportException(t);
        }
    }
}
