/*
 * Runnable posted by SelectAllFocusListener that selects all text of that listener's field.
 */
package ixnenia.ui4;

/**
 * Select all text in target
 */
class SelectAllTask implements Runnable {
    final SelectAllFocusListener listener;

    SelectAllTask(SelectAllFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.field.selectAll();
    }
}
