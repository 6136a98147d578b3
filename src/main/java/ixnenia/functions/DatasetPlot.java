/*
 * Draws a series computed by a script on the chart. The Plot or LinePlot call records the dataset,
 * values, color and legend name and picks a renderer. execute then adds the series to the main
 * plot under a new function id, and update swaps that series' values and color in place. Both
 * chart steps run synchronously on the Swing event thread. update and remove depend on the id and
 * series key that execute sets, so execute has to run first.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.DefaultXYDataset;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.core.IStockChart;
import ixnenia.jfreechart.AdvancedXYLineAndShapeRenderer;
import ixnenia.plugin.PlotPlugin;

public class DatasetPlot implements PlotPlugin {

    /**
     * Index of the renderer and dataset slot in the main plot; it stays null until execute assigns
     * it.
     */
    private Integer datasetPlotId;
    private LegendName legendName;
    private Dataset dataset;
    private DoubleArray doubleArray;
    private Color color;
    private AbstractXYItemRenderer renderer;
    private JMenuItem menuItem;
    /**
     * Key of the single series; update reuses it so that the new data replaces the old series.
     */
    private String seriesKey;

    /**
     * Selects JFreeChart's StandardXYItemRenderer; nothing is drawn until execute runs.
     */
    @Function("Plot")
    public void plot(Dataset dataset, LegendName legendName, DoubleArray array, Color color) {
        this.dataset = dataset;
        this.setDoubleArray(array);
        this.color = color;
        this.legendName = legendName;
        this.renderer = new StandardXYItemRenderer();
    }
    
    /**
     * Same as Plot but with AdvancedXYLineAndShapeRenderer.
     */
    @Function("LinePlot")
    public void lineplot(Dataset dataset, LegendName legendName, DoubleArray array, Color color) {
        this.dataset = dataset;
        this.setDoubleArray(array);
        this.color = color;
        this.legendName = legendName;
        this.renderer = new AdvancedXYLineAndShapeRenderer();
    }
    
    public void execute(final IStockChart stockChart) {
        try {
            // invokeAndWait blocks the caller until the chart has changed on the event thread.
            // Interruption and failures inside the runnable are logged, and the method then
            // returns.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    DefaultXYDataset xyDataset = new DefaultXYDataset();
                    DatasetPlot.this.seriesKey = DatasetPlot.this.legendName.createFullName();
                    
                    // X values are the dataset timestamps and Y values the computed series, so
                    // DefaultXYDataset requires both arrays to have the same length.
                    xyDataset.addSeries(DatasetPlot.this.seriesKey, new double[][]{DatasetPlot.this.dataset.getTime().toArray(), DatasetPlot.this.getDoubleArray().toArray()});
                    datasetPlotId = stockChart.getNewFunctionId();

                    // Renderer, paint and dataset share one index, so this series is drawn with
                    // its own renderer and color.
                    stockChart.getMainPlot().setRenderer(datasetPlotId, renderer);
                    stockChart.getMainPlot().getRenderer(datasetPlotId).setSeriesPaint(0, color);
                    stockChart.getMainPlot().setDataset(datasetPlotId, xyDataset);

                    // Avoid adding to legend functions with the same name
                    stockChart.getMainPlot().getRenderer(datasetPlotId).setSeriesVisibleInLegend(0, legendName.getCount() == 1);
                    
                    stockChart.autoAdjustRange();
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(DatasetPlot.class.getName()).log(Level.WARNING, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(DatasetPlot.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Takes the values and color from another plot plugin and keeps this plot's slot, series key
     * and renderer.
     */
    public void update(final IStockChart stockChart, final PlotPlugin plotPlugin) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    DatasetPlot.this.setDoubleArray(plotPlugin.getDoubleArray());
                    DatasetPlot.this.color = plotPlugin.getColor();

                    DefaultXYDataset xyDataset = (DefaultXYDataset) stockChart.getMainPlot().getDataset(datasetPlotId);
                    // DefaultXYDataset replaces the data of a series with the same key, so the
                    // plot keeps a single series.
                    xyDataset.addSeries(DatasetPlot.this.seriesKey, new double[][]{DatasetPlot.this.dataset.getTime().toArray(), plotPlugin.getDoubleArray().toArray()});

                    stockChart.getMainPlot().setRenderer(datasetPlotId, renderer);
                    stockChart.getMainPlot().getRenderer(datasetPlotId).setSeriesPaint(0, color);
                    stockChart.getMainPlot().setDataset(datasetPlotId, xyDataset);

                    stockChart.autoAdjustRange();
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(DatasetPlot.class.getName()).log(Level.WARNING, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(DatasetPlot.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Clears the renderer and dataset at this plot's slot, so it depends on execute having set the
     * id.
     */
    public void remove(IStockChart stockChart) {
        stockChart.getMainPlot().setRenderer(getDatasetPlotId(), null);
        stockChart.getMainPlot().setDataset(getDatasetPlotId(), null);
    }
    
    public Integer getDatasetPlotId() {
        return datasetPlotId;
    }

    public String getLegendName() {
        return legendName.getName();
    }

    public JMenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(JMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public DoubleArray getDoubleArray() {
        return doubleArray;
    }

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
