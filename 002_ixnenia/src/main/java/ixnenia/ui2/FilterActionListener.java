package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterActionListener implements ActionListener
{

    final BacktestPanel owner;


    FilterActionListener(BacktestPanel backtestpanel)
    {
        owner = backtestpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.filterActionPerformed(actionevent);
    }
}
