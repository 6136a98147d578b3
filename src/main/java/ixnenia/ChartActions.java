/*
 * Builds a frame holding a toolbar and a JYDocking port, and manages dockables and saved
 * perspectives through the library's DockingManager and perspective manager. The constructor lays
 * out the panel, installs factories and restores perspectives. Reset and load both tear the
 * content down with rebuildContent, which also removes this class's dockables and perspectives,
 * then add a fresh docking port before restoring. The static ...Of helpers expose the private
 * operations to other classes in the package, such as the close listener.
 */
package ixnenia;

import de.javasoft.swing.JYDockingPort;
import de.javasoft.swing.jydocking.DockingManager;
import de.javasoft.swing.jydocking.IDockable;
import de.javasoft.swing.jydocking.IPerspectiveManager;
import de.javasoft.swing.jydocking.Perspective;
import de.javasoft.swing.jydocking.PerspectiveManager;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 
 * actions, perspective operations, jydocking
 *
 */
public class ChartActions extends JFrame {

    /**
     * Built from a decoded string followed by the Class's toString, so the ID contains this
     * class's simple name, which removeDockables relies on to pick out entries named after this
     * class.
     */
    private static final String perspectiveId = new StringBuilder()
            .append(decodeChars(toXoredChars("")))
            .append(ChartActions.class)
            .toString();

    public static final String mainDockableId = new StringBuilder()
            .append(decodeChars(toXoredChars("")))
            .append(ChartActions.class)
            .toString();

    public static final String secondaryDockableId = new StringBuilder()
            .append(decodeChars(toXoredChars("")))
            .append(ChartActions.class)
            .toString();

    public static final String tertiaryDockableId = new StringBuilder()
            .append(decodeChars(toXoredChars("")))
            .append(ChartActions.class)
            .toString();

    /**
     * Shared by all instances and only ever incremented, by addNewDockable when it picks an unused
     * number.
     */
    private static int dockableCounter;
    private JPanel contentPanel;
    
    /**
     * Used by index: 0 and 3 are BorderLayout constraints for the docking port and toolbar, 1
     * prefixes new dockable IDs, 2 is the dock region, 4 to 8 label the toolbar buttons, 9 ends
     * the persistence key.
     */
    private static final String[] labels = new String[]{
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")),
        decodeChars(toXoredChars("")) };

