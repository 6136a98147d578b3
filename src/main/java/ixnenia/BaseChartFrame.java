/*
 * An internal chart window with no content and no frame icon. It can be closed, iconified,
 * maximized and resized, and its empty content pane has a preferred size of 388 by 268. It
 * registers itself as its own internal frame listener.
 */
package ixnenia;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 *
 * Empty inframe
*/
 
public class BaseChartFrame extends JInternalFrame implements InternalFrameListener {

    static int instanceCount = 0;
    static final int defaultWidth = 30;
    static final int defaultHeight = 30;

    public BaseChartFrame() {
        super();
        setFrameIcon(null);
        buildLayout();

        addInternalFrameListener(this);        
        // Applies the current look and feel again to the frame and everything in it, after the
        // setup above.
        SwingUtilities.updateComponentTreeUI(this);
        repaint();
    }

    private void buildLayout() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setVisible(true);

        // The content pane holds no components. One gap in each direction gives it its size: zero
        // minimum, 388 or 268 preferred, and a maximum of Short.MAX_VALUE.
        GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentPaneLayout);

        // Main groups
        GroupLayout.ParallelGroup horizontal = contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup vertical = contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING);

        // Build horizontal structure
        horizontal.addGap(0, 388, Short.MAX_VALUE);
        contentPaneLayout.setHorizontalGroup(horizontal);

        // Build vertical structure
        vertical.addGap(0, 268, Short.MAX_VALUE);
        contentPaneLayout.setVerticalGroup(vertical);
    }

    /**
     * All seven handlers are empty, so a subclass overrides only the events it needs.
     */
    @Override
    public void internalFrameOpened(InternalFrameEvent e) { }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) { }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) { }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) { }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent e) { }

    @Override
    public void internalFrameActivated(InternalFrameEvent e) { }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) { }
}
