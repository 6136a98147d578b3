/*
 * Action listener that hands each event, unchanged, to the owning window's
 * fromDateActionPerformed; it holds no state beyond that window.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FromDateListener implements ActionListener
{

    final BacktestWindow owner;


    FromDateListener(BacktestWindow backtestpanel)
    {
        owner = backtestpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.fromDateActionPerformed(actionevent);
    }
}
