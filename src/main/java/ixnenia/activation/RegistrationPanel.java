/*
 * Shows a modal registration dialog that collects an email, user name and password, checks them,
 * posts them to a registration server together with this host's network hardware addresses, and
 * records the outcome in the chart configuration. The constructor binds the three text fields to
 * buffered models of a UserProfile bean, so typed values reach the bean only when submit commits
 * them. submit then validates, builds a JSON request, hands it to postRequest and branches on the
 * text reply. A static block fills the strings table through decode when the class loads; labels,
 * configuration keys, messages and the server address are all read from that table by index.
 */
package ixnenia.activation;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationComponentUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.jdesktop.swingx.JXHeader;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.feed.ProxySettingsPanel;
import ixnenia.net.TrialChecker;

public class RegistrationPanel extends javax.swing.JPanel {

    /*
     * Holds the validation messages.
     */
    private ValidationResultModel validationModel;
    /**
     * Bean edited by the form; the presentation model wraps this same instance, and submit reads
     * email, user name and password from it after committing.
     */
    private UserProfile account;
    private PresentationModel presentationModel;
    private BeanAdapter beanAdapter;

    /** Creates the registration form. */
    public RegistrationPanel() {
        this.validationModel = new DefaultValidationResultModel();
        this.account = new UserProfile();
        this.presentationModel = new PresentationModel(account);
        this.beanAdapter = new BeanAdapter(presentationModel, true);
        initComponents();

        // Buffered models hold keystrokes until triggerCommit in submit copies them into the bean,
        // so cancelling never writes typed values into the bean.
        Bindings.bind(emailField, presentationModel.getBufferedModel(strings[5]));
        Bindings.bind(userNameField, presentationModel.getBufferedModel(strings[36]));
        Bindings.bind(passwordField, presentationModel.getBufferedModel(strings[18]));

        // Seeds the bean under the same configuration keys that submit writes the email and the
        // user name to.
        account.setEmail(ApplicationState.getChartConfig().readString(strings[5]));
        account.setUserName(ApplicationState.getChartConfig().readString(strings[28]));        
        

        // Marks the three fields as required so the validation view can flag them; the actual
        // empty checks happen in UserProfile.validate during submit.
        ValidationComponentUtils.setMandatory(emailField, true);
        ValidationComponentUtils.setMandatory(userNameField, true);
        ValidationComponentUtils.setMandatory(passwordField, true);


    }

    /**
     * getRootPane only exists once the panel sits inside a window, so showDialog calls this after
     * adding the panel to the dialog.
     */
    public void applyDefaultButton() {
        this.getRootPane().setDefaultButton(submitButton);
    }

    /**
     * Builds a new dialog around a fresh RegistrationPanel rather than this instance; because it
     * is modal, setVisible blocks until submit or cancel disposes it.
     */
    public void showDialog() {
        JDialog registrationDialog = new JDialog(ApplicationState.getMainApp());
        registrationDialog.setModal(true);
        registrationDialog.setTitle(strings[3]);
        JXHeader header = new JXHeader();
        header.setTitle(strings[1]);
        
        
        // Both branches use the same description; only when the stored value is not 1 does the
        // header also get an icon placed on the left.
        if (ApplicationState.getChartConfig().readLongValue(strings[5]).longValue() == 1L) {
            header.setDescription(strings[4]);
        } else {
            header.setDescription(strings[4]);
            header.setIcon(new ImageIcon(strings[2]));
            header.setIconPosition(JXHeader.IconPosition.LEFT);
        }

        header.setPreferredSize(new Dimension(100, 100));
        header.setMinimumSize(new Dimension(305, 95));
        registrationDialog.add(header, strings[0]);
        RegistrationPanel registrationPanel = new RegistrationPanel();
        registrationDialog.add(registrationPanel);
        registrationPanel.applyDefaultButton();
        registrationDialog.setSize(registrationDialog.getMinimumSize());
        // Passing null centres the dialog on the screen.
        registrationDialog.setLocationRelativeTo(null);
        registrationDialog.setVisible(true);





    }

