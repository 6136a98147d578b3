/*
 * Adds one series to a secondary chart panel below the main chart, drawn either as a line or as
 * bars. The annotated overloads only record the dataset, values, color, legend name and renderer,
 * and either create a new AdvancedXYPlot or take an existing one to share. execute must run next:
 * on the Swing event thread it builds the x/y dataset from the dataset's times and the values, and
 * puts it in the plot's next free renderer slot. It inserts the plot into the chart's combined
 * plot only when this is the plot's first series. update later replaces that series' data and
 * color in the same slot, and remove takes the whole panel out of the combined plot.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYDataset;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.core.IStockChart;
import ixnenia.jfreechart.AdvancedXYBarRenderer;
import ixnenia.jfreechart.AdvancedXYPlot;
import ixnenia.plugin.PlotPlugin;

/**
 * @FileName: SubDatasetPlot.java
 * @Desc: Default sub plot
 * @Scope: Function
 */
public class SubDatasetPlot implements PlotPlugin {

    /**
     * Renderer and dataset slot in the subplot that execute takes; update reads it back, so it
     * stays null until execute has run.
     */
    private Integer datasetPlotId;
    /**
     * Supplies both the series key (the full name) and the legend visibility rule (the count).
     */
    private LegendName legendName;
    private Dataset dataset;
    private DoubleArray doubleArray;
    private Color color;
    /**
     * A line renderer by default; the BarSubPlot overloads replace it with a bar renderer.
     */
    private XYItemRenderer renderer;
    /**
     * Set only by the BarSubPlot overloads; it makes execute wrap the data in an XYBarDataset.
     */
    private boolean createBarPlot;
    /**
     * Either created by an overload or handed in to be shared; execute registers this series in
     * it.
     */
    private AdvancedXYPlot subplot;
    private JMenuItem menuItem;
    /**
     * Key given to this series in execute and reused by update, so addSeries replaces the existing
     * series rather than adding a second one.
     */
    private String seriesKey;

    /**
     * Records the inputs and returns a new, empty plot with a line renderer; nothing is drawn
     * until execute runs.
     */
    @Function("SubPlot")
    public XYPlot plot(Dataset dataset, LegendName legendName, DoubleArray array, Color color) {
        setDoubleArray(array);
        this.dataset = dataset;
        this.color = color;
        this.legendName = legendName;
        this.renderer = new StandardXYItemRenderer();
        subplot = new AdvancedXYPlot();
        return subplot;
    }

    /**
     * Same as the four-argument plot, then passes the fixed range bounds to the new subplot.
     */
    @Function("SubPlot")
    public XYPlot plot(Dataset dataset, LegendName legendName, DoubleArray array, Color color,
                       Double fixedRangeFrom, Double fixedRangeTo) {
        setDoubleArray(array);
        this.dataset = dataset;
        this.color = color;
        this.legendName = legendName;
        this.renderer = new StandardXYItemRenderer();

        subplot = new AdvancedXYPlot();
        subplot.setFixedRangeFrom(fixedRangeFrom);
        subplot.setFixedRangeTo(fixedRangeTo);

        return subplot;
    }

    /**
     * Overlays this series on a subplot made by an earlier call instead of creating a new panel;
     * execute puts it in the next renderer slot and does not add the panel to the chart again.
     */
    @Function("SubPlot")
    public void subplot(Dataset dataset, AdvancedXYPlot subplot, LegendName legendName, DoubleArray array, Color color) {
        setDoubleArray(array);
        this.dataset = dataset;
        this.color = color;
        this.legendName = legendName;
        this.renderer = new StandardXYItemRenderer();
        this.subplot = subplot;
    }

    /**
     * Bars rise from a base of 0.
     */
    @Function("BarSubPlot")
    public XYPlot barSubPlot(Dataset dataset, LegendName legendName, DoubleArray array, Color color,
                             Double fixedRangeFrom, Double fixedRangeTo) {
        return barSubPlot(dataset, legendName, 0, array, color, fixedRangeFrom, fixedRangeTo);
    }

    @Function("BarSubPlot")
    public XYPlot barSubPlot(Dataset dataset, LegendName legendName, Integer base,
                             DoubleArray array, Color color, Double fixedRangeFrom, Double fixedRangeTo) {
        // This call must come first, because it creates the subplot that the range bounds are then
        // set on; setting them earlier would change the previous plot.
        barSubPlot(dataset, legendName, base, array, color);
        subplot.setFixedRangeFrom(fixedRangeFrom);
        subplot.setFixedRangeTo(fixedRangeTo);
        return subplot;
    }

