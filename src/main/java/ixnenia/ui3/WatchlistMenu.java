/*
 * Builds the watchlist popup with the row actions Open chart and Remove, then a separator and the
 * list-wide actions Add groups, Clear, Export and Reload. Each item's listener reaches the panel
 * through watchlistPanel, and Add groups calls pickGroups directly.
 */
package ixnenia.ui3;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

/**
 * Popup menu of the watchlist. It selects the row under the mouse before it
 * shows; the row actions are enabled only over a row.
 */
class WatchlistMenu extends JPopupMenu {

    final WatchlistPanel watchlistPanel;

    private final JMenuItem openItem = new JMenuItem("Open chart");
    private final JMenuItem removeItem = new JMenuItem("Remove");

    WatchlistMenu(WatchlistPanel panel) {
        watchlistPanel = panel;

        openItem.addActionListener(new OpenChartListener(this));
        add(openItem);
        removeItem.addActionListener(new RemoveDatasetListener(this));
        add(removeItem);
        addSeparator();

        JMenuItem addItem = new JMenuItem("Add groups...");
        // pickGroups opens an application-modal dialog, so this listener returns only after the
        // user closes it.
        addItem.addActionListener(e -> watchlistPanel.pickGroups());
        add(addItem);
        JMenuItem clearItem = new JMenuItem("Clear");
        clearItem.addActionListener(new ClearListener(this));
        add(clearItem);
        JMenuItem exportItem = new JMenuItem("Export...");
        exportItem.addActionListener(new ExportListener(this));
        add(exportItem);
        JMenuItem reloadItem = new JMenuItem("Reload");
        reloadItem.addActionListener(new ReloadListener(this));
        add(reloadItem);
    }

    @Override
    public void show(Component invoker, int x, int y) {
        JXTable table = WatchlistPanel.getTable(watchlistPanel);
        // The same menu is installed on the table and its scroll pane, so the click point is
        // converted into table coordinates; a click below the last row gives -1 and leaves the
        // selection as it was.
        int row = table.rowAtPoint(SwingUtilities.convertPoint(invoker, new Point(x, y), table));
        if (row != -1) {
            table.setRowSelectionInterval(row, row);
        }
        openItem.setEnabled(row != -1);
        removeItem.setEnabled(row != -1);
        super.show(invoker, x, y);
    }
}
