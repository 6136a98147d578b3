/*
 * Clears the window's running flag on the calling thread, then queues RefreshWindowTask so refresh
 * runs on the Swing event thread.
 */
package ixnenia.ui2;

import javax.swing.SwingUtilities;

class RefreshTask
    implements Runnable
{

    final BacktestWindow owner;


    RefreshTask(BacktestWindow backtestpanel)
    {
        owner = backtestpanel;
    }

    public void run()
    {
        owner.setRunning(false);

        SwingUtilities.invokeLater(new RefreshWindowTask(this));
    }
}
