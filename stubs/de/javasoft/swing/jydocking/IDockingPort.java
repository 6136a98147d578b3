// Stand-in for the docking framework used by ixnenia's DockLayoutManager; not the original library.
package de.javasoft.swing.jydocking;

/** Marker for the containers that hold one docked component (a dockable or a split pane of ports). */
public interface IDockingPort {
}
