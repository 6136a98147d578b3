package ixnenia.ui2;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ixnenia.table.InstrumentNode;

class TreeSelectionHandler implements TreeSelectionListener {

    final RunContext panel;

    TreeSelectionHandler(RunContext panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        if (RunContext.isBusy(panel)) {
            return;
        }

        TreePath selectionPath = RunContext.getTable(panel).getTreeSelectionModel().getSelectionPath();

        if (selectionPath == null) {
            return;
        }

        final InstrumentNode node = (InstrumentNode) selectionPath.getLastPathComponent();

        if (node != null) {
            new Thread(new SelectBacktestTask(this, node)).start();
        }
    }
}
