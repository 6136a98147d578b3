package ixnenia.ui2;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
    final BacktestPanel controller;

    TreeExpansionHandler(BacktestPanel controller) {
        this.controller = controller;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {

        int selectedRow = BacktestPanel.getTreeTable(controller).getSelectedRow();
        if (selectedRow != -1) {
            BacktestPanel.selectModelRow(controller, BacktestPanel.getTreeTable(controller).convertRowIndexToModel(selectedRow));
        }
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {

        int selectedRow = BacktestPanel.getTreeTable(controller).getSelectedRow();
        if (selectedRow != -1) {
            BacktestPanel.selectModelRow(controller, BacktestPanel.getTreeTable(controller).convertRowIndexToModel(selectedRow));
        }
    }
}
