package ixnenia.plugin;

import org.jfree.chart.ChartMouseEvent;

import ixnenia.core.IStockChart;
import ixnenia.jfreechart.draw.AbstractDrawAnnotation;

/**
 * Draws annotations on a chart from mouse events; draw functions add and move them by id.
 */
public interface IDrawAdapter {
	void chartMouseClicked(ChartMouseEvent event);

	void chartMouseMoved(ChartMouseEvent event);

	void init(IStockChart chart);

	boolean containsAnnotationID(int id);

	AbstractDrawAnnotation getAnnotation(int id);

	void addAnnotation(int id, AbstractDrawAnnotation annotation);
}
