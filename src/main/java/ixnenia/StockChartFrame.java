/*
 * Shows one Dataset as an internal frame holding a JFreeChart combined-domain plot: an OHLC price
 * plot on a shared date axis, with indicator subplots and overlays added later through plot
 * plugins. The visible window is kept as two numbers, lastBarIndex (the rightmost bar shown) and
 * visibleBars (the window width). Dragging, the mouse wheel, the period menu, moveToNextBar and
 * setRange change them; setDateAxisRange then turns them into a date-axis range, and
 * autoAdjustRange refits every value axis to the bars in that window on the Swing event thread.
 * While a simulation of type typeOneId runs, the bar at the simulation's current date is the last
 * bar that may be shown. Mouse events drive the crosshair, a legend-based indicator editor, a
 * right-click menu built on first use and any active draw plugin. Script indicators can be saved
 * to and reloaded from a named setup, and the static accessors at the end give this frame's helper
 * listener and task classes access to its private state.
 */
package ixnenia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.Position;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYImageAnnotation;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SegmentedTimeline;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.LegendItemEntity;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.HighLowRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.Millisecond;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.ui.RectangleInsets;

import ixnenia.core.Dataset;
import ixnenia.core.IStockChart;
import ixnenia.chart2.MinorLogAxis;
import ixnenia.chart2.StockChartPanel;
import ixnenia.chartevents.ChartMouseHandler;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.feed.AppState;
import ixnenia.inputcomponents.ColorChooser;
import ixnenia.jfreechart.AdvancedCandlestickRenderer;
import ixnenia.jfreechart.AdvancedXYPlot;
import ixnenia.jfreechart.MutableOHLCItem;
import ixnenia.jfreechart.MutableOHLCSeries;
import ixnenia.jfreechart.MutableOHLCSeriesCollection;
import ixnenia.model.IndicatorSetting;
import ixnenia.model.Script;
import ixnenia.model.ScriptDao;
import ixnenia.model.SetupWriter;
import ixnenia.orders.PortfolioSettings;
import ixnenia.orders.SimulationController;
import ixnenia.plugin.IDrawAdapter;
import ixnenia.plugin.Indicator;
import ixnenia.plugin.InputPlugin;
import ixnenia.plugin.PlotPlugin;
import ixnenia.scripteditor.ScriptIndicator;
import ixnenia.ui4.TranslucentButton;

/**
 * Implements IStockChart so plugins, the simulation and the mouse handler can read the dataset,
 * date axis, selected bar and draw series, and can ask for range updates.
 */
public class StockChartFrame extends BaseChartFrame implements IStockChart {

   private Dataset dataset;
   private AppState controller;
   private JFreeChart chart;
   private ChartPanel chartPanel;
   private MutableOHLCSeries series;
   private Position position;
   private IDrawAdapter drawPlugin;
   /**
    * Screen x of the last drag step; 0 means no anchor yet, so the next drag event becomes the
    * anchor instead of moving the chart.
    */
   private int dragStartX;
   /**
    * Index in series of the rightmost bar in the visible window; setDateAxisRange clamps it below
    * the series size (or below the simulation's current bar), and -1 makes setDateAxisRange do
    * nothing.
    */
   private int lastBarIndex;
   private DateAxis dateAxis;
   private ValueAxis valueAxis;
   private AdvancedXYPlot pricePlot;
   private CombinedDomainXYPlot combinedPlot;
   /**
    * Handed out by getNewFunctionId starting at 1; the post-increment means the first caller gets
    * 1 and the counter then holds 2.
    */
   private int functionIdCounter = 1;
   /**
    * Numbers script indicators as they are added, starting at 1; loadIndicators resets it so
    * reloaded indicators are numbered from 1 again.
    */
   private int indicatorIdCounter = 1;
   /**
    * Bars moved per pixel of drag; with 1.0 a 7-pixel drag shifts lastBarIndex by 7 bars.
    */
   private double scale = 1.0;
   private ChartEntity selectedEntity;
   private XYSeries drawSeries;
   /**
    * Bar under the crosshair, set from the mouse position in updateCrosshairs; -1 until the mouse
    * first moves over a subplot.
    */
   private int selectedBar = -1;
   /**
    * Number of bars the window should span; the mouse wheel changes it in steps of 3, and
    * setDateAxisRange lowers it to the series size when the series is shorter.
    */
   private int visibleBars = 50;
   /**
    * Built on the first right-click and kept afterwards; createChart also uses whether it exists
    * to decide between building a new price plot and reusing the current one.
    */
   private JPopupMenu popupMenu;
   /**
    * Half of one bar interval in milliseconds (seconds * 500); for daily bars 86400 * 500 =
    * 43,200,000 ms, twelve hours, so axis edges sit half a bar outside the first and last bar.
    */
   private double barWidth;
   /**
    * While true, fitRanges stops reporting index errors from subplots whose data is shorter than
    * the visible window.
    */
   private boolean busy;
   /**
    * Indicators shown on this chart; a set, so adding the same indicator twice has no effect.
    */
   private Set<Indicator> indicators = new HashSet<Indicator>();
   /**
    * Plot plugins registered on their own through addPlotPlugin, kept so each gets only one menu
    * entry.
    */
   private Set<PlotPlugin> registeredPlugins = new HashSet<PlotPlugin>();
   /**
    * Script indicators in the order they were added; saveIndicators writes them in this order and
    * loadIndicators rebuilds it.
    */
   private List<ScriptIndicator> scriptIndicators = new ArrayList<ScriptIndicator>();
   private JMenu rendererMenu = new JMenu(strings[17]);
   private JMenu axisMenu = new JMenu(strings[19]);
   private JMenu periodMenu = new JMenu(strings[18]);
   private JMenu indicatorMenu = new JMenu(strings[20]);
   private JMenuItem saveIndicatorsItem = new JMenuItem(strings[16]);
   private JMenuItem reloadIndicatorsItem = new JMenuItem(strings[22]);
   private JMenuItem removeAllIndicatorsItem = new JMenuItem(strings[21]);
   private JMenuItem adjustRangeItem = new JMenuItem(strings[15]);
   private ChartMouseHandler mouseHandler = new ChartMouseHandler(this);
   /**
    * True only while the draw plugin is handling a click, so code it calls can ask
    * isInMouseClickEvent.
    */
   private boolean mouseClickActive;
   /**
    * Created only when a simulation is running; enableSellButton and disableSellButton toggle it.
    */
   private JButton sellButton;
   XYImageAnnotation imageAnnotation;

   /**
    * Text table for titles, menu labels, messages and date patterns, filled once by the static
    * initializer below and read by index throughout the class.
    */
   private static final String[] strings;

