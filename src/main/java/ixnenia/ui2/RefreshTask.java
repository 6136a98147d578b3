package ixnenia.ui2;

import javax.swing.SwingUtilities;

class RefreshTask
    implements Runnable
{

    final RunContext owner;


    RefreshTask(RunContext backtestpanel)
    {
        owner = backtestpanel;
    }

    public void run()
    {
        owner.setRunning(false);

        SwingUtilities.invokeLater(new RefreshWindowTask(this));
    }
}
