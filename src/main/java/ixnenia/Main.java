/*
 * Builds the main window in two steps. The constructor lays out the toolbar, chart desktop and
 * status area, and initialize adds the shared state, plugins, data source, menus and docked
 * layout. Many menu and toolbar items reach the static handle methods through small listener
 * classes. Loading work runs on new threads that call back into the window, while Swing changes go
 * to the EDT through invokeLater or runOnEdt. Dialogs asked for by worker threads run on the EDT
 * under dialogLock, and their answers come back through the result fields; the updatingCombos flag
 * keeps the combo listeners from reacting to changes the code makes itself.
 */
package ixnenia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ServiceLoader;
import java.util.ServiceLoader.Provider;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.jdesktop.swingx.JXBusyLabel;

import ixnenia.actions.ImportHost;
import ixnenia.actions.SymbolGroupPanel;
import ixnenia.activation.ActivationPanel;
import ixnenia.activation.RegistrationPanel;
import ixnenia.activation.RegistrationPanel2;
import ixnenia.annotation.Label;
import ixnenia.core.ApplicationAdapter;
import ixnenia.core.Dataset;
import ixnenia.core.Interval;
import ixnenia.editor.ScreenerEditorPanel;
import ixnenia.feed.AppState;
import ixnenia.feed.HistoryFeed;
import ixnenia.feed.ProxySettingsPanel;
import ixnenia.loader.PluginLoader;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.Script;
import ixnenia.model.ScriptDao;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.SettingsStore;
import ixnenia.model.StockScript;
import ixnenia.net.TrialChecker;
import ixnenia.orders.SimulationPanel;
import ixnenia.orders.SimulationController;
import ixnenia.orders.SummaryPanel;
import ixnenia.picker.ItemPickerDialog;
import ixnenia.plugin.FunctionPlugin;
import ixnenia.plugin.IDrawAdapter;
import ixnenia.plugin.Indicator;
import ixnenia.plugin.InputPlugin;
import ixnenia.plugin.PlotPlugin;
import ixnenia.scripteditor.ScriptEditorDialog;
import ixnenia.scripteditor.ScriptIndicator;
import ixnenia.tasks.ScriptUpdater;
import ixnenia.ui.ScriptEditPanel;
import ixnenia.ui2.BacktestEngine;
import ixnenia.ui2.BacktestWindow;
import ixnenia.ui.DatasetPanel;
import ixnenia.ui3.WatchlistPanel;
import ixnenia.ui4.ArrangingDesktopPane;

/**
 * The main window and the start of the program: menus, toolbar, the docked views with the chart
 * desktop, the status bar and the message console. It answers the dialogs and messages of the
 * script functions (ApplicationAdapter) and of the worker threads.
 */
public class Main extends JFrame implements ApplicationAdapter {

    // opaque flags read by other classes; they stay zero
    public static int flowCounter;
    public static int counter;
    public static int guardCounter;
    public static int Cb;
    public static int flagToggle;
    public static int controlCounter;
    public static int toggleFlag;
    public static int toggleCount;
    public static int startupFlag;
    public static int loadCount;
    public static int flagCount;
    public static int debugFlag;
    public static int checkCounter;

    /**
     * The desktop that holds the chart windows and tiles or arranges them from the Window menu.
     */
    private final ArrangingDesktopPane desktop = new ArrangingDesktopPane();
    /**
     * The open chart windows, in opening order; the last one is the fallback current chart. Worker
     * threads loop over this list, and so does removeSymbol, which closes windows while looping. A
     * copy-on-write list lets each loop run over a snapshot without
     * ConcurrentModificationException.
     */
    private final List<StockChartFrame> charts = new CopyOnWriteArrayList<StockChartFrame>();
    /**
     * Set only at the end of initialize, so methods that use it without a null check need
     * initialize to have run.
     */
    private DockLayoutManager dockLayout;

    private final JComboBox<ScriptGroup> groupBox = new JComboBox<ScriptGroup>();
    /**
     * Editable, so a symbol can be typed as well as picked; a typed entry is a String, not a
     * StockScript.
     */
    private final JComboBox<Object> symbolCombo = new JComboBox<Object>();
    private final JComboBox<Interval> intervalBox = new JComboBox<Interval>();
    private final JComboBox<StockChartFrame> chartBox = new JComboBox<StockChartFrame>();
    private final JButton runButton = new JButton("Run");
    private final JButton stopButton = new JButton("Stop");

    private final JXBusyLabel busyLabel = new JXBusyLabel();
    private final JLabel statusLabel = new JLabel(" ");
    private final JLabel symbolLabel = new JLabel(" ");
    /**
     * The message console; writeMessage appends colored lines to it.
     */
    private final JTextPane messagePane = new JTextPane();
    /**
     * Holds the summary panel of a running simulation, above the console; empty otherwise.
     */
    private final JPanel summaryArea = new JPanel(new BorderLayout());

    private final JMenu indicatorMenu = new JMenu("Indicators");
    private final JMenu drawMenu = new JMenu("Draw");
    private final JCheckBoxMenuItem datasetListItem = new JCheckBoxMenuItem("Dataset list", true);
    private final JCheckBoxMenuItem watchlistItem = new JCheckBoxMenuItem("Watchlist", true);

    /**
     * Volatile because it is written and read by different threads.
     */
    private volatile Thread workerThread;
    /**
     * Set through setClosing; once true, runAlerts starts no more alert runs.
     */
    private volatile boolean closing;
    private volatile boolean loading;
    /**
     * Starts true, so the program counts as a trial until checkLicense finds a valid licence.
     */
    private volatile boolean trialMode = true;
    /**
     * Raised while the code itself changes a combo box's model or selection, so the listeners that
     * check it ignore those changes.
     */
    private boolean updatingCombos;

    // answers of the dialogs run on the EDT for a worker thread
    private final Object dialogLock = new Object();
    /**
     * The waiting worker clears its field before the EDT task stores the answer. A task that fails
     * therefore leaves null, not an older answer.
     */
    private Object okCancelResult;
    private Object taskResult;
    private Object dialogResult;

    /**
     * Set by main on the EDT before the start-up task is posted.
     */
    private static Main instance;

    /**
     * Starts the program: creates the main window and posts the start-up task.
     */
    public static void main(String[] args) {
        // The window is built on the EDT and main waits for it, so instance is set before the
        // start-up task below receives it.
        try {
            EventQueue.invokeAndWait(() -> {
                instance = new Main();
                ApplicationState.setMainApp(instance);
            });
        } catch (InterruptedException ex) {
            // When interrupted, the flag is restored and start-up is abandoned.
            Thread.currentThread().interrupt();
            return;
        } catch (InvocationTargetException ex) {
            // A failure in the constructor is printed and ends the process with status -1.
            ex.getCause().printStackTrace();
            System.exit(-1);
        }
        EventQueue.invokeLater(new MainStartupTask(instance));
    }

    public Main() {
        // Only the toolbar, desktop and status area are built here; the menu bar, plugins, data
        // source and docked views come with initialize.
        super("ixnenia");
        // Closing the window ends the program; processWindowEvent also exits by itself once the
        // listeners have run.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLayout(new BorderLayout());
        add(createToolbar(), BorderLayout.NORTH);
        add(desktop, BorderLayout.CENTER);
        add(createStatusArea(), BorderLayout.SOUTH);
        setSize(1024, 768);
    }

