/*
 * Calls Main.handleReloadGroups for its owner on each action; the event is dropped, so its source
 * and command make no difference.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package ixnenia:
//            Main

class ReloadGroupsListener
        implements ActionListener
{

    ReloadGroupsListener(Main main)
    {
        owner = main;
    }

    public void actionPerformed(ActionEvent e)
    {
        Main.handleReloadGroups(owner);
    }

    final Main owner;
}
