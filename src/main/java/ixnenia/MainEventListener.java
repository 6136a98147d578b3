package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package ixnenia:
//            Main

class MainEventListener
        implements ActionListener
{

    MainEventListener(Main main)
    {
        owner = main;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        Main.handleEvent(owner, actionevent);
    }

    final Main owner;
}
