/*
 * On each expand or collapse of the tree table, reapplies the current selection by converting the
 * selected view row to its model index and handing it to BacktestWindow.selectModelRow.
 */
package ixnenia.ui2;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
    final BacktestWindow window;

    TreeExpansionHandler(BacktestWindow window) {
        this.window = window;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {

        int selectedRow = BacktestWindow.getTreeTable(window).getSelectedRow();
        // When no row is selected the result is -1 and nothing is reapplied.
        if (selectedRow != -1) {
            // The view row is converted because sorting or filtering can make view and model
            // indexes differ.
            BacktestWindow.selectModelRow(window, BacktestWindow.getTreeTable(window).convertRowIndexToModel(selectedRow));
        }
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {

        // Same steps as treeExpanded.
        int selectedRow = BacktestWindow.getTreeTable(window).getSelectedRow();
        if (selectedRow != -1) {
            BacktestWindow.selectModelRow(window, BacktestWindow.getTreeTable(window).convertRowIndexToModel(selectedRow));
        }
    }
}
