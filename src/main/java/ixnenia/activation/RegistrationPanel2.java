/*
 * Shows a registration form that asks for an e-mail address, checks it, saves it in the chart
 * configuration and then sends it to a server together with the machine's network hardware
 * addresses. showRegistrationDialog puts the panel in a modal dialog unless the settings store
 * already marks the user as registered. The OK button runs submit, which validates the input,
 * calls postRegistration and picks a message or the next dialog from the server's reply text. On
 * one particular reply it closes its own dialog and opens an activation dialog through showDialog.
 * All visible text, keys, the URL and the layout specs are read from the
 * RegistrationStrings.strings table.
 */
package ixnenia.activation;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.Bindings;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXHeader.IconPosition;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.feed.ProxySettingsPanel;
import ixnenia.model.SettingsStore;

public class RegistrationPanel2 extends JPanel {

    /**
     * Receives the validation result of each submit attempt; the e-mail field is marked mandatory
     * separately in the constructor.
     */
    private ValidationResultModel validationModel = new DefaultValidationResultModel();
    private UserProfile model = new UserProfile();
    /**
     * Wraps the bean created on the line above; text typed in the bound field stays in a buffer
     * and reaches the bean only when triggerCommit runs in submit.
     */
    private PresentationModel presentationModel = new PresentationModel(model);
    private JPanel contentPanel;
    private JPanel emailPanel;
    private JLabel emailLabel;
    private JTextField emailField;
    private JLabel headerLabel;
    private JLabel iconLabel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Construct default registration panel with some default model
     */
    public RegistrationPanel2() {       
        // Must run before the binding below, because emailField is created inside initComponents
        // and would still be null here otherwise.
        initComponents();
        // The same table entry serves as the bean property name, as the configuration key written
        // in submit and as the SettingsStore key read in showRegistrationDialog.
        Bindings.bind(emailField, presentationModel.getBufferedModel(RegistrationStrings.strings[16]));
        ValidationComponentUtils.setMandatory(emailField, true);
    }

    /**
     * Apply this panel's default button to root panel
     */
    public void applyDefaultButton() {
        // getRootPane returns null until the panel sits inside a window, so this works only after
        // the panel is added; showRegistrationDialog calls it right after dialog.add(this).
        this.getRootPane().setDefaultButton(okButton);
    }

