/*
 * Contract for a series that a script plots: it is executed on, updated on and removed from a
 * stock chart, and exposes its values, colour, legend name and menu item.
 */
package ixnenia.plugin;

import java.awt.Color;

import javax.swing.JMenuItem;

import com.sosnoski.util.array.DoubleArray;

import ixnenia.core.IStockChart;

/**
 * A series that a script puts on a chart.
 */
public interface PlotPlugin {
	void execute(IStockChart stockChart);

	void update(IStockChart stockChart, PlotPlugin plotPlugin);

	void remove(IStockChart stockChart);

	DoubleArray getDoubleArray();

	Color getColor();

	String getLegendName();

	JMenuItem getMenuItem();

	void setMenuItem(JMenuItem menuItem);
}
