package ixnenia.ui2;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
    final RunContext controller;

    TreeExpansionHandler(RunContext controller) {
        this.controller = controller;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {

        int selectedRow = RunContext.getTreeTable(controller).getSelectedRow();
        if (selectedRow != -1) {
            RunContext.selectModelRow(controller, RunContext.getTreeTable(controller).convertRowIndexToModel(selectedRow));
        }
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {

        int selectedRow = RunContext.getTreeTable(controller).getSelectedRow();
        if (selectedRow != -1) {
            RunContext.selectModelRow(controller, RunContext.getTreeTable(controller).convertRowIndexToModel(selectedRow));
        }
    }
}
