// Stand-in for the docking framework used by ixnenia's DockLayoutManager; not the original library.
package de.javasoft.swing.jydocking;

import java.awt.Component;

/** Something that can be docked: a component placed in a docking port. */
public interface IDockable {
    Component getComponent();

    /** Docks {@code dockable} beside this one; the perspective is ignored by this stand-in. */
    void dock(IDockable dockable, Perspective perspective, String region, float proportion);
}
