/*
 * Builds and manages the main window's docking layout: a chart view holding the desktop pane, plus
 * list, watchlist and simulation views registered with the shared DockingManager. install must run
 * first, because it creates the views and docking port that every later show, hide and lookup
 * method uses. Showing the watchlist, list or a floating simulation is deferred to a task posted
 * with invokeLater, while hiding closes the view at once. findSplitPane lets the layout code tune
 * the split panes that docking creates.
 */
package ixnenia;

import de.javasoft.swing.JYDockingPort;
import de.javasoft.swing.JYDockingView;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.jydocking.DockingManager;
import de.javasoft.swing.jydocking.IDockable;
import de.javasoft.swing.jydocking.IDockingPort;
import de.javasoft.swing.plaf.jydocking.DefaultFloatAction;
import de.javasoft.swing.plaf.jydocking.DefaultMaximizeAction;
import de.javasoft.swing.plaf.jydocking.DefaultMinimizeAction;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import ixnenia.orders.SimulationPanel;
import ixnenia.ui.DatasetPanel;
import ixnenia.ui3.WatchlistPanel;
import ixnenia.ui4.ArrangingDesktopPane;

public class DockLayoutManager {
    /**
     * These ids are used to register views, and configureView uses them to choose which title-bar
     * actions a view gets.
     */
    public static final String chartViewId = S("");
    public static final String listViewId = S("");
    public static final String watchlistViewId = S("");
    public static final String simulationViewId = S("");

    private JYDockingView watchlistView;
    private JYDockingView listView;
    private JYDockingView chartView;
    private JYDockingView simulationView;
    private WatchlistPanel watchlist = new WatchlistPanel();
    private DatasetPanel list = new DatasetPanel();
    private SimulationPanel simulationPanel;
    private JYDockingPort dockingPort;

    /**
     * Each setter assigns its flag before changing the docking, so the flag reports the requested
     * state rather than what DockingManager currently shows.
     */
    private boolean watchlistVisible = true;
    private boolean listVisible = true;
    private boolean simulationFloating = false;

    /**
     * Floating is enabled before any view is created or docked, and the root panel holding the
     * docking port is then added to the frame.
     */
    public void install(JFrame frame, ArrangingDesktopPane mdi, boolean reorganize, boolean dockList) {
        DockingManager.setFloatingEnabled(true);
        JPanel root = buildLayout(mdi, reorganize, dockList);
        frame.add(root);
    }

    private JPanel buildLayout(ArrangingDesktopPane mdi, boolean reorganize, boolean dockList) {
        // createBlockedView installs an empty content pane, so setting the desktop pane afterwards
        // replaces it; reversing these two calls would leave the chart view empty.
        chartView = createBlockedView(chartViewId, S(""), S(""), S(""));
        chartView.setContentPane(mdi);
        listView = createView(listViewId, S(""), S(""), S(""));
        listView.add(list);
        watchlistView = createView(watchlistViewId, S(""), S(""), S(""));
        watchlistView.add(watchlist);
        simulationView = createView(simulationViewId, S(""), S(""), S(""));
        watchlistView.add(watchlist);


        dockingPort = new JYDockingPort();

        // All four views are registered here, including the simulation view, which is only shown
        // later through showSimulation.
        DockingManager.registerDockable(chartView);
        DockingManager.registerDockable(watchlistView);
        DockingManager.registerDockable(listView);
        DockingManager.registerDockable(simulationView);

        dockingPort.dock(chartView, S(""));

        JPanel root = new JPanel(new BorderLayout());
        root.setBorder(new EmptyBorder(5, 5, 5, 5));
        root.add(dockingPort, S(""));

        // The default arrangement applies only when both flags are set. Docking the watchlist
        // against the chart and the list against the watchlist nests two split panes, which
        // findSplitPane can then tune. 0.30000001192092896 is the float 0.3F widened to double.
        if (reorganize && dockList) {
            watchlistVisible = true;
            listVisible = true;
            DockingManager.dock(watchlistView, chartView, S(""), 0.7F);
            DockingManager.dock(listView, watchlistView, S(""), 0.3F);
            findSplitPane(chartView).setContinuousLayout(true);
            findSplitPane(watchlistView).setContinuousLayout(true);
            findSplitPane(chartView).setResizeWeight(0.5);
            findSplitPane(watchlistView).setResizeWeight(0.30000001192092896);
        }
        return root;
    }

    /**
     * Returns the split pane above the dockable's docking port, or null when the dockable is null
     * or the parents do not follow this chain.
     */
    public JSplitPane findSplitPane(IDockable dockable) {
        if (dockable == null) {
            return null;
        }

        // Walk up past the tab container and the docking port to the enclosing split pane.
        Container comp = dockable.getComponent().getParent();

        // If the parent's own parent is a JYTabbedPane, two levels are skipped to reach the port.
        // If the parent is itself a JTabbedPane, one level is skipped. Otherwise the parent is
        // tested as the port directly.
        if (comp.getParent() instanceof JYTabbedPane) {
            comp = comp.getParent().getParent();
        } else if (comp instanceof JTabbedPane) {
            comp = comp.getParent();
        }

        if (!(comp instanceof IDockingPort)) {
            return null;
        }

        comp = comp.getParent();

        if (!(comp instanceof JSplitPane)) {
            return null;
        }

        return (JSplitPane)comp;
    }

    /**
     * Same as createView, but calls setTerritoryBlocked with true before the view is returned.
     */
    public JYDockingView createBlockedView(String id, String text, String description, String iconName) {
        JYDockingView view = createView(id, text, description, iconName);
        view.setTerritoryBlocked(S(""), true);
        return view;
    }

