/*
 * Handles double clicks by finding the docking view that encloses the clicked component and
 * switching it between maximized and restored through the static DockingManager.
 */
package ixnenia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import de.javasoft.swing.JYDockingView;
import de.javasoft.swing.jydocking.DockingManager;

/**
 * A double click on the title bar of a docked view maximizes the view, or restores it.
 */
class TitlebarMouseListener extends MouseAdapter {
    final DockLayoutManager manager;

    TitlebarMouseListener(DockLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The count must be exactly two, so a third click in the same burst, which reports three,
        // does nothing.
        if (e.getClickCount() != 2) {
            return;
        }
        JYDockingView view = (JYDockingView) SwingUtilities.getAncestorOfClass(JYDockingView.class, e.getComponent());
        // A click on a component that is not inside any JYDockingView is ignored.
        if (view == null) {
            return;
        }
        if (DockingManager.isMaximized(view)) {
            DockingManager.restore(view);
        } else {
            DockingManager.maximize(view);
        }
    }
}