    /**
     * Runs the checks in a fixed order and returns at the first failure, each failure showing an
     * error through the main application window.
     */
    private void submit(ActionEvent evt) {
        try {
            // Copies the buffered field text into the bean; without this the checks below would
            // see the bean's old e-mail.
            this.presentationModel.triggerCommit();
            UserProfile user = (UserProfile) this.presentationModel.getBean();

            ValidationResult r = user.validate(user);
            this.validationModel.setResult(r);

            // Any message in the result, not only errors, stops the submission.
            if (!r.isEmpty()) {
                ApplicationState.getMainApp().showError(RegistrationStrings.strings[33], RegistrationStrings.strings[39]);
                return;
            }

            if (!EmailValidator.isValid(model.getEmail())) {
                ApplicationState.getMainApp().showError(RegistrationStrings.strings[33], RegistrationStrings.strings[35]);
                return;
            }

            // The e-mail is saved before the server is contacted, so it stays stored even if the
            // request below fails.
            ApplicationState.getChartConfig().putAndCommit(RegistrationStrings.strings[16],model.getEmail());

            //prepare JSON request for server
            JSONObject jsonMessage = new JSONObject();
            jsonMessage.put(RegistrationStrings.strings[37], model.getEmail());
            String macID = null;
            // Declared outside the try so the success branch further down can pass the collected
            // list to showDialog.
            StringBuilder macList = null;

            try {
                macList = new StringBuilder();

                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {

                    NetworkInterface network = interfaces.nextElement();
                    // getHardwareAddress returns null for interfaces without an address, such as
                    // loopback; the check below drops null or empty hex strings and those starting
                    // with strings[32].
                    byte[] mac = network.getHardwareAddress();
                    macID = HexUtils.toHexString(mac);
                    if ((macID != null) && (!macID.isEmpty()) && (!macID.startsWith(RegistrationStrings.strings[32]))) {
                        // Each kept interface adds its display name, its name and its hex address,
                        // joined by the separators strings[43], strings[31] and strings[42].
                        macList.append(network.getDisplayName()).append(RegistrationStrings.strings[43]).append(network.getName()).append(RegistrationStrings.strings[31]).append(macID).append(RegistrationStrings.strings[42]);
                    }
                }

                jsonMessage.put(RegistrationStrings.strings[38], macList.toString());
            } catch (SocketException ex) {
                ErrorReporter.reportException(ex);
                return;
            }
           
            // Called synchronously from the button handler, so the dialog waits until the server
            // answers or the connection fails.
            String regresult =  this.postRegistration(jsonMessage.toString());            
            
            // postRegistration returns null for any URL, encoding or I/O failure.
            if (regresult==null){
                ApplicationState.getMainApp().showError(RegistrationStrings.strings[33], RegistrationStrings.strings[40]);
                return;
            }
            
            // Replies are compared exactly; a reply matching none of the four tested values ends
            // the method without any message.
            if (regresult.equals(RegistrationStrings.strings[29])){
                ApplicationState.getMainApp().showError(RegistrationStrings.strings[33], RegistrationStrings.strings[41]);
                return;
            }
            
            if (regresult.equals(RegistrationStrings.strings[30])){
                ApplicationState.getMainApp().showInfo(RegistrationStrings.strings[33], RegistrationStrings.strings[36]);
                return;
            }
            
            String testResult = regresult;String testHookValue = RegistrationStrings.strings[34];
            if (testResult.equals(testHookValue)){
                //close the current dialog
                JDialog currentDialog = (JDialog)this.getRootPane().getParent();
                currentDialog.dispose();
                String key = model.getEmail();
                String hardwareID = macList.toString();

                // The activation dialog is modal, so the configuration write below happens only
                // after that dialog closes.
                showDialog(key, hardwareID,this);
                // Records the strings[16] value under the strings[11] key; cancel writes
                // strings[10] under the same key.
                ApplicationState.getChartConfig().putAndCommit(RegistrationStrings.strings[11], RegistrationStrings.strings[16]);
                
                return;
                
            }
        } catch (JSONException ex) {
            // Only JSONException from building the message lands here; it is logged under the
            // RegistrationPanel class name.
            Logger.getLogger(RegistrationPanel.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Display custom registration panel as dialog
     *
     * @param key the registered e-mail
     * @param macID the collected hardware addresses
     * @param cancelPanel the panel handed to the result panel
     */
    static void showDialog(String key, String macID,JPanel cancelPanel) {
        // The dialog is owned by the main application window and blocks its caller while visible.
        JDialog dialog = new JDialog(ApplicationState.getMainApp());
        dialog.setModal(true);

        dialog.setTitle(RegistrationStrings.strings[8]);
        JXHeader header = new JXHeader();
        header.setTitle(RegistrationStrings.strings[9]);
        header.setDescription(RegistrationStrings.strings[7]);
        header.setMinimumSize(new Dimension(200, 65));

        // The header goes in with the strings[6] constraint and the ActivationPanel2 is added
        // without one.
        dialog.add(header, RegistrationStrings.strings[6]);
        ActivationPanel2 p = new ActivationPanel2(key, macID,cancelPanel);
        dialog.add(p);
        // The size comes from the minimum sizes of the content, including the header's 200 by 65
        // minimum.
        dialog.setSize(dialog.getMinimumSize());
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

    }

    /**
     * Post the request to the server
     *
     * @param msg the JSON message to send
     * @return server response
     */
    private String postRegistration(String msg) {
        // Posts the message to the strings[5] URL through the resolved proxy and returns the whole
        // reply body as one string, or null on failure.
        URLConnection urlc = null; // URL connection 
        BufferedReader rd =null;
        String response = "";
        String retStr = null;
        URL url = null;

        try {
            url = new URL(RegistrationStrings.strings[5]);
            urlc = url.openConnection(ProxySettingsPanel.resolveProxy());
            // Needed before getOutputStream, which otherwise throws; for HTTP it also makes the
            // request a POST.
            urlc.setDoOutput(true);

            urlc.addRequestProperty(RegistrationStrings.strings[3], RegistrationStrings.strings[2]);

            // get URL output stream, and write output  
            OutputStreamWriter wr = new OutputStreamWriter(urlc.getOutputStream());
            
            // The charset name comes from strings[0]; an unknown name throws
            // UnsupportedEncodingException, handled below.
            String encodedMsg = URLEncoder.encode(msg, RegistrationStrings.strings[0]);
            System.out.println(RegistrationStrings.strings[4] + encodedMsg);
            // The body is the strings[1] prefix followed by the URL-encoded JSON text.
            wr.write(RegistrationStrings.strings[1] + encodedMsg);

            // Flushing before getInputStream makes sure the whole body is sent before the reply is
            // read.
            wr.flush();

            // read response  
            String line;
            // For HTTP this throws IOException on an error status, which turns into a null result.
            rd = new BufferedReader(new InputStreamReader(urlc.getInputStream()));

            // readLine strips line endings, so multi-line replies are joined with no separator; an
            // empty body yields an empty string.
            while ((line = rd.readLine()) != null) { //capture all the stuff
                response = response + line;
            }

            wr.close();
            // The reader is closed again in the finally block; closing a BufferedReader twice has
            // no further effect.
            rd.close();
            
            try{
                retStr = response;
            }
            catch (NumberFormatException ex){
                retStr = null;
            }
            
        } catch (MalformedURLException e) {
            Logger.getLogger(RegistrationPanel.class.getName()).log(Level.WARNING, null, e);
            retStr = null;
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger(RegistrationPanel.class.getName()).log(Level.WARNING, null, e);
            retStr = null;
        } catch (IOException e) {
            // Every caught failure is logged at WARNING and yields null, which submit reports as
            // an error.
            Logger.getLogger(RegistrationPanel.class.getName()).log(Level.WARNING, null, e);
            retStr = null;
        } finally {
            try {
                if (rd != null) {
                    rd.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(RegistrationPanel.class.getName()).log(Level.WARNING, null, ex);
            }
        }
        return retStr;
    }

    
    /**
     * Records the strings[10] value under the strings[11] key and closes the enclosing dialog,
     * which must be a JDialog.
     */
    private void cancel(ActionEvent evt) {        
        ApplicationState.getChartConfig().putAndCommit(RegistrationStrings.strings[11], RegistrationStrings.strings[10]);
        JDialog currentDialog = (JDialog)this.getRootPane().getParent();
        currentDialog.dispose();
    }

    /**
     * Lets other code in the package trigger the private submit handler on a given panel.
     */
    static void handleSubmit(RegistrationPanel2 panel, ActionEvent evt) {
        panel.submit(evt);
    }

    static void handleCancel(RegistrationPanel2 panel, ActionEvent evt) {
        panel.cancel(evt);
    }

    /**
     * Builds nested FormLayouts whose column and row specs come from the strings table: the panel
     * holds contentPanel, which holds the e-mail row in row 1 and the right-aligned buttons in row
     * 3.
     */
    private void initComponents() {
        //create components
        contentPanel = new JPanel();
        emailPanel = new JPanel();
        emailLabel = new JLabel();
        emailField = new JTextField();
        headerLabel = new JLabel();
        iconLabel = new JLabel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new FormLayout(
                RegistrationStrings.strings[27],
                RegistrationStrings.strings[25]));

        //======== contentPanel ========
        {
            contentPanel.setBorder(Borders.DLU7_BORDER);
            contentPanel.setLayout(new FormLayout(
                    RegistrationStrings.strings[26],
                    RegistrationStrings.strings[23]));

            //======== emailPanel ========
            {
                emailPanel.setLayout(new FormLayout(
                        RegistrationStrings.strings[28],
                        RegistrationStrings.strings[18]));

                //---- emailLabel ----
                emailLabel.setText(RegistrationStrings.strings[20]);
                emailPanel.add(emailLabel, cc.xy(1, 1));

                //---- emailField ----
                emailPanel.add(emailField, cc.xy(3, 1));
            }
            contentPanel.add(emailPanel, cc.xy(1, 1));

            //======== buttonPanel ========
            {
                buttonPanel.setLayout(new FormLayout(
                        RegistrationStrings.strings[19],
                        RegistrationStrings.strings[21]));
                ((FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][]{{1, 3}});

                //---- okButton ----
                okButton.setText(RegistrationStrings.strings[22]);
                okButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        submit(e);
                    }
                });
                buttonPanel.add(okButton, cc.xy(1, 1));

                //---- cancelButton ----
                cancelButton.setText(RegistrationStrings.strings[24]);
                cancelButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        cancel(e);
                    }
                });
                buttonPanel.add(cancelButton, cc.xywh(3, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
            }
            contentPanel.add(buttonPanel,
                    cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        }
        add(contentPanel, cc.xy(1, 1));
    }

