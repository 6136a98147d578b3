package ixnenia.ui2;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
    final BacktestWindow controller;

    TreeExpansionHandler(BacktestWindow controller) {
        this.controller = controller;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {

        int selectedRow = BacktestWindow.getTreeTable(controller).getSelectedRow();
        if (selectedRow != -1) {
            BacktestWindow.selectModelRow(controller, BacktestWindow.getTreeTable(controller).convertRowIndexToModel(selectedRow));
        }
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {

        int selectedRow = BacktestWindow.getTreeTable(controller).getSelectedRow();
        if (selectedRow != -1) {
            BacktestWindow.selectModelRow(controller, BacktestWindow.getTreeTable(controller).convertRowIndexToModel(selectedRow));
        }
    }
}
