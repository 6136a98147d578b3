// Stand-in for the docking framework used by ixnenia's ChartActions; not the original library.
// Persistence is an in-memory no-op: perspectives live only while the program runs, storing writes
// nothing, and restoring or loading only keeps (or selects) the current perspective; no layout is
// saved or re-applied.
package de.javasoft.swing.jydocking;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;

public class PerspectiveManager implements IPerspectiveManager {
    private static final PerspectiveManager INSTANCE = new PerspectiveManager();
    private static String currentId;

    private final Map<String, Perspective> perspectives = new LinkedHashMap<>();
    private PerspectiveFactory factory;
    private String persistenceKey;

    static PerspectiveManager getInstance() {
        return INSTANCE;
    }

    public static void setCurrentPerspectiveID(String id, boolean persist) {
        currentId = id;
    }

    public static void loadPerspective(String id, JFrame frame, boolean reload) {
        currentId = id;
        INSTANCE.getCurrentPerspective();
    }

    @Override
    public void setFactory(PerspectiveFactory factory) {
        this.factory = factory;
    }

    @Override
    public void setPersistenceKey(String key) {
        persistenceKey = key;
    }

    @Override
    public String getPersistenceKey() {
        return persistenceKey;
    }

    @Override
    public void restorePerspectives(JFrame frame, boolean reload) {
        getCurrentPerspective();
    }

    @Override
    public void storePerspectives(JFrame frame, String key) throws IOException {
    }

    @Override
    public Collection<Perspective> getPerspectives() {
        return new ArrayList<>(perspectives.values());
    }

    @Override
    public void removePerspective(Perspective perspective) {
        perspectives.values().remove(perspective);
    }

    @Override
    public Perspective getCurrentPerspective() {
        if (currentId == null) {
            return null;
        }
        Perspective p = perspectives.get(currentId);
        if (p == null && factory != null) {
            p = factory.getPerspective(currentId);
            if (p != null) {
                perspectives.put(currentId, p);
            }
        }
        return p;
    }
}