    @Function("BarSubPlot")
    public XYPlot barSubPlot(Dataset dataset, LegendName legendName, DoubleArray array, Color color) {
        return barSubPlot(dataset, legendName, 0, array, color);
    }

    /**
     * Creates a new bar panel: the renderer gets 0.0 as its constructor argument, the standard
     * flat painter with no shadow, and bars drawn from the given base value.
     */
    @Function("BarSubPlot")
    public XYPlot barSubPlot(Dataset dataset, LegendName legendName, Integer base, DoubleArray array, Color color) {
        setDoubleArray(array);
        this.dataset = dataset;
        this.color = color;
        this.createBarPlot = true;
        this.legendName = legendName;
        double width = 0.995d;
        switch (dataset.getInterval().getSeconds()) {
            case 1:
                width = 0.99995d;
                break;
            case 5:
                width = 0.9998;
                break;
            case 15:
                width = 0.9995;
                break;
            case 30:
                width = 0.999;
                break;
            case 60:
                width = 0.998;
                break;
            case 120:
                width = 0.996;
                break;
            case 180:
                width = 0.995;
                break;
            case 300:
                width = 0.99;
                break;
            case 900:
                width = 0.98;
                break;
            case 1800:
                width = 0.95;
                break;
            case 3600:
                width = 0.88;
                break;
            case 86400:
                width = 0.003;
                break;
        }
        this.renderer = new AdvancedXYBarRenderer(0.0D);

        ((XYBarRenderer) renderer).setBarPainter(new StandardXYBarPainter());
        ((XYBarRenderer) renderer).setShadowVisible(false);
        ((XYBarRenderer) renderer).setBase(base);
        // A new panel on each call, so every call to this overload ends up as its own subplot once
        // executed.
        subplot = new AdvancedXYPlot();
        return subplot;
    }

    /**
     * Bar overlay on an existing subplot with no base set, so the renderer keeps its default base.
     * The constructor argument uses integer division: a 60-second interval gives 2880 / 60 = 48,
     * then 48 / 10 = 4; a 300-second interval gives 9, then 0. Any interval above 2880 seconds
     * gives 0, and a zero interval throws ArithmeticException.
     */
    @Function("BarSubPlot")
    public void barSubPlot(Dataset dataset, AdvancedXYPlot subplot, LegendName legendName, DoubleArray array, Color color) {
        setDoubleArray(array);
        this.dataset = dataset;
        this.color = color;
        this.createBarPlot = true;
        this.legendName = legendName;
        this.renderer = new AdvancedXYBarRenderer(2880 / dataset.getInterval().getSeconds() / 10);
        ((XYBarRenderer) renderer).setBarPainter(new StandardXYBarPainter());
        ((XYBarRenderer) renderer).setShadowVisible(false);
        this.subplot = subplot;
    }

    /**
     * Same as the overload above, and also sets the bar base.
     */
    @Function("BarSubPlot")
    public void barSubPlot(Dataset dataset, AdvancedXYPlot subplot, LegendName legendName, Integer base, DoubleArray array, Color color) {
        setDoubleArray(array);
        this.dataset = dataset;
        this.color = color;
        this.createBarPlot = true;
        this.legendName = legendName;
        this.renderer = new AdvancedXYBarRenderer(2880 / dataset.getInterval().getSeconds() / 10);
        ((XYBarRenderer) renderer).setBarPainter(new StandardXYBarPainter());
        ((XYBarRenderer) renderer).setShadowVisible(false);
        ((XYBarRenderer) renderer).setBase(base);
        this.subplot = subplot;
    }

    @Override
    public void execute(final IStockChart stockChart) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Row 0 of the series holds the x values (times) and row 1 holds the y
                        // values; DefaultXYDataset rejects rows of different lengths, so the
                        // values need one entry per time.
                        DefaultXYDataset xyDataset = new DefaultXYDataset();
                        seriesKey = legendName.createFullName();
                        xyDataset.addSeries(seriesKey, new double[][]{
                                    dataset.getTime().toArray(),
                                    getDoubleArray().toArray()});
                        XYDataset plotDataset = null;
                        if (createBarPlot) {
                            // Bar plots need an interval dataset; 0.0 is passed as the bar width.
                            plotDataset = new XYBarDataset(xyDataset, 0.0D);
                        } else {
                            plotDataset = xyDataset;
                        }

