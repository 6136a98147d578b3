/*
 * Docks the watchlist view beside the list view if that view is docked, otherwise beside the chart
 * view, then sets the split pane weights.
 */
package ixnenia;

import de.javasoft.swing.jydocking.DockingManager;

class WatchlistViewDockTask implements Runnable {
    final DockLayoutManager owner;

    WatchlistViewDockTask(DockLayoutManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        // Read once; when nonzero, both dock calls are skipped, because the else pairs with the
        // inner if, and only the chart split settings run.
        int suspended = ApplicationState.suspended;
        boolean docked = DockingManager.isDocked(DockLayoutManager.getListView(owner));
        if (suspended == 0)
            if (docked) {
                DockingManager.dock(DockLayoutManager.getWatchlistView(owner), DockLayoutManager.getListView(owner), S(""), 0.7F);
                owner.findSplitPane(DockLayoutManager.getWatchlistView(owner)).setContinuousLayout(true);
                // These weights are 0.7F and 0.3F widened to double, matching the 0.7F dock
                // proportion.
                owner.findSplitPane(DockLayoutManager.getListView(owner)).setResizeWeight(0.699999988079071D);
                owner.findSplitPane(DockLayoutManager.getWatchlistView(owner)).setResizeWeight(0.30000001192092896D);
                if (suspended == 0) {
                    return;
                }
            } else {
                DockingManager.dock(DockLayoutManager.getWatchlistView(owner), DockLayoutManager.getChartView(owner), S(""), 0.3F);
            }
        owner.findSplitPane(DockLayoutManager.getChartView(owner)).setContinuousLayout(true);
        // A weight of 0.5 shares extra space evenly between the two sides of the chart view's
        // split pane.
        owner.findSplitPane(DockLayoutManager.getChartView(owner)).setResizeWeight(0.5D);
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
            case 0: j = 71; break;
            case 1: j = 64; break;
            case 2: j = 10; break;
            case 3: j = 67; break;
            default: j = 116; break;
            }
            ac[i] = (char)((int)ac[i] ^ j);
        }
        return (new String(ac)).intern();
    }
}
