package ixnenia;

import de.javasoft.swing.JYDockingView;
import de.javasoft.swing.jydocking.DockableFactory;
import de.javasoft.swing.jydocking.IDockable;

/**
 * Makes the dockables of ChartActions: a view with the id asked for.
 */
class DockableFactoryImpl implements DockableFactory {

    DockableFactoryImpl(ChartActions owner) {
    }

    @Override
    public IDockable getDockable(String id) {
        return new JYDockingView(id, id, id);
    }
}