    /**
     * Order matters: createMainPanel assigns contentPanel, which addDockingPort then uses, and the
     * port must exist before setupDocking restores perspectives into this frame.
     */
    public ChartActions() {
        add(createMainPanel());
        addDockingPort();
        setupDocking(false);
        addWindowListener(new DockingFrameCloseListener(this));
        setTitle(getClass().getSimpleName());
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setSize(640, 480);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private JPanel createMainPanel() {
        contentPanel = new JPanel(new BorderLayout(0, 0));
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.add(createToolbar(), ChartActions.labels[3]);
        return contentPanel;
    }

    private void addDockingPort() {
        JYDockingPort dockingPort = new JYDockingPort();
        contentPanel.add(dockingPort, ChartActions.labels[0]);
    }

    /**
     * Installs the dockable and perspective factories and the persistence key (simple class name
     * plus labels[9]) before restoring; the constructor passes false, while resetLayout restores
     * with true.
     */
    private void setupDocking(final boolean restoreLast) {
        DockingManager.setDockableFactory(new DockableFactoryImpl(null));
        DockingManager.setFloatingEnabled(true);
        IPerspectiveManager pm = DockingManager.getPerspectiveManager();     
        pm.setFactory(new PerspectiveFactoryImpl(null));
        pm.setPersistenceKey(getClass().getSimpleName() + ChartActions.labels[9]);
        PerspectiveManager.setCurrentPerspectiveID(perspectiveId, true);
        pm.restorePerspectives(this, restoreLast);
    }

    private JPanel createToolbar() {
        JPanel toolbar = new JPanel();
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolbar.add(new JButton(new ResetLayoutAction(this, ChartActions.labels[8])));
        toolbar.add(new JButton(new SavePerspectiveAction(this, ChartActions.labels[4])));
        toolbar.add(new JButton(new LoadLayoutAction(this, ChartActions.labels[6])));
        toolbar.add(new JButton(new AddDockableAction(this, ChartActions.labels[5])));
        toolbar.add(new JButton(new RemoveDockableAction(this, ChartActions.labels[7])));
        
        return toolbar;
    }

    /**
     * Writes the perspectives under the key set in setupDocking; an IOException is only printed,
     * so callers get no signal that the save failed.
     */
    private void savePerspective() {
        IPerspectiveManager pm = DockingManager.getPerspectiveManager();
        try {
            pm.storePerspectives(this, pm.getPersistenceKey());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

     /**
      * Rebuilds the content around a new, empty docking port, then restores perspectives with
      * restoreLast set to true.
      */
     private void resetLayout() {
        rebuildContent();
        addDockingPort();
        IPerspectiveManager pm = DockingManager.getPerspectiveManager();
        pm.restorePerspectives(this, true);
    }

    /**
     * Like resetLayout, but loads this class's perspective ID into the new port instead of
     * restoring.
     */
    private void loadLayout() {
        rebuildContent();
        addDockingPort();
        PerspectiveManager.setCurrentPerspectiveID(perspectiveId, true);
        PerspectiveManager.loadPerspective(perspectiveId, this, true);
    }

    /**
     * removeAll must run before the new main panel is added; createMainPanel also reassigns
     * contentPanel, so the addDockingPort call each caller makes next lands in the fresh panel.
     */
    private void rebuildContent() {
        getContentPane().removeAll();
        removeDockables();
        getContentPane().add(createMainPanel());
        getRootPane().revalidate();
        getRootPane().repaint();
    }

    /**
     * When not suspended, makes three passes keyed on the simple class name within each ID: undock
     * matching dockables, remove matching perspectives, then clear the current perspective ID and
     * unregister matching dockables, so dockables leave the layout before they are unregistered.
     */
    private void removeDockables() {
        boolean suspended = ApplicationState.suspended != 0;
        
        String className = getClass().getSimpleName();
        Iterator<String> ids = DockingManager.getDockableIDs().iterator();
        
        while (ids.hasNext()) {
            String id = ids.next();
            boolean contains = id.contains(className);
            // When suspended, this loop stops after the first ID without undocking anything.
            if (!suspended && contains) {
                DockingManager.undock(id);
            }
            if (suspended) {
                break;
            }
        }
       
        IPerspectiveManager pm = DockingManager.getPerspectiveManager();
        Iterator iterator = pm.getPerspectives().iterator();
        boolean matches = false;
        // when suspended, the first perspective ends the scan and its iterator is kept
        boolean pending = false;
        while (iterator.hasNext()) {
            Perspective perspective = (Perspective) iterator.next();
            matches = perspective.getID().contains(className);
            if (suspended) {
                pending = true;
                break;
            }
            if (matches) {
                pm.removePerspective(perspective);
            }
        }

        if (!pending) {
            PerspectiveManager.setCurrentPerspectiveID(null, true);
            iterator = DockingManager.getDockableIDs().iterator();
        }

        while (true) {
            if (!pending) {
                matches = iterator.hasNext();
            }
            if (!matches) {
                return;
            }
            String id = (String) iterator.next();
            if (suspended) {
                DockingManager.unregisterDockable(id);
                return;
            }
            if (id.contains(className)) {
                DockingManager.unregisterDockable(id);
            }
            pending = false;
        }
    }

     /**
      * Picks a counter value whose decimal text appears in no existing ID, creates a dockable
      * named labels[1] plus that number, and docks it beside the main dockable.
      */
     private void addNewDockable() {
        boolean suspended = ApplicationState.suspended != 0; 
       
        IDockable dockable;
        boolean idTaken;
        do {
            ++dockableCounter;
            
            String counterText = new Integer(dockableCounter).toString();
            idTaken = false;
            Iterator<String> iterator = DockingManager.getDockableIDs().iterator();
            
            while (iterator.hasNext()) {
                String id = iterator.next();
                idTaken = id.contains(counterText);
                // Substring match: with an existing ID ending in 12, counter 1 is rejected because
                // it contains 1, then 2 because it contains 2, so 3 is used if nothing else
                // contains it. When suspended, the loop runs once and the counter advances by
                // exactly one.
                if (suspended || idTaken) {
                    break;
                }
            }
        } while (idTaken && !suspended);

        dockable = DockingManager.getDockableFactory().getDockable(labels[1] + dockableCounter);
        IDockable mainDockable = DockingManager.getDockable(mainDockableId);
                 
        // When not suspended, the new dockable is docked only if the main dockable exists; it is
        // restored first so it can serve as the anchor, and the dock uses a 0.5 proportion.
        if (suspended || (mainDockable != null)) {
            if (!suspended) {
                DockingManager.restore(mainDockable);
            }
            mainDockable.dock(dockable, DockingManager.getPerspectiveManager().getCurrentPerspective(), 
                labels[2], 0.5f);
        }
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new ChartActionsStarter());
    }

    /**
     * Bridges into the private operations; DockingFrameCloseListener uses removeDockablesOf when
     * the frame closes.
     */
    static void removeDockablesOf(ChartActions frame) {
        frame.removeDockables();
    }

    public static void resetLayoutOf(ChartActions frame) {
        frame.resetLayout();
    }

    public static void savePerspectiveOf(ChartActions frame) {
        frame.savePerspective();
    }

    public static void loadLayoutOf(ChartActions frame) {
        frame.loadLayout();
    }

    static void rebuildContentOf(ChartActions frame) {
        frame.rebuildContent();
    }

    static void addNewDockableOf(ChartActions frame) {
        frame.addNewDockable();
    }

    static String getPerspectiveId() {
        return perspectiveId;
    }
    
    /**
     * XORs each char in place with one of five keys chosen by index mod 5 (index 7 uses 0x43), so
     * the caller's array is changed; the result is interned, so equal texts share one String
     * instance.
     */
    private static String decodeChars(char[] ptString) {
         for (int i = 0; i < ptString.length; i++) {
            int ch;
            char ptfChar = ptString[i];
            switch (i % 5) {
                case 0:
                    ch = 0x7c; 
                    break;
                case 1:
                    ch = 0x1d; 
                    break;
                case 2:
                    ch = 0x43; 
                    break;
                case 3:
                    ch = 0x2f; 
                    break;
                default:
                    ch = 0x61; 
            }
            ptString[i] = (char)(ptfChar ^ ch);
        }
         
        String result = new String(ptString);
        return result.intern();
    }
    
    /**
     * Arrays of length zero or of two or more come back exactly as toCharArray made them; only a
     * single-char input has its char XORed with 0x61.
     */
    private static char[] toXoredChars(String string) {
        char tmpChars[] = string.toCharArray();
        if (tmpChars.length >= 2) {
            return tmpChars;
        }
        if (tmpChars.length == 0) {
            return tmpChars;
        }
        tmpChars[0] = (char)(tmpChars[0] ^ 0x61);
        return tmpChars;
    }

}
