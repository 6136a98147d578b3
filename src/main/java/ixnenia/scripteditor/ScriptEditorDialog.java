/*
 * Builds a script editing panel of a syntax-highlighted text area, a script table and reset, save
 * and save-as buttons, and hands those components to the ScriptEditor base for loading and saving.
 * The constructor lays out components before calling init, because init receives the area, table
 * and save button, which are null until buildLayout runs. Clicks reach private handlers through
 * small listener classes and static access methods, and labels and layout specs come from
 * strings2.
 */
package ixnenia.scripteditor;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXTable;

import ixnenia.ApplicationState;
import ixnenia.Main;
import ixnenia.editor2.ScriptEditor;
import ixnenia.model.Script;
import ixnenia.model.ScriptDao;
import ixnenia.script.Debugger;

/**
 * Editor allowing the user to edit and save scripts.
 */
public class ScriptEditorDialog extends ScriptEditor {
    ScriptDao scriptListModel = new ScriptDao();
    Integer           scriptType;

    public ScriptEditorDialog() {
        super();

        // Captured before init and reloadScripts run, so the increment below uses the mode as it
        // was on entry even if those calls flip it.
        boolean debug = ScriptIndicator.debugMode;
        buildLayout();

        super.init(Script.TYPE_ONE, scriptArea, scriptTable, saveButton, null, new Debugger(null));

        script = new Script();
        script.setType(Script.TYPE_ONE);

        saveButton.setEnabled(false);

        super.reloadScripts();

        if (debug) {
            Main.flowCounter++;
        }
    }

    @Override
    protected void toggleButtons() {
        boolean debug = ScriptIndicator.debugMode;
        boolean hasScript = script != null;

        saveButton.setEnabled(hasScript);
        // Reset is enabled only for a persistent script; outside debug mode a missing script
        // disables it directly.
        resetButton.setEnabled((!debug && script == null) ? false : script.isPersistent());

        // Each call flips debugMode while flowCounter is non-zero: with flowCounter 1 and
        // debugMode false, one call sets it true and the next sets it back.
        if (Main.flowCounter != 0)
            ScriptIndicator.debugMode = !debug;
    }

    private void resetScript(ActionEvent evt) {
        script = new Script();
        scriptArea.setText(null);
        resetButton.setEnabled(false);
        scriptTable.clearSelection();
        // Runs last so its recomputed button states, based on the new blank script, replace the
        // setEnabled(false) above.
        toggleButtons();
    }

    @Override
    protected void save(Script parmScript) {
        super.save(parmScript);
        // The main application is told only after the base save returns.
        ApplicationState.getMainApp().onScriptSaved();
    }

    private void buildLayout() {
        //====== CONSTRUCT COMPONENTS ======
        DefaultComponentFactory fac = DefaultComponentFactory.getInstance();
        topSeparator = fac.createSeparator(strings2[1]);
        scriptScroll = new RTextScrollPane();
        scriptArea = new RSyntaxTextArea();
        bottomSeparator = fac.createSeparator(strings2[0]);
        tableScroll = new JScrollPane();
        scriptTable = new JXTable();
        buttonPanel = new JPanel();
        resetButton = new JButton();
        saveButton = new JButton();
        saveAsButton = new JButton();
        CellConstraints cc = new CellConstraints();

        //================================================
        //======== This
        setBorder(Borders.DLU7_BORDER);
        setPreferredSize(new Dimension(800, 800));
        // Column spec from strings2[8], row spec from strings2[7]; components sit in column 1 at
        // rows 1, 3, 5, 7 and 9.
        setLayout(new FormLayout(strings2[8], strings2[7]));
        add(topSeparator, cc.xy(1, 1));

        //======== scriptScroll
        {
            scriptArea.setColumns(20);
            scriptArea.setRows(5);
            scriptScroll.setViewportView(scriptArea);
        }
        add(scriptScroll, cc.xy(1, 3));
        add(bottomSeparator, cc.xy(1, 5));
        //======== tableScroll
        {
            // Width 0 leaves the width to the layout, while 100 sets the table's preferred visible
            // height.
            scriptTable.setPreferredScrollableViewportSize(new Dimension(0, 100));

            tableScroll.setViewportView(scriptTable);

        }

        add(tableScroll, cc.xy(1, 7));
        //======== buttonPanel
        {
            // Buttons occupy columns 3, 5 and 7 of a single row in the panel's own form layout.
            buttonPanel.setLayout(new FormLayout(strings2[4], strings2[6]));

            //---- resetButton ----
            resetButton.setText(strings2[2]);
            resetButton.addActionListener(new ResetListener(this));
            buttonPanel.add(resetButton, cc.xy(3, 1));

            //---- saveButton ----
            saveButton.setText(strings2[3]);
            saveButton.addActionListener(new SaveListener(this));
            buttonPanel.add(saveButton, cc.xy(5, 1));

            //---- saveAsButton ----
            saveAsButton.setText(strings2[5]);
            saveAsButton.addActionListener(new SaveAsListener(this));
            buttonPanel.add(saveAsButton, cc.xy(7, 1));

        }
        add(buttonPanel, cc.xy(1, 9));
    }

    private void saveAs(ActionEvent evt) {
        // Passes a fresh Script rather than the current one, so the edited script object itself is
        // not what save receives.
        save(new Script());
    }

    /**
     * The root pane's parent must be a JDialog, or the cast throws ClassCastException.
     */
    private void closeDialog(ActionEvent evt) {
        ((JDialog) getRootPane().getParent()).dispose();
    }

    private void saveScript(ActionEvent evt) {
        save(script);
        saveButton.setEnabled(false);
    }

    @Override
    protected void showScript() {
    }

    @Override
    protected void toggleSaveButton() {
    }

    @Override
    protected Integer getScriptType() {
        // Always TYPE_ONE, matching the type given to init and to the initial script.
        return Script.TYPE_ONE;
    }

    @Override
    protected void afterScriptDelete() {
    }

    // entry points for the button listeners
    static void accessResetScript(ScriptEditorDialog dialog, ActionEvent evt) {
        // The event is passed along, but none of the three handlers reads it.
        dialog.resetScript(evt);
    }

    static void accessSaveScript(ScriptEditorDialog dialog, ActionEvent evt) {
        dialog.saveScript(evt);
    }

    static void accessSaveAs(ScriptEditorDialog dialog, ActionEvent evt) {
        dialog.saveAs(evt);
    }

    private JComponent                                  topSeparator;
    private RTextScrollPane                             scriptScroll;
    private RSyntaxTextArea                             scriptArea;

    private JComponent                                  bottomSeparator;
    private JScrollPane                                 tableScroll;
    private JXTable                                     scriptTable;

    private JPanel                                      buttonPanel;
    private JButton                                     resetButton;
    private JButton                                     saveButton;
    private JButton                                     saveAsButton;

    /**
     * Holds nine texts: separator titles at 0 and 1, button labels at 2, 3 and 5, and FormLayout
     * specs at 4, 6, 7 and 8.
     */
    private static final String[] strings2;

    static {
        // decode the encrypted UI texts
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] k = new String[encoded.length];

        for (int j = 0; j < encoded.length; j++) {
            char[] c = encoded[j].toCharArray();
            int length = c.length;
            int i = 0;
            while (i < length) {
                int key;
                // The key cycles over five values by position: at index 6, 6 % 5 = 1 selects 91.
                switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 95;
                    break;
                }
                c[i] = (char) (c[i] ^ key);
                i++;
            }
            k[j] = new String(c).intern();
        }

        strings2 = k;
    }
}