    // ------------------------------------------------------------------ start-up and shutdown

    /**
     * Creates the program's shared objects, the menus and the docked layout.
     */
    void initialize() {
        // The steps run in this order: the main app and settings store are registered, then the
        // plugin classes and data source, then the menus and licence, and dockLayout is assigned
        // last.
        ApplicationState.setMainApp(this);
        ApplicationState.setChartConfig(new SettingsStore());
        // Each plugin list joins the ServiceLoader providers with the classes PluginLoader finds,
        // with no class twice.
        ApplicationState.setFunctionPluginClasses(pluginClasses(FunctionPlugin.class, PluginLoader.findFunctionPlugins()));
        ApplicationState.setPlotPluginClasses(pluginClasses(PlotPlugin.class, PluginLoader.findPlotPlugins()));
        ApplicationState.setInputPluginClasses(pluginClasses(InputPlugin.class, PluginLoader.findInputPlugins()));
        // HistoryFeed becomes the active data source at start, which also fills the interval box.
        selectFeed(HistoryFeed.class);
        setJMenuBar(createMenuBar());
        // The licence check may add the trial suffix to the window title.
        checkLicense();
        addWindowListener(new ShutdownWindowListener(this));
        // The completion set-up runs on its own thread with a new ScriptUpdater, so start-up does
        // not wait for it.
        new Thread(new CompletionInitTask(this, new ScriptUpdater())).start();
        dockLayout = new DockLayoutManager();
        dockLayout.install(this, desktop, true, true);
    }

    /**
     * Returns the provider classes first, in ServiceLoader order, then each found class not yet
     * listed; the stream reads provider types without creating instances. Example: providers [A]
     * and found [A, B] give [A, B]; a null found list gives only the providers.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<Class<T>> pluginClasses(Class<T> service, List<Class<T>> found) {
        List<Class<T>> classes = new ArrayList<Class<T>>();
        // Provider.type yields a Class of some subtype of T, so an unchecked cast makes it fit the
        // list.
        ServiceLoader.load(service).stream().map(Provider::type).forEach(type -> classes.add((Class<T>) type));
        if (found != null) {
            for (Class<T> type : found) {
                if (!classes.contains(type)) {
                    classes.add(type);
                }
            }
        }
        return classes;
    }

    /**
     * First start: the docked views are shown and their state is stored.
     */
    void createDefaultConfig() {
        dockLayout.setListVisible(true);
        dockLayout.setWatchlistVisible(true);
    }

