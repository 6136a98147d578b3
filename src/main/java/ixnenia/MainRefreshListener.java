package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package ixnenia:
//            Main

class MainRefreshListener
        implements ActionListener
{

    MainRefreshListener(Main main)
    {
        owner = main;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        Main.refresh(owner);
    }

    final Main owner;
}
