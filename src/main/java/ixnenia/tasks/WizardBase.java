/*
 * Builds a panel with a read-only table in the center and Apply and Cancel buttons at the bottom
 * right. Both buttons route their action events back into handle, which tells them apart by the
 * event source. Apply runs the subclass's applyChanges, and anything else closes the window
 * holding the panel.
 */
package ixnenia.tasks;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

/**
 * Panel of a one-step wizard: a table of the proposed changes and the
 * buttons that apply them or close the wizard's window.
 */
public abstract class WizardBase extends JPanel {

    private final JXTable table = new JXTable();
    private final JButton applyButton = new JButton("Apply");
    private final JButton cancelButton = new JButton("Cancel");

    public WizardBase() {
        super(new BorderLayout());
        table.setEditable(false);
        add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        applyButton.addActionListener(new ApplyButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));
        buttons.add(applyButton);
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);
    }

    public JXTable getTable() {
        return table;
    }

    /**
     * Carries out the changes shown in the table.
     */
    abstract void applyChanges(ActionEvent e);

    /**
     * Only the Apply button reaches applyChanges; every other source closes the enclosing window,
     * and if the panel is in no window nothing happens.
     */
    void handle(ActionEvent e) {
        if (e.getSource() == applyButton) {
            applyChanges(e);
        } else {
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window != null) {
                window.dispose();
            }
        }
    }

    /**
     * Static entry used by CancelButtonListener, which just calls the instance handle.
     */
    static void handle(WizardBase wizard, ActionEvent e) {
        wizard.handle(e);
    }
}
