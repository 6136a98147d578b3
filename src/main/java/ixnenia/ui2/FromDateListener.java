package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FromDateListener implements ActionListener
{

    final RunContext owner;


    FromDateListener(RunContext backtestpanel)
    {
        owner = backtestpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.fromDateActionPerformed(actionevent);
    }
}
