/*
 * Runs a bar-by-bar trading simulation behind a Swing interface. The constructor loads portfolio
 * settings from the settings store, fills in defaults and shows a modal settings dialog. Unless
 * the user cancels, it adds the summary and simulation panels and calls startSimulation, which
 * builds the PositionTracker, wires up the statistics and a closed-trade listener, and starts a
 * background reload task. Each advanceDay call moves the shared currentDate calendar to the next
 * bar, feeds derived chart datasets, extends stop lines, runs the tracker's order and position
 * updates and records monthly returns. The dialog methods size a default order from equity and
 * refresh the summary labels once the modal dialog closes.
 */
package ixnenia.orders;

import com.jgoodies.common.collect.ArrayListModel;

import java.awt.Dimension;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.swing.JDialog;

import org.jdesktop.swingx.JXHeader;
import org.jfree.data.time.Millisecond;
import org.jfree.data.xy.XYDataItem;

import ixnenia.ApplicationState;
import ixnenia.DoubleMath;
import ixnenia.StockChartFrame;
import ixnenia.chart.Accumulator;
import ixnenia.chart.PositionTracker;
import ixnenia.chart.TradeSignal;
import ixnenia.core.Dataset;
import ixnenia.core.Interval;
import ixnenia.feed.AppState;
import ixnenia.feed.ServerDataSource;
import ixnenia.jfreechart.MutableOHLCItem;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SettingsStore;
import ixnenia.net.TrialChecker;
import ixnenia.order.StopOrder;
import ixnenia.plugin.Indicator;
import ixnenia.ui2.Option;
import ixnenia.ui2.PortfolioStats;

public class SimulationController {
	/**
	 * The simulation clock shared with the tracker, the charts and the dialogs. startSimulation
	 * and advanceDay change this same Calendar in place rather than replacing it, so any holder of
	 * the reference sees the new time.
	 */
	private Calendar currentDate;
	private ScriptGroup pojoGroup;
	private PositionTracker portfolio;
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
	private NumberFormat numberFormat = DecimalFormat.getCurrencyInstance(Locale.US);
	private SimulationPanel simulationPanel;
	/**
	 * Set when the settings dialog is cancelled or startSimulation fails; isDone exposes it.
	 */
	private boolean done;
	private SummaryPanel summaryPanel;
	private PortfolioSettings settings;
	/**
	 * Counts opened trades through incrementOpenCount. showBuyDialog runs the license check once
	 * the count reaches five.
	 */
	private int openCount = 0;
	static int controlFlag;
	
	/**
	 * All three are assigned in startSimulation from the tracker's trail, profit and stop rules.
	 * advanceDay sends each of them onDate, updateLastPriceOn and addReturnOn calls.
	 */
	protected PortfolioStats allTradeStats;
	protected PortfolioStats longTradeStats;
	protected PortfolioStats shortTradeStats;
	
	// -1 until the first month of the simulation has been seen
	private int lastMonth = -1;
	
