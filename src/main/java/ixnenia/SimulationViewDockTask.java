/*
 * Places the simulation view in the dock layout, trying three targets in order: into the watchlist
 * view if that is docked, then beside the list view if that is docked, otherwise beside the chart
 * view.
 */
package ixnenia;

import de.javasoft.swing.jydocking.DockingManager;

class SimulationViewDockTask implements Runnable {
    final DockLayoutManager manager;

    SimulationViewDockTask(DockLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Read once; when nonzero, every dock step is skipped and only the chart view split
        // settings at the end run.
        int suspended = ApplicationState.suspended;
        boolean docked = DockingManager.isDocked(DockLayoutManager.getWatchlistView(manager));
        if (suspended == 0 && docked) {
            // Docks into the watchlist view with proportion 0.8 in the current perspective, then
            // returns without touching any split weights.
            DockLayoutManager.getWatchlistView(manager).dock(DockLayoutManager.getSimulationView(manager), DockingManager.getPerspectiveManager().getCurrentPerspective(), S(""), 0.8F);
            if (suspended == 0) {
                return;
            }
        }
        docked = DockingManager.isDocked(DockLayoutManager.getListView(manager));
        if (suspended == 0)
            if (docked) {
                DockingManager.dock(DockLayoutManager.getSimulationView(manager), DockLayoutManager.getListView(manager), S(""), 0.7F);
                manager.findSplitPane(DockLayoutManager.getSimulationView(manager)).setContinuousLayout(true);
                // These weights are 0.7F and 0.3F widened to double, matching the 0.7F proportion
                // of the dock call.
                manager.findSplitPane(DockLayoutManager.getListView(manager)).setResizeWeight(0.699999988079071D);
                manager.findSplitPane(DockLayoutManager.getSimulationView(manager)).setResizeWeight(0.30000001192092896D);
                if (suspended == 0) {
                    return;
                }
            } else {
                DockingManager.dock(DockLayoutManager.getSimulationView(manager), DockLayoutManager.getChartView(manager), S(""), 0.3F);
            }
        manager.findSplitPane(DockLayoutManager.getChartView(manager)).setContinuousLayout(true);
        // A weight of 1.0 gives all extra space to the left or top side of the chart view's split
        // pane when it resizes.
        manager.findSplitPane(DockLayoutManager.getChartView(manager)).setResizeWeight(1.0D);
    }

    /**
     * XORs each character with a key chosen by position modulo 5 and interns the result, which is
     * passed as the third dock argument.
     */
    private static final String S(String s1) {
        char ac[] = s1.toCharArray();
        for (int i = 0; i < ac.length; i++) {
            int j;
            switch (i % 5) {
            case 0: j = 10; break;
            case 1: j = 99; break;
            case 2: j = 13; break;
            case 3: j = 92; break;
            default: j = 86; break;
            }
            ac[i] = (char)((int)ac[i] ^ j);
        }
        return (new String(ac)).intern();
    }
}
