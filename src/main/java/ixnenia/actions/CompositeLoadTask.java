/*
 * Downloads quotes for every symbol of a script group on a background thread, then finishes the
 * group in done() and puts the dialog and main window back to idle. doInBackground walks the
 * symbol list, polling the owner panel's stopRequested flag before each symbol. For each download
 * it updates the progress text and queues a ModelRefresher on the event thread. After the loop it
 * queues a CompositeCalcTask. done() runs after the background work and imports data for
 * calculated composites. It then refreshes the symbol table and shows a notice only on a TRUE
 * result, and last it detaches closeListener from the enclosing JDialog.
 */
package ixnenia.actions;

import java.awt.event.WindowAdapter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import ixnenia.BackgroundTask;
import ixnenia.ErrorReporter;
import ixnenia.ApplicationState;
import ixnenia.exceptions.CancelActionException;
import ixnenia.feed.AppState;
import ixnenia.model.Database;
import ixnenia.model.ScriptGroup;
import ixnenia.model.StockScript;
import ixnenia.model2.RefreshableTableModel;

@SuppressWarnings({"serial", "unchecked", "rawtypes"})
class CompositeLoadTask extends BackgroundTask {

    // Each element is cast to StockScript in doInBackground, and the same list is passed to
    // DataImporter in done().
    final List symbols;
    final ScriptGroup composite;
    // One Calendar is reused for every symbol; it is reset to the group's download-from date
    // before each download, so nothing a download leaves in it carries over to the next symbol.
    final Calendar downloadFrom;
    final AppState downloader;
    // Listener on the enclosing dialog for the duration of the run; done() removes it again.
    final WindowAdapter closeListener;
    final SymbolGroupPanel owner;

    // Unmasked once at class load: indexes 0 and 1 are the two arguments of the completion notice,
    // and index 2 prefixes each progress message.
    private static final String[] strings = {
            decode(""), decode(""), decode("") };

    CompositeLoadTask(final SymbolGroupPanel panel, final List symbols,
        final ScriptGroup compositeGroup,
        final Calendar downloadFrom,
        final AppState downloader, final WindowAdapter closeListener) {
        super();
        owner = panel;
        this.symbols = symbols;
        composite = compositeGroup;
        this.downloadFrom = downloadFrom;
        this.downloader = downloader;
        this.closeListener = closeListener;
    }

    /** Unmasks an XOR-encoded string constant. */
    private static String decode(final String masked) {
        // Each char is XORed with a key picked by its position modulo 5; for example, position 7
        // gives 7 % 5 = 2 and key 94. XOR undoes itself, so applying the same routine again
        // restores the input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected Object doInBackground() {
        try {
            for (Object item : symbols) {
                StockScript stock = (StockScript) item;

                // Stop is checked once per symbol, so a download already under way finishes before
                // FALSE is returned.
                if (owner.stopRequested) {
                    return Boolean.FALSE;
                } else if (composite.isCalculatedComposite() &&
                			stock.getSymbol().equals(composite.getComposite())){
                	// don't download the composite's own symbol
                	continue;
                }

                try {
                    downloadFrom.setTime(composite.getDownloadFrom());
                    ApplicationState.getMainApp().setProgress(true, true,
                        strings[2] + stock.getSymbol());
                    downloader.downloadQuotes(composite.getDataprovider(), composite.getIntervalLabel(),
                    	stock, downloadFrom, null);
					int index = symbols.indexOf(stock);

                    if (index != -1) {
                        symbols.set(index, stock);
                    }
                    // Queued per symbol so the table shows each finished download without waiting
                    // for the whole group.
                    SwingUtilities.invokeLater(new ModelRefresher(CompositeLoadTask.this));
                } catch (FileNotFoundException exc) {
                    // skip this symbol
                } catch (IOException exc) {
                    // FileNotFoundException is a subclass and is caught first, silently skipping
                    // the symbol; any other I/O failure is printed and the loop continues.
                    exc.printStackTrace();
                } catch (CancelActionException exc) {
                    // Recording the cancellation in the owner's flag makes it visible to any code
                    // that reads stopRequested after this task returns.
                    owner.stopRequested = true;
                    return Boolean.FALSE;
                }
            }

	        // Reached only when the loop ran to the end; the calculation is queued on the event
	        // thread, and the schema call then runs on this worker thread.
	        SwingUtilities.invokeLater(new CompositeCalcTask(CompositeLoadTask.this));
	        Database.createSchema();

        } catch (SQLException sqle) {
        	ErrorReporter.reportException(sqle);
        }
        // TRUE is also returned after an SQLException has been reported, so only the stop and
        // cancel paths yield FALSE.
        return Boolean.TRUE;
    }

    @Override
    protected void done() {
        try {
            ApplicationState.getMainApp().setBusy(false);
            // For calculated composites, the downloaded symbols are imported under the composite's
            // name once downloading is over.
            if (composite.isCalculatedComposite()) {
            	final String name = composite.getComposite();
            	DataImporter.importData(downloader, composite, symbols, name);
            	try {
            		Database.createSchema();
            	} catch( SQLException sqle ) {
            		ErrorReporter.reportException( sqle );
            	}
           	 	ApplicationState.getMainApp().setProgress(false, false, null);
            }
            if((ApplicationState.getMainApp().getSelectedGroup() != null)) {
            	if (Objects.equals(ApplicationState.getMainApp().getSelectedGroup().getId(), composite.getId()) ){
                    ApplicationState.getMainApp().setBusy(false);
            	}
                 ApplicationState.getMainApp().setProgress(false, false, null);
            } else {
                ApplicationState.getMainApp().setProgress(false, false, null);
            }
            owner.getStartButton().setEnabled(owner.currentGroup != null);
            ((RefreshableTableModel)owner.getSymbolTable().
	            	getModel()).refresh();

            // get() hands back the doInBackground result, and the reference comparison works
            // because that method returns the Boolean constants; a stopped or cancelled run gives
            // FALSE and skips the notice.
            if(get() == Boolean.TRUE) {
            	ApplicationState.getMainApp().showInfo(
            		strings[0],
            		strings[1]);
            }

            owner.getStartButton().setEnabled(owner.currentGroup != null);
        } catch (FileNotFoundException exc) {
            // Caught ahead of its superclass IOException, so this case is logged rather than
            // reported.
            Logger.getLogger(SymbolGroupPanel.class.getName()).
            	log(Level.SEVERE, null, exc);
        } catch (IOException exc) {
            ErrorReporter.reportException(exc);
        } catch (InterruptedException exc) {
            // Restores the interrupt status, which is cleared when InterruptedException is thrown.
            Thread.currentThread().interrupt();
        } catch (ExecutionException exc) {
        	// Reports the exception thrown inside the background work, not the wrapper around it.
        	ErrorReporter.reportException(exc.getCause());
        }

        ((JDialog) owner.getRootPane().getParent()).
        	removeWindowListener(closeListener);
        ((JDialog) owner.getRootPane().getParent()).
        	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The dialog cleanup above sits outside the try, so it also runs after any caught
        // exception; a close that was requested during the run is carried out here by disposing
        // the dialog.
        if(owner.closing) {
            ((JDialog) owner.getRootPane().getParent()).dispose();
        }
        owner.getStopButton().setEnabled(false);
        ApplicationState.getMainApp().setRunning(false);
    }
}