	/**
	 * Loads the stored settings, fills defaults for missing values and lets the user confirm them.
	 * It then starts the simulation unless the user cancels or the start fails.
	 */
	public SimulationController() {
		summaryPanel = new SummaryPanel();
		
		JDialog dialog = new JDialog(ApplicationState.getMainApp());
		dialog.setModal(true);
		dialog.setTitle(strings[15]);		
				
		JXHeader header = new JXHeader();
		header.setTitle(strings[15]);
		header.setDescription(strings[8]);
		header.setMinimumSize(new Dimension(200,55));
		
		dialog.add(header, strings[2]);
				
		settings = new PortfolioSettings();
		final SettingsStore store = new SettingsStore();
		
		// Each setting is read from the store under a key from the strings table. The checks below
		// replace type, shares, account size and risk-free rate when they come back null or zero.
		settings.setType(store.readLongValue(strings[14]));
		settings.setAccountSize(store.readLongValue(strings[9]));
		settings.setComission(store.readDouble(strings[11]));
		settings.setComissionType(Option.fromId(store.readInteger(strings[13])));
		settings.setMaxPerOrder(store.readDouble(strings[7]));
		settings.setMinPerOrder(store.readDouble(strings[12]));
		settings.setNoOfShares(store.readLongValue(strings[10]));		
		settings.setRiskFreeRate(store.readDouble(strings[16]));
		
		if (settings.getType() == null) {
			settings.setType(PortfolioSettings.typeOneId);
		}
		
		if (settings.getNoOfShares() == null) {
			settings.setNoOfShares(0L);
		}
		
		// A missing commissions flag defaults to false and is also written into the chart config,
		// so later reads find a value.
		Boolean commissionsEnabled = store.readBoolean(strings[6]);
		if (commissionsEnabled == null) {
			ApplicationState.getChartConfig().put(strings[6], false);
			commissionsEnabled = false;
		}
		settings.setCommissionsEnabled(commissionsEnabled);
		
		// Example: with none of these settings stored, the simulation uses type typeOneId, an
		// account of 10000, 0 shares, 3 preferred positions and a risk-free rate of 5.0.
		if (settings.getAccountSize() == null) {
			settings.setAccountSize(10000L);
		}
		
		if (settings.getNoOfShares() == null) {
			settings.setNoOfShares(0L);
		}
		
		if (settings.getPreferredNumberOfPositions() == null) {
			settings.setPreferredNumberOfPositions(3L);
		}
		
		if (settings.getRiskFreeRate() == 0.0) {
			settings.setRiskFreeRate(5.0);
		}

		SettingsPanel panel = new SettingsPanel(getSettings());
		dialog.add(panel);
		
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// The dialog is modal, so this call blocks until the settings panel closes, and the cancel
		// check sees the user's final choice.
		dialog.setVisible(true);		
		if (panel.isCancelled()==true) {
			done = true;
		}
		else {
			simulationPanel = new SimulationPanel();
			simulationPanel.setController(this);
			ApplicationState.getMainApp().addSimulationPanels(summaryPanel, simulationPanel);		
			// currentDate must exist before startSimulation runs, because in server mode that
			// method overwrites it with the source's current time.
			currentDate = new GregorianCalendar();
			currentDate.setTime(settings.getStartDate());
			boolean result = startSimulation();
			
			// On failure the panels just added are removed again and the controller is marked
			// done.
			if (result == true) {
				simulationPanel.start();
			}
			else {
				ApplicationState.getMainApp().removeSimulationPanels();
				done = true;
			}
		}
	}
	
	/**
	 * Closes the open positions of the given symbol.
	 * @param symbol symbol of the positions to close
	 */
	public void closePositionsForSymbol(String symbol) {
		// Looping over a copy keeps the loop valid if closePosition removes entries from the
		// open-position list.
		for (TradeSignal position: new ArrayList<TradeSignal>(getPositions())) {
			if (position.getDataset().getSymbol().equals(symbol)) {
				getSimulationPanel().closePosition(position);
			}
		}
	}
	
