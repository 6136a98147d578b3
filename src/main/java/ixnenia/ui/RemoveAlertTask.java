/*
 * Removes the model row behind the lowest selected view row of the panel's table, then fires a
 * full table data change.
 */
package ixnenia.ui;

class RemoveAlertTask implements Runnable {
    final RemoveAlertListener owner;

    RemoveAlertTask(RemoveAlertListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The view index is converted to a model index because sorting can make the two differ.
        DatasetPanel.getModelOf(owner.owner.panel).removeRow(DatasetPanel.getTableOf(owner.owner.panel).convertRowIndexToModel(DatasetPanel.getTableOf(owner.owner.panel).getSelectionModel().getMinSelectionIndex()));
        DatasetPanel.getModelOf(owner.owner.panel).fireTableDataChanged();
    }
}
