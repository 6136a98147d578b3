package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import de.javasoft.swing.JYDockingView;

/**
 * Title bar action of the settings view: hides the view.
 */
class SettingsViewAction extends AbstractAction {
    final DockLayoutManager manager;
    final JYDockingView view;

    SettingsViewAction(DockLayoutManager manager, JYDockingView view) {
        super("x");
        putValue(SHORT_DESCRIPTION, "Hide");
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        manager.setSettingsVisible(false);
    }
}