    /**
     * Commits the form, checks it locally, sends it to the server and turns the reply into either
     * an error message or stored registration state.
     */
    private void submit(ActionEvent e) {

        try {
            // Copies the buffered field values into the bean; without this the bean would still
            // hold the seeded or earlier values.
            this.presentationModel.triggerCommit();

            UserProfile acc = (UserProfile) this.presentationModel.getBean();

            ValidationResult result = acc.validate(acc);
            this.validationModel.setResult(result);

            // Any validation message, error or warning, stops the submit before anything is stored
            // or sent.
            if (!result.isEmpty()) {
                ApplicationState.getMainApp().showError(strings[3], strings[26]);
                return;
            }

            // A second, format-level email check that runs only after the bean's own validation
            // passed.
            if (!EmailValidator.isValid(account.getEmail())) {
                ApplicationState.getMainApp().showError(strings[31], strings[24]);
                return;
            }

            // The email is stored before the server is contacted, so it is kept even when the
            // request fails or is rejected.
            ApplicationState.getChartConfig().put(strings[5], account.getEmail());

            JSONObject request = new JSONObject();
            request.put(strings[21], account.getUserName());
            // Only a digest of the password is sent; the same digest is what gets stored after a
            // successful registration.
            request.put(strings[35], DigestUtil.hexDigest(account.getPassword()));
            request.put(strings[17], account.getEmail());

            StringBuilder macs = new StringBuilder();

            // If interface enumeration throws, the exception is reported, the request goes out
            // without the hardware-address entry, and macs keeps whatever was appended before the
            // failure.
            try {
                // get a list of the network interfaces on this host
                Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();

                // loop over them
                while (ifaces.hasMoreElements()) {
                    NetworkInterface iface = ifaces.nextElement();

                    // get the hardware address of this interface
                    byte[] mac = iface.getHardwareAddress();

                    // skip it if we were not able to get it
                    String macString = HexUtils.toHexString(mac);
                    // Interfaces whose hex address is null, empty or begins with the prefix table
                    // entry are left out of the list.
                    if (macString == null || macString.isEmpty() || macString.startsWith(strings[32])) {
                        continue;
                    }

                    // construct the mac address string
                    macs.append(iface.getDisplayName()).append(strings[25]).append(iface.getName()).append(strings[33]).append(macString).append(strings[29]);
                }

                // One entry per kept interface: display name, separator, short name, separator,
                // hex address, terminator, all joined into a single string.
                request.put(strings[34], macs.toString());

            } catch (SocketException e0) {
                ErrorReporter.reportException(e0);
            }



            String resp = this.postRequest(request.toString());



            // A null reply means postRequest hit an exception; the four table entries are the
            // recognised replies, and any other text falls through with no message shown.
            if (resp == null) {
                ApplicationState.getMainApp().showError(strings[3], strings[27]);
            } else if (resp.equals(strings[15])) {
                ApplicationState.getMainApp().showError(strings[3], strings[20]);
            } else if (resp.equals(strings[19])) {
                // Success stores the registration state flag, the user name and the password
                // digest under their configuration keys.
                ApplicationState.getChartConfig().put(strings[12], strings[14]);
                ApplicationState.getChartConfig().put(strings[28], account.getUserName());
                ApplicationState.getChartConfig().put(strings[18], DigestUtil.hexDigest(account.getPassword()));

                ((JDialog) getRootPane().getParent()).dispose();

                TrialChecker checker = new TrialChecker();
                // If the licence check passes, registration ends here; otherwise the follow-up
                // dialog gets the email, the collected address list and this panel.
                if (checker.checkLicense()) {
                    return;
                }

                RegistrationPanel2.showDialog(account.getEmail(), macs.toString(), this);
            } else if (resp.equals(strings[23])) {
                ApplicationState.getMainApp().showError(strings[3], strings[22]);
            } else if (resp.equals(strings[16])) {
                ApplicationState.getMainApp().showError(strings[3], strings[30]);
            }


        } catch (JSONException ex) {
            // Raised only by the JSON put calls; it is logged and the dialog stays open.
            Logger.getLogger(RegistrationPanel.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Posts the request as a single URL-encoded form value and returns the whole reply, or null if
     * any step throws.
     */
    private String postRequest(String request) {


        BufferedReader reader = null;
        try {
            // Send data
            URL url = new URL(strings[9]);
            // Opens the connection through the proxy chosen in the proxy settings.
            URLConnection conn = url.openConnection(ProxySettingsPanel.resolveProxy());
            // Enabling output is what lets a request body be written; for HTTP this makes the
            // request a POST.
            conn.setDoOutput(true);
            conn.addRequestProperty(strings[11], strings[7]);


            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            // The whole JSON text is encoded as one value and written after the parameter prefix
            // taken from the table.
            request = URLEncoder.encode(request, strings[6]);

            System.out.println(strings[8]);

            wr.write(strings[10] + request);
            // Flushing before getInputStream makes sure the body has been sent before the reply is
            // read.
            wr.flush();

            // Get the response
            String response = "";
            String t;
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // Lines are joined without separators, so a reply of "ok" then "done" becomes
            // "okdone".
            while ((t = reader.readLine()) != null) {
                response += t;
            }
            wr.close();
            reader.close();
            return response;

        } catch (MalformedURLException ex) {
            Logger.getLogger(RegistrationPanel.class
                    .getName()).log(Level.WARNING, null, ex);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(RegistrationPanel.class
                    .getName()).log(Level.WARNING, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(RegistrationPanel.class
                    .getName()).log(Level.WARNING, null, ex);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(RegistrationPanel.class
                        .getName()).log(Level.WARNING, null, ex);
            }
        }
        // Reached only after one of the caught exceptions; submit treats null as an unreachable
        // server.
        return null;

    }

    /**
     * Stores the cancelled value under the same state key that a successful submit sets, then
     * closes the dialog without committing the fields.
     */
    private void cancel(ActionEvent e) {
        ApplicationState.getChartConfig().put(strings[12], strings[13]);
        ((JDialog) getRootPane().getParent()).dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        contentPanel = new javax.swing.JPanel();
        fieldsPanel = new javax.swing.JPanel();
        emailLabel = new javax.swing.JLabel();
        emailField = new javax.swing.JTextField();
        userNameLabel = new javax.swing.JLabel();
        userNameField = new javax.swing.JTextField();
        passwordLabel = new javax.swing.JLabel();
        passwordField = new javax.swing.JTextField();
        buttonPanel = new javax.swing.JPanel();
        submitButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        CellConstraints cc = new CellConstraints();

        setLayout(new FormLayout(
                strings[38], //$NON-NLS-1$
                strings[49])); //$NON-NLS-1$

        contentPanel.setBorder(Borders.DLU7_BORDER);
        contentPanel.setLayout(new FormLayout(
                strings[43], //$NON-NLS-1$
                strings[47])); //$NON-NLS-1$

        fieldsPanel.setLayout(new FormLayout(
                strings[48], //$NON-NLS-1$
                strings[45])); //$NON-NLS-1$

        emailLabel.setText(strings[37]);
        // Labels go in column 1 and fields in column 3 on rows 1, 3 and 5; the even indices are
        // left between them.
        fieldsPanel.add(emailLabel, cc.xy(1, 1));
        fieldsPanel.add(emailField, cc.xy(3, 1));

        userNameLabel.setText(strings[42]);
        fieldsPanel.add(userNameLabel, cc.xy(1, 3));
        fieldsPanel.add(userNameField, cc.xy(3, 3));

        passwordLabel.setText(strings[44]);
        fieldsPanel.add(passwordLabel, cc.xy(1, 5));
        fieldsPanel.add(passwordField, cc.xy(3, 5));

        contentPanel.add(fieldsPanel, cc.xy(1, 1));

        buttonPanel.setLayout(new FormLayout(
                strings[40], //$NON-NLS-1$
                strings[39])); //$NON-NLS-1$
        ((FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][]{{1, 3}});

        submitButton.setText(strings[41]);
        submitButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                submit(e);
            }
        });
        buttonPanel.add(submitButton, cc.xy(1, 1));

        cancelButton.setText(strings[46]);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                cancel(e);
            }
        });
        // The cancel button fills its cell horizontally, so it matches the grouped column width.
        buttonPanel.add(cancelButton, cc.xywh(3, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        // The button bar sits in row 3 of the content panel, aligned to the right.
        contentPanel.add(buttonPanel, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        add(contentPanel, cc.xy(1, 1));
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JTextField emailField;
    private javax.swing.JLabel emailLabel;
    private javax.swing.JPanel fieldsPanel;
    private javax.swing.JButton submitButton;
    private javax.swing.JTextField passwordField;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JTextField userNameField;
    private javax.swing.JLabel userNameLabel;
    private static final String[] strings;

    static {
        // Fifty entries, matching the highest index used in this class, 49; the block runs once at
        // class load, before any constructor reads the table.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /** Reverses the XOR scrambling applied to the string table entries. */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes equal decoded entries share one String instance.
        return new String(chars).intern();
    }

    public UserProfile getAccount() {
        return account;
    }

    /**
     * Replaces only this field; the presentation model built in the constructor keeps the bean it
     * was given, and that bean is the one submit commits into and validates.
     */
    public void setAccount(UserProfile account) {
        this.account = account;
        
    }
    
    
}
