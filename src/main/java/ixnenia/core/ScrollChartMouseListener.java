/*
 * Extends JFreeChart's ChartMouseListener, which handles clicks and moves, with a drag callback.
 */
package ixnenia.core;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;

public interface ScrollChartMouseListener extends ChartMouseListener {
	void chartMouseDragged(ChartMouseEvent event);
}