                        NumberAxis subNumberAxis = new NumberAxis();
                        // A plot with no renderer yet reports one empty slot, so a count of 1 with
                        // a null renderer maps to slot 0. Otherwise the count is the next free
                        // slot; for example, a shared plot that already holds two series gets slot
                        // 2.
                        int index = subplot.getRendererCount();

                        if (index == 1 && subplot.getRenderer() == null) {
                            index = 0;
                        }

                        datasetPlotId = index;
                        subplot.setRenderer(index, renderer);
                        subplot.setDataset(index, plotDataset);
                        // Only the panel's first series sets the chart's date axis and a
                        // right-hand range axis; later series reuse them.
                        if (index == 0) {
                            subplot.setDomainAxis(stockChart.getDateAxis());
                            subplot.setRangeAxis(subNumberAxis);
                            subplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
                        }
                        // Each dataset here holds a single series, so series 0 is the only one to
                        // color.
                        subplot.getRenderer(index).setSeriesPaint(0, color);
                        subplot.getRenderer(index).setBaseSeriesVisibleInLegend(false);
                        // The legend entry shows only when getCount returns 1, and all other
                        // series of this renderer default to hidden.
                        subplot.getRenderer(index).setSeriesVisibleInLegend(0, legendName.getCount() == 1);
                        // Added only once, for the first series, at position 1 of the combined
                        // plot; overlays reuse the panel already placed.
                        if (index == 0) {
                            stockChart.getCombinedPlot().add(subplot, 1);
                        }
                        // Recomputes the ranges so the new values are in view.
                        stockChart.autoAdjustRange();
                    } catch (Exception ex) {
                        // Failures are logged and swallowed, so a half-configured subplot can
                        // remain and the caller is not told.
                        Logger.getLogger(SubDatasetPlot.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
        } catch (InterruptedException ex) {
            // Interruption while waiting, or an exception escaping run, is only logged.
            Logger.getLogger(SubDatasetPlot.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(SubDatasetPlot.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void remove(IStockChart stockChart) {
        // Removes the whole panel, including any other series overlaid on a shared subplot.
        stockChart.getCombinedPlot().remove(subplot);
    }

    public Integer getDatasetPlotId() {
        return datasetPlotId;
    }

    /**
     * Returns the short name, unlike the full name used as the series key.
     */
    public String getLegendName() {
        return legendName.getName();
    }

    public JMenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(JMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    /**
     * Replaces this series' values and color with those of another plugin, keeping the times of
     * the original dataset. execute must have run first; otherwise the null slot fails and the
     * error is logged.
     */
    public void update(final IStockChart stockChart, final PlotPlugin plotPlugin) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        setDoubleArray(plotPlugin.getDoubleArray());
                        color = plotPlugin.getColor();

                        // For bars, the series lives in the dataset wrapped by XYBarDataset, so it
                        // is replaced there.
                        XYDataset xyDataset = subplot.getDataset(datasetPlotId);
                        if (xyDataset instanceof XYBarDataset) {
                            XYBarDataset barDataset = (XYBarDataset) xyDataset;
                            DefaultXYDataset underlyingDataset = (DefaultXYDataset) barDataset.getUnderlyingDataset();
                            // Uses the same key as execute, so DefaultXYDataset replaces the old
                            // series.
                            underlyingDataset.addSeries(seriesKey, new double[][]{
                                        dataset.getTime().toArray(),
                                        getDoubleArray().toArray()});
                        } else {
                            ((DefaultXYDataset) xyDataset).addSeries(seriesKey, new double[][]{
                                        dataset.getTime().toArray(),
                                        getDoubleArray().toArray()});
                        }

                        // Sets the same renderer into the slot again and paints series 0 with the
                        // new color, then rescales.
                        subplot.setRenderer(datasetPlotId, renderer);
                        subplot.getRenderer(datasetPlotId).setSeriesPaint(0, color);
                        stockChart.autoAdjustRange();
                    } catch (Exception ex) {
                        Logger.getLogger(SubDatasetPlot.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(SubDatasetPlot.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(SubDatasetPlot.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Get the value of doubleArray
     *
     * @return the value of doubleArray
     */
    @Override
    public DoubleArray getDoubleArray() {
        return doubleArray;
    }

    /**
     * Set the value of doubleArray
     *
     * @param doubleArray new value of doubleArray
     */
    public void setDoubleArray(DoubleArray doubleArray) {
        this.doubleArray = doubleArray;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public Color getColor() {
        return color;
    }
}
