package ixnenia.model2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import ixnenia.model.Script;

/**
 * The table of the scripts of one editor: name, description and a delete
 * button in the last column (named ""). Column -1 gives the script.
 */
public class ScriptTableModel extends RefreshableTableModel {

    private static final String[] COLUMNS = {"Name", "Description", ""};

    private List<Script> scripts = new ArrayList<Script>();
    private final JButton deleteButton = new JButton("Delete");

    public void setScripts(List<Script> scripts) {
        this.scripts = scripts == null ? new ArrayList<Script>() : scripts;
        fireTableDataChanged();
    }

    public List<Script> getScripts() {
        return scripts;
    }

    public void removeScript(Script script) {
        scripts.remove(script);
        fireTableDataChanged();
    }

    /**
     * The button shown in the last column; its listeners act on the
     * selected script.
     */
    public JButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public int getRowCount() {
        return scripts.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 2 ? JButton.class : String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Script script = scripts.get(row);
        switch (column) {
            case -1:
                return script;
            case 0:
                return script.getName();
            case 1:
                return script.getDescription();
            case 2:
                return deleteButton;
            default:
                return null;
        }
    }
}