	/**
	 * Outside typeOne mode, the active document is cast to ServerDataSource. If the source is
	 * unavailable, this shows an error and returns false; otherwise it fetches and takes the
	 * source's current time as the simulation date. simulationPanel must already be set, because
	 * the stats view comes from it.
	 */
	public boolean startSimulation() {		
		AppState state = ApplicationState.getActiveDocument();
		pojoGroup = getSettings().getPojoGroup();
		if (getSettings().getType() != PortfolioSettings.typeOneId) {
			ServerDataSource dataSource = (ServerDataSource)ApplicationState.getActiveDocument();			
			if (dataSource.isAvailable() == false) {
				ApplicationState.getMainApp().showError(strings[5], strings[20]);
				return false;
			}
			dataSource.fetch();
			System.out.println(strings[21] + 
					ApplicationState.getActiveDocument().getCurrentTime().getTime().toGMTString());
			currentDate.setTimeInMillis(ApplicationState.getActiveDocument().getCurrentTime().getTimeInMillis());
		}
		// The tracker starts with the configured account size as its capital.
		portfolio = new PositionTracker(
			getSettings(), state, null, getSettings().getAccountSize(), 
			null, null);
		portfolio.getTrailRule().setDetailTable(getSimulationPanel().getStatsView());
		allTradeStats = getPortfolio().getTrailRule();
		longTradeStats = getPortfolio().getProfitRule();
		shortTradeStats = getPortfolio().getStopRule();
		((ArrayListModel) portfolio.getClosedPositions()).addListDataListener(new ClosedTradeListener(this));
		summaryPanel.getDateLabel().setText(dateFormat.format(currentDate.getTime()));
		summaryPanel.getValueLabel().setText(numberFormat.format(portfolio.equityOn(currentDate)));
		summaryPanel.getEquityLabel().setText(this.numberFormat.format(portfolio.getEquity()));
		ApplicationState.setSimulation(this);
		// The reload runs on a new thread, so this method returns true without waiting for it.
		new Thread(new FrameReloadTask(this)).start();
		return true;
	}
	
	/**
	 * Starts FrameReloadAllTask on its own thread and returns at once.
	 */
	public void startRunner() {
		new Thread(new FrameReloadAllTask(this)).start();
	}
	
	public List<TradeSignal> getPositions() {
		return getPortfolio().getOpenPositions();
	}			
	
