/*
 * A Swing panel with three buttons lets the user submit the username and password it was built
 * with, go back to a registration dialog, or close. Submit puts both values in a JSON object,
 * posts it URL-encoded through the configured proxy, and compares the reply body with fixed
 * strings from the sos table. A known reply shows a message and stops. Any other reply is stored
 * in SettingsStore with a flag set to true, and TrialChecker then updates the title and trial
 * mode. All text, keys and layout specs come from sos, which the static block fills once when the
 * class loads.
 */
package ixnenia.activation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import ixnenia.ApplicationState;
import ixnenia.model.SettingsStore;
import ixnenia.feed.ProxySettingsPanel;
import ixnenia.net.TrialChecker;

public class ActivationPanel2 extends javax.swing.JPanel {

    private String username;
    /**
     * Sent exactly as given to the constructor; it is not checked here.
     */
    private String password;
    /**
     * onContinue casts this to RegistrationPanel2 or RegistrationPanel, so any other panel type
     * makes that cast throw ClassCastException.
     */
    private javax.swing.JPanel parentPanel;

    /**
     * Every lookup uses a fixed index, so changing the order of entries changes every label, key
     * and reply comparison in the class.
     */
    private static final String[] sos;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // The result keeps the input's length, so entry i of sos always comes from encoded entry
        // i.
        sos = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // each character is XORed with a key that cycles over five values
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // The key depends only on the character's position, so the pattern repeats every
                // five characters; for example, index 7 gives 7 % 5 = 2 and uses the third case.
                switch (j % 5) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 31;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 8;
                        break;
                    default:
                        key = 86;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Interning makes equal strings share one instance, but onSubmit still compares with
            // equals, so its results do not depend on this.
            sos[i] = new String(chars).intern();
        }
    }


    /**
     * Creates new form ActivationPanel2
     */
    public ActivationPanel2(String un, String pw, javax.swing.JPanel parent) {
        username = un;
        password = pw;
        parentPanel = parent;
        initComponents();
    }

    private void onSubmit(java.awt.event.ActionEvent evt) {
        try {
            JSONObject json = new JSONObject();
            json.put(sos[5], username);
            json.put(sos[10], password);

            // postRequest returns null for any connection or encoding failure, so null means no
            // reply was received.
            String retbody = postRequest(json.toString());
            System.out.println(sos[18] + retbody);

            // This null test must come before the equals checks below, because equals called on a
            // null retbody would throw NullPointerException.
            if (retbody == null) {
                ApplicationState.getMainApp().showError(sos[11], sos[12]);
                return;
            }
            if (retbody.equals(sos[3])) {
                ApplicationState.getMainApp().showError(sos[11], sos[2]);
                return;
            }
            if (retbody.equals(sos[1])) {
                ApplicationState.getMainApp().showInfo(sos[4], sos[9]);
                return;
            }
            // This reply and the one at sos[20] show the same message.
            if (retbody.equals(sos[0])) {
                ApplicationState.getMainApp().showInfo(sos[4], sos[14]);
                return;
            }
            if (retbody.equals(sos[20])) {
                ApplicationState.getMainApp().showInfo(sos[4], sos[14]);
                return;
            }

            // all good
            SettingsStore sets = new SettingsStore();
            sets.put(sos[17], retbody);
            sets.put(sos[7], true);

            TrialChecker tc = new TrialChecker();
            boolean active = tc.checkLicense();
            // The title and dialog close depend on the static getChecked flag, while the
            // trial-mode switch below depends on active alone.
            if (TrialChecker.getChecked()) {
                if (active) {
                    long days = tc.getDaysRemaining();
                    // A count of 1 adds the sos[15] suffix, and any other count, such as 5, adds
                    // sos[16].
                    String title = sos[19] + days + (days == 1 ? sos[15] : sos[16]);
                    ApplicationState.getMainApp().setTitle(title);
                    ApplicationState.getMainApp().showInfo(sos[13], sos[8]);
                    ((javax.swing.JDialog) this.getRootPane().getParent()).dispose();
                }
            }
            // Trial mode is turned off whenever checkLicense returned true, even if getChecked was
            // false.
            if (active) {
                ApplicationState.getMainApp().setTrialMode(false);
            }
            ApplicationState.getChartConfig().put(sos[6], sos[5]);
            ((javax.swing.JDialog) this.getRootPane().getParent()).dispose();

        } catch (JSONException ex) {
            // Only JSONException from put is caught here, and it is logged under the
            // RegistrationPanel logger name.
            Logger.getLogger(RegistrationPanel.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private String postRequest(String json) {
        URL url;
        URLConnection con;
        OutputStreamWriter out;
        String line;
        String retval = null;
        BufferedReader br = null;
        try {
            url = new URL(sos[26]);
            // The proxy comes from ProxySettingsPanel.resolveProxy, so this request follows the
            // user's proxy settings.
            con = url.openConnection(ProxySettingsPanel.resolveProxy());
            con.setDoOutput(true);
            con.addRequestProperty(sos[21], sos[23]);
            out = new OutputStreamWriter(con.getOutputStream());

            // The whole JSON text is URL-encoded as one value and written after the sos[24]
            // prefix.
            json = URLEncoder.encode(json, sos[25]);
            out.write(sos[24] + json);
            out.flush();

            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            // readLine removes line breaks, so a reply of several lines is joined with no
            // separator before the equality checks in onSubmit.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            // The writer is closed only after the reply has been read. If an exception occurs,
            // only the reader is closed again in finally.
            out.close();
            br.close();
            retval = sb.toString();

        } catch (MalformedURLException ex) {
            Logger.getLogger(RegistrationPanel.class.getName()).log(Level.WARNING, null, ex);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(RegistrationPanel.class.getName()).log(Level.WARNING, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(RegistrationPanel.class.getName()).log(Level.WARNING, null, ex);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(RegistrationPanel.class.getName()).log(Level.WARNING, null, ex);
            }
        }

        // This holds the reply only if every step succeeded; otherwise it is still null.
        return retval;
    }

    private void onClose(java.awt.event.ActionEvent evt) {
        ((javax.swing.JDialog) this.getRootPane().getParent()).dispose();
    }

    private void onContinue(java.awt.event.ActionEvent evt) {
        ((javax.swing.JDialog) this.getRootPane().getParent()).dispose();
        // RegistrationPanel2 is checked first; any other parent is cast to RegistrationPanel.
        if (parentPanel instanceof RegistrationPanel2) {
            ((RegistrationPanel2) parentPanel).showRegistrationDialog();
            return;
        }
        ((RegistrationPanel) parentPanel).showDialog();
    }

    /**
     * These package-level static methods let other classes run the private handlers on a given
     * panel.
     */
    static void handleContinue(ActivationPanel2 panel, java.awt.event.ActionEvent evt) {
        panel.onContinue(evt);
    }

    static void handleSubmit(ActivationPanel2 panel, java.awt.event.ActionEvent evt) {
        panel.onSubmit(evt);
    }

    static void handleClose(ActivationPanel2 panel, java.awt.event.ActionEvent evt) {
        panel.onClose(evt);
    }

    @SuppressWarnings("unchecked")
  private void initComponents() {

    buttonPanel = new javax.swing.JPanel();
    continueButton = new javax.swing.JButton();
    submitButton = new javax.swing.JButton();
    closeButton = new javax.swing.JButton();

    com.jgoodies.forms.layout.CellConstraints cc = new com.jgoodies.forms.layout.CellConstraints();

    setBorder(com.jgoodies.forms.factories.Borders.DLU7_BORDER);
    // Both layout specs come from sos. The button panel below reuses the row spec sos[31].
    setLayout(new com.jgoodies.forms.layout.FormLayout(sos[32], sos[31]));

    buttonPanel.setLayout(new com.jgoodies.forms.layout.FormLayout(sos[30], sos[31]));
    ((com.jgoodies.forms.layout.FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][]{{1, 3, 5}});

    continueButton.setText(sos[29]);
    continueButton.addActionListener(new LimitCheckListener(this));
    buttonPanel.add(continueButton, cc.xy(1, 1));

    submitButton.setText(sos[27]);
    submitButton.addActionListener(new StopRadioListener(this));
    buttonPanel.add(submitButton, cc.xy(3, 1));

    closeButton.setText(sos[28]);
    closeButton.addActionListener(new TrailRadioListener(this));
    buttonPanel.add(closeButton, cc.xy(5, 1));

    // The button row sits right-aligned in the panel's only cell.
    add(buttonPanel, cc.xywh(1, 1, 1, 1, com.jgoodies.forms.layout.CellConstraints.RIGHT, com.jgoodies.forms.layout.CellConstraints.DEFAULT));
  }


    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton continueButton;
    private javax.swing.JButton submitButton;
}
