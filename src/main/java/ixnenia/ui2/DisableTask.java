/*
 * Resets the owning window's controls and then disables its run button. Any Throwable is handed to
 * ErrorReporter instead of leaving run.
 */
package ixnenia.ui2;

import ixnenia.ErrorReporter;

class DisableTask
    implements Runnable
{

    final BacktestWindow owner;


    DisableTask(BacktestWindow owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        try
        {
            owner.resetControls();
            owner.runButton.setEnabled(false);
        }
        catch(Throwable throwable)
        {
            ErrorReporter.reportException(throwable);
        }
    }
}
