/*
 * Action listener that, when fired, removes an indicator from its owner, reading both the owner
 * and the indicator from the PlotMenuItemTask it was built with.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package ixnenia:
//            PlotMenuItemTask

class RemoveIndicatorListener
        implements ActionListener
{

    RemoveIndicatorListener(PlotMenuItemTask menuTask)
    {
        this.menuTask = menuTask;
    }

    public void actionPerformed(ActionEvent e)
    {
        menuTask.owner.removeIndicator(menuTask.indicator);
    }

    final PlotMenuItemTask menuTask;
}
