/*
 * Starts a SelectBacktestTask on a new thread for the node at the end of the tree table's
 * selection path, so that work runs off the event thread.
 */
package ixnenia.ui2;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ixnenia.table.InstrumentNode;

class TreeSelectionHandler implements TreeSelectionListener {

    final BacktestWindow panel;

    TreeSelectionHandler(BacktestWindow panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        // Busy is set while tasks change the selection in code, so those changes do not start
        // another selection.
        if (BacktestWindow.isBusy(panel)) {
            return;
        }

        TreePath selectionPath = BacktestWindow.getTable(panel).getTreeSelectionModel().getSelectionPath();

        // A null path means the selection was cleared.
        if (selectionPath == null) {
            return;
        }

        final InstrumentNode node = (InstrumentNode) selectionPath.getLastPathComponent();

        if (node != null) {
            new Thread(new SelectBacktestTask(this, node)).start();
        }
    }
}
