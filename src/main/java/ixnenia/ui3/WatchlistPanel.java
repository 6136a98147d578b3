package ixnenia.ui3;

import au.com.bytecode.opencsv.CSVWriter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.core.Dataset;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.ScriptGroup;
import ixnenia.model2.WatchlistTableModel;

/**
 * The watchlist: a table of the quotes of the symbols of the groups added to
 * it, with a popup menu to open a chart, remove a symbol, clear, export and
 * reload the list. The symbols' datasets are added to the active document.
 */
public class WatchlistPanel extends JPanel {

    // opaque flag read by the watchlist classes
    public static boolean controlFlag;

    private final ColoredTable table;
    private final WatchlistTableModel tableModel = new WatchlistTableModel();
    private final Map<String, Dataset> datasets = new HashMap<String, Dataset>();
    private boolean updating;
    private boolean autoRefresh;

    public WatchlistPanel() {
        super(new BorderLayout());
        table = new ColoredTable(this);
        table.setModel(tableModel);
        table.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(table);
        WatchlistMenu menu = new WatchlistMenu(this);
        table.setComponentPopupMenu(menu);
        scrollPane.setComponentPopupMenu(menu);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Adds the symbols of the groups to the watchlist: their datasets are
     * loaded and added to the active document, then the quotes are read.
     */
    public void addGroups(List<ScriptGroup> groups) {
        tableModel.setColumns(ApplicationState.getActiveDocument().getColumns());
        new Thread(new WatchlistTableUpdater(this, groups)).start();
    }

    /**
     * Lets the user pick groups of the active data source and adds their
     * symbols.
     */
    public void pickGroups() {
        GroupPickerPanel picker = new GroupPickerPanel(new CompositeCalculator().loadGroups(ApplicationState.getActiveDocument().getDataprovider()));
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), "Add groups", Dialog.ModalityType.APPLICATION_MODAL);
        dialog.add(picker);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        dialog.dispose();
        if (!picker.getSelected().isEmpty()) {
            addGroups(picker.getSelected());
        }
    }

    /**
     * Adds the datasets again to the active document and reads the quotes
     * of all symbols anew.
     */
    public void reload() {
        tableModel.setColumns(ApplicationState.getActiveDocument().getColumns());
        synchronized (datasets) {
            for (Dataset dataset : datasets.values()) {
                new ReopenDatasetTask(this, dataset).run();
            }
        }
        new Thread(new WatchlistTableUpdater(this, new ArrayList<ScriptGroup>())).start();
    }

    /**
     * Removes every symbol from the watchlist and its dataset from the active
     * document.
     */
    public void clear() {
        updating = true;
        synchronized (datasets) {
            for (Dataset dataset : datasets.values()) {
                ApplicationState.getActiveDocument().removeDataset(dataset);
            }
            datasets.clear();
            tableModel.getGroups().clear();
        }
        updating = false;
        new RefreshTableTask(this).run();
    }

    /**
     * Writes the table, as it is shown, to a CSV file the user picks.
     */
    public void export() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try (CSVWriter writer = new CSVWriter(new FileWriter(chooser.getSelectedFile()))) {
            String[] line = new String[table.getColumnCount()];
            for (int col = 0; col < line.length; col++) {
                line[col] = table.getColumnName(col);
            }
            writer.writeNext(line);
            for (int row = 0; row < table.getRowCount(); row++) {
                line = new String[table.getColumnCount()];
                for (int col = 0; col < line.length; col++) {
                    Object value = table.getValueAt(row, col);
                    line[col] = value == null ? null : value.toString();
                }
                writer.writeNext(line);
            }
        } catch (IOException ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /**
     * Records whether the alert scripts run again and again (set by the alert
     * list when its automatic refresh is switched).
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    boolean isUpdating() {
        return updating;
    }

    // accessors for the watchlist classes
    static JXTable getTable(WatchlistPanel panel) {
        return panel.table;
    }

    static WatchlistTableModel getTableModel(WatchlistPanel panel) {
        return panel.tableModel;
    }

    static Map<String, Dataset> getDatasets(WatchlistPanel panel) {
        return panel.datasets;
    }

    static void setUpdating(WatchlistPanel panel, boolean updating) {
        panel.updating = updating;
    }
}
