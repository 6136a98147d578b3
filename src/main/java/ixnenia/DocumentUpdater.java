/*
 * Runnable that stores a document as active and passes it to the controller if suspended is zero
 * and a controller is set; any Throwable goes to ErrorReporter.
 */
package ixnenia;

import ixnenia.feed.AppState;

final class DocumentUpdater implements Runnable {

    final AppState document;

    DocumentUpdater(AppState doc) {
        this.document = doc;
    }

    @Override
    public void run() {
        try {
            ApplicationState.storeActiveDocument(document);
            if (ApplicationState.suspended==0 ? ApplicationState.getDocumentController() != null : false) {
                ApplicationState.getDocumentController().accept(ApplicationState.peekActiveDocument());
            }
        } catch (Throwable ex) {
            ErrorReporter.reportException(ex);
        }
    }
}
