/*
 * Forwards every action event to the window's updateActionPerformed and ignores the event's
 * details, so the window holds all of the update logic.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateActionListener implements ActionListener
{

    final BacktestWindow owner;


    UpdateActionListener(BacktestWindow backtestpanel)
    {
        owner = backtestpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.updateActionPerformed();
    }
}
