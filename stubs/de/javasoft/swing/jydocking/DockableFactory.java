// Stand-in for the docking framework used by ixnenia's ChartActions; not the original library.
package de.javasoft.swing.jydocking;

/** Creates the dockable for an id that is not registered yet. */
public interface DockableFactory {
    IDockable getDockable(String id);
}
