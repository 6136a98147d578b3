/*
 * Base of a chart indicator: subclasses give its name, input components and processing, while this
 * class only holds the plot list and menu item set from outside.
 */
package ixnenia.plugin;

import java.util.List;

import javax.swing.JMenuItem;

import ixnenia.core.IStockChart;

/**
 * An indicator on a chart: its plots, inputs and remove menu item.
 */
public abstract class Indicator {
	private List<PlotPlugin> plotPlugins;

	private JMenuItem menuItem;

	public abstract String getIndicatorName();

	public abstract List<InputPlugin> getInputComponents();

	public abstract void process(IStockChart chart);

	public abstract void update(IStockChart chart);

	/**
	 * Returns the raw List type; the stored list is returned as is and is null until
	 * setPlotPlugins is called.
	 */
	public List getPlotPlugins() {
		return plotPlugins;
	}

	public void setPlotPlugins(List<PlotPlugin> plotPlugins) {
		this.plotPlugins = plotPlugins;
	}

	public JMenuItem getMenuItem() {
		return menuItem;
	}

	public void setMenuItem(JMenuItem menuItem) {
		this.menuItem = menuItem;
	}
}
