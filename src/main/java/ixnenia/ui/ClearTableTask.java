/*
 * Runnable that empties the row list of the owner panel's table model, then tells the table that
 * all of its data changed.
 */
package ixnenia.ui;

class ClearTableTask implements Runnable {
    final DatasetPanel owner;

    ClearTableTask(DatasetPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DatasetPanel.getModelOf(owner).getRows().clear();
        DatasetPanel.getModelOf(owner).fireTableDataChanged();
    }
}
