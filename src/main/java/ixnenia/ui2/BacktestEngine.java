/*
 * Runs a bar-by-bar trading simulation over a group of datasets, and can also sweep registered
 * indicator values across repeated runs. loadData fetches the group and picks a primary dataset
 * whose time list defines the bar indices. runSimulation clamps the configured date range to that
 * list and, on each bar, re-sorts the datasets and calls the subclass hook onBar; the execute and
 * process helpers open and close positions. It also feeds the three PortfolioStats logs at year
 * and month boundaries and packs equity into an OHLC output series. runBacktest nests one value
 * loop per indicator around runSimulation, and the shared running flag switches registerIndicator
 * and end-of-run reporting into sweep mode.
 */
package ixnenia.ui2;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jfree.data.time.Millisecond;

import ixnenia.ApplicationState;
import ixnenia.DoubleMath;
import ixnenia.ErrorReporter;
import ixnenia.StockChartFrame;
import ixnenia.actions.DatasetCache;
import ixnenia.chart.PositionTracker;
import ixnenia.chart.TradeSignal;
import ixnenia.core.DataIndexer;
import ixnenia.core.Dataset;
import ixnenia.errors.BacktestError;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.feed.AppState;
import ixnenia.jfreechart.MutableOHLCSeries;
import ixnenia.net.TrialChecker;
import ixnenia.support.StopWatch;

public abstract class BacktestEngine {
	
	/**
	 * Replaced by a fresh tracker at the start of every runSimulation, so positions never carry
	 * over between runs; updatePositions and the negative-equity check read this field directly.
	 */
	private PositionTracker state;
	
	protected BacktestConfig config;
	
	/**
	 * Monitor notified in runBacktest's finally block; it is only set by the one-argument
	 * constructor, and runBacktest needs it non-null.
	 */
	BacktestWindow lock;
	
	/**
	 * Its time list defines what a bar index means for every other dataset. It is the parent of
	 * the first dataset for composite groups; otherwise it is the dataset with the most time
	 * points.
	 */
	protected Dataset primaryDataset;
	
	protected Dataset outputDataset;
	
	protected List<Dataset> datasets = new ArrayList<Dataset>();
	
	protected Date startDate;
	
	protected Date endDate;
	
	/**
	 * Instance fields can read strings here because static initialisation completes before any
	 * constructor runs; both formats are used only by printDailySummary.
	 */
	private NumberFormat priceFormat = new DecimalFormat(strings[10]);
	
	private DateFormat dateFormat = new SimpleDateFormat(strings[11]);
	
	/**
	 * Receives every closed trade. sellLog receives only long exits and coverLog only short exits,
	 * as routed by updatePositions, processSells and processCovers.
	 */
	protected PortfolioStats tradeLog;
	
	protected PortfolioStats sellLog;
	
	protected PortfolioStats coverLog;
	
	/**
	 * Set when runSimulation catches a BacktestError and never cleared here, so it holds the last
	 * such error.
	 */
	private BacktestError scriptError;
	
	/**
	 * Filled by registerIndicator only while running; runBacktest addresses entries by position in
	 * values(), so that iteration order fixes the nesting order of the sweep.
	 */
	private Map<String, Snapshot> indicators = new HashMap<String, Snapshot>();
	
	private int currentIndex;
	
	protected boolean running;
	
	/**
	 * Once set, every active runBacktest level returns, unwinding the whole recursive sweep.
	 */
	private boolean warned;
	
	/**
	 * Keeps the first sweep run, the baseline started at idx 0, from being pushed to the results
	 * model.
	 */
	private boolean firstRun = true;
	
	public BacktestEngine() {
	}

	public BacktestEngine(BacktestWindow lock) {
		this.lock = lock;
	}

	public abstract void execute();
	
	/**
	 * Called once per bar before onBar, so executeBuys and executeShorts visit datasets in this
	 * order, and the 20-position cap admits the earliest ones first.
	 */
	public void sortDatasets(int idx) {
		Collections.sort(datasets, new ScoreComparator(this, idx));
	}
	
