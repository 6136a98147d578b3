/*
 * Builds the backtest panel and drives its work. Settings fields are read into config on the event
 * dispatch thread, while runs, batch runs, data fetches and history loads start background threads
 * that hand results back through invokeLater tasks. The package's helper tasks and listeners reach
 * the components through package fields and static accessors that take the panel as their first
 * argument. The running flag and the selected group decide which action buttons are enabled, and
 * the busy flag marks model swaps and selection changes. Call start() once after construction;
 * launch() then shows the frame and loads the groups and saved runs.
 */
package ixnenia.ui2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTreeTable;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.StockChartFrame;
import ixnenia.feed.AppState;
import ixnenia.model.Backtest;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.RunDao;
import ixnenia.model.ScriptGroup;
import ixnenia.table.ButtonCellRenderer;
import ixnenia.table.PortfolioTableModel;
import ixnenia.table.TableButtonClickHandler;

/**
 * The backtest window: the saved backtests (a tree of runs), the symbol group and settings of a run, the script,
 * and the results (summary, trades, yearly rows, optimisation runs, script output).
 * <p>
 * Open it with {@code new BacktestWindow().start()} on the event dispatch thread.
 */
public class BacktestWindow extends JPanel {

    /** Opaque flag read by the selection tasks. */
    static int guardFlag;

    // state shared with the helper tasks of this package
    JXTreeTable table;
    JXBusyLabel busyLabel;
    /**
     * The run shown in the editor, which save() writes. select(), save() and handleNew set it
     * together with currentBacktest, the run handed to reloadBacktest and to the post-run
     * SelectRowTask.
     */
    Backtest selectedBacktest;
    /**
     * Replaced by a new instance on every reloadBacktest, so it should be read through this field
     * or getTreeModel rather than from a stored reference.
     */
    PortfolioTableModel historySource;
    Backtest currentBacktest;
    RunDao backtests = new RunDao();
    ScriptRunner runner;
    /**
     * The active document, taken at the start of each run or batch run.
     */
    AppState dataSource;
    /**
     * The panel itself; startRun's worker thread waits on it until the run ends.
     */
    final BacktestWindow monitor = this;
    /**
     * Filled from the settings fields by readSettings and updated one value at a time by the date,
     * debugger and field listeners.
     */
    BacktestConfig config = new BacktestConfig();
    ScriptGroup selectedGroup;
    JTextArea scriptArea;
    JTabbedPane runListTabs;
    JTabbedPane scriptTabs;
    JTextPane outputPane;
    JButton runButton;

    /**
     * setBusy, setSelecting and setAdjusting all write this single flag.
     */
    private boolean busy;
    /**
     * True while a run, batch run or data fetch is in progress; updateControls disables the action
     * buttons while it is set.
     */
    private boolean running;
    /**
     * Model index of the selected saved run, or -1 when none. selectRow, selectModelRow and
     * setSavedRow all write it.
     */
    private int selectedRow = -1;

    private JButton saveButton;
    private JButton newButton;
    private JButton optimiseButton;
    private JButton batchButton;
    private JButton chartButton;
    private JButton refreshButton;
    private JButton downloadButton;
    private JButton updateButton;
    private JCheckBox debugBox;
    private JXTable groupTable;
    private JXTable summaryTable;
    private JXTable detailTable;
    private JXTable optimisationTable;
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private JTextField accountField;
    private JTextField maxBuyField;
    private JTextField volumeField;
    private JLabel statusLabel;
    private JLabel peakLabel;
    private JFrame frame;

    public BacktestWindow() {
        super(new BorderLayout());
        // Both fields point at one fresh Backtest, so the editor has a run to work on before any
        // saved run is chosen.
        currentBacktest = new Backtest();
        selectedBacktest = currentBacktest;
        initComponents();
    }

    /**
     * Opens the window: StartupTask marks it busy and shows it; launch() then loads the groups and saved runs.
     */
    public void start() {
        // Deferred to the event queue, so the frame appears only after the current event has
        // finished.
        SwingUtilities.invokeLater(new StartupTask(this));
    }

    private void initComponents() {
        // saved runs
        historySource = new PortfolioTableModel(new Backtest());
        // This model holds an empty backtest; launch() swaps in the real run tree through
        // reloadBacktest.
        table = new JXTreeTable(historySource);
        table.addTreeSelectionListener(new TreeSelectionHandler(this));
        table.addTreeExpansionListener(new TreeExpansionHandler(this));
        table.addMouseListener(new TableButtonClickHandler(table));
        newButton = new JButton("New");
        newButton.addActionListener(new NewBacktestListener(this));
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new RefreshActionListener(this));
        JPanel historyButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        historyButtons.add(newButton);
        historyButtons.add(refreshButton);
        JPanel historyPanel = new JPanel(new BorderLayout());
        historyPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        historyPanel.add(historyButtons, BorderLayout.SOUTH);

