package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionRelay
        implements ActionListener
{

    MainActionRelay(Main main)
    {
        owner = main;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        Main.handleAction(owner, actionevent);
    }

    final Main owner;
}
