// Stand-in for the docking framework used by ixnenia's ChartActions; not the original library.
package de.javasoft.swing.jydocking;

import java.io.IOException;
import java.util.Collection;

import javax.swing.JFrame;

public interface IPerspectiveManager {
    void setFactory(PerspectiveFactory factory);

    void setPersistenceKey(String key);

    String getPersistenceKey();

    void restorePerspectives(JFrame frame, boolean reload);

    void storePerspectives(JFrame frame, String key) throws IOException;

    Collection<Perspective> getPerspectives();

    void removePerspective(Perspective perspective);

    Perspective getCurrentPerspective();
}
