/*
 * Can be posted more than once: if the list view is already docked, it stops at once.
 */
package ixnenia;

import java.awt.BorderLayout;

import de.javasoft.swing.jydocking.DockingManager;

/**
 * Docks the list view again: below the watchlist view when that is docked, else beside the chart view.
 */
class ListViewDockTask implements Runnable {
    final DockLayoutManager owner;

    ListViewDockTask(DockLayoutManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        if (DockingManager.isDocked(DockLayoutManager.getListView(owner))) {
            return;
        }
        // Below the watchlist, with the value 0.3 in the docking call; the split panes lay out
        // continuously while dragged, with resize weights 0.7 and 0.3.
        if (DockingManager.isDocked(DockLayoutManager.getWatchlistView(owner))) {
            DockingManager.dock(DockLayoutManager.getListView(owner), DockLayoutManager.getWatchlistView(owner), BorderLayout.SOUTH, 0.3F);
            owner.findSplitPane(DockLayoutManager.getListView(owner)).setContinuousLayout(true);
            owner.findSplitPane(DockLayoutManager.getWatchlistView(owner)).setResizeWeight(0.7D);
            owner.findSplitPane(DockLayoutManager.getListView(owner)).setResizeWeight(0.3D);
            return;
        }
        // Otherwise the list goes east of the chart view, and a resize weight of 0.5 shares extra
        // space evenly between the two sides of that split pane.
        DockingManager.dock(DockLayoutManager.getListView(owner), DockLayoutManager.getChartView(owner), BorderLayout.EAST, 0.3F);
        owner.findSplitPane(DockLayoutManager.getChartView(owner)).setContinuousLayout(true);
        owner.findSplitPane(DockLayoutManager.getChartView(owner)).setResizeWeight(0.5D);
    }
}