   static {
      // Source entries of the text table; their position is the index the rest of the class uses.
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         ""
      };
      // Each entry is transformed character by character into a new string of the same length, so
      // indexes line up with the source array.
      String[] decoded = new String[encoded.length];
      for (int entry = 0; entry < encoded.length; entry++) {
         char[] chars = encoded[entry].toCharArray();
         for (int index = 0; index < chars.length; index++) {
            int mask;
            // The XOR mask depends on the character's position modulo 5 and cycles through five
            // fixed values, so the same character can map differently at different positions.
            switch (index % 5) {
               case 0:
                  mask = 35;
                  break;
               case 1:
                  mask = 21;
                  break;
               case 2:
                  mask = 125;
                  break;
               case 3:
                  mask = 15;
                  break;
               default:
                  mask = 74;
                  break;
            }
            // XOR with the same mask is its own inverse, so the transform is reversible per
            // character.
            chars[index] = (char) (chars[index] ^ mask);
         }
         // Interned so equal entries share one String instance.
         decoded[entry] = new String(chars).intern();
      }
      strings = decoded;
   }

   /**
    * Creates a chart frame for the given data.
    * @param data the stock data to display.
    * @param serverExtraInfo optional text shown in the title.
    */
   public StockChartFrame(Dataset data, String serverExtraInfo) {
      // The dataset learns its chart before anything else, so it can call back into this frame
      // while the chart is built.
      dataset = data;
      dataset.setStockChart(this);
      series = data.getSeries();
      // Without a series the user is warned and the constructor returns early, leaving the frame
      // with no chart, panel or content pane.
      if (this.series == null) {
         ApplicationState.getMainApp().showWarning(strings[50], strings[47] + data.getSymbol());
         return;
      }
      try {
         // Same half-interval width as in setRange and setDataset; it must be set before
         // createChart, because setDateAxisRange steps by it.
         barWidth = data.getInterval().getSeconds() * 500.0;
         if (serverExtraInfo != null) {
            // Title is symbol, optional server text and interval label, joined by the same
            // separator entry.
            setTitle(data.getSymbol() + strings[49] + serverExtraInfo + strings[49] + data.getInterval().getLabel());
         } else {
            setTitle(data.getSymbol() + strings[49] + data.getInterval().getLabel());
         }
      } catch (NullPointerException ex) {
         System.out.println(strings[53] + data);
         System.out.println(strings[43] + data.getSymbol());
         System.out.println(strings[52] + data.getInterval());
         System.out.println(strings[46] + data.getInterval().getLabel());
         if (data == null) {
            throw new RuntimeException(strings[54]);
         }
         if (data.getSymbol() == null) {
            throw new RuntimeException(strings[44]);
         }
         if (data.getInterval() == null) {
            throw new RuntimeException(strings[45]);
         }
         throw ex;
      }
      // The chart must exist before the panel, since the panel is built around getChart().
      setChart(this.createChart());
      setChartPanel(new StockChartPanel(getChart(), false, false, false, false, false));
      ((StockChartPanel) getChartPanel()).setStockChart(this);
      // Mouse zoom is off because dragging scrolls the window in chartMouseDragged and the wheel
      // zooms in mouseWheelMoved.
      getChartPanel().setMouseZoomable(false);
      getChartPanel().addChartMouseListener(this);
      getChartPanel().addMouseWheelListener(this);
      setContentPane(getChartPanel());
      // Removes the panel's built-in popup, so right-clicks reach chartMouseClicked, which shows
      // this frame's own menu.
      chartPanel.setPopupMenu(null);
      // Fits the value axes to the initial window; off the event thread this is queued as a
      // ChartUpdateTask.
      autoAdjustRange();
      // Remaining setup runs later on the event thread, after the constructor has returned.
      SwingUtilities.invokeLater(new FrameInitializer(this));
      // The rest of the constructor only applies while a simulation is active.
      if (ApplicationState.getSimulation() == null) {
         return;
      }
      ApplicationState.getSimulation().getSimulationPanel().getNextBarButton().setEnabled(true);
      // The glass pane with a null layout hosts the buy and sell buttons at fixed pixel bounds
      // above the chart.
      JPanel glassPane = (JPanel) this.getGlassPane();
      glassPane.setLayout(null);
      glassPane.setVisible(true);
      JButton buyButton = new TranslucentButton(strings[51]);
      buyButton.setBounds(15, 25, 80, 25);
      glassPane.add(buyButton);
      sellButton = new TranslucentButton(strings[48]);
      sellButton.setBounds(100, 25, 80, 25);
      // Sell starts disabled; enableSellButton turns it on.
      sellButton.setEnabled(false);
      glassPane.add(sellButton);
      buyButton.addActionListener(new BuyButtonListener(this));
      sellButton.addActionListener(new SellButtonListener(this));
   }

   public StockChartFrame() {
      if (Main.checkCounter != 0) {
         ApplicationState.suspended++;
      }
   }

   @Override
   public void internalFrameClosing(InternalFrameEvent ife) {
      // Needs controller to have been set through setController before the frame closes.
      this.controller.removeDataset(this.dataset);
   }

   @Override
   public void internalFrameActivated(InternalFrameEvent ife) {
   }

   @Override
   public void reshape(int x, int y, int width, int height) {
      super.reshape(x, y, width, height);
   }

   /**
    * Shows the span that ends at the current rightmost visible bar and starts amount units of
    * field earlier; amount must be negative to look back, e.g. Calendar.MONTH with -3 gives the
    * three months before that bar.
    */
   private void showLastPeriod(int field, int amount) {
      // With no bars there is no end date to anchor on.
      if (series.isEmpty()) {
         return;
      }
      Calendar end = new GregorianCalendar();
      // Anchored on lastBarIndex, the current window's right edge, not on the last bar of the
      // data.
      end.setTime(series.getPeriod(this.lastBarIndex).getStart());
      Calendar start = new GregorianCalendar();
      start.setTimeInMillis(end.getTimeInMillis());
      start.add(field, amount);
      // Delegates with annotate false, so no start and end arrows are drawn.
      this.setRange(start.getTime(), end.getTime(), false);
   }

   /**
    * Move the range to a certain interval.
    * @param startDate the start date.
    * @param endDate the end date.
    * @param annotate whether or not to annotate.
    */
   public void setRange(Date startDate, Date endDate, boolean annotate) {
      // Both dates are reduced to millisecond periods; startTime is the first millisecond of the
      // start date.
      double startTime = new Millisecond(startDate).getFirstMillisecond();
      Millisecond end = new Millisecond(endDate);
      // Recomputed here so it matches the dataset's current interval.
      barWidth = dataset.getInterval().getSeconds() * 500.0;
      double lowest = startTime - barWidth;
      double highest = end.getFirstMillisecond() + barWidth;
      // start and end swapped?
      if (lowest >= highest) {
         ErrorReporter.reportExceptionWithDetails(new RuntimeException(strings[39]), strings[42] + controller.getDescription() + strings[41]
            + dataset.getInterval().getSeconds() + strings[25]
            + startTime + strings[28] + end.getLastMillisecond() + strings[38] + barWidth, false);
         return;
      }
      double lowest2 = startTime - barWidth;
      // Steps left in half-bar units past values the axis timeline hides (weekends, closed hours),
      // so the left edge lands on a shown time.
      while (dateAxis.isHiddenValue((long) lowest2)) {
         lowest2 -= barWidth;
      }
      // The left edge gets one more half bar of padding after skipping hidden values; the right
      // edge is the end date plus half a bar.
      dateAxis.setRange(lowest2 - barWidth, end.getFirstMillisecond() + barWidth);
      // Bar indexes nearest to the padded left edge, the padded right edge, the start date and the
      // end date; the padded right edge becomes the new window end.
      int minEdge = this.getItemIndexClosestTo(series, (long) (startTime - barWidth));
      this.lastBarIndex = this.getItemIndexClosestTo(series, (long) (end.getLastMillisecond() + barWidth));
      int startBar = this.getItemIndexClosestTo(series, (long) startTime);
      int endBar = this.getItemIndexClosestTo(series, end.getFirstMillisecond());
      // Window width follows from the dates; e.g. padded edges nearest bars 40 and 100 give
      // visibleBars 60.
      this.visibleBars = this.lastBarIndex - minEdge;
      // Refits the value axes first, so the range read on the next line is the one the arrows are
      // placed against.
      this.autoAdjustRange();
      Range range = pricePlot.getRangeAxis().getRange();
      // Room between the start bar and the axis bottom and top; each arrow goes on the side with
      // more room.
      double distToBottom = dataset.getLow().get(startBar) - range.getLowerBound();
      double distToTop = range.getUpperBound() - dataset.getHigh().get(startBar);
      if (annotate) {
         final XYPointerAnnotation startArrow;
         // Below the bar's low when there is more room below, otherwise above its high; 1.57 and
         // 4.71 radians are a quarter and three quarters of a turn.
         if (distToBottom > distToTop) {
            startArrow = new XYPointerAnnotation(strings[40], startTime, dataset.getLow().get(startBar), 1.57);
         } else {
            startArrow = new XYPointerAnnotation(strings[40], startTime, dataset.getHigh().get(startBar), 4.71);
         }
         startArrow.setArrowPaint(Color.BLUE);
         this.getPricePlot().addAnnotation(startArrow);

         final XYPointerAnnotation endArrow;
         // Same placement rule for the end bar, measured against the same axis range.
         if (dataset.getLow().get(endBar) - range.getLowerBound() > range.getUpperBound() - dataset.getHigh().get(endBar)) {
            endArrow = new XYPointerAnnotation(strings[37], end.getFirstMillisecond(), dataset.getLow().get(endBar), 1.57);
         } else {
            endArrow = new XYPointerAnnotation(strings[37], end.getFirstMillisecond(), dataset.getHigh().get(endBar), 4.71);
         }
         endArrow.setArrowPaint(Color.RED);
         this.getPricePlot().addAnnotation(endArrow);
      }
      // The repaint is queued on the event thread so it runs after the range and annotation
      // changes.
      SwingUtilities.invokeLater(new ChartRepaintTask(this));
   }

   /**
    * Handle a mouse event (mouse clicked).
    * @param e the mouse event.
    */
   public synchronized void chartMouseClicked(ChartMouseEvent e) {
      // Right-click
      if ((e.getTrigger().getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
         // Add menu items to menu (if not added already)
         if (popupMenu == null) {
            // All menu listeners and items are attached once, inside this null check, so repeated
            // right-clicks do not add duplicate items.
            saveIndicatorsItem.addActionListener(new SaveIndicatorsListener(this));
            reloadIndicatorsItem.addActionListener(new ReloadIndicatorsListener(this));
            removeAllIndicatorsItem.addActionListener(new RemoveAllIndicatorsListener(this));
            adjustRangeItem.addActionListener(new AdjustRangeListener(this));
            // Radio groups make the renderer choice and the axis choice each mutually exclusive.
            ButtonGroup rendererGroup = new ButtonGroup();
            ButtonGroup axisGroup = new ButtonGroup();

            // Each period item shows a span ending at the current window's right edge through its
            // listener; the full-range item zooms to all data.
            JMenuItem lastMonthItem = new JMenuItem(strings[6]);
            periodMenu.add(lastMonthItem);
            lastMonthItem.addActionListener(new ShowLastMonthListener(this));

            JMenuItem lastThreeMonthsItem = new JMenuItem(strings[10]);
            periodMenu.add(lastThreeMonthsItem);
            lastThreeMonthsItem.addActionListener(new ShowLastThreeMonthsListener(this));

            JMenuItem lastSixMonthsItem = new JMenuItem(strings[8]);
            periodMenu.add(lastSixMonthsItem);
            lastSixMonthsItem.addActionListener(new ShowLastSixMonthsListener(this));

            JMenuItem lastYearItem = new JMenuItem(strings[3]);
            periodMenu.add(lastYearItem);
            lastYearItem.addActionListener(new ShowLastYearListener(this));

            JMenuItem lastTwoYearsItem = new JMenuItem(strings[5]);
            periodMenu.add(lastTwoYearsItem);
            lastTwoYearsItem.addActionListener(new ShowLastTwoYearsListener(this));

            JMenuItem lastFiveYearsItem = new JMenuItem(strings[7]);
            periodMenu.add(lastFiveYearsItem);
            lastFiveYearsItem.addActionListener(new ShowLastFiveYearsListener(this));

            JMenuItem lastTenYearsItem = new JMenuItem(strings[4]);
            periodMenu.add(lastTenYearsItem);
            lastTenYearsItem.addActionListener(new ShowLastTenYearsListener(this));

            JMenuItem fullRangeItem = new JMenuItem(strings[14]);
            periodMenu.add(fullRangeItem);
            fullRangeItem.addActionListener(new ZoomToFullRangeListener(this));

            // Candlestick starts selected, matching the renderer createChart installs.
            JMenuItem candlestickOption = new JRadioButtonMenuItem(strings[9], true);
            rendererMenu.add(candlestickOption);
            rendererGroup.add(candlestickOption);
            candlestickOption.addActionListener(new CandlestickRendererListener(this));

            JMenuItem highLowOption = new JRadioButtonMenuItem(strings[12]);
            rendererMenu.add(highLowOption);
            rendererGroup.add(highLowOption);
            highLowOption.addActionListener(new HighLowRendererListener(this));

            JMenuItem lineOption = new JRadioButtonMenuItem(strings[13]);
            rendererMenu.add(lineOption);
            rendererGroup.add(lineOption);
            lineOption.addActionListener(new LineRendererListener(this));

            // Linear starts selected, matching the number axis createChart installs.
            JMenuItem linearAxisOption = new JRadioButtonMenuItem(strings[2], true);
            axisMenu.add(linearAxisOption);
            axisGroup.add(linearAxisOption);
            linearAxisOption.addActionListener(new LinearAxisListener(this));

            JMenuItem logAxisOption = new JRadioButtonMenuItem(strings[11]);
            axisMenu.add(logAxisOption);
            axisGroup.add(logAxisOption);
            logAxisOption.addActionListener(new LogAxisListener(this));

            // The indicator menu is added empty here; plot plugin registration fills it.
            popupMenu = new JPopupMenu();
            popupMenu.add(rendererMenu);
            popupMenu.add(axisMenu);
            popupMenu.add(periodMenu);
            popupMenu.add(indicatorMenu);
            popupMenu.add(saveIndicatorsItem);
            popupMenu.add(reloadIndicatorsItem);
            popupMenu.addSeparator();
            popupMenu.add(removeAllIndicatorsItem);
            popupMenu.add(adjustRangeItem);
         }
         // Shown at the click position in this frame's coordinates.
         popupMenu.show(this, e.getTrigger().getX(), e.getTrigger().getY());
         repaint();
         return;
      }

      ChartEntity entity = e.getEntity();
      // A click on a legend entry selects it and opens the editor for the first indicator whose
      // plot plugin has that legend name as its series key.
      if (entity != null && e.getEntity() instanceof LegendItemEntity) {
         LegendItemEntity legend = (LegendItemEntity) e.getEntity();
         setSelectedEntity(legend);
         indicatorLoop:
         for (Indicator indicator : indicators) {
            for (PlotPlugin plugin : (List<PlotPlugin>) indicator.getPlotPlugins()) {
               if (plugin.getLegendName().equals(legend.getSeriesKey())) {
                  ApplicationState.getMainApp().editIndicator(indicator);
                  // Stops at the first match, so at most one editor opens per click.
                  break indicatorLoop;
               }
            }
         }
      }

      // The flag is true only for the length of the draw plugin's click handling;
      // isInMouseClickEvent reports it.
      if (getDrawPlugin() != null) {
         setMouseClickActive(true);
         getDrawPlugin().chartMouseClicked(e);
         this.setMouseClickActive(false);
      }
      repaint();
   }

   /**
    * Handles a mouse move event.
    * @param e the mouse event.
    */
   public synchronized void chartMouseMoved(ChartMouseEvent e) {
      // With no bars there is nothing to put a crosshair on.
      if (this.getStockData().getItemCount() == 0) {
         return; // no data available
      }
      int currentX = e.getTrigger().getX();
      int currentY = e.getTrigger().getY();
      if (e.getEntity() != null) {
      }
      if (this.imageAnnotation == null) {
      }
      // Hovering a legend entry selects it, so the caption shows as selected before any click.
      if (e.getEntity() != null && e.getEntity() instanceof LegendItemEntity) {
         setSelectedEntity((LegendItemEntity) e.getEntity());
         repaint();
      }

      // The mouse handler sees every move, even when a draw plugin is active.
      mouseHandler.chartMouseMoved(e);
      // An active draw plugin takes the move and the crosshair is not updated; draw also hides it.
      if (getDrawPlugin() != null) {
         getDrawPlugin().chartMouseMoved(e);
         return;
      }
      updateCrosshairs(currentX, currentY);
   }

   /**
    * Handles a mouse drag event.
    * @param e the mouse event.
    */
   public synchronized void chartMouseDragged(ChartMouseEvent e) {
      // No scrolling while a draw plugin is active.
      if (getDrawPlugin() != null) {
         return;
      }
      int currentX = e.getTrigger().getX();
      // First drag event only sets the anchor; the shift is computed from the following events.
      if (this.dragStartX == 0) {
         this.dragStartX = currentX;
      }
      // When the mouse handler has a selection, the drag goes to it instead of scrolling the
      // chart.
      if (mouseHandler.hasSelection()) {
         mouseHandler.chartMouseDragged(e);
         return;
      }
      // Last bar that may be scrolled into view: the last bar of the series, or the bar at the
      // simulation's current date while a typeOneId simulation runs.
      int limit = this.series.getItemCount() - 1;
      SimulationController simulation = ApplicationState.getSimulation();
      if (simulation != null) {
         if (simulation.getSettings().getType() == PortfolioSettings.typeOneId) {
            Calendar date = ApplicationState.getSimulation().getCurrentDate();
            limit = dataset.getBar(date);
         }
      }
      int diff = currentX - this.dragStartX;
      // A step of more than 20 pixels re-anchors without moving, so a jump in the pointer does not
      // jump the chart.
      if (diff > 20 || diff < -20) {
         this.dragStartX = currentX;
         return;
      }
      // Dragging left moves the window forward in time: diff is negative, so lastBarIndex grows,
      // e.g. -5 pixels at scale 1.0 adds 5 bars, then is pulled back to limit.
      if (currentX < this.dragStartX) {
         // Only moves while the window end is before the limit; at the limit the anchor is kept.
         if (limit > this.getLastBarIndex()) {
            this.dragStartX = currentX;
            this.lastBarIndex = (int) (this.lastBarIndex - diff * scale);
            while (getLastBarIndex() > limit) {
               this.lastBarIndex--;
            }
            this.setDateAxisRange();
            this.autoAdjustRange();
         }
         return;
      }
      // No horizontal movement means nothing to do.
      if (currentX <= this.dragStartX) {
         return;
      }
      // Dragging right stops once the window's left edge has reached the first bar.
      if (this.lastBarIndex - this.visibleBars <= 0) {
         return;
      }
      this.dragStartX = currentX;
      // Dragging right moves back in time; the loop then keeps lastBarIndex - visibleBars at least
      // -1, so the window cannot start before bar 0.
      this.lastBarIndex = (int) (this.lastBarIndex - diff * scale);
      while (lastBarIndex - this.visibleBars < -1) {
         // do not allow to move beyond left side range
         lastBarIndex += 1;
      }
      this.setDateAxisRange();
      this.autoAdjustRange();
   }

   /**
    * Shift to next bar and re-adjust range if needed.
    */
   @Override
   public synchronized void moveToNextBar() {
      // Upper bound for the new window end: the last bar, or the simulation's current-date bar for
      // a typeOneId simulation.
      int max = this.series.getItemCount() - 1;
      SimulationController simulation = ApplicationState.getSimulation();
      if (simulation != null && simulation.getSettings().getType() == PortfolioSettings.typeOneId) {
         Calendar date = ApplicationState.getSimulation().getCurrentDate();
         int dateIndex = dataset.getBar(date);
         // In the simulation case the window advances whenever the series is not empty, and
         // setDateAxisRange then pulls it back to the current-date bar if it went past.
         if (max != -1) {
            lastBarIndex += 1;
         }
         max = dateIndex;
      } else if (max > 0) {
         lastBarIndex += 1;
      }
      // With no usable bar there is no date range to set, so only the value axes are refitted.
      if (max <= 0) {
         this.autoAdjustRange();
         return;
      }
      this.setDateAxisRange();
      this.autoAdjustRange();
   }

   /**
    * Turns lastBarIndex and visibleBars into a date-axis range, clamping both to the bars
    * available first.
    */
   @Override
   public void setDateAxisRange() {
      if (lastBarIndex == -1) {
         return;
      }
      // Number of bars that may be shown: the whole series, or up to and including the
      // simulation's current-date bar.
      int size = this.series.getItemCount();
      SimulationController simulation = ApplicationState.getSimulation();
      if (simulation != null && simulation.getSettings().getType() == PortfolioSettings.typeOneId) {
         Calendar date = ApplicationState.getSimulation().getCurrentDate();
         size = dataset.getBar(date) + 1;
      }
      // Pulls the window end back inside the available bars, e.g. size 100 and lastBarIndex 103
      // end at 99.
      while (size <= lastBarIndex) {
         lastBarIndex--;
      }
      MutableOHLCItem lastRow = (MutableOHLCItem) series.getDataItem(lastBarIndex);
      // A window wider than the data shrinks to the data size.
      if (visibleBars > size && size > 0) {
         visibleBars = size;
      }
      double upperMillis;
      // For daily or longer bars the right edge is the start of the last bar; for intraday bars it
      // is the last millisecond of that bar.
      if (dataset.getInterval().getSeconds() >= 3600 * 24) {
         upperMillis = lastRow.getPeriod().getFirstMillisecond(); // max date bound
      } else {
         upperMillis = lastRow.getPeriod().getLastMillisecond(); // max date bound
      }
      // Finds the last row's index again through the dataset's time lookup; -1 from that lookup
      // falls back to the last time entry.
      int rowIndex = this.getBarIndex(lastRow.getPeriod().getFirstMillisecond());
      if (rowIndex == -1) {
         rowIndex = dataset.getTime().size() - 1;
      }
      // Keeps the first visible row at index 0 or later; e.g. visibleBars 50 and row 120 start the
      // window at row 71, while row 30 is raised to 49 so the window starts at row 0.
      if (rowIndex < this.visibleBars - 1) {
         rowIndex = this.visibleBars - 1;
      }
      MutableOHLCItem firstRow = (MutableOHLCItem) series.getDataItem(rowIndex - this.visibleBars + 1);
      double lowerMillis = firstRow.getPeriod().getFirstMillisecond(); // min date bound
      // An empty or inverted span leaves the axis unchanged.
      if (!(lowerMillis < upperMillis)) {
         return;
      }
      // set current range to one before
      lowerMillis -= barWidth;
      while (dateAxis.isHiddenValue((long) lowerMillis)) {
         lowerMillis -= barWidth;
      }
      // The right edge gets the same half-bar padding.
      dateAxis.setRange(lowerMillis, upperMillis + barWidth);
   }

   /**
    * Returns the index of the bar.
    * @param time a time (in ms).
    * @return the index.
    */
   private int getBarIndex(long time) {
      Calendar cal = new GregorianCalendar();
      cal.setTime(new Date(time));
      return dataset.getBar(cal);
   }

   /**
    * Updates a crosshair indicator.
    * @param x screen x coordinate.
    * @param y screen y coordinate.
    */
   private void updateCrosshairs(int x, int y) {
      // Screen coordinates are mapped into the chart's drawing space before asking which subplot
      // and which domain value lie under the point.
      Point2D p = this.getChartPanel().translateScreenToJava2D(new Point(x, y));
      XYPlot plot = (XYPlot) this.getChart().getPlot();
      ChartRenderingInfo info = this.getChartPanel().getChartRenderingInfo();
      int subplotIndex = info.getPlotInfo().getSubplotIndex(p);
      Rectangle2D dataArea = info.getPlotInfo().getDataArea();
      double domainValue = plot.getDomainAxis().java2DToValue(p.getX(), dataArea, plot.getDomainAxisEdge());

      // Crosshairs are only drawn on a combined plot, and only when the point lies inside one of
      // its subplots; otherwise they are hidden below.
      if (this.getChart().getPlot() instanceof CombinedDomainXYPlot) {
         if (subplotIndex < 0) {
            return;
         }
         AdvancedXYPlot mainPlot = this.pricePlot;
         // The crosshair snaps to the bar whose start is nearest the pointer's time.
         int index = this.getItemIndexClosestTo(series, (long) domainValue);
         this.setSelectedBar(index);
         try {
            // If the snapped bar starts left of the visible axis range, the selection steps right
            // until its start is inside the range.
            mainPlot.setDomainCrosshairValue(
               series.getPeriod(this.getSelectedBar()).getFirstMillisecond(), true);
            // move the crosshair into the visible range
            while (dateAxis.getRange().getLowerBound() > mainPlot.getDomainCrosshairValue()) {
               this.setSelectedBar(this.getSelectedBar() + 1);
               mainPlot.setDomainCrosshairValue(
                  series.getPeriod(this.getSelectedBar()).getFirstMillisecond(), true);
            }
            // Every subplot gets the same vertical crosshair at the selected bar's start.
            Iterator iterator = getCombinedPlot().getSubplots().iterator();
            while (iterator.hasNext()) {
               AdvancedXYPlot subplot = (AdvancedXYPlot) iterator.next();
               subplot.setDomainCrosshairValue(
                  series.getPeriod(this.getSelectedBar()).getFirstMillisecond(), true);
               subplot.setDomainCrosshairStroke(new BasicStroke(1.0F));
               subplot.setDomainCrosshairPaint(Color.GRAY);
               subplot.setDomainCrosshairLockedOnData(true);
               subplot.setDomainCrosshairVisible(true);
            }
         } catch (ArrayIndexOutOfBoundsException ex) {
            System.out.println(strings[1] + dataset.getTime().size());
            System.out.println(strings[1] + dataset.getClose().size());
            System.out.println(strings[0] + this.getSelectedBar());
            throw ex;
         }
         mainPlot.setDomainCrosshairStroke(new BasicStroke(1.0F));
         mainPlot.setRangeCrosshairStroke(new BasicStroke(1.0F));
         mainPlot.setDomainCrosshairPaint(Color.GRAY);
         mainPlot.setRangeCrosshairPaint(Color.GRAY);
         mainPlot.setRangeCrosshairLockedOnData(true);
         mainPlot.setDomainCrosshairLockedOnData(true);
         mainPlot.setRangeCrosshairVisible(true);
         mainPlot.setDomainCrosshairVisible(true);
         // The horizontal crosshair sits at the selected bar's close price.
         mainPlot.setRangeCrosshairValue(dataset.getClose().get(this.getSelectedBar()), true);
         return;
      }
      // Outside a combined plot both crosshairs are hidden.
      this.pricePlot.setRangeCrosshairVisible(false);
      this.pricePlot.setDomainCrosshairVisible(false);
   }

   /**
    * Fits the ranges of the sub plots accordingly.
    */
   private synchronized void fitRanges() {
      double highestY = 0;
      double lowestY = Double.MAX_VALUE;
      if (this.series.getItemCount() == 0) {
         return;
      }
      // The loop is inclusive at both ends, so it covers visibleBars + 1 bars when the window does
      // not reach bar 0.
      int min = lastBarIndex - visibleBars >= 0 ? lastBarIndex - visibleBars : 0;
      for (int index = min; index <= lastBarIndex; index++) {
         MutableOHLCItem item = (MutableOHLCItem) series.getDataItem(index);
         if (highestY < item.getHighValue()) {
            highestY = item.getHighValue();
         }
         if (lowestY > item.getLowValue()) {
            lowestY = item.getLowValue();
         }
      }
      int start = 0;
      if (lastBarIndex - visibleBars >= 0) {
         start = lastBarIndex - visibleBars;
      }
      int end = lastBarIndex;
      // Each subplot with a value axis is fitted to its first series over the same window.
      for (Iterator i = getCombinedPlot().getSubplots().iterator(); i.hasNext(); ) {
         AdvancedXYPlot subplot = (AdvancedXYPlot) i.next();
         if (subplot.getRangeAxis() != null) {
            double highestInSubPlot = 0;
            double lowestInSubPlot = Double.MAX_VALUE;
            for (int ind = start; ind <= end; ind++) {
               try {
                  // A subplot whose data ends before the window end contributes no values, leaves
                  // its sums at their start values and keeps its range.
                  if (this.lastBarIndex >= subplot.getDataset().getItemCount(0)) {
                     break;
                  }
                  double yValue = subplot.getDataset().getYValue(0, ind);
                  if (yValue > highestInSubPlot) {
                     highestInSubPlot = yValue;
                  }
                  if (yValue < lowestInSubPlot) {
                     lowestInSubPlot = yValue;
                  }
               } catch (ArrayIndexOutOfBoundsException ex) {
                  if (!busy) {
                     ErrorReporter.reportException(ex);
                  }
               }
            }
            // Only set when at least one value was read; otherwise lowest is still
            // Double.MAX_VALUE and the check fails.
            if (end > -1 && lowestInSubPlot <= highestInSubPlot) {
               // A flat series would give a zero-width range, so it is widened by 0.1 each way,
               // e.g. 5.0 becomes 4.9 to 5.1.
               if (lowestInSubPlot == highestInSubPlot) {
                  // avoid an empty range
                  lowestInSubPlot -= 0.1;
                  highestInSubPlot += 0.1;
               }
               // A subplot with a fixed range keeps that range, whatever values are visible.
               if (subplot.getFixedRangeFrom() == null) {
                  // Both flags false: auto-range is not switched off and no change event is sent.
                  subplot.getRangeAxis().setRange(
                     new Range(lowestInSubPlot, highestInSubPlot),
                     false, false);
               } else {
                  subplot.getRangeAxis().setRange(
                     new Range(subplot.getFixedRangeFrom(), subplot.getFixedRangeTo()),
                     false, false);
               }
            }
         }
      }
      // find the highest overlaid
      for (int i = 0; i < this.getPricePlot().getDatasetCount(); i++) {
         XYDataset overlaid = this.getPricePlot().getDataset(i);
         if (overlaid != null) {
            overlaid.getSeriesCount();
            for (int seriesIndex = 0; seriesIndex < overlaid.getSeriesCount(); seriesIndex++) {
               if (start < 0) {
                  start = 0;
               }
               for (int ii = start; ii <= end; ii++) {
                  try {
                     // Series shorter than the window simply stop contributing at their end.
                     double yValue = overlaid.getYValue(seriesIndex, ii);
                     if (yValue > highestY) {
                        highestY = yValue;
                     }
                     if (yValue < lowestY) {
                        lowestY = yValue;
                     }
                  } catch (IndexOutOfBoundsException ioobex) {
                     // the overlaid series may be shorter than the visible range
                  }
               }
            }
         }
      }
      // % of difference
      double margin = (highestY - lowestY) * 0.02;
      lowestY -= margin;
      highestY += margin;
      if (lowestY <= highestY) {
         valueAxis.setRange(
            new Range(lowestY, highestY),
            false, false);
      }
   }

   /**
    * Creates the candlestick renderer.
    * @return the renderer.
    */
   private XYItemRenderer createCandlestickRenderer() {
      // Candlesticks with green up bodies, red down bodies and black outlines; series 0 is the
      // price series and is hidden from the legend.
      AdvancedCandlestickRenderer renderer =
         new AdvancedCandlestickRenderer(-1.0, false, null);
      renderer.setSeriesVisibleInLegend(0, false);
      renderer.setSeriesPaint(0, Color.BLACK);
      renderer.setUpPaint(new Color(50, 255, 50));
      renderer.setDownPaint(new Color(255, 50, 50));
      return renderer;
   }

   /**
    * Creates the HighLowRenderer.
    * @return the renderer.
    */
   private XYItemRenderer createHighLowRenderer() {
      // Bar-style high-low renderer for the price series, hidden from the legend as in the other
      // renderers.
      HighLowRenderer renderer = new HighLowRenderer();
      renderer.setSeriesVisibleInLegend(0, false);
      renderer.setSeriesPaint(0, Color.BLACK);
      return renderer;
   }

   /**
    * Creates a line renderer.
    * @return the renderer.
    */
   private XYItemRenderer createLineRenderer() {
      // Line renderer for the price series, hidden from the legend as in the other renderers.
      StandardXYItemRenderer renderer = new StandardXYItemRenderer();
      renderer.setSeriesVisibleInLegend(0, false);
      renderer.setSeriesPaint(0, Color.BLACK);
      return renderer;
   }

   /**
    * Auto-range is off so only fitRanges sets the axis range, and zero is not forced into it.
    */
   private ValueAxis createNumberAxis() {
      NumberAxis axis = new NumberAxis();
      axis.setAutoRangeIncludesZero(false);
      axis.setAutoRange(false);
      return axis;
   }

   /**
    * Logarithmic counterpart of the number axis, also left to fitRanges.
    */
   private ValueAxis createLogAxis() {
      MinorLogAxis axis = new MinorLogAxis();
      axis.setAutoRange(false);
      return axis;
   }

   /**
    * Creates a chart.
    * @return the chart.
    */
   private JFreeChart createChart() {
      int lastBar = this.series.getItemCount() - 1;
      // For a typeOneId simulation the window ends at the current simulation date; if that is bar
      // 0 and there are more than 50 bars, it moves to bar 50 and the simulation date becomes the
      // time of bar 49.
      if (ApplicationState.getSimulation() != null
            && ApplicationState.getSimulation().getSettings().getType() == PortfolioSettings.typeOneId) {
         SimpleDateFormat dateFormat = new SimpleDateFormat(strings[26]);
         System.out.println(strings[30] + dateFormat.format(Long.valueOf(ApplicationState.getSimulation().getCurrentDate().getTimeInMillis())));
         lastBar = dataset.getBar(ApplicationState.getSimulation().getCurrentDate());
         if (lastBar == 0 && dataset.getTime().size() > 50) {
            lastBar = 50;
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis((long) dataset.getTime().get(lastBar - 1));
            ApplicationState.getSimulation().setCurrentDate(calendar);
         }
      }
      lastBarIndex = lastBar;
      // An empty series gives lastBar -1, and the window end is then kept at 0.
      if (lastBar == -1) {
         this.lastBarIndex = 0;
      }
      System.out.println(strings[31] + this.lastBarIndex);
      valueAxis = createNumberAxis();
      MutableOHLCSeriesCollection priceData = new MutableOHLCSeriesCollection();
      priceData.addSeries(series);
      // Removes the old price plot from the old combined plot before a new one is built.
      if (pricePlot != null) {
         this.combinedPlot.remove(pricePlot);
      }
      // Before the popup menu exists a new price plot and date axis are created; after that the
      // current plot, its renderer and value axis are kept and only its data is replaced.
      if (popupMenu == null) {
         pricePlot = new AdvancedXYPlot(priceData,
               null, valueAxis, this.createCandlestickRenderer());
         pricePlot.setDomainGridlineStroke(new BasicStroke(0.2F));
         pricePlot.setRangeGridlineStroke(new BasicStroke(0.2F));
         pricePlot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
         this.dateAxis = new DateAxis();
      } else {
         pricePlot.setDataset(priceData);
         valueAxis = pricePlot.getRangeAxis();
      }
      int interval = dataset.getInterval().getSeconds();
      // Intraday data: the timeline drops the hours before the earliest and after the latest time
      // of day seen in the data, plus weekends.
      if (interval > 0 && interval < 3600 * 24) {
         // intraday data: exclude the hours outside the trading day and the weekends
         Integer firstSecondOfDay = null;
         Integer lastSecondOfDay = null;
         // Scans every timestamp for the earliest and latest time of day, in seconds since
         // midnight.
         for (double date : dataset.getTime().toArray()) {
            Calendar c = new GregorianCalendar();
            c.setTimeInMillis((long) date);
            int secondOfDay = c.get(Calendar.HOUR_OF_DAY) * 3600
               + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
            if (firstSecondOfDay == null || firstSecondOfDay > secondOfDay) {
               firstSecondOfDay = secondOfDay;
            }
            if (lastSecondOfDay == null || lastSecondOfDay < secondOfDay) {
               lastSecondOfDay = secondOfDay;
            }
         }
         Integer segmentsExcluded = null;
         SegmentedTimeline timeline;
         try {
            // With no timestamps the timeline keeps every slot of the day and only excludes
            // weekends.
            if (firstSecondOfDay == null) {
               // avoid div by zero in case that list is empty
               timeline = new SegmentedTimeline(interval * 1000L, 24 * 3600 / interval, 0);
               timeline.setStartTime(SegmentedTimeline.firstMondayAfter1900());
               timeline.setBaseTimeline(SegmentedTimeline.newMondayThroughFridayTimeline());
            } else {
               // Slots per day are split into shown and excluded; e.g. 5-minute bars from 9:30
               // (34200 s) to 16:00 (57600 s) give 288 - 114 - 96 + 1 = 79 shown and 114 + 96 - 1
               // = 209 excluded, 288 in total.
               int slotPeriod = (24 * 3600 / interval)
                  - firstSecondOfDay / interval - (24 * 3600 - lastSecondOfDay) / interval + 1;
               segmentsExcluded = firstSecondOfDay / interval + (24 * 3600 - lastSecondOfDay) / interval - 1;
               timeline = new SegmentedTimeline(interval * 1000L, slotPeriod, segmentsExcluded);
               // Shown segments start at the earliest time of day seen, counted from the first
               // Monday after 1900.
               timeline.setStartTime(SegmentedTimeline.firstMondayAfter1900()
                  + firstSecondOfDay * 1000);
               timeline.setBaseTimeline(SegmentedTimeline.newMondayThroughFridayTimeline());
            }
         } catch (IllegalArgumentException ex) {
            ErrorReporter.reportExceptionWithDetails(ex, strings[32] + interval + strings[25] + firstSecondOfDay + strings[28] + lastSecondOfDay, false);
            timeline = null;
         }
         // From the first data day, steps forward to a Friday and then excludes a weekend block
         // every 7 days until the last data point.
         if (lastBar > 0) {
            Calendar date = new GregorianCalendar();
            date.setTimeInMillis((long) dataset.getTime().get(0));
            while (date.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
               date.add(Calendar.DAY_OF_YEAR, 1);
            }
            // Block length in minutes is the time before the day opens, plus the time after it
            // closes, plus two full days; for 9:30 to 16:00 that is 570 + 1440 - 960 + 2880 =
            // 3930.
            int weekendMinutes = firstSecondOfDay / 60 + 24 * 60 - lastSecondOfDay / 60 + 2 * 24 * 60;
            Calendar endDate = new GregorianCalendar();
            endDate.setTimeInMillis((long) dataset.getTime().get(dataset.getTime().size() - 1));
            // Weekend blocks are added when the earlier timeline setup failed or excludes at least
            // one segment per day.
            if (segmentsExcluded == null || segmentsExcluded > 0) {
               while (date.before(endDate)) {
                  long startTime = date.getTimeInMillis();
                  long end = startTime + weekendMinutes * 60000L;
                  if (timeline != null) {
                     timeline.addBaseTimelineExclusions(startTime, end);
                  }
                  // increase week
                  date.add(Calendar.DAY_OF_YEAR, 7);
               }
            }
         }
         if (timeline != null) {
            dateAxis.setTimeline(timeline);
         }
         // Tick units from one minute to fifty years, using time-of-day labels for sub-day steps
         // and date or year labels for longer steps.
         TickUnits units = new TickUnits();
         units.add(new DateTickUnit(DateTickUnit.MINUTE, 1, DateTickUnit.MINUTE, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.MINUTE, 5, DateTickUnit.MINUTE, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.MINUTE, 10, DateTickUnit.MINUTE, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.MINUTE, 15, DateTickUnit.MINUTE, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.MINUTE, 20, DateTickUnit.MINUTE, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.MINUTE, 30, DateTickUnit.MINUTE, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.HOUR, 1, DateTickUnit.MINUTE, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.HOUR, 2, DateTickUnit.HOUR, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.HOUR, 3, DateTickUnit.HOUR, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.HOUR, 6, DateTickUnit.HOUR, 1,
            new SimpleDateFormat(strings[33])));
         units.add(new DateTickUnit(DateTickUnit.DAY, 1, DateTickUnit.HOUR, 1,
            new SimpleDateFormat(strings[34])));
         units.add(new DateTickUnit(DateTickUnit.DAY, 7, DateTickUnit.DAY, 1,
            new SimpleDateFormat(strings[34])));
         units.add(new DateTickUnit(DateTickUnit.DAY, 15, DateTickUnit.DAY, 1,
            new SimpleDateFormat(strings[34])));
         units.add(new DateTickUnit(DateTickUnit.MONTH, 1, DateTickUnit.DAY, 1,
            new SimpleDateFormat(strings[29])));
         units.add(new DateTickUnit(DateTickUnit.MONTH, 2, DateTickUnit.MONTH, 1,
            new SimpleDateFormat(strings[29])));
         units.add(new DateTickUnit(DateTickUnit.MONTH, 3, DateTickUnit.MONTH, 1,
            new SimpleDateFormat(strings[29])));
         units.add(new DateTickUnit(DateTickUnit.MONTH, 6, DateTickUnit.MONTH, 1,
            new SimpleDateFormat(strings[29])));
         units.add(new DateTickUnit(DateTickUnit.YEAR, 1, DateTickUnit.MONTH, 1,
            new SimpleDateFormat(strings[36])));
         units.add(new DateTickUnit(DateTickUnit.YEAR, 2, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         units.add(new DateTickUnit(DateTickUnit.YEAR, 3, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         units.add(new DateTickUnit(DateTickUnit.YEAR, 5, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         units.add(new DateTickUnit(DateTickUnit.YEAR, 10, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         units.add(new DateTickUnit(DateTickUnit.YEAR, 25, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         units.add(new DateTickUnit(DateTickUnit.YEAR, 50, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         dateAxis.setStandardTickUnits(units);
      } else {
         // use a Monday to Friday timeline unless the data
         // contains a value on a Saturday
         Calendar cal = new GregorianCalendar();
         if (dataset.getTime().size() > 0) {
            cal.setTimeInMillis((long) dataset.getTime().get(0));
         }
         boolean onlyWeekDays = true;
         for (int index = 0; index < dataset.getTime().size(); index++) {
            cal.setTimeInMillis((long) dataset.getTime().get(index));
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
               onlyWeekDays = false;
            }
         }
         if (onlyWeekDays) {
            dateAxis.setTimeline(SegmentedTimeline.newMondayThroughFridayTimeline());
         }
         // Tick units from one day to fifty years.
         TickUnits standardUnits = new TickUnits();
         standardUnits.add(new DateTickUnit(DateTickUnit.DAY, 1, DateTickUnit.DAY, 1,
            new SimpleDateFormat(strings[27])));
         standardUnits.add(new DateTickUnit(DateTickUnit.DAY, 7, DateTickUnit.DAY, 1,
            new SimpleDateFormat(strings[27])));
         standardUnits.add(new DateTickUnit(DateTickUnit.DAY, 15, DateTickUnit.DAY, 1,
            new SimpleDateFormat(strings[27])));
         standardUnits.add(new DateTickUnit(DateTickUnit.MONTH, 1, DateTickUnit.DAY, 1,
            new SimpleDateFormat(strings[29])));
         standardUnits.add(new DateTickUnit(DateTickUnit.MONTH, 2, DateTickUnit.MONTH, 1,
            new SimpleDateFormat(strings[29])));
         standardUnits.add(new DateTickUnit(DateTickUnit.MONTH, 3, DateTickUnit.MONTH, 1,
            new SimpleDateFormat(strings[29])));
         standardUnits.add(new DateTickUnit(DateTickUnit.MONTH, 6, DateTickUnit.MONTH, 1,
            new SimpleDateFormat(strings[29])));
         standardUnits.add(new DateTickUnit(DateTickUnit.YEAR, 1, DateTickUnit.MONTH, 1,
            new SimpleDateFormat(strings[36])));
         standardUnits.add(new DateTickUnit(DateTickUnit.YEAR, 2, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         standardUnits.add(new DateTickUnit(DateTickUnit.YEAR, 5, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         standardUnits.add(new DateTickUnit(DateTickUnit.YEAR, 10, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         standardUnits.add(new DateTickUnit(DateTickUnit.YEAR, 25, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         standardUnits.add(new DateTickUnit(DateTickUnit.YEAR, 50, DateTickUnit.YEAR, 1,
            new SimpleDateFormat(strings[36])));
         dateAxis.setStandardTickUnits(standardUnits);
      }
      new TickUnits();
      // Ticks mark the start of each period.
      dateAxis.setTickMarkPosition(DateTickMarkPosition.START);

      // A new combined plot is built every time and takes the date axis as the domain shared by
      // all subplots.
      combinedPlot = new CombinedDomainXYPlot(dateAxis);
      // Only with more than one bar; setDateAxisRange reads the series and the axis set up above.
      if (lastBar > 0) {
         this.setDateAxisRange();
      }
      combinedPlot.getDomainAxis().setTickLabelFont(new Font(strings[35], Font.BOLD, 10));
      combinedPlot.setInsets(new RectangleInsets(19.0, 10.0, 5.0, 5.0));
      combinedPlot.setGap(10.0);
      // The price plot gets weight 3, so it takes the larger share of height among subplots of
      // smaller weight.
      combinedPlot.add(pricePlot, 3);
      combinedPlot.setOrientation(PlotOrientation.VERTICAL);
      // No title, with a legend; the legend entries are what chartMouseClicked and chartMouseMoved
      // select.
      return new JFreeChart(null,
         JFreeChart.DEFAULT_TITLE_FONT, combinedPlot, true);
   }

   /**
    * Returns the price plot.
    * @return the plot.
    */
   public AdvancedXYPlot getPricePlot() {
      return pricePlot;
   }

   /**
    * Returns the data item index that is closest to a given time (there may be
    * two equidistant values -- in this case
    * the left one of the pair is returned).
    * @param series the data series containing the data items.
    * @param time the time coordinate (in ms).
    * @return the index of the closest data item.
    */
   public int getItemIndexClosestTo(MutableOHLCSeries series, long time) {
      // Asks for the bars on both sides of one time; ties go to the left, e.g. bars starting at 10
      // and 20 with time 15 give the one at 10, and time 16 gives the one at 20.
      int[] indexes = findBarIndexes(series, time, time);
      int leftIndex = indexes[0];
      int rightIndex = indexes[1];
      long leftDistance = time
         - series.getPeriod(leftIndex).getFirstMillisecond();
      long rightDistance = series.getPeriod(rightIndex).getFirstMillisecond()
         - time;
      int index = leftIndex;
      // A bar exactly at the time has distance 0 on the left, so it is chosen.
      if (rightDistance < leftDistance) {
         // closest one to the right
         index = rightIndex;
      }
      return index;
   }

   /**
    * Finds the bars around startTime and endTime.
    * @param series the {@link MutableOHLCSeries} to use.
    * @param startTime start time (in ms).
    * @param endTime end time (in ms).
    * @return array with the index of the last bar at or before startTime in the first
    * element and the index of the first bar after endTime in the second element,
    * both clamped to the available bars.
    */
   private int[] findBarIndexes(MutableOHLCSeries series,
      long startTime, long endTime) {
      int[] result = new int[2];
      int right = series.getItemCount();
      SimulationController simulation = ApplicationState.getSimulation();
      if (simulation != null && simulation.getSettings().getType() == PortfolioSettings.typeOneId) {
         Calendar date = ApplicationState.getSimulation().getCurrentDate();
         right = dataset.getBar(date) + 1;
      }
      int limit = right;
      int left = -1;
      // Finds the last bar starting at or before startTime; -1 when every bar starts later.
      while (right - left > 1) {
         int middle = (right + left) / 2;
         long middleTime = series.getPeriod(middle).getFirstMillisecond();
         if (middleTime <= startTime) {
            left = middle;
         } else {
            right = middle;
         }
      }
      result[0] = left;
      right = limit;
      left = -1;
      // Finds the first bar starting after endTime; equals limit when none does.
      while (right - left > 1) {
         int middle = (right + left) / 2;
         long middleTime = series.getPeriod(middle).getFirstMillisecond();
         if (middleTime > endTime) {
            right = middle;
         } else {
            left = middle;
         }
      }
      result[1] = right;
      // Both results are clamped into 0 to limit - 1, e.g. a time before the first bar yields 0 in
      // both slots.
      for (int i = 0; i < result.length; i++) {
         if (result[i] < 0) {
            result[i] = 0;
         } else if (result[i] >= limit) {
            result[i] = limit - 1;
         }
      }
      return result;
   }

   /**
    * Returns the main plot.
    * @return the combined domain plot.
    */
   public CombinedDomainXYPlot getCombinedPlot() {
      return this.combinedPlot;
   }

   /**
    * Returns the date axis.
    * @return the date axis.
    */
   @Override
   public DateAxis getDateAxis() {
      return dateAxis;
   }

   /**
    * Removes an indicator.
    * @param indicator the indicator.
    */
   public void removeIndicator(Indicator indicator) {
      // Script indicators are also dropped from the list saveIndicators writes.
      if (indicator instanceof ScriptIndicator) {
         this.getScriptIndicators().remove(indicator);
      }
      // Each plot plugin removes its own plots from this frame.
      for (PlotPlugin plugin : (List<PlotPlugin>) indicator.getPlotPlugins()) {
         plugin.remove(this);
      }
      this.getIndicators().remove(indicator);
      indicatorMenu.remove(indicator.getMenuItem());

      // remove caption selection
      selectedEntity = null;
      // The remaining series may need a different value range.
      this.autoAdjustRange();
   }

   /**
    * Removes all indicators.
    */
   public void removeAllIndicators() {
      this.scriptIndicators.clear();
      // Removal goes through the iterator so the set can shrink while it is traversed.
      Iterator iterator = indicators.iterator();
      while (iterator.hasNext()) {
         Indicator indicator = (Indicator) iterator.next();
         if (indicator instanceof ScriptIndicator) {
            this.getScriptIndicators().remove(indicator);
         }
         for (Iterator plugins = indicator.getPlotPlugins().iterator(); plugins.hasNext(); ) {
            ((PlotPlugin) plugins.next()).remove(this);
         }
         iterator.remove();
         // Menu removal is queued on the event thread, unlike in removeIndicator.
         SwingUtilities.invokeLater(new IndicatorMenuRemover(this, indicator));

         // remove caption selection
         selectedEntity = null;
      }
      // Refits once after all indicators are gone.
      this.autoAdjustRange();
   }

   /**
    * Removes a plot plugin from the menu.
    * @param plugin the plot plugin.
    */
   private void removePlotPlugin(PlotPlugin plugin) {
      // Unlike removeIndicator, this also forgets the plugin, so addPlotPlugin will register it
      // again later.
      plugin.remove(this);
      registeredPlugins.remove(plugin);
      indicatorMenu.remove(plugin.getMenuItem());
      // remove caption selection
      selectedEntity = null;
      this.autoAdjustRange();
   }

   /**
    * Remove draw plugin.
    */
   public void unregisterDrawPlugin() {
      // no drawing anymore
      this.drawPlugin = null;
      // change back cursor to default
      this.getChartPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Returns true or false depending if a draw plugin is currently active.
    * @return true or false depending if a draw plugin is currently active.
    */
   public boolean hasDrawPlugin() {
      return drawPlugin != null;
   }

   /**
    * Resets the range axes because the value range has changed.
    */
   @Override
   public void autoAdjustRange() {
      if (!SwingUtilities.isEventDispatchThread()) {
         SwingUtilities.invokeLater(new ChartUpdateTask(this));
      } else {
         fitRanges();
      }
   }

   @Override
   public synchronized void mouseWheelMoved(MouseWheelEvent e) {
      // Zooming needs at least two bars.
      if (series.getItemCount() <= 1) {
         return;
      }
      // -1 means no simulation limit; otherwise the limit is the bar index of the simulation's
      // current date.
      int limit = -1;
      SimulationController simulation = ApplicationState.getSimulation();
      if (simulation != null && simulation.getSettings().getType() == PortfolioSettings.typeOneId) {
         Calendar date = ApplicationState.getSimulation().getCurrentDate();
         limit = dataset.getBar(date);
      }
      int rotation = e.getWheelRotation();
      if (rotation < 0) {
         // zoom in
         if (visibleBars > 12) {
            visibleBars -= 3;
         }
         setDateAxisRange();
         this.autoAdjustRange();
         return;
      }
      // zoom out
      if (limit == -1) {
         visibleBars += 3;
         setDateAxisRange();
         this.autoAdjustRange();
         return;
      }
      // With a simulation limit, zooming out stops once visibleBars - 3 exceeds the current-date
      // bar index.
      if (visibleBars - 3 <= limit) {
         visibleBars += 3;
      }
      setDateAxisRange();
      this.autoAdjustRange();
   }

   /**
    * Returns the stock data.
    * @return the stock data.
    */
   @Override
   public Dataset getDataset() {
      return this.dataset;
   }

   /**
    * Switches the frame to other data and rebuilds the chart; the new chart is set on the existing
    * panel.
    */
   public void setDataset(Dataset newData) {
      this.dataset = newData;
      this.series = newData.getSeries();
      // Recomputed before createChart, which relies on it through setDateAxisRange.
      barWidth = newData.getInterval().getSeconds() * 500.0;
      // Title uses the company name when it is known.
      if (newData.getCompanyName() != null) {
         this.setTitle(newData.getSymbol() + strings[49] + newData.getCompanyName() + strings[49] + newData.getInterval().getLabel());
      } else {
         this.setTitle(newData.getSymbol() + strings[49] + newData.getInterval().getLabel());
      }
      this.setChart(createChart());
      getChartPanel().setChart(this.getChart());
   }

   /**
    * Returns the selected bar.
    * @return the selected bar.
    */
   @Override
   public int getSelectedBar() {
      return selectedBar;
   }

   public void setSelectedBar(int selectedBar) {
      this.selectedBar = selectedBar;
   }

   /**
    * Returns the chart object.
    * @return the chart object.
    */
   public JFreeChart getChart() {
      return chart;
   }

   public void setChart(JFreeChart chart) {
      this.chart = chart;
   }

   /**
    * Returns the chart panel.
    * @return the chart panel.
    */
   @Override
   public ChartPanel getChartPanel() {
      return chartPanel;
   }

   public void setChartPanel(ChartPanel chartPanel) {
      this.chartPanel = chartPanel;
   }

   /**
    * Returns the selected item in the legend.
    * @return the selected legend item.
    */
   @Override
   public ChartEntity getSelectedEntity() {
      return selectedEntity;
   }

   public void setSelectedEntity(ChartEntity selectedEntity) {
      this.selectedEntity = selectedEntity;
   }

   /**
    * Executes a draw tool.
    * @param plugin the draw adapter.
    */
   public void draw(IDrawAdapter plugin) {
      this.setDrawPlugin(plugin);
      this.getDrawPlugin().init(this);

      // no crosshairs in draw mode
      this.getPricePlot().setDomainCrosshairVisible(false);
      this.getPricePlot().setRangeCrosshairVisible(false);
   }

   @Override
   public XYSeries getDrawSeries() {
      return drawSeries;
   }

   public void setDrawSeries(XYSeries drawSeries) {
      this.drawSeries = drawSeries;
   }

   public Position getPosition() {
      return position;
   }

   public void setPosition(Position position) {
      this.position = position;
   }

   public int getNewFunctionId() {
      return functionIdCounter++;
   }

   /**
    * Returns the next indicator id.
    * @return the indicator id.
    */
   public int nextIndicatorId() {
      return indicatorIdCounter++;
   }

   /**
    * Returns the currently visible stock data series.
    * @return series the stock data.
    */
   public MutableOHLCSeries getStockData() {
      return series;
   }

   public void setStockData(MutableOHLCSeries series) {
      this.series = series;
   }

   public IDrawAdapter getDrawPlugin() {
      return drawPlugin;
   }

   @Override
   public void setDrawPlugin(IDrawAdapter plugin) {
      this.drawPlugin = plugin;
   }

   public int getLastBarIndex() {
      return lastBarIndex;
   }

   public void setLastBarIndex(int index) {
      this.lastBarIndex = index;
   }

   @Override
   public void autoAdjustAfterBackfill() {
      // show at most the last 50 bars
      this.lastBarIndex = this.series.getItemCount() - 1 - 1;
      if (lastBarIndex < 50) {
         visibleBars = this.lastBarIndex + 1;
      } else {
         visibleBars = 50;
      }
      // this also sets the date axis range
      moveToNextBar();
   }

   public List<ScriptIndicator> getScriptIndicators() {
      return scriptIndicators;
   }

   public void setScriptIndicators(List<ScriptIndicator> scriptIndicators) {
      this.scriptIndicators = scriptIndicators;
   }

   /**
    * Saves the settings of all script indicators.
    */
   public void saveIndicators() {
      String setupName = strings[55];
      SetupWriter writer = new SetupWriter();
      writer.deleteSetup(setupName);
      writer.commit();
      System.out.println(strings[60] + scriptIndicators.size());
      for (Iterator it = scriptIndicators.iterator(); it.hasNext(); ) {
         ScriptIndicator indicator = (ScriptIndicator) it.next();
         Script script = indicator.getScript();
         List<InputPlugin> inputs = indicator.getInputComponents();
         // An indicator with no inputs still gets one row with no name, so loadIndicators
         // recreates it.
         if (inputs.isEmpty()) {
            // add script indicator even if no inputs are available
            IndicatorSetting indicatorSetting = new IndicatorSetting();
            indicatorSetting.setSetupname(setupName);
            indicatorSetting.setIndicatorNumber(indicator.getIndex());
            indicatorSetting.setScriptId(script.getId());
            writer.save(indicatorSetting);
         }
         inputs = indicator.getInputComponents();
         // One row per input, tagged with the indicator number and script id, so loading can group
         // the rows per indicator again.
         for (InputPlugin input : inputs) {
            IndicatorSetting indicatorSetting = new IndicatorSetting();
            indicatorSetting.setSetupname(setupName);
            indicatorSetting.setIndicatorNumber(indicator.getIndex());
            indicatorSetting.setScriptId(script.getId());
            indicatorSetting.setName(input.getVar());
            indicatorSetting.setComponent(input.getClass().getName());
            // Colors are stored as the integer RGB value; other inputs as their toString text.
            if (input instanceof ColorChooser) {
               ColorChooser colorChooser = (ColorChooser) input;
               indicatorSetting.setValue("" + colorChooser.getColor().getRGB());
            } else {
               indicatorSetting.setValue(input.getInput().toString());
            }
            writer.save(indicatorSetting);
         }
      }
      writer.commit();
      ApplicationState.getMainApp().showInfo(strings[58],
         strings[59]);
   }

   /**
    * Loads all indicators of a setup and re-adds them to the frame.
    */
   public void loadIndicators() {
      this.scriptIndicators.clear();
      // reset id counter
      this.indicatorIdCounter = 1;
      String setupName = strings[55];
      SetupWriter writer = new SetupWriter();
      List<IndicatorSetting> list = writer.load(setupName);
      IndicatorSetting indicatorSetting;

      Integer currentScriptInstanceIndex = -1;
      ScriptDao scriptDao = new ScriptDao();
      for (Iterator it = list.iterator(); it.hasNext(); ) {
         indicatorSetting = (IndicatorSetting) it.next();
         // Rows of one indicator are handled when the first of them is met; later rows in a row
         // with the same number are skipped.
         if (indicatorSetting.getIndicatorNumber().equals(currentScriptInstanceIndex)) {
            // already processed
            continue;
         }
         currentScriptInstanceIndex = indicatorSetting.getIndicatorNumber();
         Script script = scriptDao.findById(indicatorSetting.getScriptId());
         // A script that no longer exists is removed from the setup and its rows are ignored.
         if (script == null) {
            // script was deleted in the meantime
            writer.deleteScript(indicatorSetting.getScriptId());
            continue;
         }
         ScriptIndicator scriptIndicator = new ScriptIndicator(this.getDataset(), script);
         try {
            // Execute script against the current frame
            scriptIndicator.execute(this);
         } catch (ScriptExecutionException scriptEx) {
            if (scriptEx.getMessage() != null) {
               ApplicationState.getMainApp().showError(strings[56],
                  strings[57] + script.getName() + "\n" + scriptEx.getMessage());
            }
            continue;
         }
         // Without inputs there is nothing to restore; the script has already been executed.
         if (scriptIndicator.getInputComponents().isEmpty()) {
            continue;
         }
         List<IndicatorSetting> settings = new ArrayList<IndicatorSetting>();
         // the input settings of the current script instance
         for (Iterator it1 = list.iterator(); it1.hasNext(); ) {
            IndicatorSetting setting = (IndicatorSetting) it1.next();
            if (setting.getIndicatorNumber().equals(indicatorSetting.getIndicatorNumber())) {
               settings.add(setting);
            }
         }
         try {
            // Inputs are written on the event thread and this thread waits for it, so process runs
            // with the restored values; invokeAndWait throws when called from the event thread
            // itself.
            SwingUtilities.invokeAndWait(
               new InputValueApplier(this, scriptIndicator,
                  settings));
         } catch (InterruptedException ex) {
            Logger.getLogger(StockChartFrame.class.getName()).
               log(Level.SEVERE, null, ex);
         } catch (InvocationTargetException ex) {
            Logger.getLogger(StockChartFrame.class.getName()).
               log(Level.SEVERE, null, ex);
         }
         // Runs the indicator again with the restored inputs.
         scriptIndicator.process(this);
      }
   }

   @Override
   public Set<Indicator> getIndicators() {
      return indicators;
   }

   @Override
   public void addIndicator(final Indicator indicator) {
      // An indicator without plot plugins cannot be shown and is rejected with an error.
      if (indicator.getPlotPlugins().size() == 0) {
         ApplicationState.getMainApp().showError(strings[24],
            strings[23]);
         return;
      }
      if (indicator instanceof ScriptIndicator) {
         // Save all script indicator instances
         ScriptIndicator scriptIndicator = (ScriptIndicator) indicator;
         // Each added script indicator gets the next id, which saveIndicators writes as its
         // indicator number.
         scriptIndicator.setIndex(this.nextIndicatorId());
         scriptIndicators.add(scriptIndicator);
      }
      // The set check stops a second menu entry for an indicator already on the chart.
      if (this.getIndicators().contains(indicator)) {
         return;
      }
      this.getIndicators().add(indicator);
      // The menu entry comes from the first plot plugin, built on the event thread while this
      // thread waits.
      final PlotPlugin plugin = (PlotPlugin) indicator.getPlotPlugins().get(0);
      try {
         SwingUtilities.invokeAndWait(
            new PlotMenuItemTask(this, plugin, indicator));
      } catch (InterruptedException ex) {
         Logger.getLogger(StockChartFrame.class.getName()).
            log(Level.SEVERE, null, ex);
      } catch (InvocationTargetException ex) {
         Logger.getLogger(StockChartFrame.class.getName()).
            log(Level.SEVERE, null, ex);
      }
   }

   /**
    * Adds a plot plugin.
    * @param plugin the plot plugin.
    */
   public void addPlotPlugin(final PlotPlugin plugin) {
      // Each plugin is registered only once; its menu item is added later on the event thread.
      if (registeredPlugins.contains(plugin)) {
         return;
      }
      registeredPlugins.add(plugin);
      SwingUtilities.invokeLater(new PlotMenuRegistrar(this, plugin));
   }

   /**
    * Determines if the user is currently triggering a mouse click event.
    * @return true or false depending if the user is currently triggering a
    * mouse click event.
    */
   public boolean isInMouseClickEvent() {
      return mouseClickActive;
   }

   public void setMouseClickActive(boolean mouseClickActive) {
      this.mouseClickActive = mouseClickActive;
   }

   /**
    * Returns the mouse handler.
    * @return the mouse handler.
    */
   public ChartMouseHandler getMouseHandler() {
      return mouseHandler;
   }

   public void setMouseHandler(ChartMouseHandler mouseHandler) {
      this.mouseHandler = mouseHandler;
   }

   public AppState getController() {
      return controller;
   }

   public void setController(AppState controller) {
      this.controller = controller;
   }

   public void enableSellButton() {
      sellButton.setEnabled(true);
   }

   public void disableSellButton() {
      sellButton.setEnabled(false);
   }

   public XYPlot getMainPlot() {
      return getPricePlot();
   }

   // accessors used by the helper classes of this frame

   static Dataset accessDataset(StockChartFrame frame) {
      return frame.dataset;
   }

   /**
    * Used by the period menu listeners, e.g. a listener for three months could pass Calendar.MONTH
    * and -3.
    */
   static void showLastPeriod(StockChartFrame frame, int field, int amount) {
      frame.showLastPeriod(field, amount);
   }

   static MutableOHLCSeries getSeries(StockChartFrame frame) {
      return frame.series;
   }

   static XYItemRenderer createCandlestickRenderer(StockChartFrame frame) {
      return frame.createCandlestickRenderer();
   }

   static AdvancedXYPlot getPricePlot(StockChartFrame frame) {
      return frame.pricePlot;
   }

   static XYItemRenderer createHighLowRenderer(StockChartFrame frame) {
      return frame.createHighLowRenderer();
   }

   static XYItemRenderer createLineRenderer(StockChartFrame frame) {
      return frame.createLineRenderer();
   }

   /**
    * Replaces the field only; attaching the axis to the price plot is up to the caller.
    */
   static ValueAxis setValueAxis(StockChartFrame frame, ValueAxis axis) {
      frame.valueAxis = axis;
      return axis;
   }

   static ValueAxis createNumberAxis(StockChartFrame frame) {
      return frame.createNumberAxis();
   }

   static ValueAxis getValueAxis(StockChartFrame frame) {
      return frame.valueAxis;
   }

   static ValueAxis createLogAxis(StockChartFrame frame) {
      return frame.createLogAxis();
   }

   static JMenu getIndicatorMenu(StockChartFrame frame) {
      return frame.indicatorMenu;
   }

   /**
    * Runs fitRanges directly, not through autoAdjustRange, so the caller should already be on the
    * event thread.
    */
   static void fitRanges(StockChartFrame frame) {
      frame.fitRanges();
   }

   static boolean isBusy(StockChartFrame frame) {
      return frame.busy;
   }

   static void removePlotPlugin(StockChartFrame frame, PlotPlugin plugin) {
      frame.removePlotPlugin(plugin);
   }
}
