// Stand-in for a title bar action of the docking framework used by ixnenia's DockLayoutManager;
// not the original library.
package de.javasoft.swing.plaf.jydocking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import de.javasoft.swing.JYDockingView;
import de.javasoft.swing.jydocking.DockingManager;

public class DefaultMinimizeAction extends AbstractAction {
    private final JYDockingView view;

    public DefaultMinimizeAction(JYDockingView view) {
        super("\u2013");
        putValue(SHORT_DESCRIPTION, "Minimize");
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (DockingManager.isMinimized(view)) {
            DockingManager.restore(view);
        } else {
            DockingManager.minimize(view);
        }
    }
}