    /**
     * @return the model
     */
    public UserProfile getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(UserProfile model) {
        this.model = model;
    }

    /**
     * Reads the stored e-mail and the registered flag from a new SettingsStore before building the
     * dialog.
     */
    public void showRegistrationDialog() {

        SettingsStore store = new SettingsStore();
        String regStatus = store.readString(RegistrationStrings.strings[16]);

        Boolean isReg = store.readBoolean(RegistrationStrings.strings[15]);

        // A null flag, as well as FALSE, falls through so the dialog is shown.
        if (isReg == Boolean.TRUE) {
            return;
        }

        JDialog dialog = new JDialog(ApplicationState.getMainApp());
        dialog.setModal(true);

        dialog.setTitle(RegistrationStrings.strings[17]);
        JXHeader header = new JXHeader();
        header.setTitle(RegistrationStrings.strings[13]);
        header.setDescription(RegistrationStrings.strings[14]);
        header.setIcon(new ImageIcon(RegistrationStrings.strings[12]));
        header.setIconPosition(IconPosition.LEFT);
        // The 305 by 105 minimum is what counts, because the dialog is later sized to its minimum
        // size.
        header.setPreferredSize(new Dimension(100, 110));
        header.setMinimumSize(new Dimension(305, 105));

        dialog.add(header, RegistrationStrings.strings[6]);

        // Puts the e-mail stored by an earlier submit into the bean before the panel is shown.
        model.setEmail(regStatus);
        // Adding the panel first gives it the root pane that applyDefaultButton needs.
        dialog.add(this);

        this.applyDefaultButton();

        dialog.setSize(dialog.getMinimumSize());
        dialog.setLocationRelativeTo(null);
        // Blocks here until submit or cancel disposes the dialog.
        dialog.setVisible(true);

    }
}
