/*
 * An action labelled "x" with the tooltip "Hide"; performing it hides the watchlist through its
 * DockLayoutManager.
 */
package ixnenia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import de.javasoft.swing.JYDockingView;

/**
 * Title bar action of the watchlist view: hides the view.
 */
class WatchlistViewAction extends AbstractAction {
    final DockLayoutManager manager;
    final JYDockingView view;

    WatchlistViewAction(DockLayoutManager manager, JYDockingView view) {
        super("x");
        putValue(SHORT_DESCRIPTION, "Hide");
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hiding is asked of the manager through setWatchlistVisible(false), not done on the
        // stored view directly.
        manager.setWatchlistVisible(false);
    }
}
