/*
 * Builds the activation form and reacts to its three clicks: opening a web page, checking an
 * entered key, and closing. The constructor lays out the components and then remembers the value
 * already stored in the chart config under strings[0]. The listener objects call the static handle
 * methods, which reach the private openWebsite, activate and closeDialog. The panel must sit
 * inside a JDialog, because every close casts the root pane's parent to JDialog. activate stores
 * the encrypted key before TrialChecker checks it, and on failure writes the remembered value
 * back.
 */
package ixnenia.activation;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXHyperlink;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.net.TrialChecker;
import ixnenia.support.DesCipher;

/**
 * A panel that allows activating the application.
 */
public class ActivationPanel extends JPanel {

    /**
     * Value read from the config at construction and written back when a check fails, so a
     * rejected key does not stay stored; it may be null if nothing was stored.
     */
    private String savedKey;

    private JLabel keyLabel;
    private JTextField keyField;
    private JPanel linkPanel;
    private JLabel linkLabel;
    private JXHyperlink siteLink;
    private JLabel statusLabel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Text table used by position for the config entry name, window titles, messages, labels and
     * FormLayout specs, decoded once when the class loads.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode("")
    };



    // Strings are stored XOR-masked with a rotating five-value key
    private static String decode(String masked) {
        // Each char is XORed with a mask chosen by its index mod 5, for example index 7 uses 7 % 5
        // = 2, mask 78; XOR undoes itself, so the same routine masks and unmasks, and intern
        // returns the shared instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 57; break;
                case 1: mask = 14; break;
                case 2: mask = 78; break;
                case 3: mask = 98; break;
                default: mask = 27; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }



    /**
     * Creates new activation panel.
     */
    public ActivationPanel() {

        // Components must exist before anything else touches the fields.
        initComponents();
        savedKey = ApplicationState.getChartConfig().readString(strings[0]);
        if(savedKey != null) {
        }
    }



    // Set the ok button as default for the dialog
    public void makeOkDefault() {
        // getRootPane is null until the panel has been added to a window, so call this only after
        // it is embedded in the dialog.
        getRootPane().setDefaultButton(okButton);
    }



    /**
     * Runs only when Config.flag is false; a URI syntax error or an IOException is reported and
     * the method returns without a dialog.
     */
    private void openWebsite() {
        boolean tmp = Config.flag;
        if(!tmp) {
            if( Desktop.isDesktopSupported() ) {
                try {
                    Desktop.getDesktop().browse(new URI(strings[11]));
                    return;
                } catch (URISyntaxException ex) {
                    ErrorReporter.reportException(ex);
                    return;
                } catch (IOException ex) {
                    ErrorReporter.reportException(ex);
                    if(!tmp) {
                        return;
                    }
                }
            }
            // Reached only when Desktop is unsupported, since both failure branches above return
            // first.
            ApplicationState.getMainApp().showError(strings[10],
                strings[9]);
        }
    }



    private void activate() {

        boolean activated;

        boolean tmp = Config.flag;

        // Read before the flag check so the same text is used for the length test, the stored
        // value and the check.
        String compact = keyField.getText();
        if(tmp) {
            return;
        }
        // Text under 10 characters after trimming closes the dialog and stores nothing; for
        // example "  ABC123  " trims to 6 characters and just closes.
        if(compact == null || compact.trim().length() < 10) {
            ((JDialog)getRootPane().getParent()).dispose();
            return;
        }

        TrialChecker tc = new TrialChecker();
        TrialChecker.setActive(false);
        DesCipher cipher = new DesCipher();
        try {
            // The trimmed, upper-cased key is encrypted and stored before checkLicense runs; if
            // encrypting fails the error is reported and the check still goes ahead.
            cipher.initDefaultKey();
            ApplicationState.getChartConfig().put(strings[0],
                cipher.encrypt(compact.trim().toUpperCase()));
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }

        activated = tc.checkLicense();
        // Static state read from TrialChecker after the check; it selects the trial branch below.
        boolean trialFlag = TrialChecker.getChecked();

        if(!tmp) {

            if(trialFlag) {
                if(!tmp) {
                    if(activated) {
                        // Title is strings[3] + days + suffix, where the suffix is strings[8] for
                        // exactly one day and strings[6] otherwise; with 5 days sb becomes "5" and
                        // then "5" plus strings[6].
                        long days = tc.getDaysRemaining();
                        StringBuilder sb = new StringBuilder();
                        String s1 = "";
                        if(!tmp) {
                            sb = sb.append(s1).append(days);
                            s1 = days == 1 ? strings[8] : strings[6];
                        }
                        s1 = sb.append(s1).toString();
                        String title;
                        title = strings[3] + s1;
                        ApplicationState.getMainApp().setTitle(title);
                        ApplicationState.getMainApp().showInfo(strings[2], strings[5]);
                        ((JDialog)getRootPane().getParent()).dispose();
                        if(!tmp) {
                            // This path clears the busy state itself because it returns before the
                            // final call.
                            ApplicationState.getMainApp().setBusy(false);
                            return;
                        }
                    }
                }
            }

            // Reached when the trial branch did not return: a successful check sets the strings[4]
            // title, refreshes the main window and closes the dialog.
            if(activated) {
                String title = strings[4];
                ApplicationState.getMainApp().setTitle(title);
                ApplicationState.getMainApp().refresh();
                ApplicationState.getMainApp().showInfo(
                    strings[2],
                    strings[7]);
                ((JDialog)getRootPane().getParent()).dispose();
                if(tmp) {
                    ApplicationState.getChartConfig().put(strings[0], savedKey);
                    ApplicationState.getMainApp().showError(
                        strings[2],
                        strings[1]);
                }
            }

        }

        // A failed check restores the remembered value, shows an error and leaves the dialog open
        // for another try.
        if(!activated) {
            ApplicationState.getChartConfig().put(strings[0], savedKey);
            ApplicationState.getMainApp().showError(
                strings[2],
                strings[1]);
        }

        // Clears the busy state on every path that reaches the end of the method.
        ApplicationState.getMainApp().setBusy(false);
    }



    private void closeDialog() {
        ((JDialog)getRootPane().getParent()).dispose();
    }



    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // All components are created before layout so the add calls below never see null fields.
        keyLabel = new JLabel();
        keyField = new JTextField();
        linkPanel = new JPanel();
        linkLabel = new JLabel();
        siteLink = new JXHyperlink();
        statusLabel = new JLabel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // One CellConstraints is reused; each xy or xywh call sets its cells just before the add
        // that uses it.
        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DLU7_BORDER);
        // Column and row specs come from the text table; keyLabel and keyField fill columns 1 and
        // 3 of row 1.
        setLayout(new FormLayout(
            strings[13],
            strings[21]));

        keyLabel.setText(strings[16]);
        add(keyLabel, cc.xy(1, 1));
        add(keyField, cc.xy(3, 1));

        linkPanel.setLayout(new FormLayout(
            strings[12],
            strings[15]));

        linkLabel.setText(strings[14]);
        linkPanel.add(linkLabel, cc.xy(1, 1));

        siteLink.setText(strings[18]);
        siteLink.addActionListener(new LinkClickListener(this));
        linkPanel.add(siteLink, cc.xy(2, 1));
        // Starts empty in column 3 of the link row.
        statusLabel.setText("");
        linkPanel.add(statusLabel, cc.xy(3, 1));
        // The link row spans columns 1 to 3 of row 3 of the outer form.
        add(linkPanel, cc.xywh(1, 3, 3, 1));

        buttonPanel.setLayout(new FormLayout(
            strings[20],
            strings[15]));
        okButton.setText(strings[19]);
        okButton.addActionListener(new ActivateClickListener(this));
        buttonPanel.add(okButton, cc.xy(1, 1));
        cancelButton.setText(strings[17]);
        cancelButton.addActionListener(new CancelClickListener(this));
        buttonPanel.add(cancelButton, cc.xy(3, 1));
        // The buttons sit in column 3 of row 7, aligned right.
        add(buttonPanel, cc.xywh(3, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    }



    /**
     * Package-level entry points let the listener classes reach private methods of the panel.
     */
    static void handleLinkClick(ActivationPanel panel) {
        panel.openWebsite();
    }


    static void handleActivateClick(ActivationPanel panel) {
        panel.activate();
    }


    static void handleCancelClick(ActivationPanel panel) {
        panel.closeDialog();
    }

}
