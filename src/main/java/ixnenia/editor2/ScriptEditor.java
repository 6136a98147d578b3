/*
 * Keeps a table of scripts and a code editor in step: picking a row loads that script's text, and
 * switching away from unsaved edits first asks the user to save, discard or cancel. init wires
 * key, row-selection and bean-change listeners that call back into this editor. save writes
 * through the store and then reloadScripts refetches the rows of the current type and reselects
 * the saved script. The reloading flag makes setSelectedScript ignore selection events fired by
 * the code's own row changes, and subclasses supply the script type and button and view updates.
 */
package ixnenia.editor2;

import com.jgoodies.binding.beans.BeanAdapter;

import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jdesktop.swingx.JXTable;

import ixnenia.ApplicationState;
import ixnenia.model.Script;
import ixnenia.model.ScriptDao;
import ixnenia.model2.ScriptTableModel;
import ixnenia.script.Debugger;
import ixnenia.table.ButtonCellRenderer;
import ixnenia.table.TableButtonClickHandler;
import ixnenia.ui4.TableFormats;

public abstract class ScriptEditor extends CodeEditorPanel {

    private ScriptDao store = new ScriptDao();
    /**
     * Model index of the row whose script is shown, or -1 for none; setSelectedScript uses it to
     * skip reselecting the row already displayed.
     */
    private int selectedRow = -1;
    protected boolean reloading;
    protected Script script;
    private JXTable table;
    private JButton saveButton;
    private ScriptTableModel model;

    protected boolean dirty;
    protected BeanAdapter adapter;

    /**
     * Clearing the selection first makes the selected row -1, so setSelectedScript does not
     * mistake the blank script for the row already shown.
     */
    protected void createNewScript() {
        table.clearSelection();
        setSelectedScript( new Script());
        toggleButtons();
    }


    protected abstract void showScript();
    protected abstract void toggleButtons();
    protected abstract void toggleSaveButton();
    protected abstract Integer getScriptType();
    protected abstract void afterScriptDelete();

    /**
     * A fresh script of the given type is set before any listener is added. A null adapter keeps
     * whatever adapter is already held, and the change listener is registered only when an adapter
     * exists.
     */
    public void init(Integer scriptType, RSyntaxTextArea textArea, JXTable table, JButton saveButton, BeanAdapter adapter, Debugger debugger) {
        this.script = new Script();
        script.setType(scriptType);
        this.table = table;
        this.saveButton = saveButton;

        init(textArea, debugger);

        if ( adapter != null ) {
            this.adapter = adapter;
        }

        saveButton.setEnabled(false);

        textArea.addKeyListener(new ScriptKeyListener(this));
        table.getSelectionModel().addListSelectionListener(new ScriptSelectionListener(this, table));

        if ( this.adapter != null ) {
            this.adapter.addBeanPropertyChangeListener(new ScriptChangeListener(this));
        }
    }

    public Script getScript() {
        return script;
    }


    public void setScript(Script script) {
        this.script = script;
    }

    /**
     * An unsaved script gets its type and a name from an input dialog, and a null name ends the
     * save with nothing written. Otherwise the editor text is stored and committed.
     */
    protected void save(Script toBeSaved) {
        assert toBeSaved != null;

        if ( !toBeSaved.isPersistent() ) {
            toBeSaved.setType(getScriptType());
            toBeSaved.setName(ApplicationState.getMainApp().showInputDialog(strings[0], strings[1]));

            if ( toBeSaved.getName() == null ) return;
        }

        toBeSaved.setScript(getCode());
        toBeSaved.setChangedToOnlineVersion(true);

        store.save(toBeSaved);
        store.commit();

        // The script is assigned before the reload so reloadScripts can find it by equals and
        // reselect its row. Its copy is set afterwards to the saved text.
        this.script = toBeSaved;
        reloadScripts();
        this.script.setScriptCopy(this.script.getScript());
    }

    /**
     * Undo history is discarded so edits to the previous script cannot be undone into this one.
     * The text is then read back through getCode, so the script holds exactly what the editor
     * reports.
     */
    public void replaceSelectedScript(Script script) {
        this.script = script;
        if ( script != null ) {
            textArea.discardAllEdits();
            textArea.setText(script.getScript());
            script.setScript(getCode());
        } else {
            textArea.setText(null);
        }

        toggleButtons();
    }

