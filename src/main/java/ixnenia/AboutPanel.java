package ixnenia;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutPanel extends JPanel {

    private JLabel titleLabel;
    private JLabel subtitleLabel;
    private JLabel versionLabel;
    private JLabel copyrightLabel;
    private JLabel linkLabel;
    private JPanel buttonPanel;
    private JButton closeButton;
    private static final String[] texts;

    // Decodes the XOR-obfuscated text constants
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] s = new String[encoded.length];
        for (int i = 0; i < encoded.length; ++i) {
            char[] v = encoded[i].toCharArray();
            // The key follows the character position modulo 5, so the sixth character reuses the
            // first key; XOR is self-inverse, so running the loop twice returns the input.
            for (int j = 0; j < v.length; ++j) {
                switch (j % 5) {
                    case 0: v[j] ^= 53; break;
                    case 1: v[j] ^= 92; break;
                    case 2: v[j] ^= 11; break;
                    case 3: v[j] ^= 4; break;
                    default: v[j] ^= 112; break;
                }
            }
            s[i] = new String(v).intern();
        }
        texts = s;
    }

    public AboutPanel() {
        initComponents();
    }

    private void onLinkClick(MouseEvent evt) {
        try {
            // The link label's own text is used as the URI; a malformed URI or a browser launch
            // failure goes to ErrorReporter and the panel stays open.
            Desktop.getDesktop().browse(new URI(texts[7]));
        } catch (URISyntaxException ex) {
            ErrorReporter.reportException(ex);
        } catch (IOException ex) {
            ErrorReporter.reportException(ex);
        }
    }

    private void onLinkHover(MouseEvent evt) {
        // The cursor is set on the whole panel, not the label, so it stays a hand until onLinkExit
        // resets it.
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private void onLinkExit(MouseEvent evt) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Requires the panel to sit in a JDialog, because the root pane's parent is cast to JDialog
     * before disposing.
     */
    private void onCloseClick(ActionEvent evt) {
        ((JDialog) getRootPane().getParent()).dispose();
    }

    private void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        titleLabel = new JLabel();
        subtitleLabel = new JLabel(texts[8]);
        versionLabel = new JLabel();
        copyrightLabel = compFactory.createLabel(texts[0]);
        linkLabel = compFactory.createLabel(texts[7]);
        buttonPanel = new JPanel();
        closeButton = new JButton();

        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DLU7_BORDER);
        setLayout(new FormLayout(
                texts[3], texts[5]));

        titleLabel.setText(texts[4]);
        titleLabel.setFont(new Font(texts[9], Font.PLAIN, 24));
        // Components sit in odd rows 1 through 11 of column 1, so the row spec in texts[5] needs
        // at least eleven rows.
        add(titleLabel, cc.xywh(1, 1, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        add(subtitleLabel, cc.xy(1, 3));

        versionLabel.setText(texts[10]);
        add(versionLabel, cc.xy(1, 5));
        add(copyrightLabel, cc.xy(1, 7));

        linkLabel.setForeground(Color.blue);
        linkLabel.addMouseListener(new AboutLinkMouseListener(this));
        add(linkLabel, cc.xy(1, 9));

        buttonPanel.setLayout(new FormLayout(
                texts[1], texts[2]));

        closeButton.setText(texts[6]);
        closeButton.addActionListener(new CloseButtonListener(this));
        buttonPanel.add(closeButton, cc.xy(1, 1));

        add(buttonPanel, cc.xywh(1, 11, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
    }

    static void handleLinkClick(AboutPanel panel, MouseEvent evt) {
        panel.onLinkClick(evt);
    }

    static void handleLinkHover(AboutPanel panel, MouseEvent evt) {
        panel.onLinkHover(evt);
    }

    static void handleLinkExit(AboutPanel panel, MouseEvent evt) {
        panel.onLinkExit(evt);
    }

    static void handleCloseClick(AboutPanel panel, ActionEvent evt) {
        panel.onCloseClick(evt);
    }
}