    public JYDockingView createView(String id, String text, String description, String iconName) {
        JYDockingView view = new JYDockingView(id, text, description);
        configureView(view, iconName);
        return view;
    }

    /**
     * The chart view gets only a maximize action, so it offers no minimize or float button. Every
     * other view gets minimize, maximize and float, and the list and watchlist views also get
     * their own action bound to this manager. Ids are compared with equals against the constants.
     */
    private void configureView(JYDockingView view, String iconName) {
        if (view.getID().equals(chartViewId)) {
            view.addAction(new DefaultMaximizeAction(view));
        } else {
            view.addAction(new DefaultMinimizeAction(view));
            view.addAction(new DefaultMaximizeAction(view));
            view.addAction(new DefaultFloatAction(view));
            if (view.getID().equals(listViewId)) {
                view.addAction(new ListViewAction(this, view));
            }
            if (view.getID().equals(watchlistViewId)) {
                view.addAction(new WatchlistViewAction(this, view));
            }
        }
        // Every view, the chart included, gets a title-bar listener tied to this manager and
        // starts with an empty BorderLayout content pane.
        view.getTitlebar().addMouseListener(new TitlebarMouseListener(this));
        view.setContentPane(new JPanel(new BorderLayout()));
    }

    /**
     * Returns at once when no panel is shown. Clearing the reference makes a second call do
     * nothing.
     */
    public void clearSimulation() {
        if (simulationPanel == null) {
            return;
        }

        simulationView.remove(simulationPanel);
        DockingManager.close(simulationView);
        simulationPanel = null;
    }

    /**
     * The panel is added before either branch. When floating, docking is deferred to a
     * SimulationViewDockTask. Otherwise the view is closed if it is docked, floating, maximized or
     * minimized, and left alone if it is in none of those states.
     */
    public void showSimulation(SimulationPanel panel, boolean floating) {
        simulationFloating = floating;
        simulationPanel = panel;

        simulationView.add(simulationPanel);

        if (floating) {
            SwingUtilities.invokeLater(new SimulationViewDockTask(this));
            return;
        }

        if (!DockingManager.isDocked(simulationView) &&
                !DockingManager.isFloating(simulationView) &&
                !DockingManager.isMaximized(simulationView) &&
                !DockingManager.isMinimized(simulationView)) {
            return;
        }

        DockingManager.close(simulationView);
    }

    /**
     * A chart config entry is written on every path. Hiding calls close only when the view is in
     * one of the four states. Showing is posted with invokeLater, so it happens after the current
     * event has been handled.
     */
    public void setWatchlistVisible(boolean visible) {
        watchlistVisible = visible;

        if (!visible) {
            if (!DockingManager.isDocked(watchlistView) &&
                    !DockingManager.isFloating(watchlistView) &&
                    !DockingManager.isMaximized(watchlistView) &&
                    !DockingManager.isMinimized(watchlistView)) {
                ApplicationState.getChartConfig().setValue(S(""), visible ? "" : "");
                return;
            }
            DockingManager.close(watchlistView);
            ApplicationState.getChartConfig().setValue(S(""), visible ? "" : "");
            return;
        }

        SwingUtilities.invokeLater(new WatchlistViewDockTask(this));
        ApplicationState.getChartConfig().setValue(S(""), visible ? "" : "");
    }

    public boolean getWatchlistVisible() {
        return watchlistVisible;
    }

    public boolean getListVisible() {
        return listVisible;
    }

    /**
     * Mirrors setWatchlistVisible for the list view, deferring the show to ListViewDockTask.
     */
    public void setListVisible(boolean visible) {
        listVisible = visible;

        if (!visible) {
            if (!DockingManager.isDocked(listView) &&
                    !DockingManager.isFloating(listView) &&
                    !DockingManager.isMaximized(listView) &&
                    !DockingManager.isMinimized(listView)) {
                ApplicationState.getChartConfig().setValue(S(""), visible ? "" : "");
                return;
            }
            DockingManager.close(listView);
            ApplicationState.getChartConfig().setValue(S(""), visible ? "" : "");
            return;
        }
        SwingUtilities.invokeLater(new ListViewDockTask(this));
        ApplicationState.getChartConfig().setValue(S(""), visible ? "" : "");
    }

    public WatchlistPanel getWatchlist() {
        return watchlist;
    }

    /**
     * Only the stored reference changes; nothing here adds the new panel to a view.
     */
    public void setWatchlist(WatchlistPanel watchlist) {
        this.watchlist = watchlist;
    }

    public DatasetPanel getList() {
        return list;
    }

    public void setList(DatasetPanel list) {
        this.list = list;
    }

    /**
     * These static accessors let other classes in this package reach the private views through a
     * manager reference.
     */
    static JYDockingView getWatchlistView(DockLayoutManager manager) {
        return manager.watchlistView;
    }

    static JYDockingView getSimulationView(DockLayoutManager manager) {
        return manager.simulationView;
    }

    static JYDockingView getListView(DockLayoutManager manager) {
        return manager.listView;
    }

    static JYDockingView getChartView(DockLayoutManager manager) {
        return manager.chartView;
    }

    /**
     * Each character is XORed with one of five fixed values, chosen by its index mod 5, so
     * applying S twice returns the input. The result is interned, so equal results are the same
     * String instance.
     */
    private static String S(String s1) {
        char[] tmp = s1.toCharArray();
            for (int i = 0; i < tmp.length; i++) {
                int i2;
            switch (i % 5) {
            case 0: i2 = 63; break;
            case 1: i2 = 61; break;
            case 2: i2 = 3; break;
            case 3: i2 = 123; break;
            default: i2 = 39; break;
            }
            tmp[i] = (char)((int)tmp[i] ^ i2);
        }
        return new String(tmp).intern();
    }
}
