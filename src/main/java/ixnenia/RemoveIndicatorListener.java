package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package ixnenia:
//            PlotMenuItemTask

class RemoveIndicatorListener
        implements ActionListener
{

    RemoveIndicatorListener(PlotMenuItemTask plotmenuitemtask)
    {
        entry = plotmenuitemtask;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        entry.owner.removeIndicator(entry.indicator);
    }

    final PlotMenuItemTask entry;
}
