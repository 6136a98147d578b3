// Stand-in for the docking framework used by ixnenia's DockLayoutManager and ChartActions; not the
// original library. Docking is plain Swing: a docking port holds one component, either a dockable
// or a JSplitPane of two ports. Docking a child beside a parent replaces the parent in its port by
// a split pane of two new ports; closing a dockable collapses its split pane again. Regions are
// "NORTH", "SOUTH", "WEST" and "EAST" (any case); any other region docks to the east. Tabbing is
// not supported. Minimizing hides the content pane, maximizing hides the other sides of the
// enclosing split panes, floating moves the dockable into its own dialog.
package de.javasoft.swing.jydocking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import de.javasoft.swing.JYDockingPort;
import de.javasoft.swing.JYDockingView;

public final class DockingManager {
    private static final Map<String, IDockable> registry = new LinkedHashMap<>();
    private static final Map<IDockable, JDialog> floating = new HashMap<>();
    private static final Set<IDockable> minimized = new HashSet<>();
    private static IDockable maximized;
    private static boolean floatingEnabled;
    private static DockableFactory dockableFactory;

    private DockingManager() {
    }

    public static void setFloatingEnabled(boolean enabled) {
        floatingEnabled = enabled;
    }

    public static void registerDockable(JYDockingView view) {
        registry.put(view.getID(), view);
    }

    public static void unregisterDockable(String id) {
        registry.remove(id);
    }

    public static Set<String> getDockableIDs() {
        return new LinkedHashSet<>(registry.keySet());
    }

    /** The registered dockable, else the factory's one (then registered), else null. */
    public static IDockable getDockable(String id) {
        IDockable dockable = registry.get(id);
        if (dockable == null && dockableFactory != null) {
            dockable = dockableFactory.getDockable(id);
            if (dockable != null) {
                registry.put(id, dockable);
            }
        }
        return dockable;
    }

    public static void setDockableFactory(DockableFactory factory) {
        dockableFactory = factory;
    }

    public static DockableFactory getDockableFactory() {
        return dockableFactory;
    }

    public static IPerspectiveManager getPerspectiveManager() {
        return PerspectiveManager.getInstance();
    }

    /**
     * Places {@code child} next to {@code parent}; proportion is the child's share. Does nothing and
     * answers false when the parent is not in a port.
     */
    public static boolean dock(IDockable child, IDockable parent, String region, float proportion) {
        if (child == null || parent == null || child == parent) {
            return false;
        }
        Component target = parent.getComponent();
        if (!(target.getParent() instanceof JYDockingPort)) {
            return false;
        }
        close(child);
        JYDockingPort port = (JYDockingPort) target.getParent();
        port.remove(target);
        JYDockingPort parentPort = new JYDockingPort();
        parentPort.dock(parent, region);
        JYDockingPort childPort = new JYDockingPort();
        childPort.dock(child, region);

        String r = region == null ? "" : region.toUpperCase();
        boolean vertical = r.equals("NORTH") || r.equals("SOUTH");
        boolean childFirst = r.equals("NORTH") || r.equals("WEST");
        final JSplitPane split = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT,
                childFirst ? childPort : parentPort, childFirst ? parentPort : childPort);
        split.setBorder(null);
        final double weight = childFirst ? proportion : 1d - proportion;
        split.setResizeWeight(weight);
        split.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                split.removeComponentListener(this);
                split.setDividerLocation(weight);
            }
        });
        port.add(split);
        port.revalidate();
        port.repaint();
        return true;
    }

    /** Removes the dockable from its port; a split pane left with one side is collapsed. */
    public static void close(IDockable dockable) {
        if (dockable == null) {
            return;
        }
        restore(maximized);
        restore(dockable);
        Component comp = dockable.getComponent();
        Container port = comp.getParent();
        if (port != null) {
            port.remove(comp);
            if (port.getParent() instanceof JSplitPane) {
                JSplitPane split = (JSplitPane) port.getParent();
                Component other = split.getLeftComponent() == port ? split.getRightComponent() : split.getLeftComponent();
                Container outer = split.getParent();
                outer.remove(split);
                if (other instanceof Container && ((Container) other).getComponentCount() > 0) {
                    outer.add(((Container) other).getComponent(0));
                }
                port = outer;
            }
            port.revalidate();
            port.repaint();
        }
        JDialog dialog = floating.remove(dockable);
        if (dialog != null) {
            dialog.dispose();
        }
    }

    public static void undock(String id) {
        close(registry.get(id));
    }

    public static boolean isDocked(IDockable dockable) {
        return dockable.getComponent().getParent() instanceof JYDockingPort && !floating.containsKey(dockable);
    }

    public static boolean isFloating(IDockable dockable) {
        return floating.containsKey(dockable);
    }

    public static boolean isMaximized(IDockable dockable) {
        return dockable != null && maximized == dockable;
    }

    public static boolean isMinimized(IDockable dockable) {
        return minimized.contains(dockable);
    }

    /** Undoes minimizing or maximizing of the dockable. */
    public static void restore(IDockable dockable) {
        if (dockable == null) {
            return;
        }
        if (maximized == dockable) {
            maximized = null;
            showOtherSides(dockable, true);
        }
        if (minimized.remove(dockable) && dockable instanceof JYDockingView) {
            ((JYDockingView) dockable).getContentPane().setVisible(true);
            resetSplit(dockable);
        }
    }

    /** Hides the content pane, leaving the title bar. Used by the minimize action. */
    public static void minimize(IDockable dockable) {
        if (!(dockable instanceof JYDockingView) || !isDocked(dockable)) {
            return;
        }
        restore(maximized);
        minimized.add(dockable);
        ((JYDockingView) dockable).getContentPane().setVisible(false);
        resetSplit(dockable);
    }

    /** Hides the other side of every enclosing split pane. Used by the maximize action. */
    public static void maximize(IDockable dockable) {
        if (dockable == null || dockable.getComponent().getParent() == null) {
            return;
        }
        restore(maximized);
        restore(dockable);
        maximized = dockable;
        showOtherSides(dockable, false);
    }

    /** Moves the dockable into a dialog of its own. Used by the float action. */
    public static void floatDockable(IDockable dockable) {
        if (!floatingEnabled || dockable == null || floating.containsKey(dockable)) {
            return;
        }
        Window owner = SwingUtilities.getWindowAncestor(dockable.getComponent());
        close(dockable);
        final IDockable closing = dockable;
        JDialog dialog = new JDialog(owner);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close(closing);
            }
        });
        JYDockingPort port = new JYDockingPort();
        port.dock(dockable, null);
        dialog.add(port);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        floating.put(dockable, dialog);
        dialog.setVisible(true);
    }

    private static void showOtherSides(IDockable dockable, boolean visible) {
        for (Component c = dockable.getComponent(); c != null; c = c.getParent()) {
            if (c.getParent() instanceof JSplitPane) {
                JSplitPane split = (JSplitPane) c.getParent();
                Component other = split.getLeftComponent() == c ? split.getRightComponent() : split.getLeftComponent();
                if (other != null) {
                    other.setVisible(visible);
                }
                split.revalidate();
            }
        }
    }

    private static void resetSplit(IDockable dockable) {
        JSplitPane split = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, dockable.getComponent());
        if (split != null) {
            split.resetToPreferredSizes();
        }
    }
}
