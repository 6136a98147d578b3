package ixnenia.ui2;

import ixnenia.ErrorReporter;

class DisableTask
    implements Runnable
{

    final RunContext owner;


    DisableTask(RunContext owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        try
        {
            owner.resetControls();
            owner.actionControl.setEnabled(false);
        }
        catch(Throwable throwable)
        {
            ErrorReporter.reportException(throwable);
        }
    }
}