        // optimisation runs
        optimisationTable = new JXTable(new ColumnTableModel(this, new Object[0][],
                new Object[] {"Parameters", "Profit %", "Max. drawdown %", "Trades"}));

        runListTabs = new JTabbedPane();
        runListTabs.addTab("Backtests", historyPanel);
        runListTabs.addTab("Optimisation", new JScrollPane(optimisationTable));

        // symbol group and settings
        groupTable = new JXTable(new StringIntegerTableModel(this, new Object[0][], new Object[] {"Group", "Interval"}));
        groupTable.setSortable(false);
        groupTable.setPreferredScrollableViewportSize(new Dimension(300, 100));
        groupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        groupTable.getSelectionModel().addListSelectionListener(new GroupSelectionHandler(this));
        downloadButton = new JButton("Download data");
        // Download and update start disabled; updateControls enables them once a group is selected
        // and no run is active.
        downloadButton.setEnabled(false);
        downloadButton.addActionListener(new DownloadListener(this));
        updateButton = new JButton("Update data");
        updateButton.setEnabled(false);
        updateButton.addActionListener(new UpdateActionListener(this));
        JPanel groupButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        groupButtons.add(downloadButton);
        groupButtons.add(updateButton);
        JPanel groupPanel = new JPanel(new BorderLayout());
        groupPanel.add(new JScrollPane(groupTable), BorderLayout.CENTER);
        groupPanel.add(groupButtons, BorderLayout.SOUTH);

        fromPicker = new JXDatePicker();
        // The start date is copied on the picker's action (commit), while the end date is copied
        // on every change of the picker's date property.
        fromPicker.addActionListener(new FromDateListener(this));
        toPicker = new JXDatePicker();
        toPicker.addPropertyChangeListener("date", new ToDateListener(this));
        accountField = new JTextField();
        accountField.addActionListener(new SettingsFieldListener(this));
        maxBuyField = new JTextField();
        maxBuyField.addActionListener(new SettingsFieldListener(this));
        volumeField = new JTextField();
        volumeField.addActionListener(new SettingsFieldListener(this));
        debugBox = new JCheckBox("Debugger");
        debugBox.addActionListener(new DebuggerToggleListener(this));
        JPanel settingsPanel = new JPanel(new GridLayout(0, 2, 4, 4));
        settingsPanel.add(new JLabel("From"));
        settingsPanel.add(fromPicker);
        settingsPanel.add(new JLabel("To"));
        settingsPanel.add(toPicker);
        settingsPanel.add(new JLabel("Account size"));
        settingsPanel.add(accountField);
        settingsPanel.add(new JLabel("Max. % per position"));
        settingsPanel.add(maxBuyField);
        settingsPanel.add(new JLabel("Max. % of bar volume"));
        settingsPanel.add(volumeField);
        settingsPanel.add(debugBox);

        JPanel northPanel = new JPanel(new GridLayout(1, 2, 8, 0));
        northPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        northPanel.add(groupPanel);
        northPanel.add(settingsPanel);

        // script and its actions
        scriptArea = new JTextArea();
        scriptArea.addKeyListener(new ScriptKeyListener(this));
        saveButton = new JButton("Save");
        // Save starts disabled, and save() and showBacktest disable it again.
        saveButton.setEnabled(false);
        saveButton.addActionListener(new SaveListener(this));
        runButton = new JButton("Run");
        runButton.addActionListener(new RunListener(this));
        optimiseButton = new JButton("Optimise");
        optimiseButton.addActionListener(new OptimiseListener(this));
        batchButton = new JButton("Run all saved");
        batchButton.addActionListener(new RunAllListener(this));
        chartButton = new JButton("Plot on chart");
        chartButton.addActionListener(new ChartActionListener(this));
        JPanel scriptButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        scriptButtons.add(saveButton);
        scriptButtons.add(runButton);
        scriptButtons.add(optimiseButton);
        scriptButtons.add(batchButton);
        scriptButtons.add(chartButton);
        JPanel scriptPanel = new JPanel(new BorderLayout());
        scriptPanel.add(northPanel, BorderLayout.NORTH);
        scriptPanel.add(new JScrollPane(scriptArea), BorderLayout.CENTER);
        scriptPanel.add(scriptButtons, BorderLayout.SOUTH);

