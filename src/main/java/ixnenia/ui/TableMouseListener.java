/*
 * Turns mouse events on the panel's table into actions. A double-click that is not a popup trigger
 * starts OpenOnDoubleClickTask on a new thread. A popup trigger on press or release selects the
 * row under the pointer and shows the menu. The menu is built on first use and stored in the
 * panel, and the three item listeners are attached only at that point.
 */
package ixnenia.ui;

import de.javasoft.swing.JYPopupMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXTable;

/**
 * Mouse handling of the alert list: a double-click opens the chart of the
 * row, the popup trigger shows the load / clear / remove menu.
 */
class TableMouseListener extends MouseAdapter {
    final DatasetPanel panel;

    TableMouseListener(DatasetPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
            new Thread(new OpenOnDoubleClickTask(this)).start();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Both press and release are checked because platforms differ in which of the two is the
        // popup trigger.
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JXTable table = DatasetPanel.getTableOf(panel);
        int row = table.rowAtPoint(e.getPoint());
        // A click below the last row gives -1 and shows no menu.
        if (row == -1) {
            return;
        }
        table.setRowSelectionInterval(row, row);

        JYPopupMenu menu = DatasetPanel.getPopupMenuOf(panel);
        // The menu is built only once; later triggers reuse the stored menu, so the item listeners
        // are not added twice.
        if (menu == null) {
            menu = DatasetPanel.setPopupMenuOf(panel, new JYPopupMenu());
            DatasetPanel.getLoadMenuItemOf(panel).addActionListener(new LoadMenuListener(this));
            DatasetPanel.getClearMenuItemOf(panel).addActionListener(new ClearAlertsListener(this));
            DatasetPanel.getRemoveMenuItemOf(panel).addActionListener(new RemoveAlertListener(this));
            menu.add(DatasetPanel.getLoadMenuItemOf(panel));
            menu.add(DatasetPanel.getClearMenuItemOf(panel));
            menu.add(DatasetPanel.getRemoveMenuItemOf(panel));
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
