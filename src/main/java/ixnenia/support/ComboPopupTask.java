package ixnenia.support;

/**
 * Task that runs the document's static showDemo routine.
 */
final class ComboPopupTask implements Runnable {
    ComboPopupTask() {
    }

    @Override
    public void run() {
        AutoCompleteDocument.showDemo();
    }
}