	/**
	 * An empty result returns early with primaryDataset untouched. An already-set primaryDataset
	 * is kept, which is why runSimulation nulls it before reloading.
	 */
	public void loadData(AppState state) {
		
		System.out.println(strings[13] + Runtime.getRuntime().totalMemory());
		
		System.out.println(strings[12]);
		
		int max = 0;
			
		StopWatch watch = new StopWatch().start();
		
		DatasetCache cache = new DatasetCache();
		
		cache.loadDatasets(state, config.getPojoGroup(), null);
		
		datasets = cache.getDatasetsFor(config.getPojoGroup());
	
		if(datasets.isEmpty()) return;
		
		if(config.getPojoGroup().getComposite() != null && !config.getPojoGroup().getComposite().equals("")) {
			
			this.primaryDataset = datasets.get(0).getParent();
			
		}
		
		if(primaryDataset == null) {
		
			// Only a strictly larger time list replaces the candidate, so with sizes 100, 250, 250
			// the first 250-bar dataset wins. The previous candidate's stock list is cleared so
			// that only the final primary holds it.
			for(Dataset dataset : datasets) {
				
				if(dataset.getTime().size() > max) {
					
					if(primaryDataset != null)
						
						primaryDataset.setStockList(null);
					
					primaryDataset = dataset;
					
					primaryDataset.setStockList(datasets);
					
					max = dataset.getTime().size();
					
				}
				
			}
		
		}
		
		System.out.println(strings[14] + watch.elapsed() + strings[15]);
		
		System.out.println(strings[13] + Runtime.getRuntime().totalMemory());
		
	}
	
	/**
	 * Closes every open position at index; removing through the iterator avoids a
	 * concurrent-modification failure on the open-position list.
	 */
	public void updatePositions(int index) {
		
		for(Iterator<TradeSignal> itr = state.getOpenPositions().iterator(); itr.hasNext();) {
			
			TradeSignal signal = itr.next();
			
			if(signal.getPriority() == TradeSignal.kindLong) {
				
				state.settleLongAtClose(signal, index);
				
				sellLog.addTrade(signal, index);
				
			}
			else if(signal.getPriority() == TradeSignal.kindShort) {
				
				state.settleShortAtClose(signal, index);
				
				coverLog.addTrade(signal, index);
				
			}
			
			// Positions of any other kind are still removed and recorded in tradeLog, just not in
			// the sell or cover log.
			itr.remove();
			
			tradeLog.addTrade(signal, index);
			
		}
		
	}
	
	public abstract void handleEvent(final StockChartFrame source);
	
	/**
	 * Sweep entry point. At idx 0 it first resets the model and runs one baseline simulation with
	 * running set, which lets onBar call registerIndicator and populate indicators.
	 */
	public void runBacktest(AppState state, int idx, boolean async) {
		
		try {
			
			int runs = 1;
			
			running = true;
			
			if(idx == 0) {
				
				SwingUtilities.invokeAndWait(new ResetModelTask(this));
				
				runSimulation(state, async);
			
			}
			
			if(indicators.values().isEmpty()) {
				
				ApplicationState.getMainApp().showWarning(strings[22], strings[23]);
				
				return;
				
			}
			
			Snapshot snap = (Snapshot)indicators.values().toArray()[idx];
			
			double value = snap.getHigh();
			
			// Steps value from getHigh up to getLow inclusive by getClose; with 10, 20 and 5 that
			// gives 10, 15, 20. The loop ends only once value passes getLow, so the step must be
			// positive.
			while(value <= snap.getLow()) {
				
				snap.setPeak(value);
				
				// Each value at this level runs the full loop of the next level, so two indicators
				// with 3 and 4 values give 12 innermost simulations.
				if(indicators.values().size() > idx + 1) {
					
					runBacktest(state, idx + 1, async);
					
				}
				else {
				
					runSimulation(state, async);
					
					// runs is local to this call, so the count restarts at every recursion level
					// and on every call.
					boolean licensed = new TrialChecker().checkLicense();
					
					// Unlicensed runs are counted; the tenth one stops the optimisation
					if(TrialChecker.getChecked() || !licensed) {
						
						if(runs++ == 10) {
							
							ApplicationState.getMainApp().showTrialLimit();
							
							warned = true;
							
						}
						
					}
					
				}
				
				if(warned) return;
				
				value = DoubleMath.add(value, snap.getClose());
				
			}
			
		}
		catch(Throwable t) {
			
			ErrorReporter.reportException(t);
			
		}
		finally {
			
			// Runs on early return and on failure too, so a thread waiting on lock is always
			// woken.
			synchronized(lock) {
				
				lock.notifyAll();
				
			}
		
		}
		
	}
	
