// Stand-in for the docking framework used by ixnenia's ChartActions; not the original library.
package de.javasoft.swing.jydocking;

/** Creates the perspective for an id that is not known yet. */
public interface PerspectiveFactory {
    Perspective getPerspective(String id);
}
