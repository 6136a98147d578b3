// Stand-in for the docking framework used by ixnenia's DockLayoutManager; not the original library.
// A port holds one component: a dockable, or a JSplitPane of two ports (see DockingManager).
package de.javasoft.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import de.javasoft.swing.jydocking.DockingManager;
import de.javasoft.swing.jydocking.IDockable;
import de.javasoft.swing.jydocking.IDockingPort;

public class JYDockingPort extends JPanel implements IDockingPort {

    public JYDockingPort() {
        super(new BorderLayout());
    }

    /** Puts the dockable in an empty port, else docks it beside the dockable the port holds. */
    public boolean dock(IDockable dockable, String region) {
        if (getComponentCount() == 0) {
            add(dockable.getComponent(), BorderLayout.CENTER);
            revalidate();
            repaint();
            return true;
        }
        Component current = getComponent(0);
        if (current instanceof IDockable) {
            return DockingManager.dock(dockable, (IDockable) current, region, 0.5f);
        }
        return false;
    }
}
