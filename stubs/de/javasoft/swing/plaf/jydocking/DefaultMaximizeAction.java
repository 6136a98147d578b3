// Stand-in for a title bar action of the docking framework used by ixnenia's DockLayoutManager;
// not the original library.
package de.javasoft.swing.plaf.jydocking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import de.javasoft.swing.JYDockingView;
import de.javasoft.swing.jydocking.DockingManager;

public class DefaultMaximizeAction extends AbstractAction {
    private final JYDockingView view;

    public DefaultMaximizeAction(JYDockingView view) {
        super("\u25a1");
        putValue(SHORT_DESCRIPTION, "Maximize");
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (DockingManager.isMaximized(view)) {
            DockingManager.restore(view);
        } else {
            DockingManager.maximize(view);
        }
    }
}
