/*
 * Forwards each action event, with the owning Main, to Main.handleOptions and does no work of its
 * own.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package ixnenia:
//            Main

class OptionsListener
        implements ActionListener
{

    OptionsListener(Main main)
    {
        owner = main;
    }

    public void actionPerformed(ActionEvent e)
    {
        Main.handleOptions(owner, e);
    }

    final Main owner;
}
