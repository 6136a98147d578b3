/*
 * Runs a loader's scripts in the background. It marks the loader running and not cancelled, polls
 * every 100 ms until the active document is loaded, and builds the datasets. It then runs the
 * scripts once, or for a realtime document every 10 seconds until cancelled. Cancellation is
 * checked between steps and ends through owner.stop() or by clearing running. Each return and the
 * end of run clear the main app's executing flag. Caught exceptions go to ErrorReporter.
 */
package ixnenia.ui;

import java.awt.Color;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.model.BarSettingsDao;
import ixnenia.model.Script;

class ScriptRunner implements Runnable {
    final DatasetLoader owner;

    private static final String[] TEXTS = { decode(""), decode(""), decode("") };

    ScriptRunner(DatasetLoader owner) {
        this.owner = owner;
    }

    // restores the obfuscated message texts
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        try {
            // Cancel is reset before running is set, so a cancel left from an earlier run does not
            // stop this one at once.
            DatasetLoader.setCancelled(owner, false);
            DatasetLoader.setRunning(owner, true);
            // The document is polled in 100 ms steps, and a cancel seen while waiting clears
            // running and returns before any datasets are built. An interrupt is only logged, and
            // the wait goes on.
            while (!ApplicationState.getActiveDocument().isLoaded()) {
                try {
                    Thread.sleep(100);
                    if (DatasetLoader.isCancelled(owner)) {
                        DatasetLoader.setRunning(owner, false);
                        ApplicationState.getMainApp().setExecuting(false);
                        return;
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(DatasetLoader.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            //try to build datasets
            ApplicationState.getMainApp().writeMessage(TEXTS[1], Color.BLUE);
            DatasetLoader.buildDatasetsFor(owner);
            // A cancel during dataset building ends the run through owner.stop().
            if (DatasetLoader.isCancelled(owner)) {
                owner.stop();
                ApplicationState.getMainApp().setExecuting(false);
                return;
            }
            if (owner.datasets.isEmpty()) {
                // without datasets, scripts that execute on finish are dropped
                Iterator iterator = owner.scripts.iterator();
                while (iterator.hasNext()) {
                    Script script = (Script) iterator.next();
                    // A fresh DAO and ExecutionOptions are made for each script, and its settings
                    // are loaded by script id.
                    BarSettingsDao dao = new BarSettingsDao();
                    ExecutionOptions options = new ExecutionOptions();
                    dao.loadSettings(options, script.getId());
                    if (options.getExecuteOn() == ExecutionOptions.EXECUTE_ON_FINISH) {
                        // Dropping the script through the iterator keeps the iteration valid while
                        // owner.scripts shrinks.
                        iterator.remove();
                    }
                }
                // With no datasets and every script set to execute on finish, nothing can run, so
                // the run ends here. Otherwise the remaining scripts run without datasets.
                if (owner.scripts.isEmpty()) {
                    owner.showProgress(false, false, null);
                    ApplicationState.getMainApp().writeMessage(TEXTS[0], Color.RED);
                    DatasetLoader.setRunning(owner, false);
                    ApplicationState.getMainApp().setExecuting(false);
                    return;
                }
            }
            owner.showProgress(false, false, null);
            // A realtime document reruns the scripts every 10 seconds. Cancel is checked only
            // after each sleep, so stopping can take up to 10 seconds plus one more pass.
            if (ApplicationState.getActiveDocument().isRealtime()) {
                while (true) {
                    try {
                        do {
                            DatasetLoader.runScriptsFor(owner);
                            Thread.sleep(10000);
                        } while (!DatasetLoader.isCancelled(owner));
                        owner.stop();
                        ApplicationState.getMainApp().setExecuting(false);
                        return;
                    } catch (InterruptedException ex) {
                        // An interrupted sleep is logged, and the outer loop starts the
                        // run-and-sleep cycle again, so an interrupt does not end the realtime
                        // run.
                        Logger.getLogger(DatasetLoader.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            } else {
                // A one-shot run shows progress around a single pass, and the pass is skipped if a
                // cancel came before it starts.
                owner.showProgress(true, true, TEXTS[2]);
                if (!DatasetLoader.isCancelled(owner)) {
                    DatasetLoader.runScriptsFor(owner);
                }
                // A cancel seen after the pass goes through owner.stop(); otherwise progress is
                // hidden and running is cleared here.
                if (DatasetLoader.isCancelled(owner)) {
                    owner.stop();
                } else {
                    owner.showProgress(false, false, null);
                    DatasetLoader.setRunning(owner, false);
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
        // Reached after the one-shot run or after a caught exception.
        ApplicationState.getMainApp().setExecuting(false);
    }
}
