package ixnenia.ui2;

import javax.swing.SwingUtilities;

class RefreshTask
    implements Runnable
{

    final BacktestPanel owner;


    RefreshTask(BacktestPanel backtestpanel)
    {
        owner = backtestpanel;
    }

    public void run()
    {
        owner.setRunning(false);

        SwingUtilities.invokeLater(new WorkerTask(this));
    }
}
