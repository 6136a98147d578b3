/*
 * Accumulates performance statistics for one backtest run as bars or dates are fed in, and derives
 * summary ratios from them for display and storage. Each onBar or onDate call records a value
 * ratio, counts whether a qualifying position is open, and advances the running drawdown. Each
 * closed trade passed to addTrade or addTradeOn is classified as a win, loss or tie and queued as
 * a row for the detail table. recordBar, addReturn and addReturnOn measure percent changes against
 * bases that updatePrices, updateLastPrice or updateLastPriceOn must seed first. The mode field
 * selects whether most computations read the tracker's equity, long value or short value.
 */
package ixnenia.ui2;

import com.sosnoski.util.array.DoubleArray;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.math.stat.descriptive.moment.StandardDeviation;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.FormatStringValue;

import ixnenia.DoubleMath;
import ixnenia.chart.PositionTracker;
import ixnenia.chart.TradeSignal;
import ixnenia.core.Dataset;
import ixnenia.feed.AppState;
import ixnenia.model.Backtest;
import ixnenia.model.RunDao;
import ixnenia.model2.DetailTableModel;
import ixnenia.model2.InstrumentTableModel;
import ixnenia.render.NumberCellRenderer;

/**
 * Trading portfolio metrics collected between calls of the onBar method.
 */
public class PortfolioStats {
    
    /**
     * Every mode test in this class checks MODE_SIMPLE, then MODE_HYBRID, and sends any other
     * value, MODE_COMPOUND included, down the final branch, which reads short values or looks for
     * short positions.
     */
    public static final int MODE_SIMPLE = 1;
    public static final int MODE_COMPOUND = 2;
    public static final int MODE_HYBRID = 3;
    
    /** Encoded string table. */
    private static final String[] STRINGS;

