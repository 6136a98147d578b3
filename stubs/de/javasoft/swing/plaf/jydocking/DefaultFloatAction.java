// Stand-in for a title bar action of the docking framework used by ixnenia's DockLayoutManager;
// not the original library.
package de.javasoft.swing.plaf.jydocking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import de.javasoft.swing.JYDockingView;
import de.javasoft.swing.jydocking.DockingManager;

public class DefaultFloatAction extends AbstractAction {
    private final JYDockingView view;

    public DefaultFloatAction(JYDockingView view) {
        super("\u2197");
        putValue(SHORT_DESCRIPTION, "Float");
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DockingManager.floatDockable(view);
    }
}