    /**
     * Restores the window size and location; the Window menu follows the docked views.
     */
    static void restoreState(Main main) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Each side gets four fifths of the screen by integer division, but at least 800 by 600. A
        // 1920 by 1080 screen gives 1536 by 864; a 1000 by 700 screen gives 800 by 600.
        main.setSize(Math.max(800, screen.width * 4 / 5), Math.max(600, screen.height * 4 / 5));
        // A null component centres the window on the screen.
        main.setLocationRelativeTo(null);
        // The Window menu's check items copy the current visibility of the docked views, so
        // dockLayout must already exist.
        main.datasetListItem.setSelected(main.dockLayout.getListVisible());
        main.watchlistItem.setSelected(main.dockLayout.getWatchlistVisible());
    }

    void showWindow() {
        setVisible(true);
        toFront();
    }

    /**
     * Loads the script menus and the groups (in the background) and starts the active data source.
     */
    void startFeeds() {
        // refresh returns at once; the scripts and groups load on a worker thread.
        refresh();
        // There must be an active data source; selectFeed sets it in initialize.
        ApplicationState.getActiveDocument().refresh();
        // Enabling the controls is posted, so it happens after the events already queued.
        setControlsEnabled(true);
    }

    /**
     * Closes the window as its close button does: the shutdown listener cleans up, then the program ends.
     */
    void shutdown() {
        // dispatchEvent works synchronously, so processWindowEvent below runs on this thread
        // before shutdown returns.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * On closing, the data source is disconnected and the program ends even when a close listener fails.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Window events other than closing pass through unchanged.
        if (e.getID() != WindowEvent.WINDOW_CLOSING) {
            super.processWindowEvent(e);
            return;
        }
        try {
            // The data source is disconnected before the close listeners run; with no active
            // source there is nothing to disconnect.
            if (ApplicationState.getActiveDocument() != null) {
                ApplicationState.getActiveDocument().disconnect();
            }
            super.processWindowEvent(e);
        } finally {
            dispose();
            System.exit(0);
        }
    }

    void setClosing(boolean closing) {
        this.closing = closing;
    }

    public Thread getWorkerThread() {
        return workerThread;
    }

    public void setWorkerThread(Thread thread) {
        this.workerThread = thread;
    }

    public Thread getWorker() {
        return workerThread;
    }

    /**
     * Runs the alert scripts of the dataset list (off the EDT).
     */
    static void runAlerts(Main main) {
        // A closing window starts no alert run; otherwise the loader of the docked dataset list
        // starts its worker.
        if (main.closing) {
            return;
        }
        main.dockLayout.getList().getLoader().startWorker();
    }

    /**
     * Makes the data source of the given class the active one and fills the interval box from it.
     */
    public void selectFeed(Class<? extends AppState> feedClass) {
        try {
            // The class needs an accessible no-argument constructor. A failure is reported, and
            // the current data source stays in place.
            AppState feed = feedClass.getDeclaredConstructor().newInstance();
            ApplicationState.setActiveDocument(feed);
            // The interval box is updated later on the EDT, so this works from any thread. The
            // flag keeps the box's listener from reloading the current chart during the model
            // change.
            SwingUtilities.invokeLater(() -> {
                updatingCombos = true;
                intervalBox.setModel(new DefaultComboBoxModel<Interval>(feed.getIntervals()));
                updatingCombos = false;
            });
        } catch (ReflectiveOperationException ex) {
            ErrorReporter.reportException(ex);
        }
    }

    // ------------------------------------------------------------------ window parts

    private JToolBar createToolbar() {
        JToolBar toolbar = new JToolBar();
        // A fixed toolbar that can't be dragged out of the window.
        toolbar.setFloatable(false);
        toolbar.add(new JLabel("Group "));
        // Picking a group refills the symbol box from it, without reloading any chart data.
        groupBox.addActionListener(e -> {
            if (!updatingCombos) {
                refreshDisplay(false);
            }
        });
        toolbar.add(groupBox);
        toolbar.addSeparator();
        toolbar.add(new JLabel("Symbol "));
        symbolCombo.setEditable(true);
        symbolCombo.addActionListener(new SymbolComboListener(this));
        toolbar.add(symbolCombo);
        toolbar.addSeparator();
        toolbar.add(new JLabel("Interval "));
        // Picking an interval reloads the current chart's symbol at that interval.
        intervalBox.addActionListener(e -> {
            if (!updatingCombos) {
                loadSelectedInterval();
            }
        });
        toolbar.add(intervalBox);
        toolbar.addSeparator();
        toolbar.add(new JLabel("Chart "));
        // The chart box holds the frames themselves, and the renderer shows each frame's title in
        // place of its toString.
        chartBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                return super.getListCellRendererComponent(list, value instanceof StockChartFrame ? ((StockChartFrame) value).getTitle() : value, index, selected, focus);
            }
        });
        // Choosing a chart brings its window to the front, restored if iconified. The frame
        // listeners set this box with updatingCombos raised, so their changes do not lead back
        // here.
        chartBox.addActionListener(e -> {
            Object frame = chartBox.getSelectedItem();
            if (!updatingCombos && frame instanceof StockChartFrame) {
                selectFrame((StockChartFrame) frame);
            }
        });
        toolbar.add(chartBox);
        toolbar.addSeparator();
        runButton.setToolTipText("Run the alert scripts on the dataset list");
        runButton.addActionListener(new RunAlertsListener(this));
        toolbar.add(runButton);
        stopButton.setToolTipText("Stop the running alert scripts");
        stopButton.addActionListener(new StopAlertsListener(this));
        // Stop stays disabled until setExecuting(true) marks an alert run as started.
        stopButton.setEnabled(false);
        toolbar.add(stopButton);
        return toolbar;
    }

    private JPanel createStatusArea() {
        messagePane.setEditable(false);
        JScrollPane console = new JScrollPane(messagePane);
        console.setPreferredSize(new Dimension(200, 70));
        JPanel statusBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 2));
        busyLabel.setVisible(false);
        statusBar.add(busyLabel);
        statusBar.add(statusLabel);
        statusBar.add(symbolLabel);
        JPanel south = new JPanel(new BorderLayout());
        // From top to bottom: the simulation summary, the console, then the status bar.
        south.add(summaryArea, BorderLayout.NORTH);
        south.add(console, BorderLayout.CENTER);
        south.add(statusBar, BorderLayout.SOUTH);
        // Leaves five pixels of space on the left and right.
        south.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        return south;
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();

        JMenu file = new JMenu("File");
        // Both open items ask for a symbol; the first opens a new chart window, the second
        // replaces the data of the current one.
        file.add(item("Open symbol...", e -> promptSymbol(false)));
        file.add(item("Open symbol in the current chart...", e -> promptSymbol(true)));
        file.add(item("Close the charts of a symbol...", e -> promptRemoveSymbol()));
        file.addSeparator();
        file.add(item("Save indicator setup", new SaveIndicatorSetupListener(this)));
        file.add(item("Save chart image...", new MainExportListener(this)));
        file.add(item("Print chart...", new MainPrintListener(this)));
        file.addSeparator();
        file.add(item("Options...", new OptionsListener(this)));
        file.addSeparator();
        file.add(item("Exit", new ExitListener(this)));
        bar.add(file);

        JMenu data = new JMenu("Data");
        data.add(item("Symbol groups...", new SymbolGroupsListener(this)));
        data.add(item("Import CSV files...", new ImportCsvListener(this)));
        data.add(item("Reload the groups", new ReloadGroupsListener(this)));
        bar.add(data);

        JMenu scripts = new JMenu("Scripts");
        scripts.add(item("Indicator scripts...", new IndicatorScriptsListener(this)));
        scripts.add(item("Alert scripts...", new AlertScriptsListener(this)));
        scripts.add(item("Screener...", new ScreenerListener(this)));
        // Each choice opens a new backtest window.
        scripts.add(item("Backtests...", e -> new BacktestWindow().start()));
        scripts.add(item("Choose a script...", new ChooseScriptListener(this)));
        scripts.add(item("Update the script library", new UpdateScriptLibraryListener(this)));
        scripts.addSeparator();
        scripts.add(indicatorMenu);
        scripts.add(drawMenu);
        bar.add(scripts);

        JMenu chart = new JMenu("Chart");
        chart.add(item("Reload all indicators", new ReloadAllIndicatorsListener(this)));
        // The reload is posted, so it runs after the events already pending on the EDT.
        chart.add(item("Reload the data of all charts", e -> SwingUtilities.invokeLater(new ReloadChartDataTask(this))));
        chart.addSeparator();
        chart.add(item("Close chart", new CloseChartListener(this)));
        chart.add(item("Close all charts", new CloseAllChartsListener(this)));
        bar.add(chart);

        JMenu simulationMenu = new JMenu("Simulation");
        simulationMenu.add(item("Start simulation...", new StartSimulationListener(this)));
        simulationMenu.add(item("End simulation", new EndSimulationListener(this)));
        bar.add(simulationMenu);

        JMenu window = new JMenu("Window");
        window.add(item("Tile", e -> desktop.tileAll()));
        window.add(item("Tile vertically", e -> desktop.tileVertical()));
        window.add(item("Tile horizontally", e -> desktop.tileHorizontal()));
        window.add(item("Arrange", e -> desktop.arrangeFrames()));
        window.addSeparator();
        // The Window check items show or hide the docked views. dockLayout is used only when they
        // are clicked, so it may still be null while the menu is built.
        datasetListItem.addActionListener(e -> dockLayout.setListVisible(datasetListItem.isSelected()));
        window.add(datasetListItem);
        watchlistItem.addActionListener(e -> dockLayout.setWatchlistVisible(watchlistItem.isSelected()));
        window.add(watchlistItem);
        window.add(item("Reset layout", new MainResetListener(this)));
        bar.add(window);

        JMenu help = new JMenu("Help");
        help.add(item("Check for updates", new CheckForUpdatesListener(this)));
        help.add(item("Register...", e -> new RegistrationPanel().showDialog()));
        help.add(item("Register by e-mail...", e -> new RegistrationPanel2().showRegistrationDialog()));
        // The activation panel gets a modal dialog; makeOkDefault runs once the panel sits in the
        // dialog and before the dialog is shown.
        help.add(item("Activate...", e -> {
            ActivationPanel panel = new ActivationPanel();
            JDialog dialog = createDialog("Activate", panel, true);
            panel.makeOkDefault();
            dialog.setVisible(true);
        }));
        help.addSeparator();
        help.add(item("About", new AboutListener(this)));
        bar.add(help);
        return bar;
    }

    private static JMenuItem item(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        return item;
    }

    private JDialog createDialog(String title, JComponent panel, boolean modal) {
        JDialog dialog = new JDialog(this, title, modal);
        // Closing disposes the dialog, so each call builds a new one.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        return dialog;
    }

    private void showDialog(String title, JComponent panel, boolean modal) {
        // For a modal dialog this returns only after the dialog closes; for a non-modal one it
        // returns at once.
        createDialog(title, panel, modal).setVisible(true);
    }

    // ------------------------------------------------------------------ menu and toolbar handlers

    /** Symbol groups. */
    static void handleSymbolGroups(Main main, ActionEvent e) {
        main.showDialog("Symbol groups", new SymbolGroupPanel(), true);
        // The dialog is modal, so the groups reload only after the user closes it, with any
        // changes made there.
        main.reloadGroups();
    }

    /** CSV import. */
    static void handleImportCsv(Main main, ActionEvent e) {
        main.showDialog("Import", new ImportHost(), true);
        // Runs after the modal import dialog closes, so imported symbols show up in the groups.
        main.reloadGroups();
    }

    /** Options and proxy settings. */
    static void handleOptions(Main main, ActionEvent e) {
        main.showDialog("Options", new ProxySettingsPanel(), true);
    }

    /** Screener. */
    static void handleScreener(Main main, ActionEvent e) {
        // Non-modal: the main window stays usable while the screener is open.
        main.showDialog("Screener", new ScreenerEditorPanel(), false);
    }

    /** Indicator script editor. */
    static void handleIndicatorScripts(Main main, ActionEvent e) {
        main.showDialog("Indicator scripts", new ScriptEditorDialog(), false);
    }

    /** Alert script editor. */
    static void handleAlertScripts(Main main, ActionEvent e) {
        main.showDialog("Alert scripts", new ScriptEditPanel(), false);
    }

    /** Script picker: the chosen indicator script runs on the current chart. */
    static void handleChooseScript(Main main, ActionEvent e) {
        // The picker lists scripts of Script.TYPE_ONE. A null result means nothing was chosen, and
        // nothing runs.
        Script script = new ItemPickerDialog(main, true).chooseItem(Script.TYPE_ONE);
        if (script != null) {
            // The chosen script runs through the same listener as the Indicators menu entries,
            // with this event.
            new RunIndicatorScriptListener(main, script).actionPerformed(e);
        }
    }

    /** Update of the script library. */
    static void handleUpdateScriptLibrary(Main main, ActionEvent e) {
        // The method reference creates the ScriptUpdater here on the calling thread; only its open
        // method runs on the new thread.
        new Thread(new ScriptUpdater()::open).start();
    }

    /** Exit, after the question. */
    static void handleExit(Main main) {
        // Runs on the calling thread, so from the menu the exit question is shown directly on the
        // EDT.
        new ExitTask(main).run();
    }

    /** Close the current chart. */
    static void handleCloseChart(Main main) {
        StockChartFrame frame = main.getCurrentChart();
        if (frame != null) {
            // doDefaultCloseAction follows the frame's own close operation, as its close button
            // does.
            frame.doDefaultCloseAction();
        }
    }

    /** Close all charts. */
    static void handleCloseAllCharts(Main main, ActionEvent e) {
        // The charts are closed now. Clearing the chart box selection is posted, so it runs after
        // the events already queued.
        new CloseAllChartsTask(main).run();
        SwingUtilities.invokeLater(new ClearChartSelectionTask(main));
    }

    /** Save the indicator setup of the current chart. */
    static void handleSaveIndicatorSetup(Main main, ActionEvent e) {
        StockChartFrame frame = main.getCurrentChart();
        if (frame != null) {
            // Saving runs off the EDT; the frame is bound to the reference before the thread
            // starts.
            new Thread(frame::saveIndicators).start();
        }
    }

    /** Save the current chart as an image. */
    static void handleExport(Main main, ActionEvent e) {
        StockChartFrame frame = main.getCurrentChart();
        if (frame == null) {
            return;
        }
        try {
            // An IOException from the save is reported, not passed on.
            frame.getChartPanel().doSaveAs();
        } catch (IOException ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /** Print the current chart. */
    static void handlePrint(Main main, ActionEvent e) {
        StockChartFrame frame = main.getCurrentChart();
        if (frame != null) {
            frame.getChartPanel().createChartPrintJob();
        }
    }

    /** Reload the indicators of all charts (off the EDT). */
    static void handleReloadAllIndicators(Main main, ActionEvent e) {
        new Thread(new ReloadIndicatorsTask(main)).start();
    }

    /** Show the docked views again. */
    static void handleReset(Main main, ActionEvent e) {
        main.dockLayout.setListVisible(true);
        main.dockLayout.setWatchlistVisible(true);
        // The check items are set by hand so that they match the views.
        main.datasetListItem.setSelected(true);
        main.watchlistItem.setSelected(true);
    }

    /** Reload groups and script menus. */
    static void handleReloadGroups(Main main) {
        main.refresh();
    }

    /** Start a simulation. */
    static void handleStartSimulation(Main main, ActionEvent e) {
        // Creating the controller starts the simulation; the new object is not kept here.
        new SimulationController();
    }

    /** End the simulation. */
    static void handleEndSimulation(Main main, ActionEvent e) {
        // With no simulation running there is nothing to end. Otherwise the simulation is cleared
        // first, then its panels are removed.
        if (ApplicationState.getSimulation() == null) {
            return;
        }
        ApplicationState.setSimulation(null);
        main.removeSimulationPanels();
    }

    /** Check for a new version. */
    static void handleCheckForUpdates(Main main, ActionEvent e) {
        new UpdateChecker().start();
    }

    /** The Run button: run the alert scripts. */
    static void handleRunAlerts(Main main, ActionEvent e) {
        // The button states change first, through posted tasks, then the alert scripts run on a
        // new thread.
        main.setExecuting(true);
        new Thread(new RunAlertsTask(main)).start();
    }

    /** The Stop button: stop the alert scripts. */
    static void handleStopAlerts(Main main, ActionEvent e) {
        // Stopping cancels the loader of the docked dataset list, the same loader that runAlerts
        // starts.
        main.dockLayout.getList().getLoader().cancel();
    }

    /** About box. */
    static void handleAbout(Main main) {
        main.showDialog("About", new AboutPanel(), true);
    }

    private void promptSymbol(boolean inCurrentChart) {
        String symbol = prompt("Open symbol", "Symbol:");
        // A cancelled or blank answer opens nothing; otherwise the symbol is used trimmed.
        if (symbol == null || symbol.trim().isEmpty()) {
            return;
        }
        // The symbol is looked up with the provider of the active data source.
        String provider = ApplicationState.getActiveDocument().getDataprovider();
        if (inCurrentChart) {
            // Loading blocks on the data source, so it runs on a new thread in both cases.
            new Thread(new LoadSymbolInCurrentChartTask(this, symbol.trim(), provider)).start();
        } else {
            new Thread(new LoadSymbolTask(this, symbol.trim(), provider)).start();
        }
    }

    private void promptRemoveSymbol() {
        String symbol = prompt("Close charts", "Symbol:");
        if (symbol != null && !symbol.trim().isEmpty()) {
            // Closing windows is Swing work, so it is posted to the EDT.
            SwingUtilities.invokeLater(new RemoveSymbolTask(this, symbol.trim(), ApplicationState.getActiveDocument().getDataprovider()));
        }
    }

    // ------------------------------------------------------------------ toolbar widgets

    static JComboBox getSymbolCombo(Main main) {
        return main.symbolCombo;
    }

    static JComboBox getIntervalBox(Main main) {
        return main.intervalBox;
    }

    static JComboBox getGroupBox(Main main) {
        return main.groupBox;
    }

    static JComboBox getChartBox(Main main) {
        return main.chartBox;
    }

    static JButton getRunButton(Main main) {
        return main.runButton;
    }

    static JButton getStopButton(Main main) {
        return main.stopButton;
    }

    // ------------------------------------------------------------------ groups and symbols

    public ScriptGroup getSelectedGroup() {
        // Null when the group box has no selection.
        return (ScriptGroup) groupBox.getSelectedItem();
    }

    public ScriptGroup getCurrentGroup() {
        return getSelectedGroup();
    }

    /**
     * Reloads the groups of the active data source into the group box.
     */
    public void refreshGroups() {
        // The groups are read on the calling thread. The box is then rebuilt on the EDT, and a
        // worker thread waits for that.
        AppState feed = ApplicationState.getActiveDocument();
        List<ScriptGroup> groups = new CompositeCalculator().loadGroups(feed.getDataprovider());
        runOnEdt(() -> {
            // The old choice is read before the model is replaced, so it can be kept.
            ScriptGroup selected = getSelectedGroup();
            updatingCombos = true;
            // A DefaultComboBoxModel built from an array selects its first item. The flag keeps
            // the box's listener from refilling the symbol box at that moment.
            groupBox.setModel(new DefaultComboBoxModel<ScriptGroup>(groups.toArray(new ScriptGroup[0])));
            updatingCombos = false;
            // contains compares with equals, so a reloaded group that equals the old one is
            // selected again.
            if (selected != null && groups.contains(selected)) {
                groupBox.setSelectedItem(selected);
            } else {
                // Without the old group, the first-item selection of the new model is undone in a
                // later event.
                SwingUtilities.invokeLater(new ClearGroupSelectionTask(this));
            }
            // The symbol box is refilled for the group that is now selected.
            refreshDisplay(false);
        });
    }

    public void reloadGroups() {
        refreshGroups();
    }

    /**
     * Fills the symbol box from the selected group; with {@code load} the open charts reload their data too.
     */
    public void refreshDisplay(boolean load) {
        // The group is read at this call. The symbol box is filled from it even if the selection
        // changes before the task runs.
        SwingUtilities.invokeLater(new FillSymbolComboTask(this, getSelectedGroup()));
        if (load) {
            // Posted after the fill, so on the EDT the symbol box is filled first, then the chart
            // data reloads.
            SwingUtilities.invokeLater(new ReloadChartDataTask(this));
        }
    }

    public void refresh(boolean load) {
        refreshDisplay(load);
    }

    static void fillSymbolCombo(Main main, ScriptGroup group) {
        // Raised for the whole method; the finally block lowers it again, even after the early
        // return for a null group.
        main.updatingCombos = true;
        try {
            if (group == null) {
                // With no group, the symbol box is emptied.
                main.symbolCombo.setModel(new DefaultComboBoxModel<Object>());
                return;
            }
            List<StockScript> symbols = new SeriesRepository().findByGroup(group.getId());
            main.symbolCombo.setModel(new DefaultComboBoxModel<Object>(symbols.toArray()));
            // The new model would select the first symbol; this leaves no symbol chosen.
            main.symbolCombo.setSelectedIndex(-1);
            if (group.getIntervalLabel() != null) {
                // The interval box is not editable, so only a label equal to one of its items
                // changes the selection; other values are ignored.
                main.intervalBox.setSelectedItem(group.getIntervalLabel());
            }
        } finally {
            main.updatingCombos = false;
        }
    }

    /**
     * Reloads the script menus and the groups.
     */
    public void refresh() {
        // Off the EDT, the call is posted to the EDT and returns. On the EDT, the scripts load on
        // a new thread, so the work always starts from the EDT without blocking it.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new MainRefreshTask(this));
            return;
        }
        new Thread(this::loadScripts).start();
    }

    private void loadScripts() {
        ScriptDao dao = new ScriptDao();
        // Only scripts of Script.TYPE_ONE fill the menus.
        dao.loadScripts(Script.TYPE_ONE);
        List<Script> scripts = new ArrayList<Script>(dao.getScripts());
        List<Class<IDrawAdapter>> drawAdapters = PluginLoader.findDrawAdapters();
        // The menus are rebuilt on the EDT, while the group reload below goes on here on the
        // worker thread.
        SwingUtilities.invokeLater(() -> fillScriptMenus(scripts, drawAdapters));
        // Groups need an active data source to read its provider.
        if (ApplicationState.getActiveDocument() != null) {
            refreshGroups();
        }
    }

    private void fillScriptMenus(List<Script> scripts, List<Class<IDrawAdapter>> drawAdapters) {
        // Both menus are emptied first, so a repeated refresh does not add entries twice.
        indicatorMenu.removeAll();
        drawMenu.removeAll();
        for (Script script : scripts) {
            // Each script appears in both menus: once to run as an indicator, once to draw.
            indicatorMenu.add(item(script.getName(), new RunIndicatorScriptListener(this, script)));
            drawMenu.add(item(script.getName(), new DrawScriptListener(this, script)));
        }
        if (drawAdapters != null) {
            for (Class<IDrawAdapter> adapter : drawAdapters) {
                Label label = adapter.getAnnotation(Label.class);
                // Only adapters with a Label annotation get an entry, named by the label's value.
                if (label != null) {
                    drawMenu.add(item(label.value(), new DrawPluginAction(this, adapter, label)));
                }
            }
        }
    }

    public void onScriptSaved() {
        refresh();
    }

    /**
     * Opens the chart of the symbol selected (or typed) in the symbol box.
     */
    void loadSelectedSymbol() {
        Object item = symbolCombo.getSelectedItem();
        AppState feed = ApplicationState.getActiveDocument();
        // A picked entry is a StockScript and loads directly. Typed text is trimmed and looked up
        // in the selected group, and an empty box loads nothing.
        if (item instanceof StockScript) {
            // Both tasks run on the calling thread, not on a new one.
            new LoadSeriesTask(this, feed, (StockScript) item).run();
        } else if (item != null && !item.toString().trim().isEmpty()) {
            new LoadSymbolTask(this, item.toString().trim(), feed.getDataprovider()).run();
        }
    }

    private void loadSelectedInterval() {
        StockChartFrame frame = getCurrentChart();
        // Nothing happens without a current chart, or when its dataset has no stock id.
        if (frame == null || frame.getDataset().getStockId() == null) {
            return;
        }
        // The chart's symbol is found again by its id and reloaded at the new interval. The load
        // runs on a new thread, through the frame's own data source.
        StockScript script = new SeriesRepository().findById(frame.getDataset().getStockId().intValue());
        if (script != null) {
            new Thread(new LoadSelectedIntervalTask(this, frame.getController(), script)).start();
        }
    }

    private StockScript findSymbol(String symbol, String provider) {
        // The symbol is looked up only in the selected group. Both failures warn the user and
        // return null, and the warning waits for the user when called off the EDT.
        ScriptGroup group = getSelectedGroup();
        if (group == null) {
            showWarning("Symbol", "Choose a group first.");
            return null;
        }
        StockScript script = new SeriesRepository().findBySymbol(group.getId(), symbol, provider);
        if (script == null) {
            showWarning("Symbol", symbol + " is not in the group " + group.getName() + ".");
        }
        return script;
    }

    /** Opens the chart of a symbol of the selected group in a new window. */
    static void loadSymbol(Main main, String symbol, String provider) {
        StockScript script = main.findSymbol(symbol, provider);
        if (script != null) {
            // Uses the interval selected in the interval box; a null interval makes loadData
            // return null, so no window opens.
            main.loadSeries(ApplicationState.getActiveDocument(), script, (Interval) main.intervalBox.getSelectedItem(), true);
        }
    }

    /** Shows a symbol of the selected group in the current chart window. */
    static void loadSymbolInCurrentChart(Main main, String symbol, String provider) {
        StockScript script = main.findSymbol(symbol, provider);
        if (script != null) {
            main.loadInstrument(ApplicationState.getActiveDocument(), script, (Interval) main.intervalBox.getSelectedItem(), true);
        }
    }

    /** Closes the charts of a symbol. */
    static void removeSymbol(Main main, String symbol, String provider) {
        for (StockChartFrame frame : main.charts) {
            // The match ignores case, and every matching window is closed.
            if (symbol.equalsIgnoreCase(frame.getDataset().getSymbol())) {
                frame.doDefaultCloseAction();
            }
        }
    }

    /**
     * Downloads the missing data of a group's symbols.
     */
    public void refreshDatasets(ScriptGroup group) {
        AppState feed = ApplicationState.getActiveDocument();
        // The busy state is cleared in the finally block even when reading the group's symbols
        // fails. The chart reload posted after it happens only on normal completion.
        try {
            for (StockScript script : new SeriesRepository().findByGroup(group.getId())) {
                // The status text names each symbol as its download begins.
                setBusy(true, true, "Downloading " + script.getSymbol());
                // Downloads start from now, unless the group sets its own download start.
                Calendar from = new GregorianCalendar();
                if (group.getDownloadFrom() != null) {
                    from.setTime(group.getDownloadFrom());
                }
                try {
                    feed.download(group.getDataprovider(), group.getIntervalLabel(), script, from, null);
                } catch (Exception ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.WARNING, script.getSymbol(), ex);
                }
            }
        } finally {
            setBusy(false, false, null);
        }
        SwingUtilities.invokeLater(new ReloadChartDataTask(this));
    }

    public void prepareGroup(ScriptGroup group) {
        refreshDatasets(group);
    }

    // ------------------------------------------------------------------ charts

    public List<StockChartFrame> getCharts() {
        return charts;
    }

    public List<StockChartFrame> getChartFrames() {
        return charts;
    }

    static List<StockChartFrame> getOpenCharts(Main main) {
        return main.charts;
    }

    /**
     * The selected chart window of the desktop, else the last opened one.
     */
    public StockChartFrame getCurrentChart() {
        // Example: with no selected frame and charts A then B opened, B is returned; with none
        // open, null.
        if (desktop.getSelectedFrame() instanceof StockChartFrame) {
            return (StockChartFrame) desktop.getSelectedFrame();
        }
        return charts.isEmpty() ? null : charts.get(charts.size() - 1);
    }

    public StockChartFrame getActiveChartFrame() {
        return getCurrentChart();
    }

    public StockChartFrame getActiveChart() {
        return getCurrentChart();
    }

    public StockChartFrame getChart() {
        return getCurrentChart();
    }

    /**
     * Opens a chart window for the dataset.
     * @param select whether the new window becomes the selected one
     * @param loadSetup whether the stored indicator setup is loaded into it
     */
    public void openDataset(Dataset dataset, String extraInfo, boolean select, boolean loadSetup) {
        // The window is added on the EDT, and a worker thread waits until it exists.
        runOnEdt(() -> addChart(dataset, extraInfo, select, loadSetup));
    }

    public void addDataset(Dataset dataset, String extraInfo, boolean select, boolean loadSetup) {
        openDataset(dataset, extraInfo, select, loadSetup);
    }

    private void addChart(Dataset dataset, String extraInfo, boolean select, boolean loadSetup) {
        StockChartFrame frame = new StockChartFrame(dataset, extraInfo);
        // A frame that could not build its chart panel is dropped without showing a window.
        if (frame.getChartPanel() == null) {
            return;
        }
        // The chart keeps the data source that is active when it opens; later reloads of this
        // chart use that source.
        frame.setController(ApplicationState.getActiveDocument());
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // Closing removes the frame from the list and the box. The flag keeps the box's
                // listener from selecting another frame in response.
                charts.remove(frame);
                updatingCombos = true;
                chartBox.removeItem(frame);
                updatingCombos = false;
            }

            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                // Activation shows the window in the box; with the flag raised, the box's listener
                // does not call selectFrame again.
                updatingCombos = true;
                chartBox.setSelectedItem(frame);
                updatingCombos = false;
            }
        });
        charts.add(frame);
        updatingCombos = true;
        chartBox.addItem(frame);
        updatingCombos = false;
        // Every new window starts at 640 by 420.
        frame.setSize(640, 420);
        desktop.addFrame(frame);
        if (select) {
            selectFrame(frame);
        }
        if (loadSetup) {
            // The stored indicator setup loads on a new thread once the window is on the desktop.
            new Thread(frame::loadIndicators).start();
        }
    }

    private void selectFrame(StockChartFrame frame) {
        try {
            // An iconified window is restored before it is selected.
            if (frame.isIcon()) {
                frame.setIcon(false);
            }
            frame.setSelected(true);
            frame.moveToFront();
        } catch (PropertyVetoException ex) {
            // A vetoed change is logged at FINE and otherwise ignored.
            Logger.getLogger(Main.class.getName()).log(Level.FINE, null, ex);
        }
    }

    /**
     * Loads a symbol's dataset from the data source and opens it in a new chart window (off the EDT).
     */
    public void loadSeries(AppState feed, StockScript script, Interval interval, boolean loadSetup) {
        // Blocks the calling thread while the data loads. A failed load or a missing argument
        // gives null, and no window opens.
        Dataset dataset = loadData(feed, script, interval);
        if (dataset != null) {
            openDataset(dataset, null, true, loadSetup);
        }
    }

    public void openChart(AppState feed, StockScript script, Interval interval, boolean loadSetup) {
        loadSeries(feed, script, interval, loadSetup);
    }

    /**
     * Loads a symbol's dataset and shows it in the current chart window (a new one when none is open).
     */
    public void loadInstrument(AppState feed, StockScript script, Interval interval, boolean loadSetup) {
        StockChartFrame frame = getCurrentChart();
        if (frame == null) {
            loadSeries(feed, script, interval, loadSetup);
            return;
        }
        Dataset dataset = loadData(feed, script, interval);
        if (dataset == null) {
            return;
        }
        // The old indicators are removed on the calling thread before the dataset is swapped on
        // the EDT.
        frame.removeAllIndicators();
        runOnEdt(() -> {
            frame.setDataset(dataset);
            dataset.setStockChart(frame);
            // Repainted so the chart box redraws its entries after the data change.
            chartBox.repaint();
        });
        if (loadSetup) {
            // Here the setup loads on the calling thread, unlike addChart, which starts a new
            // thread for it.
            frame.loadIndicators();
        }
    }

    private Dataset loadData(AppState feed, StockScript script, Interval interval) {
        // Any null argument gives null before any status change.
        if (feed == null || script == null || interval == null) {
            return null;
        }
        // The symbol label update is posted to the EDT, and the busy state is shown for the whole
        // load.
        SwingUtilities.invokeLater(new SymbolLabelUpdater(this, script));
        setBusy(true, true, script.getSymbol());
        try {
            // The interval is passed as its length in seconds.
            return feed.loadDataset(script.getSymbol(), script.getId(), interval.getSeconds());
        } catch (Exception ex) {
            // Failures are reported and turned into null; the finally block still clears the busy
            // state.
            ErrorReporter.reportException(ex);
            return null;
        } finally {
            setBusy(false, false, null);
        }
    }

    /**
     * Reloads the data of every open chart from its data source.
     */
    public void refreshCharts() {
        for (StockChartFrame frame : charts) {
            // Charts without a data source are skipped. Each other chart reloads on its own
            // thread, so the loads may finish in any order.
            if (frame.getController() != null) {
                new Thread(new DatasetLoadTask(this, frame.getController(), frame.getDataset())).start();
            }
        }
    }

    /**
     * Shows the input dialog of an indicator; on OK its plots are drawn again with the new values.
     */
    public void editIndicator(Indicator indicator) {
        StockChartFrame frame = chartOf(indicator);
        // Cancelling the inputs changes nothing. On OK, the indicator recomputes and the range is
        // fitted again on a new thread.
        if (frame != null && askInputs(indicator)) {
            new Thread(() -> {
                indicator.update(frame);
                frame.autoAdjustRange();
            }).start();
        }
    }

    /**
     * Called after a script indicator ran on a chart: a script with inputs asks for them first and
     * is then processed.
     */
    public void refreshIndicator(ScriptIndicator indicator) {
        StockChartFrame frame = chartOf(indicator);
        // Without a chart or without inputs, nothing happens. With inputs, OK processes the script
        // again on a new thread, and Cancel leaves it as it is.
        if (frame == null || indicator.getInputComponents() == null || indicator.getInputComponents().isEmpty()) {
            return;
        }
        if (askInputs(indicator)) {
            new Thread(() -> indicator.process(frame)).start();
        }
    }

    private StockChartFrame chartOf(Indicator indicator) {
        // First choice: the chart that lists the indicator.
        for (StockChartFrame frame : charts) {
            if (frame.getIndicators().contains(indicator)) {
                return frame;
            }
        }
        // For a script indicator, the next choice is the chart whose dataset is the very object
        // the script read; identity is compared, not equality.
        if (indicator instanceof ScriptIndicator) {
            Dataset dataset = ((ScriptIndicator) indicator).getContext().getInputDataset();
            for (StockChartFrame frame : charts) {
                if (frame.getDataset() == dataset) {
                    return frame;
                }
            }
        }
        // The last choice is the current chart, which is null when no chart is open.
        return getCurrentChart();
    }

    private boolean askInputs(Indicator indicator) {
        List<InputPlugin> inputs = indicator.getInputComponents();
        // With no inputs, no dialog is shown and the result is true.
        if (inputs == null || inputs.isEmpty()) {
            return true;
        }
        // Two columns, label then component; zero rows lets the grid add a row for each input.
        JPanel panel = new JPanel(new GridLayout(0, 2, 6, 4));
        for (InputPlugin input : inputs) {
            panel.add(new JLabel(input.getLabel()));
            panel.add(input.getComponent());
        }
        // Closing the dialog counts as Cancel, since only OK_OPTION gives true.
        boolean ok = JOptionPane.showConfirmDialog(this, panel, indicator.getIndicatorName(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
        // Every input is told the outcome: commit on OK, cancel otherwise.
        for (InputPlugin input : inputs) {
            if (ok) {
                input.commit();
            } else {
                input.cancel();
            }
        }
        return ok;
    }

    // ------------------------------------------------------------------ simulation

    /**
     * Shows the summary of a simulation above the console and its positions in the simulation view.
     */
    public void addSimulationPanels(SummaryPanel summary, SimulationPanel simulationPanel) {
        runOnEdt(() -> {
            // Any earlier summary is replaced, and revalidate lays out the area again with the new
            // panel.
            summaryArea.removeAll();
            summaryArea.add(summary, BorderLayout.CENTER);
            summaryArea.revalidate();
            dockLayout.showSimulation(simulationPanel, true);
        });
    }

    public void removeSimulationPanels() {
        runOnEdt(() -> {
            summaryArea.removeAll();
            summaryArea.revalidate();
            summaryArea.repaint();
            dockLayout.clearSimulation();
        });
    }

    // ------------------------------------------------------------------ status and busy state

    public JXBusyLabel getBusyLabel() {
        return busyLabel;
    }

    public JLabel getSymbolLabel() {
        return symbolLabel;
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    /** Whether the docked dataset list is shown. */
    public boolean hasOpenView() {
        // False before initialize has built the dock layout.
        return dockLayout != null && dockLayout.getListVisible();
    }

    /** The docked dataset list, which runs the alert scripts. */
    public DatasetPanel getDatasetList() {
        return dockLayout.getList();
    }

    public WatchlistPanel getWatchlist() {
        return dockLayout.getWatchlist();
    }

    public void setBusy(boolean busy) {
        // The busy indicator's visibility follows the busy state, with no text.
        setBusy(busy, busy, null);
    }

    public void setBusy(boolean busy, boolean visible, String text) {
        // Posted, so it works from any thread and the updates keep their order.
        SwingUtilities.invokeLater(new BusyStatusUpdater(this, busy, visible, text));
    }

    public void setProgress(boolean busy, boolean visible, String text) {
        setBusy(busy, visible, text);
    }

    public void clearStatus() {
        runOnEdt(() -> {
            statusLabel.setText(" ");
            symbolLabel.setText(" ");
        });
    }

    public void setControlsEnabled(boolean enabled) {
        SwingUtilities.invokeLater(new ButtonEnabler(this, enabled));
    }

    public void setRunning(boolean running) {
        // The controls are enabled exactly while nothing runs.
        SwingUtilities.invokeLater(new ButtonEnabler(this, !running));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setExecuting(boolean executing) {
        // Two posted tasks that run in this order: first the button states, then Stop, which is
        // enabled exactly while an alert run executes.
        SwingUtilities.invokeLater(new ButtonEnableTask(this, executing));
        SwingUtilities.invokeLater(() -> stopButton.setEnabled(executing));
    }

    boolean isLoading() {
        return loading;
    }

    // ------------------------------------------------------------------ trial state

    public void setTrialMode(boolean trialMode) {
        this.trialMode = trialMode;
    }

    /**
     * The licence check at start: without a valid licence the program runs in trial mode and the title says so.
     * Where the settings store cannot be read the check fails, and the trial stays on.
     */
    void checkLicense() {
        boolean licensed = false;
        try {
            // A check that throws counts as unlicensed, and the reason is logged.
            licensed = new TrialChecker().checkLicense();
        } catch (RuntimeException | StackOverflowError ex) {
            Logger.getLogger(Main.class.getName()).log(Level.WARNING, "The licence could not be checked: {0}", ex.toString());
        }
        setTrialMode(!licensed);
        if (!licensed) {
            // Each call appends the suffix again.
            setTitle(getTitle() + " - trial version");
        }
    }

    public void showTrialLimit() {
        showInfo("Trial version", "The trial version works with at most 10 instruments here. Register to lift the limit.");
    }

    public void showTrialNotice() {
        showInfo("Trial version", "You are using the trial version.");
    }

    /** The trial limit on more than 10 instruments: true (after the notice) stops the caller. */
    public boolean isLimitReached() {
        // Depends only on the trial mode. In trial mode the notice is shown, waiting for the user
        // when called off the EDT, and true is returned.
        if (trialMode) {
            showTrialLimit();
            return true;
        }
        return false;
    }

    public boolean isBusy() {
        return isLimitReached();
    }

    public boolean confirmLargeLoad() {
        return isLimitReached();
    }

    // ------------------------------------------------------------------ messages and dialogs

    /**
     * Appends a line to the message console.
     */
    @Override
    public void writeMessage(String message, Color color) {
        // Posted to the EDT, so messages from worker threads appear in the order they were
        // written.
        SwingUtilities.invokeLater(() -> {
            StyledDocument doc = messagePane.getStyledDocument();
            SimpleAttributeSet style = new SimpleAttributeSet();
            // A null color prints in black.
            StyleConstants.setForeground(style, color != null ? color : Color.BLACK);
            try {
                doc.insertString(doc.getLength(), message + "\n", style);
            } catch (BadLocationException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Moving the caret to the end scrolls the console to the newest line.
            messagePane.setCaretPosition(doc.getLength());
        });
    }

    @Override
    public void addAlert(Dataset dataset, Date time, String message) {
        // The time prints as an ISO date and then hours:minutes, both taken from the same argument
        // through %<, followed by the symbol and the message, in red.
        writeMessage(String.format("%tF %<tR %s: %s", time, dataset.getSymbol(), message), Color.RED);
        // The dataset list gets the alert too, once the dock layout exists.
        if (dockLayout != null) dockLayout.getList().addAlert(dataset, time, message);
    }

    @Override
    public Double optimize(String ticker, Double paramValue, Double increment, Double start, Double end) {
        BacktestEngine engine = ApplicationState.getBacktestEngine();
        // Without a backtest engine, the parameter comes back unchanged.
        if (engine == null) {
            return paramValue;
        }
        return engine.registerIndicator(ticker, paramValue, increment, start, end);
    }

    private void showMessage(String title, String message, int type) {
        // From a worker thread, the caller waits until the message dialog is closed.
        runOnEdt(() -> JOptionPane.showMessageDialog(this, message, title, type));
    }

    @Override
    public void showPlainMessage(String title, String message) {
        showMessage(title, message, JOptionPane.PLAIN_MESSAGE);
    }

    @Override
    public void showInfo(String title, String message) {
        showMessage(title, message, JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void showWarning(String title, String message) {
        showMessage(title, message, JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public void showError(String title, String message) {
        showMessage(title, message, JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public Boolean showOkCancelQuestion(String title, String message) {
        return confirm(title, message, this);
    }

    /**
     * An OK/Cancel question; true for OK.
     */
    public boolean confirm(String title, String message, Container parent) {
        // On the EDT the dialog is shown directly, since SwingUtilities.invokeAndWait cannot be
        // called from the EDT.
        if (SwingUtilities.isEventDispatchThread()) {
            return askOkCancel(this, title, message, parent);
        }
        // The lock keeps two worker threads from using the result fields at once. Clearing the
        // field first makes an interrupted or failed task read as Cancel.
        synchronized (dialogLock) {
            okCancelResult = null;
            invokeAndWait(new OkCancelQuestionTask(this, title, message, parent));
            // Only a stored TRUE counts as OK.
            return Boolean.TRUE.equals(okCancelResult);
        }
    }

    @Override
    public Boolean showYesNoQuestion(String title, String message) {
        // Returns TRUE, FALSE, or null for Cancel, unlike the two overloads below, which turn both
        // No and Cancel into false.
        return showConfirmDialog(title, message, this);
    }

    public boolean showYesNoQuestion(String title, String message, Component parent) {
        // Compares with the Boolean.TRUE instance, so null and FALSE both give false.
        return showConfirmDialog(title, message, parent) == Boolean.TRUE;
    }

    public boolean askYesNo(String title, String message, Container parent) {
        return showConfirmDialog(title, message, parent) == Boolean.TRUE;
    }

    /**
     * A Yes/No/Cancel question: TRUE, FALSE, or null when cancelled.
     */
    public Boolean showConfirmDialog(String title, String message, Component parent) {
        if (SwingUtilities.isEventDispatchThread()) {
            return requestConfirmation(this, title, message, parent);
        }
        synchronized (dialogLock) {
            // taskResult is shared with prompt; the lock keeps the two from mixing their answers.
            taskResult = null;
            invokeAndWait(new YesNoCancelQuestionTask(this, title, message, parent));
            return (Boolean) taskResult;
        }
    }

    /**
     * Asks for a line of text; null when cancelled.
     */
    public String prompt(String title, String message) {
        if (SwingUtilities.isEventDispatchThread()) {
            // On the EDT the question is asked directly; null comes back when the user cancels.
            return (String) requestValue(this, title, message, this);
        }
        synchronized (dialogLock) {
            taskResult = null;
            invokeAndWait(new PromptTask(this, title, message, this));
            return (String) taskResult;
        }
    }

    public String showInputDialog(String title, String message) {
        InputDialogTask task = new InputDialogTask(this, message, title);
        // On the EDT the task runs at once, and its answer is read from dialogResult without the
        // lock.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return (String) dialogResult;
        }
        synchronized (dialogLock) {
            dialogResult = null;
            invokeAndWait(task);
            return (String) dialogResult;
        }
    }

    /**
     * Lets the user choose one of the items; null when cancelled.
     */
    public Object showListDialog(String title, String message, List items, Component parent) {
        // Off the EDT, ListDialogTask calls this method again on the EDT and stores the answer in
        // dialogResult.
        if (!SwingUtilities.isEventDispatchThread()) {
            synchronized (dialogLock) {
                dialogResult = null;
                invokeAndWait(new ListDialogTask(this, title, message, items, parent));
                return dialogResult;
            }
        }
        // The items become the dialog's choices, with the first preselected; an empty list gives
        // no preselection. Cancel gives null.
        Object[] values = items.toArray();
        return JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, null,
                values, values.length > 0 ? values[0] : null);
    }

    static boolean askOkCancel(Main main, String title, String message, Component parent) {
        // Only OK gives true; Cancel and closing the dialog give false.
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }

    /**
     * The question tasks call these setters on the EDT to hand their answers to the waiting
     * worker.
     */
    static void setOkCancelResult(Main main, Object value) {
        main.okCancelResult = value;
    }

    static Boolean requestConfirmation(Main main, String title, String message, Component parent) {
        int answer = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
        // Yes gives TRUE, No gives FALSE, and Cancel or closing the dialog gives null.
        if (answer == JOptionPane.YES_OPTION) {
            return Boolean.TRUE;
        }
        return answer == JOptionPane.NO_OPTION ? Boolean.FALSE : null;
    }

    static Object requestValue(Main main, String title, String message, Component parent) {
        // Null when cancelled, otherwise the typed text.
        return JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE);
    }

    static void setTaskResult(Main main, Object value) {
        main.taskResult = value;
    }

    static void setDialogResult(Main main, Object value) {
        main.dialogResult = value;
    }

    private static void invokeAndWait(Runnable task) {
        // Must not be called on the EDT; callers check first or go through runOnEdt.
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException ex) {
            // On interruption the thread's flag is kept and the method returns without waiting
            // further, so the caller reads its cleared result.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException ex) {
            // An exception thrown by the task is reported through its cause and not passed on.
            ErrorReporter.reportException(ex.getCause());
        }
    }

    private static void runOnEdt(Runnable task) {
        // On the EDT the task runs at once; from other threads the caller waits for it.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            invokeAndWait(task);
        }
    }
}
