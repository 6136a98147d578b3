/*
 * After a ChartActions frame is disposed (its close operation disposes it), undocks and
 * unregisters that frame's dockables and perspectives through removeDockablesOf.
 */
package ixnenia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DockingFrameCloseListener extends WindowAdapter {    
    final ChartActions frame;

    DockingFrameCloseListener(ChartActions frame) {
        this.frame = frame;
    }
    
    @Override
    public void windowClosed(WindowEvent e) {
        ChartActions.removeDockablesOf(frame);
    }
}