        // results
        peakLabel = new JLabel();
        summaryTable = new JXTable(new NumericTableModel(this, new Object[0][],
                new Object[] {"Year", "Strategy %", "Benchmark %", ""}));
        detailTable = new JXTable();
        JSplitPane resultSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(detailTable),
                new JScrollPane(summaryTable));
        // The trade table on top gets 70% of any extra height.
        resultSplit.setResizeWeight(0.7);
        JPanel resultPanel = new JPanel(new BorderLayout());
        resultPanel.add(peakLabel, BorderLayout.NORTH);
        resultPanel.add(resultSplit, BorderLayout.CENTER);

        outputPane = new JTextPane();
        outputPane.setEditable(false);

        scriptTabs = new JTabbedPane();
        scriptTabs.addTab("Script", scriptPanel);
        scriptTabs.addTab("Results", resultPanel);
        scriptTabs.addTab("Output", new JScrollPane(outputPane));

        // status line
        busyLabel = new JXBusyLabel();
        busyLabel.setVisible(false);
        statusLabel = new JLabel();
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        statusPanel.add(busyLabel);
        statusPanel.add(statusLabel);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, runListTabs, scriptTabs);
        // The run list gets 30% of extra width, and the script and results get 70%.
        split.setResizeWeight(0.3);
        add(split, BorderLayout.CENTER);
        add(statusPanel, BorderLayout.SOUTH);
        // Must come after the tree table is built; it renders the last column of the run tree with
        // buttons.
        setButtonColumn();
    }

    /**
     * Shows the window in a frame of its own, then loads the symbol groups and the saved runs.
     */
    void launch() {
        frame = new JFrame("Backtests");
        // Closing disposes only this frame.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(this);
        frame.setSize(1100, 750);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // Both loads run here on the event dispatch thread and block it until done; only
        // LoadHistoryTask continues on its own thread.
        loadGroups();
        reloadBacktest(this, currentBacktest);
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    private void loadGroups() {
        // A new model is built and set on every call, so a reload replaces the old rows instead of
        // adding to them.
        StringIntegerTableModel model = new StringIntegerTableModel(this, new Object[0][],
                new Object[] {"Group", "Interval"});
        try {
            List<ScriptGroup> groups = new CompositeCalculator()
                    .loadGroups(ApplicationState.getActiveDocument().getName());
            for (ScriptGroup group : groups) {
                model.addRow(new Object[] {group, group.getInterval()});
            }
        } catch (RuntimeException e) {
            ErrorReporter.reportException(e);
        }
        groupTable.setModel(model);
    }

    private void setButtonColumn() {
        // Swapping the tree model rebuilds the table's columns and drops this renderer, so
        // reloadBacktest calls this method again after each swap.
        table.getColumnModel().getColumn(table.getColumnCount() - 1).setCellRenderer(new ButtonCellRenderer(null));
    }

    /**
     * Copies the settings fields into the run settings.
     */
    private void readSettings() {
        // Fields that do not parse as whole numbers become null here.
        config.setAccountSize(toLong(accountField.getText()));
        config.setMaxBuy(toLong(maxBuyField.getText()));
        config.setBarvolumeTradeLimit(toLong(volumeField.getText()));
        config.setBacktestFromDate(fromPicker.getDate());
        config.setBacktestToDate(toPicker.getDate());
        config.setDebuggerEnabled(debugBox.isSelected());
    }

    private boolean readCheckedSettings() {
        readSettings();
        // A missing start date is rejected even when validate reports no errors; a missing end
        // date is accepted.
        if (config.validate(config).hasErrors() || config.getBacktestFromDate() == null) {
            ApplicationState.getMainApp().showError("Backtest",
                    "Enter the account size, the percentages and the start date.");
            return false;
        }
        return true;
    }

    /**
     * Parses trimmed text: " 250 " gives 250, while "", "2.5" or "abc" give null instead of
     * throwing.
     */
    private static Long toLong(String text) {
        try {
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Starts a backtest (or an optimisation) of the script in the editor over the selected group. A thread waits
     * on the monitor until the engine has finished, then shows the window as idle again.
     */
    private void startRun(final boolean optimise) {
        // Invalid settings stop the run before any control is disabled.
        if (!readCheckedSettings()) {
            return;
        }
        // The document is captured on the event dispatch thread before the worker starts.
        dataSource = ApplicationState.getActiveDocument();
        setRunning(true);
        SwingUtilities.invokeLater(new DisableTask(this));
        new Thread(() -> {
            try {
                // invokeAndWait makes StartRunTask finish on the event dispatch thread before this
                // thread reads runner.
                SwingUtilities.invokeAndWait(new StartRunTask(this, optimise, this));
                // The run starts while this thread holds the monitor, and wait() releases the
                // monitor only once waiting, so a notify made under the same monitor cannot slip
                // in between start and wait.
                synchronized (monitor) {
                    if (optimise) {
                        runner.runOptimisationAsync(dataSource);
                    } else {
                        runner.runAsync(dataSource);
                    }
                    monitor.wait();
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            }
            // These four tasks run on the event dispatch thread in this order: clear running, hide
            // the busy label, restore the row in selectedRow, refresh.
            SwingUtilities.invokeLater(() -> setRunning(false));
            SwingUtilities.invokeLater(new HideBusyTask(this));
            SwingUtilities.invokeLater(new SelectRowTask(this, currentBacktest, selectedRow));
            SwingUtilities.invokeLater(new RefreshTask(this));
        }).start();
    }

    /**
     * Saves the script. A saved backtest whose script changed is saved as a new run of its group.
     */
    private void save() {
        // A local reference is used because a saved run is replaced by a new Backtest below.
        Backtest backtest = selectedBacktest;
        String script = scriptArea.getText().trim();
        // An unsaved run gets its name from the user; Cancel returns null and nothing is saved.
        if (!backtest.isPersistent()) {
            String name = ApplicationState.getMainApp().showInputDialog("Backtest", "Name of the backtest");
            if (name == null) {
                return;
            }
            backtest.setName(name);
        } else {
            // A saved run is not overwritten here: its name, group and description go into a new
            // Backtest, which is saved as an extra run, and the original stays as it was.
            Backtest run = new Backtest();
            run.setName(backtest.getName());
            run.setGroupId(backtest.getGroupId());
            run.setDescription(backtest.getDescription());
            backtest = run;
        }
        backtest.setScript(script);
        // Dates are copied only when both ends are set in config; otherwise the backtest keeps
        // whatever range it had.
        if (config.getBacktestFromDate() != null && config.getBacktestToDate() != null) {
            backtest.setDatasetFrom(config.getBacktestFromDate());
            backtest.setDatasetTo(config.getBacktestToDate());
        }
        // On failure the method returns early, so the selection, the Save button and the run list
        // stay as they were.
        try {
            backtests.saveRun(backtest);
            backtests.commit();
        } catch (RuntimeException e) {
            ErrorReporter.reportException(e);
            return;
        }
        // The saved text becomes the script copy only after a successful commit.
        backtest.setScriptCopy(backtest.getScript());
        selectedBacktest = backtest;
        currentBacktest = backtest;
        saveButton.setEnabled(false);
        SwingUtilities.invokeLater(new ReloadTask(this));
    }

    /**
     * Selects a saved run (called off the event dispatch thread). Unsaved changes of the script shown are kept
     * unless the user agrees to drop them.
     */
    void select(Backtest backtest) {
        // The user is asked only when a different run is picked while the shown one has changed;
        // picking the same run or leaving an unchanged one skips the dialog.
        if (selectedBacktest != null && selectedBacktest != backtest && selectedBacktest.hasChanged()) {
            if (!ApplicationState.getMainApp().showOkCancelQuestion("Backtest",
                    "The script has changed. Drop the changes?")) {
                // Cancel queues a task to restore the old selection and leaves selectedBacktest
                // unchanged.
                SwingUtilities.invokeLater(new SelectionRestoreTask(this));
                return;
            }
        }
        selectedBacktest = backtest;
        currentBacktest = backtest;
        // The editor is filled on the event dispatch thread, followed in order by the tab reset
        // and the focus task.
        SwingUtilities.invokeLater(new ShowBacktestTask(this, backtest));
        SwingUtilities.invokeLater(new ResetTabTask(this));
        SwingUtilities.invokeLater(new FocusTask(this));
    }

    static void showBacktest(BacktestWindow panel, Backtest backtest) {
        panel.scriptArea.setText(backtest.getScript());
        panel.scriptArea.setCaretPosition(0);
        // A backtest without a start date leaves the picker on its previous date.
        if (backtest.getDatasetFrom() != null) {
            panel.fromPicker.setDate(backtest.getDatasetFrom());
        }
        int row = panel.table.getSelectedRow();
        // Stored as a model index so it does not depend on the view's row order; -1 means nothing
        // is selected.
        panel.selectedRow = row == -1 ? -1 : panel.table.convertRowIndexToModel(row);
        // A freshly shown script counts as unchanged, so Save is disabled.
        panel.saveButton.setEnabled(false);
        panel.updateControls();
    }

    /**
     * Loads the saved runs again and selects the one that equals the given backtest.
     */
    static void reloadBacktest(BacktestWindow panel, Backtest backtest) {
        // Set before the reload so it already holds the given run when LoadHistoryTask starts.
        panel.currentBacktest = backtest;
        try {
            // A failed load is reported, and the tree is still rebuilt from whatever groupRuns
            // returns.
            panel.backtests.loadRuns();
        } catch (RuntimeException e) {
            ErrorReporter.reportException(e);
        }
        panel.historySource = new PortfolioTableModel(panel.backtests.groupRuns());
        // Each new model brings its own action button, so the delete listener is attached again on
        // every reload.
        panel.historySource.getActionButton().addMouseListener(new TreeDeleteListener(panel));
        // busy is true only around the model swap, so code that checks isBusy during events fired
        // by setTreeTableModel sees true.
        setBusy(panel, true);
        panel.table.setTreeTableModel(panel.historySource);
        panel.setButtonColumn();
        setBusy(panel, false);
        // Further loading continues on a separate thread.
        new Thread(new LoadHistoryTask(panel)).start();
    }

    static void setBusy(BacktestWindow panel, boolean busy) {
        panel.busy = busy;
    }

    static boolean isBusy(BacktestWindow panel) {
        return panel.busy;
    }

    /**
     * setSelecting and setAdjusting write the same flag as setBusy.
     */
    void setSelecting(boolean selecting) {
        busy = selecting;
    }

    void setAdjusting(boolean adjusting) {
        busy = adjusting;
    }

    static JXTreeTable getTable(BacktestWindow panel) {
        return panel.table;
    }

    /**
     * Returns the same tree table as getTable.
     */
    static JXTreeTable getTreeTable(BacktestWindow panel) {
        return panel.table;
    }

    static JTextArea getScriptEditor(BacktestWindow panel) {
        return panel.scriptArea;
    }

    static JButton getSaveButton(BacktestWindow panel) {
        return panel.saveButton;
    }

    static RunDao getStore(BacktestWindow panel) {
        return panel.backtests;
    }

    static PortfolioTableModel getTreeModel(BacktestWindow panel) {
        return panel.historySource;
    }

    static JTabbedPane getTabbedPane(BacktestWindow panel) {
        return panel.scriptTabs;
    }

    static int getSelectedRow(BacktestWindow panel) {
        return panel.selectedRow;
    }

    static void selectRow(BacktestWindow panel, int row) {
        panel.selectedRow = row;
    }

    /**
     * Has the same effect as selectRow and setSavedRow.
     */
    static void selectModelRow(BacktestWindow panel, int row) {
        panel.selectedRow = row;
    }

    void setSavedRow(int row) {
        selectedRow = row;
    }

    int getSavedRow() {
        return selectedRow;
    }

    Backtest getSelectedBacktest() {
        return selectedBacktest;
    }

    void setSelectedBacktest(Backtest backtest) {
        selectedBacktest = backtest;
    }

    static JXTable getGroupTable(BacktestWindow panel) {
        return panel.groupTable;
    }

    static JButton getDownloadButton(BacktestWindow panel) {
        return panel.downloadButton;
    }

    static JButton getUpdateButton(BacktestWindow panel) {
        return panel.updateButton;
    }

    static JXDatePicker getToPicker(BacktestWindow panel) {
        return panel.toPicker;
    }

    JLabel getStatusLabel() {
        return statusLabel;
    }

    JLabel getPeakLabel() {
        return peakLabel;
    }

    /** The table of optimisation runs. */
    JXTable getOptimisationTable() {
        return optimisationTable;
    }

    /** The table of yearly rows. */
    JXTable getSummaryTable() {
        return summaryTable;
    }

    /** The table of trades. */
    JXTable getDetailTable() {
        return detailTable;
    }

    void setRunning(boolean running) {
        // Every change of running goes through updateControls here, so the buttons follow it at
        // once.
        this.running = running;
        updateControls();
    }

    /**
     * Called when the batch run ends.
     */
    void setIdle(boolean running) {
        // Unlike setRunning, this does not update the buttons itself; hiding the busy label and
        // RefreshTask are queued, in that order.
        this.running = running;
        SwingUtilities.invokeLater(new HideBusyTask(this));
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    void refresh() {
        updateControls();
        repaint();
    }

    void resetControls() {
        statusLabel.setText(null);
        peakLabel.setText(null);
    }

    void updateControls() {
        // For example, running false with a group selected enables all five buttons, while a run
        // in progress or no selected group disables them. Save and chart are not touched here.
        boolean ready = !running && selectedGroup != null;
        runButton.setEnabled(ready);
        optimiseButton.setEnabled(ready);
        batchButton.setEnabled(ready);
        downloadButton.setEnabled(ready);
        updateButton.setEnabled(ready);
    }

    /** Run. */
    static void handleRun(BacktestWindow panel) {
        panel.startRun(false);
    }

    /** Optimise. */
    static void handleOptimise(BacktestWindow panel) {
        panel.startRun(true);
    }

    /** Run all saved backtests. */
    static void handleRunAll(BacktestWindow panel) {
        if (!panel.readCheckedSettings()) {
            return;
        }
        // The selected group is stored in config before the batch thread starts.
        panel.config.setPojoIndex(panel.selectedGroup);
        panel.dataSource = ApplicationState.getActiveDocument();
        panel.setRunning(true);
        // Shown directly here; setIdle queues hiding it when the batch ends.
        panel.busyLabel.setVisible(true);
        panel.busyLabel.setBusy(true);
        new Thread(new BatchRunTask(panel)).start();
    }

    /** Save. */
    static void handleSave(BacktestWindow panel) {
        panel.save();
    }

    /** New backtest. */
    static void handleNew(BacktestWindow panel, ActionEvent e) {
        // A fresh Backtest replaces both references without asking, so unsaved edits of the
        // previous script are dropped, unlike in select().
        panel.currentBacktest = new Backtest();
        panel.selectedBacktest = panel.currentBacktest;
        // Runs synchronously, before showBacktest reads the table selection.
        new ClearSelectionTask(panel).run();
        showBacktest(panel, panel.selectedBacktest);
        // Index 0 is the Script tab.
        panel.scriptTabs.setSelectedIndex(0);
    }

    /** Plots the indicators and signals of the script on the active chart. */
    static void handleChartAction(BacktestWindow panel, ActionEvent e) {
        StockChartFrame frame = ApplicationState.getMainApp().getChart();
        // Nothing happens when no chart is open. The settings are read but not validated.
        if (frame != null) {
            panel.readSettings();
            // A new ScriptRunner is built for this call; the runner field is not used.
            new ScriptRunner(panel.scriptArea.getText().trim(), panel.config).handleEvent(frame);
        }
    }

    /** A settings field was committed. */
    static void handleSettingsField(BacktestWindow panel, ActionEvent e) {
        panel.readSettings();
    }

    static void handleDebuggerToggle(BacktestWindow panel) {
        panel.config.setDebuggerEnabled(panel.debugBox.isSelected());
    }

    static void handleRefresh(BacktestWindow panel) {
        panel.loadGroups();
        // Reloads the runs with the run shown in the editor as the current one.
        reloadBacktest(panel, panel.selectedBacktest);
    }

    /** The end date changed. */
    static void handleToDateChange(BacktestWindow panel) {
        // Each change of the end date goes into config at once, while the start date waits for the
        // picker's action.
        panel.config.setBacktestToDate(panel.toPicker.getDate());
    }

    /** The start date was committed. */
    void fromDateActionPerformed(ActionEvent e) {
        config.setBacktestFromDate(fromPicker.getDate());
    }

    /** Downloads the data of the selected group. */
    void downloadActionPerformed(ActionEvent e) {
        fetchGroupData(false);
    }

    /** Updates the data of the selected group. */
    void updateActionPerformed() {
        fetchGroupData(true);
    }

    private void fetchGroupData(final boolean update) {
        // The group is read once, before the thread starts, so a later selection change does not
        // affect the fetch that is running.
        final ScriptGroup group = selectedGroup;
        setRunning(true);
        new Thread(() -> {
            try {
                // true refreshes the group's datasets; false prepares the group.
                if (update) {
                    ApplicationState.getMainApp().refreshDatasets(group);
                } else {
                    ApplicationState.getMainApp().prepareGroup(group);
                }
            } catch (RuntimeException ex) {
                ErrorReporter.reportException(ex);
            }
            SwingUtilities.invokeLater(() -> setRunning(false));
            SwingUtilities.invokeLater(new RefreshTask(this));
        }).start();
    }
}
