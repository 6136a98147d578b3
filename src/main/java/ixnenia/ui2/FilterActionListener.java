package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterActionListener implements ActionListener
{

    final RunContext owner;


    FilterActionListener(RunContext backtestpanel)
    {
        owner = backtestpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.filterActionPerformed(actionevent);
    }
}
