package ixnenia.ui4;

/**
 * Select all text in target
 */
class SelectAllTask implements Runnable {
    final SelectAllFocusListener that;

    SelectAllTask(SelectAllFocusListener that) {
        this.that = that;
    }

    @Override
    public void run() {
        that.field.selectAll();
    }
}