	/**
	 * Data is loaded and indexed only while datasets is empty, so later sweep runs reuse the
	 * loaded and aligned datasets.
	 */
	public void runSimulation(AppState state, boolean async) {
		
		try {
			
			ApplicationState.setBacktestEngine(this);
			
			int cntUpdating = -1, lastMonth = -1;
			
			if(datasets.isEmpty()) {
				
				System.out.println(strings[0] + state.getName());
				
				loadData(state);
			
				int cntMissing;
				
				cntMissing = 0;
				
				// Returns silently when more than 10 datasets are loaded while the application
				// reports itself busy.
				if(datasets.size() > 10 && ApplicationState.getMainApp().isBusy()) return;
				
				if(!async) {
					
					for(Dataset dataset : datasets) {
						
						if(dataset.getClose().size() == 0) cntMissing++;
							
						// Integer division sets the threshold: with 100 datasets the 6th empty
						// close list triggers it, and with fewer than 20 datasets a single empty
						// one does. The check runs after each increment, not after a full count.
						if(cntMissing > datasets.size() / 20) {
							
							if(!ApplicationState.getMainApp().showOkCancelQuestion(strings[9], strings[2])) return;
								
							DatasetCache cache = new DatasetCache();
							
							ApplicationState.getMainApp().prepareGroup(config.getPojoGroup());
							
							cache.loadDatasets(state, config.getPojoGroup(), config.getPojoGroup().getInterval());
							
							datasets = cache.getDatasetsFor(config.getPojoGroup());
							
							primaryDataset = null;
							
							loadData(state);
										
							break;
							
						}
						
					}
					
					SwingUtilities.invokeAndWait(new StatusTextTask(this));
						
				}
				
				DataIndexer indexer = new DataIndexer();
				
				if(primaryDataset == null || primaryDataset.getTime().size() == 0) {
					
					ApplicationState.getMainApp().showError(strings[6], strings[3]);
					
					return;
					
				}
				
				// Aligns all datasets to the primary's time list, which executeBuys and the
				// process helpers rely on through getDayIndexStart.
				indexer.indexData(primaryDataset, datasets);
				
			}
			
			Date start = new Date((long)primaryDataset.getTime().get(0));
			
			// A from-date earlier than the first bar is moved forward and written back into
			// config.
			if(start.after(config.getBacktestFromDate())) config.setBacktestFromDate(start);
			
			setState(new PositionTracker(this.config, state, primaryDataset, config.getAccountSize().longValue(), config.getBacktestFromDate(), config.getBacktestToDate()));
						
			getState().setActive(true);
			
			tradeLog = getState().getTrailRule();
			
			sellLog = getState().getProfitRule();
			
			coverLog = getState().getStopRule();
			
			// Only a synchronous single run refreshes the model and attaches the chart callback;
			// sweep runs skip both.
			if(!async && !this.running) {
				
				SwingUtilities.invokeAndWait(new RefreshModelTask(this));
				
				tradeLog.setBenchmark(new ChartPlotCallback(this));
				
			}
			
			// Called after the tracker and logs exist but before the first bar.
			afterRun();
			
			Calendar startTime = new GregorianCalendar();
			
			startTime.setTimeInMillis(config.getBacktestFromDate().getTime());
			
			startTime.set(Calendar.MILLISECOND, 0);
			
			Calendar endTime = new GregorianCalendar();
			
			// A missing to-date becomes the current time and is stored back into config.
			if(config.getBacktestToDate() == null)
				
				config.setBacktestToDate(new Date());
			
			endTime.setTimeInMillis(config.getBacktestToDate().getTime());
			
			// Pushes the end to 23:59 of its day so that the last day's bars are included; seconds
			// keep whatever the to-date carried.
			endTime.set(Calendar.HOUR_OF_DAY, 23);
			
			endTime.set(Calendar.MINUTE, 59);
			
			endTime.set(Calendar.MILLISECOND, 0);
			
			outputDataset = new Dataset();
			
			MutableOHLCSeries s1 = new MutableOHLCSeries(strings[1]);
			
			outputDataset.setSymbol(strings[1]);
			
			outputDataset.setSeries(s1);
			
			outputDataset.setInterval(config.getPojoGroup().getIntervalLabel());
			
			DoubleArray open = new DoubleArray();
			
			DoubleArray equity = new DoubleArray();
				
			Date startMinute = new Date((long)primaryDataset.getTime().get(0));
			
			Date endMinute = new Date((long)primaryDataset.getTime().get(primaryDataset.getTime().size() - 1));
			
			int startBar;
			int endBar;
			
			// A start before the first bar is clamped to it; a start after the last bar is an
			// error.
			if(startTime.getTime().before(startMinute)) {
				
				startTime.setTimeInMillis(startMinute.getTime());
				
				startBar = primaryDataset.getBar(startTime);
				
			}			
			else if(startTime.getTime().after(endMinute)) {
				
				ApplicationState.getMainApp().showError(strings[4], strings[7]);
				
				return;
				
			}
			else {
				
				startBar = primaryDataset.getBar(startTime);
				
			}
			
			// Scans forward a minute at a time until the start time matches a bar.
			while(startBar == -1) {
				
				startTime.add(Calendar.MINUTE, 1);
				
				startBar = primaryDataset.getBar(startTime);
				
			}
			
			if(endTime.getTime().after(endMinute)) {
				
				endTime.setTimeInMillis(endMinute.getTime());
				
				endBar = primaryDataset.getBar(endTime);
				
			}
			else if(endTime.getTime().before(startMinute)) {
				
				ApplicationState.getMainApp().showError(strings[4], strings[7]);
				
				return;
				
			}
			else {
				
				endBar = primaryDataset.getBar(endTime);
				
			}
			
			// Scans backward a minute at a time for the end bar.
			while(endBar == -1) {
				
				endTime.add(Calendar.MINUTE, -1);
				
				endBar = primaryDataset.getBar(endTime);
				
			}
			
			currentIndex = startBar;
			
			// Processes bars startBar through endBar - 1; the bar at endBar itself is only used by
			// updatePositions afterwards.
			while(currentIndex < endBar) {
				
				sortDatasets(currentIndex);
				
				onBar(getState(), currentIndex);
				
				tradeLog.onBar(currentIndex);
				
				sellLog.onBar(currentIndex);
				
				coverLog.onBar(currentIndex);
				
				startMinute = new Date((long)primaryDataset.getTime().get(currentIndex));
				
				Calendar cal = new GregorianCalendar();
				
				cal.setTime(startMinute);
				
				// The first bar just initialises the year. On a later year change, recordBar
				// receives the year that just ended, because cntUpdating is updated only after the
				// call.
				if(cal.get(Calendar.YEAR) != cntUpdating) {
					
					if(cntUpdating == -1) {
						
						cntUpdating = cal.get(Calendar.YEAR);
						
						tradeLog.updatePrices(currentIndex);
						
						sellLog.updatePrices(currentIndex);
						
						coverLog.updatePrices(currentIndex);
						
					}
					else {
					
						tradeLog.recordBar(getState(), currentIndex, cntUpdating);
						
						sellLog.recordBar(getState(), currentIndex, cntUpdating);
						
						coverLog.recordBar(getState(), currentIndex, cntUpdating);
						
						cntUpdating = cal.get(Calendar.YEAR);
					
					}
					
				}
				
				// Same scheme per month, with Calendar.MONTH zero-based; addReturn receives the
				// month that just ended.
				if(cal.get(Calendar.MONTH) != lastMonth) {
					
					if(lastMonth == -1) {
						
						lastMonth = cal.get(Calendar.MONTH);
						
						tradeLog.updateLastPrice(currentIndex);
						
						sellLog.updateLastPrice(currentIndex);
						
						coverLog.updateLastPrice(currentIndex);
						
					}
					else {
					
						tradeLog.addReturn(getState(), currentIndex, lastMonth);
						
						sellLog.addReturn(getState(), currentIndex, lastMonth);
						
						coverLog.addReturn(getState(), currentIndex, lastMonth);
						
						lastMonth = cal.get(Calendar.MONTH);
					
					}
					
				}
				
				double num = getState().equityAt(Integer.valueOf(currentIndex));
				
				open.add(num);
				
				// Stores total value as a percentage of equity: equity 50000 with total value
				// 40000 gives 80.
				equity.add(100 / num * getState().totalValueAt(Integer.valueOf(currentIndex)));
				
				// Every 7 bars, or at the last processed bar, the buffered equities become one
				// candle stamped with the latest bar's time. For 100, 104, 99, 101, 102, 97, 103
				// that gives open 100, high 104, low 97, close 103.
				if(open.size() == 7 || currentIndex + 1 == endBar) {
					
					double min = Double.MAX_VALUE;
					
					double max = 0;
					
					for(double value : open.toArray()) {
						
						if(value < min) {
							
							min = value;
							
						}
						
						if(value > max) {
							
							max = value;
							
						}
						
					}
					
					double average = 0;
					
					for(double value : equity.toArray()) {
						
						average = DoubleMath.add(average, value);
						
					}
					
					// Both buffers gain one value per bar, so open.size() is also equity's count;
					// the volume column receives the mean percentage, or the raw sum when that sum
					// is not positive.
					if(average > 0) {
						
						average = DoubleMath.divide(average, (double)open.size());
						
					}
					
					Millisecond ms = new Millisecond(startMinute);
					
					outputDataset.getSeries().add(ms, open.get(0), max, min, open.get(open.size() - 1));
					
					outputDataset.getTime().add(ms.getFirstMillisecond());
					
					outputDataset.getClose().add(open.get(open.size() - 1));
					
					outputDataset.getOpen().add(open.get(0));
					
					outputDataset.getHigh().add(max);
					
					outputDataset.getLow().add(min);
					
					outputDataset.getVolume().add(average);
					
					open.clear();
					
					equity.clear();
					
				}
				
				// Negative equity stops the run early, leaving currentIndex on that bar for the
				// settlement below.
				if(this.state.equityAt(Integer.valueOf(currentIndex)) < 0) break;
				
				++currentIndex;
				
			}
			
			// Any position still open is closed at the final index so that the logs see every
			// trade.
			updatePositions(currentIndex);
			
			if(async) return;
			
			// Records the last partial year and month, which no boundary crossing inside the loop
			// reached.
			tradeLog.recordBar(getState(), currentIndex, cntUpdating);
			
			sellLog.recordBar(getState(), currentIndex, cntUpdating);
			
			coverLog.recordBar(getState(), currentIndex, cntUpdating);
			
			tradeLog.addReturn(getState(), currentIndex, lastMonth);
			
			sellLog.addReturn(getState(), currentIndex, lastMonth);
			
			coverLog.addReturn(getState(), currentIndex, lastMonth);
			
			// In a single run, results are shown, execute is called and the equity series is added
			// to the application.
			if(!running) {
				
				StatsGroup wrapper = new StatsGroup(tradeLog, sellLog, coverLog);
				
				SwingUtilities.invokeLater(new PeakLabelTask(this, wrapper));
				
				execute();
				
				ApplicationState.getMainApp().addDataset(outputDataset, strings[1], true, false);
				
				return;
				
			}
			
			// sym and tradeLog are the same object, so the first snapshot sets the symbol when
			// none is set and each later one appends its name and current peak.
			PortfolioStats sym = this.tradeLog;
			
			for(Snapshot snap : indicators.values()) {
				
				if(sym.getSymbol() == null) {
					
					tradeLog.setSymbol(snap.getSymbol() + strings[5] + snap.getPeak());
					
				}
				else {
					
					tradeLog.setSymbol(tradeLog.getSymbol() + strings[8] + snap.getSymbol() + strings[5] + snap.getPeak());
					
				}
			
			}
			
			if(!firstRun) {
				
				SwingUtilities.invokeLater(new UpdateModelTask(this, tradeLog));
				
			}
			
			firstRun = false;
			
		}
		catch(BacktestError be) {
			
			scriptError = be;
			
		}
		catch(ScriptExecutionException e) {
			
			if(e.getMessage() != null) {
				
				ApplicationState.getMainApp().showError(strings[6], e.getMessage());
				
			}
			
			return;
			
		}
		catch(Exception e) {
			
			ErrorReporter.reportException(e);
			
		}
		
	}
	
