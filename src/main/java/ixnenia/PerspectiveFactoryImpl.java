package ixnenia;

import de.javasoft.swing.jydocking.Perspective;
import de.javasoft.swing.jydocking.PerspectiveFactory;

/**
 * Makes the perspectives of ChartActions: a perspective with the id asked for.
 */
class PerspectiveFactoryImpl implements PerspectiveFactory {

    PerspectiveFactoryImpl(ChartActions owner) {
    }

    @Override
    public Perspective getPerspective(String id) {
        return new Perspective(id);
    }
}