    static {
        // Each entry passes through decode once at class load, so later lookups index already
        // decoded text: entries 0 and 1 tag trades, 2 to 7 name detail table columns and 8 is the
        // number format pattern.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; idx++) {
            STRINGS[idx] = decode(encoded[idx]);
        }
    }
    
    /** Table used to display summary information panel. */
    private JXTable summaryTable;

    /** Table used to display detailed information panel. */
    private JXTable detailTable;

    /** Position tracker providing the equity values. */
    private PositionTracker series;
    
    /** Dataset being plotted on the series performance chart. */
    private Dataset dataset;
    
    /**
     * Percent changes appended by addReturn and addReturnOn; getAverageReturn averages them and
     * getVolatility takes their standard deviation.
     */
    private com.sosnoski.util.array.DoubleArray periodReturns = new DoubleArray();

    /**
     * Held only for getBenchmark and peekBenchmark; no computation in this class reads it.
     */
    private ResultCallback benchmark;
    
    /**
     * Stored by the constructor and reachable only through peekPortfolio.
     */
    private AppState portfolio;
    
    private int mode;
    
    /**
     * Supplies the risk-free rate to getVolatility, which returns NaN while this is null.
     */
    private TradeSettingsModel riskModel;
    
    /** Number formatter for the detail table. */
    private NumberFormat numberFormat = 
            new DecimalFormat(STRINGS[8]);
    
    /** Sum of the changes recorded by recordBar (percent). */
    private double cumulativeGain;
    
    /**
     * Incremented once per recordBar call.
     */
    private int rebalanceCount;
    
    /** Total number of updates appended to quotes history. */
    private Integer updateCount = 0;
    
    /** Number of updates with an open position. */
    private Integer fillCount = 0;
    
    /** Bar count traded. */
    private Integer barCount = 0;
    
    /** Series return history. */
    private List<Double> returns = new ArrayList<Double>();
        
    /** Profitable trades. */
    private int winners;
    
    /** Unprofitable trades. */
    private int losers;
    
    /**
     * Trades whose computed profit is exactly zero, which includes any trade whose priority is
     * neither long nor short, since its profit stays 0.
     */
    private int ties;
    
    /**
     * Counts every trade given to addTrade or addTradeOn, whether winner, loser or tie, and is the
     * divisor for getTradeRatio, getWinPercent and getLossPercent.
     */
    private int tradeCount;
    
    /** Sum of percent gains of winning trades. */
    private double grossProfit;
    
    /** Sum of percent losses of losing trades (negative). */
    private double grossLoss;
    
    /**
     * Sum of the absolute profits of winning trades, whereas grossProfit sums their percentages.
     */
    private double totalWin;
    
    /**
     * Sum of the absolute profits of losing trades, so it is zero or negative; getExpectancy and
     * getAdjustedGain negate it.
     */
    private double totalLoss;
    
    /** Largest drawdown in percent (negative). */
    private double maxDrawdown;
    
    /** Average percent loss of losing trades. */
    private double peakValue;
    
    /** Average percent gain of winning trades. */
    private double troughValue;
    
    /** Percent profit of the largest winning trade. */
    private double highestValue;
    
    /** Percent loss of the largest losing trade. */
    private double lowestValue;
    
    /**
     * Running peak of getCurrentPrice as kept by updateDrawdown; starting at 0 makes the first
     * update the peak.
     */
    private double minPrice;
    
    /**
     * Lowest value seen since the latest peak; it starts at positive infinity and is reset to the
     * peak whenever a new peak is reached.
     */
    private double maxPrice = Double.POSITIVE_INFINITY;
    
    /**
     * Value at the previous recordBar or updatePrices call, the base for the next changeFromBase.
     */
    private double basePrice;
    
    /**
     * Dataset close at the previous recordBar or updatePrices call.
     */
    private double lastClose;
    
    /**
     * Value stored by the previous addReturn, addReturnOn, updateLastPrice or updateLastPriceOn
     * call, the base for the next period return.
     */
    private double lastPrice;
    
    /**
     * Bar index from the latest onBar; getCurrentPrice reads it only while currentDate is null.
     */
    private int currentIndex;
    
    /**
     * Set by onDate; once it is non-null, getCurrentPrice uses the date lookups and no longer
     * reads currentIndex.
     */
    private Calendar currentDate;
    
    private String symbol;

    /**
     * Exponent basis for getCagr; a value of 0 makes getCagr return NaN. The constructor may set
     * it from the period dates, and each onDate overwrites it from dayCount.
     */
    private double elapsedYears;

    /**
     * Sum of getWeightC and getWeightD over every recorded trade.
     */
    private double totalFees;

    /**
     * Starts at -1 and changes only through setLastBarIndex; peekLastIndex reads it.
     */
    private int lastBarIndex = -1;
    
    /**
     * Number of onDate calls, held as a double so the division by 365.2425 yields fractional
     * years.
     */
    private double dayCount;

    /**
     * Creates statistics for series of ticks and trades.
     * 
     * @param settings
     *            trade settings
     * @param portfolio
     *            application state
     * @param positions
     *            position tracker
     * @param dataset
     *            price series
     * @param mode
     *            value mode
     * @param startDate
     *            start of the period, may be null
     * @param endDate
     *            end of the period, may be null
     */
    public PortfolioStats(TradeSettingsModel settings, AppState portfolio, PositionTracker positions,
            Dataset dataset, int mode,
            Date startDate, Date endDate) {
        series = positions;
        this.dataset = dataset;
        this.portfolio = portfolio;
        this.mode = mode;
        riskModel = settings;
        
        // Without a start date elapsedYears stays 0, so getCagr and the ratios built on it return
        // NaN until onDate sets it.
        if (startDate != null) {
            if (endDate == null) {
                // A missing end date falls back to the dataset's last timestamp, so the time
                // series must be non-empty in that case.
                endDate = new Date((long) dataset.getTime().get(dataset.getTime().size() - 1));
            }
            // Milliseconds become days by dividing by 8.64E07 (milliseconds per day) and years by
            // dividing by 365.2425; for example, 730.485 days gives 2.0 years.
            double milliSeconds = DoubleMath.subtract(endDate.getTime(), startDate.getTime());
            double days = DoubleMath.divide(milliSeconds, 8.64E07);
            elapsedYears = DoubleMath.divide(days, 365.2425);
        }
    }

    /** Reverses the XOR encoding of the string table. */
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys chosen by its position modulo 5, so positions
        // 0, 5 and 10 share a key; applying the same routine again restores the input.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // intern returns the pooled canonical instance, so equal decoded strings are shared.
        return new String(chars).intern();
    }

    /**
     * Calculate statistics for tradeless daily update.
     * 
     * @param date
     *            current date
     */
    public void onDate(Calendar date) {
        // Each call counts as one day, so elapsedYears grows by 1/365.2425 per call whatever the
        // gap between the dates passed in.
        dayCount++;
        elapsedYears = DoubleMath.divide(dayCount, 365.2425);
        currentDate = date;
        updateCount++;
        // Stores total value divided by equity for this date; getAverageProfit later sums these
        // ratios and divides by updateCount, which this method increments in step.
        getReturns().add(DoubleMath.divide(getSeries().totalValueOn(date), getSeries().equityOn(date)));
        // fillCount grows at most once per update, and only when a qualifying position is open:
        // any position in MODE_SIMPLE, a long one in MODE_HYBRID, a short one otherwise; the break
        // stops a second increment.
        if (getSeries().getOpenPositions().size() > 0) {
            if (mode == MODE_SIMPLE) {
                fillCount++;
            } else if (mode == MODE_HYBRID) {
                for (TradeSignal trade : getSeries().getOpenPositions()) {
                    if (trade.getPriority() == TradeSignal.kindLong) {
                        fillCount++;
                        break;
                    }
                }
            } else {
                for (TradeSignal trade : getSeries().getOpenPositions()) {
                    if (trade.getPriority() == TradeSignal.kindShort) {
                        fillCount++;
                        break;
                    }
                }
            }
        }
        // Runs after currentDate is assigned so that getCurrentPrice reads this date's value.
        updateDrawdown();
    }
    
    /**
     * Index-based twin of onDate: it records currentIndex instead of currentDate and leaves
     * dayCount and elapsedYears untouched, so getCurrentPrice uses the index only while no date
     * has been set.
     */
    public void onBar(int idx) {
        currentIndex = idx;
        updateCount++;
        // Same ratio as onDate, read at the bar index, keeping returns and updateCount the same
        // length.
        getReturns().add(DoubleMath.divide(getSeries().totalValueAt(idx), getSeries().equityAt(idx)));
        if (getSeries().getOpenPositions().size() > 0) {
            if (mode == MODE_SIMPLE) {
                fillCount++;
            } else if (mode == MODE_HYBRID) {
                for (TradeSignal trade : getSeries().getOpenPositions()) {
                    if (trade.getPriority() == TradeSignal.kindLong) {
                        fillCount++;
                        break;
                    }
                }
            } else {
                for (TradeSignal trade : getSeries().getOpenPositions()) {
                    if (trade.getPriority() == TradeSignal.kindShort) {
                        fillCount++;
                        break;
                    }
                }
            }
        }
        // Runs after currentIndex is assigned so the drawdown sees this bar's value.
        updateDrawdown();
    }
    
    /**
     * Records a closed trade at the given bar index.
     * 
     * @param trade
     *            closed trade
     * @param index
     *            bar index
     */
    public void addTrade(TradeSignal trade, int index) {
        // Turns one closed trade into a detail table row and updates the win, loss and tie
        // statistics.
        final SeriesSettings row = new SeriesSettings();
        DoubleArray time = trade.getDataset().getTime();
        // price becomes the row's open and close its close; the sign of the profit depends on the
        // trade's priority.
        double price = trade.getWeightA();
        double close = trade.getWeightB();
        String tag = trade.getPriority() == TradeSignal.kindLong ? STRINGS[1] : STRINGS[0];

        double profit = 0;
        // Profit is the price difference times getTimestamp minus both weights, reversed for short
        // trades; with price 10, close 12, getTimestamp 100 and weights 1 and 1, a long trade
        // gives 2 * 100 - 1 - 1 = 198.
        if (trade.getPriority() == TradeSignal.kindLong) {
            profit = DoubleMath.subtract(DoubleMath.subtract(
                    DoubleMath.multiply(DoubleMath.subtract(close, price), trade.getTimestamp()),
                    trade.getWeightC()), trade.getWeightD());
        } else if (trade.getPriority() == TradeSignal.kindShort) {
            profit = DoubleMath.subtract(DoubleMath.subtract(
                    DoubleMath.multiply(DoubleMath.subtract(price, close), trade.getTimestamp()),
                    trade.getWeightC()), trade.getWeightD());
        }
        // Fees accumulate for every trade, including ties and trades with neither priority.
        totalFees = DoubleMath.add(totalFees, DoubleMath.add(trade.getWeightC(), trade.getWeightD()));

        row.setDataset(trade.getDataset());
        // Row volume comes from the same tracker value that the mode selects elsewhere.
        if (mode == MODE_SIMPLE) {
            row.setVolume(getSeries().equityAt(index));
        } else if (mode == MODE_HYBRID) {
            row.setVolume(getSeries().longValueAt(index));
        } else  {
            row.setVolume(getSeries().shortValueAt(index));
        }
        row.setName(trade.getDataset().getSymbol());
        // Both end indexes count, so a position from index 5 to index 9 adds 5 bars.
        barCount += trade.getAltIndex() - trade.getIndex() + 1;  // add length of this position (in tick counts)
        row.setStartDate(new Date((long) time.get(trade.getIndex())));
        row.setOpen(price);
        row.setEndDate(new Date((long) time.get(trade.getAltIndex())));
        row.setClose(close);
        row.setAdjClose(trade.getTimestamp());
        row.setHigh(profit);
        // A row is queued only when a detail table has been set, and invokeLater runs
        // AddTradeRowTask on the Swing event dispatch thread.
        if (null != detailTable) {
            SwingUtilities.invokeLater(new AddTradeRowTask(this, row));
        }
        // Percent result is profit relative to price times getTimestamp: for the example above,
        // 100 / (10 * 100) * 198 = 19.8.
        if (row.getHigh() > 0) {
            setWinners(getWinners() + 1);
            double grossProfit = DoubleMath.multiply(
                    DoubleMath.divide(100.0, DoubleMath.multiply(price, trade.getTimestamp())), row.getHigh());
            setGrossProfit(DoubleMath.add(getGrossProfit(), grossProfit));
            totalWin = DoubleMath.add(totalWin, profit);
            row.setLow(grossProfit);
            // highestValue starts at 0, so only a positive percentage can replace it.
            if (grossProfit > getHighestValue()) {
                setHighestValue(grossProfit);
            }
        } else if (row.getHigh() < 0) {
            setLosers(getLosers() + 1);
            double grossLoss = DoubleMath.multiply(
                    DoubleMath.divide(100.0, DoubleMath.multiply(price, trade.getTimestamp())), row.getHigh());
            totalLoss = DoubleMath.add(totalLoss, profit);
            setGrossLoss(DoubleMath.add(getGrossLoss(), grossLoss));
            row.setLow(grossLoss);
            // lowestValue starts at 0, so only a negative percentage can replace it.
            if (grossLoss < getLowestValue()) {
                setLowestValue(grossLoss);
            }
        } else {
            ties++;
        }
        // The averages are recomputed after each trade: troughValue holds the mean winning
        // percentage and peakValue the mean losing percentage, each updated only once its count is
        // non-zero.
        tradeCount++;
        if (getWinners() > 0) {
            setTroughValue(DoubleMath.divide(getGrossProfit(), getWinners()));
        }
        if (getLosers() > 0) {
            setPeakValue(DoubleMath.divide(getGrossLoss(), getLosers()));
        }
    }

    /**
     * Same procedure as addTrade, except that the row volume is read for a calendar date instead
     * of a bar index.
     */
    public void addTradeOn(TradeSignal trade, Calendar date) {
        final SeriesSettings row = new SeriesSettings();
        DoubleArray time = trade.getDataset().getTime();
        double price = trade.getWeightA();
        double close = trade.getWeightB();
        String tag = trade.getPriority() == TradeSignal.kindLong ? STRINGS[1] : STRINGS[0];

        double profit = 0;
        if (trade.getPriority() == TradeSignal.kindLong) {
        	profit = DoubleMath.subtract(DoubleMath.subtract(
        			DoubleMath.multiply(DoubleMath.subtract(close, price), trade.getTimestamp()),
        			trade.getWeightC()), trade.getWeightD());
        } else if (trade.getPriority() == TradeSignal.kindShort) {
        	profit = DoubleMath.subtract(DoubleMath.subtract(
        			DoubleMath.multiply(DoubleMath.subtract(price, close), trade.getTimestamp()),
        			trade.getWeightC()), trade.getWeightD());
        }
        totalFees = DoubleMath.add(totalFees, DoubleMath.add(trade.getWeightC(), trade.getWeightD()));

        row.setDataset(trade.getDataset());
        if (mode == MODE_SIMPLE) {
            // The date lookups mirror the index lookups in addTrade, one per mode.
            row.setVolume(getSeries().equityOn(date));
        } else if (mode == MODE_HYBRID) {
            row.setVolume(getSeries().longValueOn(date));
        } else  {
            row.setVolume(getSeries().shortValueOn(date));
        }
        row.setName(trade.getDataset().getSymbol());
        barCount += trade.getAltIndex() - trade.getIndex() + 1;  // add length of this position (in tick counts)
        row.setStartDate(new Date((long) time.get(trade.getIndex())));
        row.setOpen(price);
        row.setEndDate(new Date((long) time.get(trade.getAltIndex())));
        row.setClose(close);
        row.setAdjClose(trade.getTimestamp());
        row.setHigh(profit);
        if (null != detailTable) {
            SwingUtilities.invokeLater(new AddTradeRowTask(this, row));
        }
        if (row.getHigh() > 0) {
            setWinners(getWinners() + 1);
            double grossProfit = DoubleMath.multiply(
                    DoubleMath.divide(100.0, DoubleMath.multiply(price, trade.getTimestamp())), row.getHigh());
            setGrossProfit(DoubleMath.add(getGrossProfit(), grossProfit));
            totalWin = DoubleMath.add(totalWin, profit);
            row.setLow(grossProfit);
            if (grossProfit > getHighestValue()) {
                setHighestValue(grossProfit);
            }
        } else if (row.getHigh() < 0) {
            setLosers(getLosers() + 1);
            double grossLoss = DoubleMath.multiply(
                    DoubleMath.divide(100.0, DoubleMath.multiply(price, trade.getTimestamp())), row.getHigh());
            totalLoss = DoubleMath.add(totalLoss, profit);
            setGrossLoss(DoubleMath.add(getGrossLoss(), grossLoss));
            row.setLow(grossLoss);
            if (grossLoss < getLowestValue()) {
                setLowestValue(grossLoss);
            }
        } else {
            ties++;
        }
        tradeCount++;
        if (getWinners() > 0) {
            setTroughValue(DoubleMath.divide(getGrossProfit(), getWinners()));
        }
        if (getLosers() > 0) {
            setPeakValue(DoubleMath.divide(getGrossLoss(), getLosers()));
        }
    }

    /**
     * Tracks the drawdown from the running peak. Values 100 then 90 give peak 100 and low 90, so
     * endPrice is 90 and the drawdown is -10; a later 110 sets a new peak and resets the low.
     */
    public void updateDrawdown() {
    	double currentPrice = getCurrentPrice();
        if (minPrice < currentPrice) {
            minPrice = currentPrice;
            maxPrice = currentPrice;
        }
        if (maxPrice > currentPrice) {
            maxPrice = currentPrice;
        }
        // endPrice is the low expressed as a percentage of the peak.
        double endPrice = 100.0 / minPrice * maxPrice;
        double currentDrawdown = -(100 - endPrice);
        // maxDrawdown starts at 0 and only ever moves lower, so it holds the worst value seen.
        if (currentDrawdown < maxDrawdown) {
            maxDrawdown = currentDrawdown;
        }
    }

    /**
     * Emits one summary row of percent changes since the previous call, then advances the bases.
     * updatePrices must seed basePrice and lastClose before the first call.
     */
    public void recordBar(PositionTracker positionTracker, final int idx, int chartFrames) {
        double currentEquity = mode == MODE_SIMPLE ? positionTracker.equityAt(idx) : 
        		(mode == MODE_HYBRID ? positionTracker.longValueAt(idx) : positionTracker.shortValueAt(idx));
        // For example, basePrice 100 and currentEquity 105 give 100 / 100 * 105 - 100 = 5.
        double changeFromBase = 100.0 / basePrice * currentEquity - 100;
        // Measures the dataset close at idx against the previous close, independent of the mode.
        double changeFromLast = 100.0 / lastClose * getDataset().getClose().get(idx) - 100;
        final Quote quote = new Quote();
        // The row name is the chartFrames count as text.
        quote.setName(String.valueOf(chartFrames));
        quote.setBid(changeFromBase);
        quote.setLast(changeFromLast);
        if (null != summaryTable) {
            SwingUtilities.invokeLater(new AddSummaryRowTask(this, quote));
        }
        // The bases move only after the change is computed, so the next call measures from this
        // bar.
        basePrice = currentEquity;
        lastClose = getDataset().getClose().get(idx);
        rebalanceCount++;
        // cumulativeGain is a plain sum of the percent changes, not a compounded product.
        cumulativeGain += changeFromBase;
    }
    
    /**
     * Adds this tick's rate of return to the period return history.
     */
    void addReturn(PositionTracker positionTracker, int idx, int chartFrames) {
        // Percent change of the mode's value since lastPrice, for example lastPrice 200 and
        // currentEquity 210 give 5; chartFrames is not used.
        double currentEquity = mode == MODE_SIMPLE ? positionTracker.equityAt(idx) : 
        		(mode == MODE_HYBRID ? positionTracker.longValueAt(idx) : positionTracker.shortValueAt(idx));
        double changeFromLast = DoubleMath.subtract(
                DoubleMath.multiply(DoubleMath.divide(100.0, lastPrice), currentEquity), 100.0);
        periodReturns.add(changeFromLast);
        // Advances the base so consecutive calls yield consecutive period returns.
        lastPrice = currentEquity;
    }
    
    /**
     * Adds this tick's rate of return to the period return history.
     */
    public void addReturnOn(PositionTracker positionTracker, Calendar date, int idx) {
        // Date-based twin of addReturn; idx is not used, and updateLastPriceOn seeds lastPrice.
        double currentEquity = mode == MODE_SIMPLE 
        		? positionTracker.equityOn(date) : (mode == MODE_HYBRID ? positionTracker.longValueOn(date) : positionTracker.shortValueOn(date));
        double changeFromLast = DoubleMath.subtract(
                DoubleMath.multiply(DoubleMath.divide(100.0, lastPrice), currentEquity), 100.0);
        periodReturns.add(changeFromLast);
        lastPrice = currentEquity;
    }
    
    /**
     * Copies drawdown and trade counts into the report, adds the overall profit and persists it
     * through RunDao, committing at once.
     */
    void fillReport(Backtest report) {
        report.setMaxDrawdown(maxDrawdown);
        report.setWinners(winners);
        report.setLosers(losers);
    	// Profit in percent of starting capital: capital 100000 and equity 120000 give 20.
    	report.setProfit(100.0 / getSeries().getCapital() * 
    			getSeries().getEquity() - 100);
        RunDao dao = new RunDao();
        dao.updateRun(report);
        dao.commit();
    }

    /**
     * Compound annual growth in percent: value 121000 over capital 100000 across 2 years gives
     * (1.21^(1/2) - 1) * 100 = 10.
     */
    public double getCagr() {
        if (elapsedYears != 0) {
            double cagr = DoubleMath.multiply(Math.pow(DoubleMath.divide(getCurrentPrice(), getFirstPrice()),
                    DoubleMath.divide(1.0, elapsedYears)) - 1.0, 100.0);
            return cagr;
        }
        return Double.NaN;
    }
    
    public double getReturnToDrawdown() {
        // maxDrawdown is zero or negative, so the negation makes a positive CAGR give a positive
        // ratio: CAGR 10 and drawdown -20 give 0.5.
        if (maxDrawdown != 0) {
            double cagr = getCagr();
            if (Double.isNaN(cagr)) {
                return Double.NaN;
            }
            return -DoubleMath.divide(cagr, maxDrawdown);
        }
        return Double.NaN;
    }

    /**
     * Same negated division as getReturnToDrawdown, using getAverageReturnPct as the numerator.
     */
    public double getRecoveryRatio() {
        if (maxDrawdown != 0) {
            return -DoubleMath.divide(getAverageReturnPct(), maxDrawdown);
        }
        return Double.NaN;
    }
    
    /**
     * Gets current simulated trading value.
     */
    public double getCurrentPrice() {
    	// The index lookups serve only until onDate sets currentDate; after that every call reads
    	// by date.
    	if (currentDate == null) {
	        if (mode == MODE_SIMPLE) {
	            return series.equityAt(currentIndex);
	        } else if (mode == MODE_HYBRID) {
	            return series.longValueAt(currentIndex);
	        }
	        return series.shortValueAt(currentIndex);
    	}
    	if (mode == MODE_SIMPLE) {
        	return series.equityOn(currentDate);
    	} else if (mode == MODE_HYBRID) {
    		return series.longValueOn(currentDate);
    	}
    	return series.shortValueOn(currentDate);
    }
    
    /**
     * Gets initial trading capital.
     */
    public double getFirstPrice() {
    	return getSeries().getCapital();
    }
    
    /**
     * Gets the change of the current value against the initial capital.
     */
    public double getPriceChange() {
        // Positive when the current value is above the starting capital.
        return DoubleMath.subtract(getCurrentPrice(), getFirstPrice());
    }

    public double getPercentChange() {
        // For example, capital 100000 and a change of 5000 give 5.
        return DoubleMath.multiply(DoubleMath.divide(100.0, getFirstPrice()), getPriceChange()); 
    }

    /**
     * Spreads the absolute price change over the dataset's whole time range, using its first and
     * last timestamps rather than the constructor's dates.
     */
    public double getAnnualizedChange() {
        Date start = new Date((long) dataset.getTime().get(0));
        Date end = new Date((long) dataset.getTime().get(dataset.getTime().size() - 1));
        double periodMillis = 2.629728E09;
        // The millisecond span divided by periodMillis gives the number of periods the change is
        // spread over.
        double tickPeriods = DoubleMath.divide(DoubleMath.subtract(end.getTime(), start.getTime()), periodMillis);
        return DoubleMath.divide(getPriceChange(), tickPeriods);
    }
    
    /**
     * Mean of periodReturns, the percent changes collected by addReturn and addReturnOn.
     */
    public double getAverageReturn() {
    	double total = 0.0;
    	for (double periodReturn : periodReturns.toArray()) {
    		total = DoubleMath.add(total, Double.valueOf(periodReturn));
    	}
    	return DoubleMath.divide(total, periodReturns.size());
    }

    /**
     * Gets the annualized Sharpe ratio of the period returns.
     */
    public double getVolatility() {
        // Scales CAGR and the risk-free rate down by 12, divides their difference by the standard
        // deviation of periodReturns and multiplies by the square root of 12; a NaN CAGR carries
        // through to the result.
        StandardDeviation stdDev = new StandardDeviation();
        if (riskModel == null) {
            return Double.NaN;
        }
        double monthlyRiskFreeRate = DoubleMath.divide(riskModel.getRiskFreeRate(), 12.0);
        double monthlyRate = DoubleMath.divide(getCagr(), 12.0);
        double deviation = stdDev.evaluate(periodReturns.toArray());
        return DoubleMath.multiply(DoubleMath.divide(DoubleMath.subtract(monthlyRate, monthlyRiskFreeRate), deviation),
                Math.sqrt(12.0));
    }
    
    public double getAverageTradeProfit() {
    	// Divides the absolute price change by getAverageProfit.
    	return DoubleMath.divide(getPriceChange(), getAverageProfit());
    }

    public double getAverageReturnPct() {
    	// Ratio of CAGR to getAverageProfit, times 100.
    	return DoubleMath.multiply(DoubleMath.divide(getCagr(), getAverageProfit()), 100.0);
    }

    /**
     * Mean of the stored value ratios as a percentage; ratios 1.0 and 1.2 over two updates give
     * 2.2 / 2 * 100 = 110. BigDecimal keeps the running sum exact. The divisor is updateCount, not
     * the list size, and the two can differ after setReturns or setUpdateCount.
     */
    public double getAverageProfit() {
        BigDecimal total = new BigDecimal(0);
        for (Double profit : getReturns()) {
            total = total.add(BigDecimal.valueOf(profit.doubleValue()));
        }
        return DoubleMath.multiply(DoubleMath.divide(total.doubleValue(), updateCount.intValue()), 100.0);
    }

    /**
     * Average bars per trade: 20 bars over 4 trades gives 5.
     */
    public double getTradeRatio() {
    	if (tradeCount == 0) {
    		return Double.NaN;
    	}
    	return DoubleMath.divide(barCount, tradeCount);
    }
    
    /**
     * Ratio of the mean win to the mean absolute loss: 300 over 3 winners and -100 over 2 losers
     * give 100 / 50 = 2. It is defined only when both counts are non-zero.
     */
    public double getExpectancy() {
    	if (winners == 0) {
    		return Double.NaN;
    	}
    	if (losers == 0) {
    		return Double.NaN;
    	}
    	return DoubleMath.divide(DoubleMath.divide(totalWin, winners), DoubleMath.divide(-totalLoss, losers));
    }

    /**
     * Losers as a percent of all trades, ties included in the base; null rather than NaN when no
     * trades exist.
     */
    public Double getLossPercent() {
        if (getTradeCount() > 0) {
            return DoubleMath.multiply(DoubleMath.divide(100.0, getTradeCount()), getLosers());
        }
        return null;
    }
    
    /**
     * Winners as a percent of all trades; with 10 trades and 6 winners it gives 60.
     */
    public Double getWinPercent() {
        if (getTradeCount() > 0) {
            return DoubleMath.multiply(DoubleMath.divide(100.0, getTradeCount()), getWinners());
        }
        return null;
    }
    
    public double getAdjustedGain() {
        // Total absolute wins over the negated total losses; unlike getExpectancy, it does not
        // guard against zero counts.
        return DoubleMath.divide(getTotalWin(), -getTotalLoss());
    }
    
    public void setGrossProfit(double grossProfit) {
        this.grossProfit = grossProfit;
    }

    public double getGrossProfit() {
        return grossProfit;
    }

    public void setGrossLoss(double grossLoss) {
        this.grossLoss = grossLoss;
    }

    public double getGrossLoss() {
        return grossLoss;
    }

    public double getPeakValue() {
        return peakValue;
    }

    public void setPeakValue(double peakValue) {
        this.peakValue = peakValue;
    }

    public double getTroughValue() {
        return troughValue;
    }

    public void setTroughValue(double troughValue) {
        this.troughValue = troughValue;
    }

    public double getMaxDrawdown() {
        return maxDrawdown;
    }

    public void setMaxDrawdown(double maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    public double getLowestValue() {
        return lowestValue;
    }

    public void setLowestValue(double lowestValue) {
        this.lowestValue = lowestValue;
    }

    public double getHighestValue() {
        return highestValue;
    }

    public void setHighestValue(double highestValue) {
        this.highestValue = highestValue;
    }

    public int getLosers() {
        return losers;
    }

    public void setLosers(int losers) {
        this.losers = losers;
    }

    public int getWinners() {
        return winners;
    }

    public void setWinners(int winners) {
        this.winners = winners;
    }

    public JXTable getSummaryTable() {
        return summaryTable;
    }

    /**
     * The table gets a fresh InstrumentTableModel on each call, and disabling sorting keeps the
     * view rows in arrival order for AddSummaryRowTask.
     */
    public void setSummaryTable(JXTable summaryTable) {
        this.summaryTable = summaryTable;
        this.summaryTable.setModel(new InstrumentTableModel());
        this.summaryTable.setSortable(false);
    }

    public JXTable getDetailTable() {
        return detailTable;
    }

    /**
     * Must receive a non-null table. JTable.getColumn throws IllegalArgumentException if
     * DetailTableModel has no column with one of the STRINGS identifiers. Dates use a short
     * date-time format, and six columns share numberFormat.
     */
    public void setDetailTable(JXTable detailTable) {
        this.detailTable = detailTable;
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        detailTable.setModel(new DetailTableModel());
        detailTable.setDefaultRenderer(Date.class, 
                new DefaultTableRenderer(new FormatStringValue(df)));
        detailTable.getColumn(STRINGS[4]).setCellRenderer(
                new NumberCellRenderer(numberFormat));
        detailTable.getColumn(STRINGS[3]).setCellRenderer(
                new NumberCellRenderer(numberFormat));
        detailTable.getColumn(STRINGS[5]).setCellRenderer(
                new NumberCellRenderer(numberFormat));
        detailTable.getColumn(STRINGS[2]).setCellRenderer(
                new NumberCellRenderer(numberFormat));
        detailTable.getColumn(STRINGS[6]).setCellRenderer(
                new NumberCellRenderer(numberFormat));
        detailTable.getColumn(STRINGS[7]).setCellRenderer(
                new NumberCellRenderer(numberFormat));
        // A fresh selection model replaces any existing one before TableSelectionHandler attaches,
        // so only this handler listens on it.
        detailTable.setSelectionModel(new DefaultListSelectionModel());
        detailTable.getSelectionModel().addListSelectionListener(
                new TableSelectionHandler(this, detailTable));
    }

    /**
     * Updates the base equity value and the last close price.
     * 
     * @param idx
     *            current tick index
     */
    void updatePrices(int idx) {
        // Seeds the bases for recordBar: the mode picks the tracker value, while the dataset close
        // at idx is taken the same way in every branch.
        if (mode == MODE_SIMPLE) {
        	basePrice = getSeries().equityAt(idx);
            lastClose = getDataset().getClose().get(idx);
        } else if (mode == MODE_HYBRID) {
        	basePrice = getSeries().longValueAt(idx); 
            lastClose = getDataset().getClose().get(idx);
        } else {
        	basePrice = getSeries().shortValueAt(idx); 
            lastClose = getDataset().getClose().get(idx);
        }
    }

    /**
     * Updates the last equity value.
     * 
     * @param idx
     *            current tick index
     */
    void updateLastPrice(int idx) {
        // Seeds lastPrice by index before addReturn is first called.
        if (mode == MODE_SIMPLE) {
        	lastPrice = getSeries().equityAt(idx);
        } else if (mode == MODE_HYBRID) {
        	lastPrice = getSeries().longValueAt(idx);
        } else {
        	lastPrice = getSeries().shortValueAt(idx);
        }
    }

    /**
     * Updates the last equity value.
     * 
     * @param date
     *            current date
     */
    public void updateLastPriceOn(Calendar date) {
        // Seeds lastPrice by date before addReturnOn is first called.
        if (mode == MODE_SIMPLE) {
        	lastPrice = getSeries().equityOn(date);
        } else if (mode == MODE_HYBRID) {
        	lastPrice = getSeries().longValueOn(date);
        } else {
        	lastPrice = getSeries().shortValueOn(date);
        }
    }

    public Dataset getDataset() {
        return dataset;
    }

    public void setDataset(Dataset dataset) {
        this.dataset = dataset;
    }

    public ResultCallback getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(ResultCallback benchmark) {
        this.benchmark = benchmark;
    }

	public PositionTracker getSeries() {
		return series;
	}

	public void setSeries(PositionTracker series) {
		this.series = series;
	}

	public double getCumulativeGain() {
		return cumulativeGain;
	}

	public void setCumulativeGain(double cumulativeGain) {
		this.cumulativeGain = cumulativeGain;
	}

	public int getRebalanceCount() {
		return rebalanceCount;
	}

	public void setRebalanceCount(int rebalanceCount) {
		this.rebalanceCount = rebalanceCount;
	}

	public int getTradeCount() {
		return tradeCount;
	}

	public void setTradeCount(int tradeCount) {
		this.tradeCount = tradeCount;
	}

	public int getTies() {
    	return ties;
    }

    public void setTies(int ties) {
    	this.ties = ties;
    }

	public Integer getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(Integer updateCount) {
		this.updateCount = updateCount;
	}

	public Integer getFillCount() {
		return fillCount;
	}

	public void setFillCount(Integer fillCount) {
		this.fillCount = fillCount;
	}

	public double getTotalWin() {
		return totalWin;
	}

	public void setTotalWin(double totalWin) {
		this.totalWin = totalWin;
	}

	public double getTotalLoss() {
		return totalLoss;
	}

	public void setTotalLoss(double totalLoss) {
		this.totalLoss = totalLoss;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public double getTotalFees() {
		return totalFees;
	}

	public void setTotalFees(double totalFees) {
		this.totalFees = totalFees;
	}

	public List<Double> getReturns() {
		return returns;
	}

	/**
	 * Replacing the list leaves updateCount unchanged, and getAverageProfit still divides by that
	 * count.
	 */
	public void setReturns(List<Double> returns) {
		this.returns = returns;
	}

	/**
	 * Package-level static accessors like this one let other classes in the package read private
	 * state, here the summary table, without a public getter.
	 */
	static JXTable peekSummaryTable(PortfolioStats stats) {
		return stats.summaryTable;
	}

	static JXTable peekDetailTable(PortfolioStats stats) {
		return stats.detailTable;
	}

	static int peekLastIndex(PortfolioStats stats) {
		return stats.lastBarIndex;
	}

	/**
	 * The only way lastBarIndex changes from its starting value of -1.
	 */
	static void setLastBarIndex(PortfolioStats stats, int index) {
		stats.lastBarIndex = index;
	}

	static AppState peekPortfolio(PortfolioStats stats) {
		return stats.portfolio;
	}

	static ResultCallback peekBenchmark(PortfolioStats stats) {
		return stats.benchmark;
	}
}