	/**
	 * Each price is read at index minus the dataset's getDayIndexStart offset, and the total
	 * multiplies that price by getTimestamp.
	 */
	public void printDailySummary(PositionTracker state, int index, Date startOfDay) {
		
		System.out.print(strings[17] + dateFormat.format(startOfDay));
		
		System.out.print(strings[20] + state.getOpenPositions().size());
		
		String eq = priceFormat.format(state.getEquity());
		
		System.out.print(strings[19] + eq);
		
		System.out.print(strings[21] + priceFormat.format(state.equityAt(index)));
		
		double total = 0;
		
		for(TradeSignal position : state.getOpenPositions()) {
			
			double price = position.getDataset().getClose().get(index - position.getDataset().getDayIndexStart());
			
			total += price * position.getTimestamp();
			
			System.out.print(" " + position.getDataset().getSymbol() + strings[5] + priceFormat.format(price) + strings[18] + position.getTimestamp());
			
		}
		
		System.out.println(strings[16] + priceFormat.format(total));
		
	}
	
	/**
	 * A dataset with getDayIndexStart 30 seen at index 45 reads its buy flag at local index 15.
	 */
	public void executeBuys(PositionTracker tracker, int index, Long date) throws Exception {
		
		for(Dataset dataset : datasets) {
			
			if(index < dataset.getDayIndexStart()) continue;
			
			if(!tracker.hasPositionIn(dataset)) {
				
				try {
					
					if(tracker.getOpenPositions().size() >= 20) return;
					
					int modified = index - dataset.getDayIndexStart();
					
					// The size condition stops an entry on a dataset's final element; it is
					// evaluated after get, so an out-of-range index throws first and lands in the
					// catch.
					if(dataset.getBuy() != null && dataset.getBuy().get(modified) && dataset.getBuy().size() - 1 > modified) {
							
						tracker.openLongPercent(dataset, index, config.getMaxBuy().intValue(), date);
								
					}
					
				} catch (ArrayIndexOutOfBoundsException e) {
					
					// The stack trace is printed only when the local index is still within the
					// dataset's time list, so indexes past its end are skipped silently.
					if(dataset.getTime().size() > index - dataset.getDayIndexStart()) {
						
						e.printStackTrace();
						
					}
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Mirrors executeBuys using the short-sell flags and openShortPercent, sharing the same
	 * 20-position cap.
	 */
	public void executeShorts(PositionTracker tracker, int index, Long date) throws Exception {
		
		for(Dataset dataset : datasets) {
			
			if(index < dataset.getDayIndexStart()) continue;
			
			if(!tracker.hasPositionIn(dataset)) {
				
				try {
					
					if(tracker.getOpenPositions().size() >= 20) return;
					
					int modified = index - dataset.getDayIndexStart();
					
					if(dataset.getShortSell() != null && dataset.getShortSell().get(modified) && dataset.getShortSell().size() - 1 > modified) {
							
						tracker.openShortPercent(dataset, index, config.getMaxBuy().intValue(), date);
								
					}
					
				} catch (ArrayIndexOutOfBoundsException e) {
					
					if(dataset.getTime().size() > index - dataset.getDayIndexStart()) {
						
						e.printStackTrace();
						
					}
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Only long positions are considered here; short ones are handled by processCovers.
	 */
	public void processSells(PositionTracker tracker, int index, boolean afterDays) {
		
		for(Iterator<TradeSignal> itr = tracker.getOpenPositions().iterator(); itr.hasNext();) {

			TradeSignal position = itr.next();

			if(position.getPriority() != TradeSignal.kindLong) continue;
			
			// Forced exit when afterDays is set, when the dataset's last day is reached, or when
			// getSellafter of the entry bar (converted to a global index) equals index.
			if(afterDays || position.getDataset().getDayIndexEnd() == index
					|| position.getDataset().getSellafter(position.getIndex() + position.getDataset().getDayIndexStart()) == index) {

				tracker.settleLongAtClose(position, index);

				itr.remove();

				tradeLog.addTrade(position, index);

				sellLog.addTrade(position, index);

				continue;

			}
			
			BooleanArray sell = position.getDataset().getSell();
			
			if(sell == null) continue;
			
			try {
				
				// Otherwise the position exits on a sell flag or on the dataset's last sell
				// element.
				if(sell.get(index - position.getDataset().getDayIndexStart())
						|| position.getDataset().getSell().size() - 1 == index - position.getDataset().getDayIndexStart()) {
				
					tracker.settleLongAtClose(position, index);

					itr.remove();

					tradeLog.addTrade(position, index);

					sellLog.addTrade(position, index);
					
				}
			
			}
			catch(ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
				
		}
		
	}
	
	/**
	 * Mirror of processSells for short positions, settling them at the close and recording them in
	 * coverLog.
	 */
	public void processCovers(PositionTracker tracker, int index, boolean afterDays) {
		
		for(Iterator<TradeSignal> itr = tracker.getOpenPositions().iterator(); itr.hasNext();) {

			TradeSignal position = itr.next();

			if(position.getPriority() != TradeSignal.kindShort) continue;
			
			if(afterDays || position.getDataset().getDayIndexEnd() == index
					|| position.getDataset().getSellafter(position.getIndex() + position.getDataset().getDayIndexStart()) == index) {

				tracker.settleShortAtClose(position, index);

				itr.remove();

				tradeLog.addTrade(position, index);

				coverLog.addTrade(position, index);

				continue;

			}
			
			if(position.getDataset().getCover() == null) continue;
			
			try {
				
				if(position.getDataset().getCover().get(index - position.getDataset().getDayIndexStart())
						|| position.getDataset().getCover().size() - 1 == index - position.getDataset().getDayIndexStart()) {
				
					tracker.settleShortAtClose(position, index);

					itr.remove();

					tradeLog.addTrade(position, index);

					coverLog.addTrade(position, index);
					
				}
			
			}
			catch(ArrayIndexOutOfBoundsException e) {
				
				e.printStackTrace();
				
			}
				
		}
		
	}
	
	/**
	 * Each call starts a new, independent thread with no coordination with runs already in
	 * progress.
	 */
	public void runAsync(AppState state) {
		
		new Thread(new BacktestRunTask(this, state)).start();
		
	}
	
	public void runOptimisationAsync(AppState state) {
		
		new Thread(new OptimisationRunTask(this, state)).start();
		
	}
	
	protected abstract void onBar(PositionTracker state, int index) throws Exception;
	
	protected abstract void afterRun() throws Exception;

	public PositionTracker getState() {
		return state;
	}

	public void setState(PositionTracker state) {
		this.state = state;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public List<Dataset> getDatasets() {
		return datasets;
	}

	public void setDatasets(List<Dataset> datasets) {
		this.datasets = datasets;
	}
	
	public BacktestError getScriptError() {
		return this.scriptError;
	}
	
	/**
	 * Outside a sweep it returns open unchanged. On first registration it stores a Snapshot and
	 * returns close; afterwards it returns the peak that runBacktest set for the current
	 * combination.
	 */
	public Double registerIndicator(String name, Double open, Double close, Double average, Double peak) {
		
		if(!running) return open;
		
		if(!indicators.containsKey(name)) {
		
			indicators.put(name, new Snapshot(name, open, close, average, peak));
			
			return close;
			
		}
		
		return indicators.get(name).getPeak();
		
	}
	
	// Each constant is stored XOR-masked with a repeating five-value key.
	private static String[] decodeStrings(String[] encoded) {
		String[] out = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for(int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch(pos % 5) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 30;
					break;
				default:
					mask = 10;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// Interning makes equal decoded constants share one instance.
			out[index] = new String(chars).intern();
		}
		return out;
	}

	/**
	 * Decoded once at class initialisation; the class reads entries by position, so their order
	 * must be kept.
	 */
	private static final String[] strings = decodeStrings(new String[] {
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", ""
	});
	
}
