/*
 * Shows a small panel with a checkbox and a close button for reporting a problem with a named
 * file. Pressing the button goes through CloseErrorListener to invokeClose and then close, which,
 * when the box is ticked, hands the file name and message to ErrorReporter inside a
 * ParseException, then disposes the enclosing dialog. All visible texts and layout specs come from
 * the strings table built in the static initializer.
 */
package ixnenia.actions;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import ixnenia.ErrorReporter;

public class ImportErrorPanel extends JPanel {
    private String fileName;
    private String message;

    /**
     * fileName and message are stored after initComponents because only close reads them, and
     * building the components needs neither.
     */
    public ImportErrorPanel(String fileName, String message) {
        initComponents();
        this.fileName = fileName;
        this.message = message;
    }

    /**
     * The panel must sit inside a JDialog, since the root pane's parent is cast to JDialog;
     * anywhere else this throws ClassCastException. A report is sent only when the box is ticked,
     * with error offset 0 and the same text as details, but the dialog is disposed either way.
     */
    private void close() {
        if (reportBox.isSelected()) {
            String text = fileName +  strings[0] + 
                message +  "" ;
            ErrorReporter.reportExceptionWithDetails(
                new ParseException(text, 0),
                text, true);
        }
        ((JDialog) getRootPane().getParent()).dispose();
    }
       
    private void initComponents() {
        reportBox = new JCheckBox();
        buttonPanel = new JPanel();
        closeButton = new JButton();
        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DLU7_BORDER);
        setLayout(new FormLayout(
            strings[2],
            strings[5]));

        reportBox.setText(strings[1]);
        add(reportBox, cc.xy(1, 1));

        buttonPanel.setLayout(new FormLayout(
            strings[3],
            strings[2]));

        closeButton.setText(strings[4]);
        closeButton.addActionListener(new CloseErrorListener(this));
        buttonPanel.add(closeButton, cc.xy(1, 1));

        add(buttonPanel, cc.xywh(1, 3, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
    }

    /**
     * Package-private bridge so listener classes in this package can reach the private close.
     */
    static void invokeClose(ImportErrorPanel panel) {
        panel.close();
    }
    
    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];

        // Each character is XORed with one of five keys picked by its position mod 5, so positions
        // 0, 5 and 10 share a key.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();

            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 64;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 10;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            // Interning lets equal entries share one String instance.
            decoded[index] = new String(chars).intern();
        }

        strings = decoded;
    }
    
    private JCheckBox reportBox;
    private JPanel buttonPanel;
    private JButton closeButton;
}
