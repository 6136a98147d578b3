/*
 * Contract for a JFreeChart-based stock chart bound to one Dataset. It exposes the chart, its
 * panel, main and combined plots, date axis and OHLC series. It also lets callers set the visible
 * date range, add and remove indicators, and select or step through bars. Through its parent
 * interfaces it receives mouse-wheel events and chart click, move and drag events. A drawing
 * adapter can be registered, with an XY series that holds the drawn points.
 */
package ixnenia.core;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Date;
import java.util.Set;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;

import ixnenia.jfreechart.MutableOHLCSeries;
import ixnenia.plugin.IDrawAdapter;
import ixnenia.plugin.Indicator;

/**
 * Implementations must handle Swing mouse-wheel events and JFreeChart chart mouse events,
 * including drags from ScrollChartMouseListener.
 */
public interface IStockChart extends MouseWheelListener, ScrollChartMouseListener {
	public void autoAdjustRange();

	public Dataset getDataset();

	public void setDataset(Dataset dataset);

	public void setDateAxisRange();

	public ChartPanel getChartPanel();

	public void setChartPanel(ChartPanel chartPanel);

	public JFreeChart getChart();
	
	public void setChart(JFreeChart chart);
	
	public XYPlot getMainPlot();


	public MutableOHLCSeries getStockData();
	public void setStockData(MutableOHLCSeries stockData);

	public ChartEntity getSelectedEntity();
	
	public void setSelectedEntity(ChartEntity selectedEntity);

	public int getNewFunctionId();

	/**
	 * Both range ends and the autoAdjust flag are passed together in one call.
	 */
	public void setRange(Date startDate, Date endDate, boolean autoAdjust);
	
	public void addIndicator(Indicator indicator);
	
	public void removeIndicator(Indicator indicator);

	public void unregisterDrawPlugin();

	public void chartMouseClicked(ChartMouseEvent event);

	public void chartMouseMoved(ChartMouseEvent event);

	@Override
	public void chartMouseDragged(ChartMouseEvent event);

	/**
	 * Comes from java.awt.event.MouseWheelListener.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent event);

	/**
	 * @return index of selected bar or -1 if none selected
	 */
	public int getSelectedBar();

	public void setSelectedBar(int selectedBar);
	
	public void moveToNextBar();

	public IDrawAdapter getDrawPlugin();
	public void setDrawPlugin(IDrawAdapter drawPlugin);

	public XYSeries getDrawSeries();
	public void setDrawSeries(XYSeries drawSeries);

	public CombinedDomainXYPlot getCombinedPlot();

	public void draw(IDrawAdapter drawPlugin);

	/**
	 * @param series series to search
	 * @param time of bar
	 * @return index of the item closest to the given time
	 */
	public int getItemIndexClosestTo(MutableOHLCSeries series, long time);

	public DateAxis getDateAxis();

	public void repaint();

	public void autoAdjustAfterBackfill();

	/**
	 * These last members have no explicit modifier but are still public, as all interface methods
	 * are.
	 */
	Set<Indicator> getIndicators();

	boolean isInMouseClickEvent();

	void enableSellButton();

	void disableSellButton();
}
