package ixnenia.support;

/**
 * Task that runs the document's static showDemo routine.
 */
final class ShowDemoTask implements Runnable {
    ShowDemoTask() {
    }

    @Override
    public void run() {
        AutoCompleteDocument.showDemo();
    }
}