   public void setSelectedScript(Script script) {
        if ( reloading ) return;

        // The view row is converted to a model index because sorting or filtering can make the two
        // differ.
        int rowBeingSelected = this.table.getSelectedRow();
        int modelIndex = rowBeingSelected != -1 ? this.table.convertRowIndexToModel(rowBeingSelected) : -1;

        if ( this.selectedRow != -1 && modelIndex == this.selectedRow ) {
            return;
        }

        showScript();

        if ( this.script != null ) {
            this.script.setScript(getCode());
            this.table.repaint();

            // Pending work is found through the script's own check, the dirty flag, or a changed
            // adapter with non-blank text. The dialog result has three cases: TRUE saves then
            // loads the new script, null restores the old selection, and FALSE discards the edits.
            if ( this.script.hasChanged() || this.dirty || adapter != null && (adapter.isChanged() && this.script.getScript().trim().length() > 0)) {
                Boolean weWantToSaveExistingScript = ApplicationState.getMainApp().showConfirmDialog(strings[3],
                        this.script.getName() != null ? strings[2] + this.script.getName() + strings[5] : strings[4],
                        this);

                if ( weWantToSaveExistingScript == Boolean.TRUE ) {
                    save(this.script);
                    replaceSelectedScript(script);
                    this.script.setScriptCopy(this.script.getScript());

                    // Deferred with invokeLater so the row is selected after the current selection
                    // event has finished.
                    SwingUtilities.invokeLater(new RowSelector(this, script, modelIndex));

                    return;
                } else if ( weWantToSaveExistingScript == null ) {
                    SwingUtilities.invokeLater(new SelectionRestorer(this));

                    return;
                } else {
                    // Set before loading and reloading, so the selection events these steps fire
                    // return early from this method.
                    reloading = true;

                    replaceSelectedScript( script);

                    SwingUtilities.invokeLater(new RowReselector(this, script, modelIndex));

                    reloadScripts();
                }
            } else if ( !script.isPersistent() ) {
                SwingUtilities.invokeLater(new SelectionClearer(this));
            }
        }

        replaceSelectedScript(script);
        this.script.setScriptCopy(this.script.getScript());

        // Records the model index now selected, or -1, for the next call's same-row check.
        if ( (rowBeingSelected = table.getSelectedRow()) != -1 ) {
            this.selectedRow = this.table.convertRowIndexToModel(rowBeingSelected);
        } else {
            this.selectedRow = -1;
        }

        this.textArea.requestFocusInWindow();
    }

    public void reloadScripts() {
        store.loadScripts(getScriptType());

        // The model, the delete-button listener and the click handler are created only on the
        // first call, so repeated reloads add no duplicate listeners.
        if (model == null) {
            model = new ScriptTableModel();
            model.getDeleteButton().addMouseListener(new ScriptDeleteListener(this));

            table.addMouseListener(new TableButtonClickHandler(table));
            table.setModel( model);
        }

        model.setScripts(store.getScripts());

        TableFormats.configureRenderers(table);
        table.getColumn("").setCellRenderer(new ButtonCellRenderer(null));

        List<Script> scripts = model.getScripts();
        for (int i = 0;i < scripts.size(); i ++ ){
            // The matching script's model index is converted to a view index before selection. The
            // reloading flag stays set meanwhile, so the resulting event does not trigger the save
            // prompt.
            if ( scripts.get(i).equals(script) ) {
                reloading = true;
                table.setRowSelectionInterval(table.convertRowIndexToView(i), table.convertRowIndexToView(i));
                replaceSelectedScript(scripts.get(i));
                reloading = false;
                break;
            }
        }

        setTableWidth();
        // Disabled because the shown rows now match what the store just loaded.
        saveButton.setEnabled(false);
    }

    private void setTableWidth() {
        TableColumnModel colModel = table.getColumnModel();

        // Preferred widths are relative, so the table scales the three columns to fill its width
        // in a 30:50:10 ratio.
        colModel.getColumn(0).setPreferredWidth(30);
        colModel.getColumn(1).setPreferredWidth(50);
        colModel.getColumn(2).setPreferredWidth(10);
    }

    // accessors for the helper classes of this package
    static JXTable tableOf(ScriptEditor editor) {
        return editor.table;
    }

    static int selectedRowOf(ScriptEditor editor) {
        return editor.selectedRow;
    }

    /**
     * Returns the value just stored, so the assignment can be used as an expression.
     */
    static int setSelectedRowOf(ScriptEditor editor, int row) {
        return editor.selectedRow = row;
    }

    static ScriptDao storeOf(ScriptEditor editor) {
        return editor.store;
    }

    static ScriptTableModel modelOf(ScriptEditor editor) {
        return editor.model;
    }

    /**
     * Dialog texts by index: 0 and 1 for the name prompt, 3 for the confirm title, 2 and 5 around
     * a script's name, and 4 when the script has no name.
     */
    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // texts are kept XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, picked by its position modulo 5. For
        // example, position 7 gives 7 % 5 = 2 and key 67. Because XOR undoes itself, the same
        // routine also encodes.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }
}