	/**
	 * Treats the point's x value as epoch milliseconds and maps it to a bar index in the
	 * position's dataset.
	 */
	int getBarIndex(TradeSignal position, XYDataItem point) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(point.getX().longValue());
		return position.getDataset().getBar(cal);
	}
	
	/**
	 * Example: an interval of 3600 s, from 0 and to 7200000 ms gives 2 bars; integer division
	 * drops partial bars.
	 */
	private long barsBetween(Interval interval, long from, long to) {
		return (to-from)/1000/interval.getSeconds();
	}
	
	/**
	 * Merges one bar into a derived dataset. If the bar's aligned time matches the last stored
	 * time, the last bar is updated in place; otherwise a new bar is appended to the lists and to
	 * the chart series. Feeds without an interval are left alone.
	 */
	private void appendOrUpdateBar(Dataset feed, Double O, Double H, 
			Double L, Double C, Double V, Double T) {
		if (feed.getInterval() == null) {
			return;
		}		
		
		GregorianCalendar time = new GregorianCalendar();
		time.setTimeInMillis(T.longValue());
		
		// alignToInterval steps the `time` calendar itself back, so the comparison and the append
		// below use the aligned time rather than T.
		Date aligned = alignToInterval(feed.getInterval(), 
				feed.getOriginalDataset().getInterval(), time);

		// The last index is read directly, so the feed must already hold at least one bar.
		int i = feed.getTime().size() - 1;
		
		// Within the same period, close is replaced, high and low only widen, volume accumulates
		// and open keeps its first value. Example: stored H 12, L 9, V 100 plus incoming H 13, L
		// 10, V 40 gives H 13, L 9, V 140.
		if (feed.getTime().get(i) == time.getTimeInMillis()) {
			MutableOHLCItem item = (MutableOHLCItem)feed.getSeries().getDataItem(i);			
			
			feed.getClose().set(i, C);
			
			item.setCloseValue(C);
			
			// Each list change is mirrored on the MutableOHLCItem so the chart and the raw lists
			// stay in step.
			if (feed.getHigh().get(i) < H) {
				feed.getHigh().set(i, H);
				item.setHighValue(H);
			}
			
			if (feed.getLow().get(i) > L) {
				feed.getLow().set(i, L);
				item.setLowValue(L);
			}
			
			feed.getVolume().set(i, DoubleMath.add(feed.getVolume().get(i), V));
			// Returning here skips the series add, which only new bars need.
			return;
		}
		else {						
			feed.getClose().add(C);
			feed.getOpen().add(O);
			feed.getHigh().add(H);
			feed.getLow().add(L);
			feed.getVolume().add(V);
			feed.getTime().add(time.getTimeInMillis());	
		}
		
		// A new bar is also added to the chart series, keyed by the aligned millisecond.
		Millisecond millisecond = new Millisecond(new Date(time.getTimeInMillis()));		
		feed.getSeries().add(millisecond, O, H, L, C);
	}
	
	// Steps the calendar back by the source interval until its local time lines up with the target interval
	private Date alignToInterval(Interval interval, Interval other, Calendar cal) {
		// Zone and DST offsets are added so alignment happens on local time. Example: target 3600
		// s, step 900 s, local 10:45 steps to 10:30, 10:15 and then 10:00, where it stops. The
		// calendar passed in is modified.
		while ((cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) % (interval.getSeconds() * 1000L) != 0) {
			cal.add(Calendar.SECOND, -other.getSeconds());
		}

		return cal.getTime();
	}
	
	/**
	 * Moves the simulation to the next bar and refreshes charts, positions and statistics.
	 */
	public void advanceDay() {	
		
		// value first collects the next bar time; later the stop-line loop reuses it for the line
		// price.
		Double value = null;		
		List<StockChartFrame> chartFrames;
		// In typeOne or non-realtime mode, the clock moves to the earliest next bar among the open
		// positions' datasets, using their original datasets when present.
		if (settings.getType() == PortfolioSettings.typeOneId || 
				(ApplicationState.getActiveDocument().isRealtime() == false )) {			
			for (TradeSignal position: getPositions()) {
				Dataset feed = position.getDataset();
				if (feed.getOriginalDataset() != null) {
					feed = position.getDataset().getOriginalDataset();
				}
							
				// Example: positions whose next bars fall at 900 and 1000 ms give value 900. A
				// dataset already at its last bar is skipped.
				int i = feed.getBar(currentDate);  
				i+=1;
				if (i < feed.getTime().size()) {
					if (value == null) {
						value = feed.getTime().get(i);
					}
					else {
						if (value > feed.getTime().get(i)) {
							value = feed.getTime().get(i);
						}
					}
				}
			}
			if (value == null) {
				// with no open position the next bar comes from the open charts
				for (StockChartFrame frame: ApplicationState.getMainApp().getChartFrames()) {
					Dataset feed = frame.getDataset().getOriginalDataset() != null ? frame.getDataset().getOriginalDataset() : frame.getDataset();
					int i = feed.getBar(currentDate) + 1;
					if (i < feed.getTime().size() && (value == null || value > feed.getTime().get(i))) {
						value = feed.getTime().get(i);
					}
				}
			}
			// If no dataset has a later bar, currentDate stays as it was.
			if (value != null) {
				currentDate.setTimeInMillis(value.longValue());
			}
			
			chartFrames = ApplicationState.getMainApp().getChartFrames();
		}
		else {
			// In realtime mode the clock jumps to the server's current time. If the source is
			// unavailable, an error is shown and nothing else changes.
			if (ApplicationState.getActiveDocument().isAvailable() == false) {
				ApplicationState.getMainApp().showError(strings[5],
					strings[4]);
				return;
			}
			currentDate.setTimeInMillis(ApplicationState.getActiveDocument().getCurrentTime().getTimeInMillis());
			chartFrames = ApplicationState.getMainApp().getChartFrames();
		}
		
		// Derived charts first get the original dataset's bar at the new date merged in, then the
		// frame moves on. Indicators and the range are updated only when the series has items.
		for (StockChartFrame frame: chartFrames) {
			Dataset feed = frame.getDataset();
			if (feed.getOriginalDataset() != null) {
				int i = frame.getDataset().getOriginalDataset().getBar(currentDate);
				Dataset originalFeed = frame.getDataset().getOriginalDataset();
				appendOrUpdateBar(frame.getDataset(), originalFeed.getOpen().get(i),
						originalFeed.getHigh().get(i), originalFeed.getLow().get(i), 
						originalFeed.getClose().get(i), originalFeed.getVolume().get(i),
						originalFeed.getTime().get(i));
			}
			frame.moveToNextBar();	
			if (frame.getDataset().getSeries().getItemCount() > 0) {
				for (Indicator indicator: frame.getIndicators()) {
					indicator.update(frame);
				}
				frame.getDataset().getStockChart().autoAdjustRange();
			}
		}
		
		for (TradeSignal position: getPositions()) {
			
			if (position.getAccumulator() != null &&
					(position.getAccumulator()) instanceof Accumulator) {
				
				
				Accumulator accumulator = position.getAccumulator();
				// Only accumulators at the stop-line level extend their line.
				if (accumulator.getLevel() != Accumulator.levelStopLine) {
					continue;
				}
				// The stop-line price is the first drawn y plus (current bar minus start bar plus
				// 1) times the increment. Example: start y 50 at bar 10, current bar 14 and
				// increment 0.5 give 50 + 5 × 0.5 = 52.5, plotted at the current time.
				int i = getCurrentBarIndex(position.getDataset());
						
				XYDataItem ptStart = (XYDataItem)position.
						getDataset().getStockChart().
					getDrawSeries().getItems().get(0);
				value = ptStart.getY().doubleValue();
								
				int startIdx = getBarIndex(position, ptStart);
				value = value + 
					(i - startIdx + 1) * accumulator.getIncrement();
				
				Millisecond second = new Millisecond(getCurrentDate().getTime());
				position.getDataset().getStockChart().
					getDrawSeries().add(second.getFirstMillisecond(), value);			
			}
		}
		// Every bar, the statistics receive the date first, then the tracker processes orders,
		// positions and availability in this order before the labels refresh.
		allTradeStats.onDate(currentDate);
		longTradeStats.onDate(currentDate);
		shortTradeStats.onDate(currentDate);		
		portfolio.processOrders(currentDate);
		portfolio.updatePositions(currentDate);
		portfolio.updateAvailableOn(currentDate);
		summaryPanel.getDateLabel().setText(dateFormat.format(currentDate.getTime()));
		summaryPanel.getValueLabel().setText(numberFormat.format(portfolio.equityOn(currentDate)));
		summaryPanel.getEquityLabel().setText(this.numberFormat.format(portfolio.getEquity()));
		
		// Calendar.MONTH is zero-based. The first call only records the month and the last prices.
		// Each later change of month adds the return for the month just ended: with lastMonth 0
		// and a date in month 1, addReturnOn gets 0 and lastMonth becomes 1. Bars in the same
		// month return early.
		final int month = currentDate.get(Calendar.MONTH);
		if (month == lastMonth) {
			return;
		}
		if (lastMonth == -1) {
			lastMonth = currentDate.get(Calendar.MONTH);
			allTradeStats.updateLastPriceOn(currentDate);
			longTradeStats.updateLastPriceOn(currentDate);
			shortTradeStats.updateLastPriceOn(currentDate);
			return;
		}
		allTradeStats.addReturnOn(getPortfolio(), currentDate, lastMonth);
		longTradeStats.addReturnOn(getPortfolio(), currentDate, lastMonth);
		shortTradeStats.addReturnOn(getPortfolio(), currentDate, lastMonth);
		lastMonth = currentDate.get(Calendar.MONTH);
	}

	public Calendar getCurrentDate() {
		return currentDate;
	}
	
	public void setCurrentDate(Calendar currentDate) {
		this.currentDate = currentDate;
	}
	
	public ScriptGroup getPojoGroup2() {
		return pojoGroup;
	}

	public void setPojoGroup(ScriptGroup pojoGroup) {
		this.pojoGroup = pojoGroup;
	}
	
	/**
	 * In typeTwo mode the current bar is always the last stored one; otherwise it is the bar at
	 * currentDate.
	 */
	public int getCurrentBarIndex(Dataset dataSet) {
		if (settings.getType() == PortfolioSettings.typeTwoId) {
			return dataSet.getTime().size() - 1;
		}
		
		return dataSet.getBar(currentDate);
	}

	public final PositionTracker getPortfolio() {
		return portfolio;
	}

	public void setPortfolio(PositionTracker portfolio) {
		this.portfolio = portfolio;
	}
	
	/**
	 * Returns the first open position whose dataset symbol matches, or null if none does.
	 */
	TradeSignal findPosition(String symbol) {
		for (TradeSignal position: portfolio.getOpenPositions()) {
			if (position.getDataset().getSymbol().equals(symbol)) {
				return position;
			}
		}
		return null;
	}

	public SimulationPanel getSimulationPanel() {
		return simulationPanel;
	}

	public void setSimulationPanel(SimulationPanel simulationPanel) {
		this.simulationPanel = simulationPanel;
	}

	public boolean isDone() {
		return done;
	}
	
	/**
	 * From five opens onward, the license is checked first. The trial notice shows when
	 * TrialChecker reports checked, or otherwise when checkLicense returned false. The dialog is
	 * modal, so the labels refresh only after it closes.
	 */
	public void showBuyDialog(Dataset dataSet) {
		if (this.openCount >= 5) {
			TrialChecker checker = new TrialChecker();
			boolean valid = checker.checkLicense();
			boolean checked = TrialChecker.getChecked();
			
			if (checked == true) {
				ApplicationState.getMainApp().showTrialNotice();
			}
			else {
				if (valid == false) {
					ApplicationState.getMainApp().showTrialNotice();
				}
			}
		}
		JDialog dialog = new JDialog(ApplicationState.getMainApp());
		dialog.setTitle(strings[17]);
		JXHeader header = new JXHeader();
		header.setTitle(strings[18]);
		header.setDescription(dataSet.getSymbol() + strings[0] + dataSet.getCompanyName());
		dialog.add(header, strings[2]);
		dialog.getContentPane().add(header, strings[2]);
		
		OrderSettings model = new OrderSettings();	
		// The default size is equity at currentDate split across the preferred positions, capped
		// at current equity, then divided by the close at the current bar offset by
		// getDayIndexStart. The cast truncates. Example: 10000 / 3 = 3333.33, capped to 2000 by
		// equity, at a close of 45 gives 44 shares.
		double dollarAmount = DoubleMath.divide(portfolio.equityOn(currentDate), 
				getSettings().getPreferredNumberOfPositions());
		if (portfolio.getEquity() < dollarAmount) {
			dollarAmount = portfolio.getEquity();
		}
		long shares = (long)DoubleMath.divide(dollarAmount, 
				dataSet.getClose().get(getCurrentBarIndex(dataSet) - dataSet.getDayIndexStart()));
		model.setAmount(shares);
		model.setLimit(0.0);

		OrderPanel panel = new OrderPanel(model, this, dataSet);
		dialog.getContentPane().add(panel, strings[19]);
		dialog.setModal(true);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		
		summaryPanel.getValueLabel().setText(numberFormat.format(this.portfolio.equityOn(currentDate)));
		summaryPanel.getEquityLabel().setText(numberFormat.format(this.portfolio.getEquity()));
	}
	
	public void showOrderDialog(TradeSignal position) {
		Dataset dataSet = position.getDataset();
		JDialog dialog = new JDialog(ApplicationState.getMainApp());
		dialog.setTitle(strings[17]);
		JXHeader header = new JXHeader();
		header.setTitle(strings[18]);
		header.setDescription(dataSet.getSymbol() + strings[0] + dataSet.getCompanyName());
		dialog.add(header, strings[2]);		
		
		OrderSettings model = new OrderSettings();
		// Uses the same sizing as showBuyDialog, but the panel is bound to an existing position.
		double dollarAmount = DoubleMath.divide(portfolio.equityOn(currentDate), 
								getSettings().getPreferredNumberOfPositions());
		if (portfolio.getEquity() < dollarAmount) {
			dollarAmount = portfolio.getEquity();
		}
				
		long shares = (long)DoubleMath.divide(dollarAmount, 
				dataSet.getClose().get(getCurrentBarIndex(dataSet) - dataSet.getDayIndexStart()));
	
		model.setAmount(shares);
		model.setLimit(0.0);
		OrderPanel panel = new OrderPanel(model, this, position);
		dialog.add(panel);
		dialog.setModal(true);
		dialog.setSize(dialog.getPreferredSize());
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		
		summaryPanel.getValueLabel().setText(numberFormat.format(this.portfolio.equityOn(currentDate)));
		summaryPanel.getEquityLabel().setText(numberFormat.format(this.portfolio.getEquity()));
	}
	
	/**
	 * The stop order starts with a limit of 0.0 and is tied to the position selected in the
	 * positions panel.
	 */
	public void showStopOrderDialog(Dataset dataSet) {
		JDialog dialog = new JDialog(ApplicationState.getMainApp());
		dialog.setTitle(strings[1]);
		JXHeader header = new JXHeader();
		header.setTitle(strings[3]);
		header.setDescription(dataSet.getSymbol() + strings[0] + dataSet.getCompanyName());
		dialog.add(header, strings[2]);		
		
		StopOrder order = new StopOrder();
		order.setStopLimit(0.0);
		StopOrderPanel panel = new StopOrderPanel(order, this,
			simulationPanel.getPositionsPanel().getSelectedPosition(), dataSet);
		dialog.add(panel);
		
		dialog.setModal(true);
		dialog.setSize(dialog.getPreferredSize());
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		
		summaryPanel.getValueLabel().setText(numberFormat.format(this.portfolio.equityOn(currentDate)));
		summaryPanel.getEquityLabel().setText(numberFormat.format(this.portfolio.getEquity()));
	}
	
	/**
	 * Works like showStopOrderDialog but for a position given directly.
	 */
	public void showNewTradeDialogFor(TradeSignal position) {
		Dataset dataSet = position.getDataset();
		JDialog dialog = new JDialog(ApplicationState.getMainApp());
		dialog.setTitle(strings[1]);
		JXHeader header = new JXHeader();
		header.setTitle(strings[3]);
		header.setDescription(dataSet.getSymbol() + strings[0] + dataSet.getCompanyName());
		dialog.add(header, strings[2]);		
		
		StopOrder order = new StopOrder();
		order.setStopLimit(0.0);
		StopOrderPanel panel = new StopOrderPanel(order, this, position);
		dialog.add(panel);
		
		dialog.setModal(true);
		dialog.setSize(dialog.getPreferredSize());
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		
		summaryPanel.getValueLabel().setText(numberFormat.format(this.portfolio.equityOn(currentDate)));
		summaryPanel.getEquityLabel().setText(numberFormat.format(this.portfolio.getEquity()));
	}

	/**
	 * Removes the position directly from the tracker's open-position list.
	 */
	void removePosition(TradeSignal position) {		
		getPositions().remove(position);
	}

	/**
	 * With the accumulator cleared, advanceDay no longer extends a stop line for this position.
	 */
	void detachSettings(TradeSignal position) {
		position.setAccumulator(null);
		
	}

	void openTradeDialog(TradeSignal position) {
		showNewTradeDialogFor(position);		
	}

	public PortfolioSettings getSettings() {
		return settings;
	}

	public void setSettings(PortfolioSettings settings) {
		this.settings = settings;
	}
	
	void incrementOpenCount() {
		openCount++;
	}
	
	/**
	 * These static package-level accessors give helpers direct access to the tracker and the
	 * clock.
	 */
	static PositionTracker portfolioOf(SimulationController controller) {
		return controller.portfolio;
	}
	
	static Calendar currentDateOf(SimulationController controller) {
		return controller.currentDate;
	}
	
	/** Text table, decoded once when the class is loaded. */
	private static final String[] strings;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		// Each entry is decoded by XORing every char with a mask picked by position mod 5 (81,
		// 108, 81, 82, 74, repeating), then interned. The class reads entries by fixed index.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 82;
					break;
				default:
					mask = 74;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}

}
