// Stand-in for the docking framework used by ixnenia's DockLayoutManager; not the original library.
// A view is a title bar (title label and action buttons) above a content pane; add and remove of
// components go to the content pane. Territory blocking does nothing: this stand-in has no
// tabbed territory to block.
package de.javasoft.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import de.javasoft.swing.jydocking.DockingManager;
import de.javasoft.swing.jydocking.IDockable;
import de.javasoft.swing.jydocking.Perspective;

public class JYDockingView extends JComponent implements IDockable {
    private final String id;
    private final JPanel titlebar = new JPanel(new BorderLayout());
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
    private Container contentPane;

    public JYDockingView(String id, String title, String description) {
        this.id = id;
        setLayout(new BorderLayout());
        JLabel label = new JLabel(title);
        label.setToolTipText(description);
        label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        buttons.setOpaque(false);
        titlebar.add(label, BorderLayout.CENTER);
        titlebar.add(buttons, BorderLayout.EAST);
        titlebar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getForeground()));
        super.addImpl(titlebar, BorderLayout.NORTH, -1);
        setContentPane(new JPanel(new BorderLayout()));
    }

    public String getID() {
        return id;
    }

    public Component getTitlebar() {
        return titlebar;
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container pane) {
        if (contentPane != null) {
            super.remove(contentPane);
        }
        contentPane = pane;
        super.addImpl(pane, BorderLayout.CENTER, -1);
        revalidate();
    }

    @Override
    public Component add(Component comp) {
        return contentPane.add(comp);
    }

    @Override
    public void remove(Component comp) {
        contentPane.remove(comp);
    }

    /** Adds a small button for the action to the title bar. */
    public void addAction(Action action) {
        JButton button = new JButton(action);
        button.setMargin(new Insets(0, 2, 0, 2));
        button.setFocusable(false);
        buttons.add(button);
    }

    public void setTerritoryBlocked(String region, boolean blocked) {
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public void dock(IDockable dockable, Perspective perspective, String region, float proportion) {
        DockingManager.dock(dockable, this, region, proportion);
    }
}
