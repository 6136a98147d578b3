/*
 * Keeps the cash and position books of a simulated portfolio that trades on the daily bars of
 * Dataset objects. The open methods check the cost against available funds, debit equity and
 * either the long balance (exposure) or the short balance (costBasis), then record a TradeSignal
 * in openPositions, optionally with a trailing-stop Accumulator. On each bar, processOrders and
 * updatePositions walk the open positions and test their stop, trail and limit orders against the
 * bar's open, high, low and close. Hits are either settled into closedPositions or re-priced in
 * place, and queueSell may add placeholder entries that are merged back into openPositions
 * afterwards. The valuation methods add open positions, marked at the close, to the cash balances,
 * and updateAvailable* rebuilds the available funds from them. "At" methods take a raw time index,
 * where null means the last bar; "On" methods map a Calendar through Dataset.getBar; both subtract
 * getDayIndexStart before reading a series.
 */
package ixnenia.chart;

import com.jgoodies.common.collect.ArrayListModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import ixnenia.ApplicationState;
import ixnenia.DoubleMath;
import ixnenia.Main;
import ixnenia.StockChartFrame;
import ixnenia.core.Dataset;
import ixnenia.feed.AppState;
import ixnenia.orders.PortfolioSettings;
import ixnenia.ui2.Calculator;
import ixnenia.ui2.PortfolioStats;
import ixnenia.ui2.TradeSettingsModel;

/**
 * Tracks the open, closed and pending positions of a portfolio together with its cash balances.
 */
public class PositionTracker {

    /**
     * Cash account value: lowered by every open and close-in-place, raised by the settle methods,
     * and the base that equityAt and equityOn add open positions to.
     */
    private double equity;

    /**
     * Long-side balance: starts at the capital, is debited by openLong and closeLong and credited
     * by the settleLong methods, and is the base of longValueAt and longValueOn.
     */
    private double exposure;

    /**
     * Short-side balance: starts at the capital, is debited by openShort and closeShort and
     * credited by the settleShort methods, and is the base of shortValueAt and shortValueOn.
     */
    private double costBasis;

    /**
     * Funds every open and close is checked against: a trade that would make this negative is
     * rejected, and updateAvailableAt/On recompute it from equity minus market value.
     */
    private double available;

    private double tradeFraction = 0.10;

    /**
     * Live list of held positions; it also receives pending placeholders from queueSell, which the
     * order loops skip by kind.
     */
    private List<TradeSignal> openPositions;

    /**
     * Settled positions, appended by the settle methods with their exit bar, price and fee;
     * nothing in this class removes entries.
     */
    private List<TradeSignal> closedPositions;

    /**
     * The three rules are built in the constructor from the same model, dataset and date range,
     * and are otherwise only reached through their accessors.
     */
    private PortfolioStats trailRule;

    private PortfolioStats profitRule;

    private PortfolioStats stopRule;

    // Fee structure
    private Calculator commission;

    // Starting equity
    private double capital;

    /**
     * Only read and written through isActive and setActive.
     */
    private boolean active;

    // New position queue
    private List<TradeSignal> pendingPositions;

    /**
     * Five strings produced once by decode: index 0 prefixes the trailing-stop printout, index 1
     * is the message of the exception thrown when a null time index meets a dataset with a nonzero
     * day start, and indexes 2, 3 and 4 prefix the printouts of the high, the limit and the low.
     */
    private static final String[] messages;

    static {
        // Callers pick these entries by array index, so the order of the five decode calls must
        // stay as it is.
        messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * Returns a fresh interned string in which each character of the input has been XORed with one
     * of five fixed keys, chosen by the character's position modulo 5. Since XOR undoes itself,
     * running the routine twice gives back the input; toCharArray works on a copy, so the argument
     * itself is not changed.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            final int key;
            switch (pos % 5) {
            case 0:
                key = 19;
                break;
            case 1:
                key = 18;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 17;
                break;
            default:
                key = 61;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        // Interning lets equal results share one instance.
        return new String(chars).intern();
    }

    /**
     * Creates the three empty position lists and the three rules, which receive this tracker
     * before its balances are set. When model is non-null, it builds the commission Calculator
     * from the model's commission settings, then starts equity, available, exposure and costBasis
     * at the capital. With a null model the commission stays null, so any later call to closeLong,
     * closeShort, a sized open or a settle method throws NullPointerException when it prices the
     * fee.
     */
    public PositionTracker(final TradeSettingsModel model, final AppState currentApp, final Dataset dataset,
            final double capital, final Date start, final Date end) {
        super();
        final boolean verbose = TradeSignal.verbose;

        // ArrayListModel is a JGoodies List that is also a Swing ListModel, so views bound to
        // these lists see every add and remove made here.
        this.openPositions = new ArrayListModel<TradeSignal>();
        this.closedPositions = new ArrayListModel<TradeSignal>();
        this.pendingPositions = new ArrayListModel<TradeSignal>();

        trailRule = new PortfolioStats(model, currentApp, this, dataset, 1, start, end);
        profitRule = new PortfolioStats(model, currentApp, this, dataset, 3, start, end);
        stopRule = new PortfolioStats(model, currentApp, this, dataset, 2, start, end);

        if (!verbose) {
            if (model != null) {
                this.commission = new Calculator(model.isCommissionsEnabled(),
                        model.getMinPerOrder(), model.getMaxPerOrder(),
                        model.getComission(), model.getComissionType(),
                        model.getNoOfShares());
            }
            this.capital = capital;

            // resetEquity sets both equity and available; the two lines after it start the long
            // and short balances each at the full capital, independently of each other.
            this.resetEquity(capital);
            this.exposure = capital;
            this.costBasis = capital;
        }

        if (verbose) {
            Main.Cb++;
        }
    }

    /**
     * Opens a long at a price the caller supplies: cost = price × shares + costAdjustment, and the
     * position is rejected with null when the cost would make available negative. Otherwise
     * equity, exposure and available are all debited by the full cost. For example, with available
     * 10,000, a price of 50, 100 shares and a fee of 10, the cost is 5,010, available becomes
     * 4,990, and equity and exposure both fall by 5,010. The entry price is kept in weightA and
     * the fee in weightC.
     */
    private TradeSignal openLong(final Dataset dataset, final int timeIndex, final long sharesMax,
            final double pricePerStock, final double costAdjustment) {
        // timeIndex is absolute; subtracting the dataset's day start turns it into an index into
        // this dataset's series.
        int dayIndex = timeIndex - dataset.getDayIndexStart();
        final double newValue = DoubleMath.multiply(pricePerStock, sharesMax);
        final double worth = DoubleMath.add(newValue, costAdjustment);
        final double ava = DoubleMath.subtract(this.available, worth);

        if (!TradeSignal.verbose) {
            // Exactly zero remaining funds is still accepted.
            if (ava < 0) {
                return null;
            }
            this.equity = DoubleMath.subtract(this.equity, worth);
            this.exposure = DoubleMath.subtract(this.exposure, worth);
            this.available = ava;
        }

        // The share count passed here is what later valuation and settlement read back through
        // getTimestamp().
        final TradeSignal tradeSignal = new TradeSignal(dataset, dayIndex, sharesMax, TradeSignal.kindLong);
        tradeSignal.setWeightC(costAdjustment);
        tradeSignal.setWeightA(pricePerStock);
        this.getOpenPositions().add(tradeSignal);
        return tradeSignal;
    }

    /**
     * Opens a short position at the given price, or returns null when the available funds do not cover it.
     */
    public TradeSignal openShort(final Dataset dataset, final int timeIndex, final long sharesMax,
            final double pricePerStock, final double costAdjustment) {
        // Unlike openLong, this variant charges the short balance (costBasis) rather than
        // exposure, and it enables chart sell buttons.
        final boolean verbose = TradeSignal.verbose;
        int dayIndex = timeIndex - dataset.getDayIndexStart();
        final double newValue = DoubleMath.multiply(pricePerStock, sharesMax);
        final double worth = DoubleMath.add(newValue, costAdjustment);
        final double ava = DoubleMath.subtract(this.available, worth);

        if (!verbose) {
            if (ava < 0) {
                return null;
            }
            // Value and fee are taken off in two steps, but the net debit to equity and costBasis
            // equals the cost used in the funds check.
            this.equity = DoubleMath.subtract(this.equity, newValue);
            this.costBasis = DoubleMath.subtract(this.costBasis, newValue);
            this.equity = DoubleMath.subtract(this.equity, costAdjustment);
            this.costBasis = DoubleMath.subtract(this.costBasis, costAdjustment);
            this.available = ava;
        }

        // The fee is recorded on the signal before the entry price and the list add.
        final TradeSignal tradeSignal = new TradeSignal(dataset, dayIndex, sharesMax, TradeSignal.kindShort);
        tradeSignal.setWeightC(costAdjustment);

        if (!verbose) {
            tradeSignal.setWeightA(pricePerStock);
            this.getOpenPositions().add(tradeSignal);

            // During a simulation, every chart showing the same symbol gets its sell button
            // enabled, since there is now something to sell.
            if (ApplicationState.getSimulation() != null) {
                final List<StockChartFrame> charts = ApplicationState.getMainApp().getCharts();
                for (final StockChartFrame chartframe : charts) {
                    if (tradeSignal.getDataset().getSymbol().equals(chartframe.getDataset().getSymbol())) {
                        chartframe.enableSellButton();
                    }
                }
            }
        }

        return tradeSignal;
    }

    /**
     * Re-prices a long position in place at a new price rather than settling it. The cost is the
     * new price × the signal's share count plus a freshly computed commission, and it is debited
     * from equity, exposure and available exactly as an open would be, with null returned and
     * nothing changed when funds fall short. The signal keeps its place in openPositions and is
     * not added to closedPositions. It gets the new bar index, price in weightA and fee in
     * weightC, and its accumulator is cleared.
     */
    public TradeSignal closeLong(final TradeSignal signal, final int timeIndex, final double pricePerStock) {
        final boolean verbose = TradeSignal.verbose;
        int dayIndex = timeIndex - signal.getDataset().getDayIndexStart();
        final double newValue = DoubleMath.multiply(pricePerStock, signal.getTimestamp());
        // Calculator.value takes the trade amount and the share count; the fee is recomputed here,
        // not taken from the entry.
        final double costAdjustment = this.commission.value(newValue, signal.getTimestamp());
        final double worth = DoubleMath.add(newValue, costAdjustment);
        final double ava = DoubleMath.subtract(this.available, worth);

        if (!verbose) {
            if (ava < 0) {
                return null;
            }
            this.equity = DoubleMath.subtract(this.equity, worth);
            this.exposure = DoubleMath.subtract(this.exposure, worth);
            this.available = ava;

            signal.setWeightC(costAdjustment);
            signal.setIndex(dayIndex);
            signal.setWeightA(pricePerStock);
            // Clearing the accumulator takes the position out of every order loop, since
            // updatePositions and processOrders skip entries with no accumulator.
            signal.setAccumulator(null);
        }

        // Sell buttons for the symbol are enabled even when the funds check returned null earlier;
        // with a null return this block is not reached.
        if (ApplicationState.getSimulation() != null) {
            final List<StockChartFrame> charts = ApplicationState.getMainApp().getCharts();
            for (final StockChartFrame chartframe : charts) {
                if (verbose) {
                    break;
                }
                if (signal.getDataset().getSymbol().equals(chartframe.getDataset().getSymbol())) {
                    chartframe.enableSellButton();
                }
            }
        }

        return signal;
    }

    /**
     * Short-side counterpart of closeLong: the same cost and funds check, but the debit goes to
     * equity and costBasis, and the signal is rewritten in place with its accumulator cleared.
     */
    public TradeSignal closeShort(final TradeSignal signal, final int timeIndex, final double pricePerStock) {
        final boolean verbose = TradeSignal.verbose;
        int dayIndex = timeIndex - signal.getDataset().getDayIndexStart();
        final double newValue = DoubleMath.multiply(pricePerStock, signal.getTimestamp());
        final double costAdjustment = this.commission.value(newValue, signal.getTimestamp());
        final double worth = DoubleMath.add(newValue, costAdjustment);
        final double ava = DoubleMath.subtract(this.available, worth);

        if (!verbose) {
            if (ava < 0) {
                return null;
            }
            // As in openShort, value and fee are subtracted separately from equity and costBasis.
            this.equity = DoubleMath.subtract(this.equity, newValue);
            this.costBasis = DoubleMath.subtract(this.costBasis, newValue);
            this.equity = DoubleMath.subtract(this.equity, costAdjustment);
            this.costBasis = DoubleMath.subtract(this.costBasis, costAdjustment);
            this.available = ava;

            // The new bar index and price replace the entry values, so later short valuation
            // measures gains from this price.
            signal.setWeightC(costAdjustment);
            signal.setIndex(dayIndex);
            signal.setWeightA(pricePerStock);
            signal.setAccumulator(null);
        }

        if (ApplicationState.getSimulation() != null) {
            final List<StockChartFrame> charts = ApplicationState.getMainApp().getCharts();
            for (final StockChartFrame chartframe : charts) {
                if (verbose) {
                    break;
                }
                if (signal.getDataset().getSymbol().equals(chartframe.getDataset().getSymbol())) {
                    chartframe.enableSellButton();
                }
            }
        }

        return signal;
    }

    /**
     * Schedules the position for the dataset to be added on the event dispatch thread, unless it is already open.
     * 
     * @param dataset
     */
    public void queueNewPosition(final Dataset dataset) {
        // The duplicate check compares a freshly built signal for the dataset against the open
        // list using TradeSignal.equals.
        final TradeSignal tradeSignal = new TradeSignal(dataset);
        if (!this.openPositions.contains(tradeSignal)) {
            // The add is deferred to the Swing event dispatch thread, so the position is not yet
            // in openPositions when this method returns.
            SwingUtilities.invokeLater(new PendingAdd(this, tradeSignal));
        }
    }

    /**
     * Uses the dataset's close on that bar as the fill price; the fee is supplied by the caller
     * rather than computed here.
     */
    public TradeSignal openLongAtClose(final Dataset dataset, final int timeIndex, final long valShares,
            final double costAdjustment) {
        int dayIndex = timeIndex - dataset.getDayIndexStart();
        final double pricePerShare = dataset.getClose().get(dayIndex);
        return this.openLong(dataset, timeIndex, valShares, pricePerShare, costAdjustment);
    }

    /**
     * Close-price counterpart for shorts, used by openShortSized with the commission it computed.
     */
    private TradeSignal openShortAtClose(final Dataset dataset, final int timeIndex, final long valShares,
            final double costAdjustment) {
        int dayIndex = timeIndex - dataset.getDayIndexStart();
        final double pricePerShare = dataset.getClose().get(dayIndex);
        return this.openShort(dataset, timeIndex, valShares, pricePerShare, costAdjustment);
    }

    /**
     * Turns ts into a held position without touching any balance. It attaches a new active
     * Accumulator with the primary label and payAmount as threshold, then sets the kind and the
     * share count (timestamp).
     */
    public void startPosition(final TradeSignal ts, final int timeIndex, final long amount, final double payAmount,
            final int kind, final boolean statistical) {
        final Accumulator acc = new Accumulator();
        acc.setNote(Accumulator.label);
        acc.setActive(true);
        acc.setThreshold(payAmount);
        ts.setPriority(kind);
        ts.setAccumulator(acc);
        // The amount becomes the share count that all valuation methods multiply by.
        ts.setTimestamp(amount);

        // A statistical position is fully prepared but kept out of openPositions, so no order loop
        // or valuation sees it.
        if (!TradeSignal.verbose && !statistical) {
            this.openPositions.add(ts);
        }
    }

    /**
     * Attaches an active order marked with the alternate label, which updatePositions routes to
     * checkShortExit, whereas the primary label set by startPosition goes to checkLongExit. Unlike
     * startPosition, it does not add the trade to any list.
     */
    public void attachOrder(final TradeSignal trade, final int timeIndex, final long window, final double threshold) {
        final Accumulator acc = new Accumulator();
        acc.setNote(Accumulator.altLabel);
        acc.setActive(true);
        acc.setThreshold(threshold);
        trade.setAccumulator(acc);
        trade.setTimestamp(window);
    }

    /**
     * Checks a limit exit for the primary-label order and fills it through closeLong or
     * closeShort, which re-price the position in place. A long triggers when the low reaches the
     * limit; a short triggers when the high reaches it. For example, a long with limit 95, open 94
     * and low 90 fills at 94, because the bar opened past the limit. The method returns true
     * whenever it attempts a fill, even if the close call returned null for lack of funds.
     */
    private boolean checkLongExit(final TradeSignal position, final int timeIndex, final double limit) {
        final boolean verbose = TradeSignal.verbose;
        final Dataset dataset = position.getDataset();
        int dayIndex = timeIndex - dataset.getDayIndexStart();

        final double open;
        int cmp;
        // Inspect the day's opening price relative to the Limit Price
        open = dataset.getOpen().get(dayIndex);

        if (verbose) {
            if (position.getPriority() == TradeSignal.kindLong) {
                dataset.getHigh().get(dayIndex);
                final long type = ApplicationState.getSimulation().getSettings().getType();
                cmp = type < PortfolioSettings.typeTwoId ? -1 : (type == PortfolioSettings.typeTwoId ? 0 : 1);
                return (cmp & 1) != 0;
            }
            return false;
        }

        if (position.getPriority() == TradeSignal.kindLong) {
            // When the simulation's settings type equals typeTwoId, the exit is judged and filled
            // on the close alone, ignoring the intraday range.
            if (ApplicationState.getSimulation() != null
                    && ApplicationState.getSimulation().getSettings().getType()
                            .longValue() == PortfolioSettings.typeTwoId) {
                final double close = dataset.getClose().get(dayIndex);
                // Three-way comparison of close against limit; -1 or 0 means the close is at or
                // below the limit.
                cmp = close < limit ? -1 : (close == limit ? 0 : 1);
                if (cmp <= 0) {
                    closeLong(position, timeIndex, close);
                    return true;
                }
                return false;
            }

            // Intraday path: a low strictly above the limit means the order was not reached on
            // this bar.
            final double low = dataset.getLow().get(dayIndex);
            cmp = low < limit ? -1 : (low == limit ? 0 : 1);
            if (cmp > 0) {
                return false;
            }
            // If the bar already opened below the limit, the fill is the open, since the limit
            // price was never available.
            if (open < limit) {
                this.closeLong(position, timeIndex, open);
                return true;
            }
            // Otherwise the price passed through the limit during the day, and it fills at the
            // limit.
            this.closeLong(position, timeIndex, limit);
            return true;
        }

        // Short side: the trigger is the high at or above the limit, with the same close-only mode
        // and gap handling mirrored upward.
        if (position.getPriority() == TradeSignal.kindShort) {
            final double high = dataset.getHigh().get(dayIndex);
            if (ApplicationState.getSimulation() != null
                    && ApplicationState.getSimulation().getSettings().getType()
                            .longValue() == PortfolioSettings.typeTwoId) {
                final double close = dataset.getClose().get(dayIndex);
                cmp = close > limit ? 1 : (close == limit ? 0 : -1);
                if (cmp >= 0) {
                    closeShort(position, timeIndex, close);
                    return true;
                }
                return false;
            }

            // A high below the limit falls through to return false.
            cmp = high > limit ? 1 : (high == limit ? 0 : -1);
            if (cmp >= 0) {
                // An open above the limit means a gap, so the fill is at the open; for example,
                // limit 52, open 53 and high 54 fills at 53.
                if (open > limit) {
                    this.closeShort(position, timeIndex, open);
                    return true;
                }
                this.closeShort(position, timeIndex, limit);
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the alternate-label limit exit and settles fills into closedPositions through
     * settleLongAtPrice or settleShortAtPrice, so the caller removes the position from the open
     * list on true. A long exits upward when the high reaches the limit, filling at the open if
     * the bar opened above it. For example, limit 110, open 112 and high 115 settles at 112. A
     * short exits downward when the low reaches the limit, filling at the open if the bar opened
     * below it.
     */
    private boolean checkShortExit(final TradeSignal position, final int timeIndex, final double limit) {
        final boolean verbose = TradeSignal.verbose;
        final Dataset dataset = position.getDataset();
        int dayIndex = timeIndex - dataset.getDayIndexStart();

        final double open;
        int cmp;
        // Inspect the day's opening price relative to the Limit Price
        open = dataset.getOpen().get(dayIndex);

        // Long positions take the upward exit; any other kind falls through to the downward short
        // logic below.
        if (position.getPriority() == TradeSignal.kindLong) {
            if (verbose || ApplicationState.getSimulation() != null) {
                if (ApplicationState.getSimulation().getSettings().getType()
                        .longValue() == PortfolioSettings.typeTwoId) {
                    final double close = dataset.getClose().get(dayIndex);
                    cmp = close > limit ? 1 : (close == limit ? 0 : -1);
                    if (verbose) {
                        return (cmp & 1) != 0;
                    }
                    if (cmp >= 0) {
                        settleLongAtPrice(position, timeIndex, close);
                        return true;
                    }
                    return false;
                }
            }

            // Intraday path for longs: a high below the limit means no fill on this bar.
            final double high = dataset.getHigh().get(dayIndex);
            cmp = high > limit ? 1 : (high == limit ? 0 : -1);
            if (!verbose) {
                if (cmp < 0) {
                    return false;
                }
                // cmp is reused for the open against the limit: positive means the bar opened
                // above the limit.
                cmp = open > limit ? 1 : (open == limit ? 0 : -1);
            }
            // The gap case settles at the open and returns.
            if (cmp > 0) {
                this.settleLongAtPrice(position, timeIndex, open);
                if (!verbose) {
                    return true;
                }
            }
            // Without a gap, the fill is at the limit; when the open equals the limit, both prices
            // are the same.
            this.settleLongAtPrice(position, timeIndex, limit);
            return true;
        }

        // Any kind other than long reaches this point and is treated as a short.
        if (verbose || ApplicationState.getSimulation() != null) {
            if (ApplicationState.getSimulation().getSettings().getType()
                    .longValue() == PortfolioSettings.typeTwoId) {
                final double close = dataset.getClose().get(dayIndex);
                cmp = close < limit ? -1 : (close == limit ? 0 : 1);
                if (verbose) {
                    return (cmp & 1) != 0;
                }
                if (cmp <= 0) {
                    settleShortAtPrice(position, timeIndex, close);
                    return true;
                }
                return false;
            }
        }

        // Intraday path for shorts: the order is reached when the low is at or below the limit.
        final double low = dataset.getLow().get(dayIndex);
        cmp = low < limit ? -1 : (low == limit ? 0 : 1);

        if (verbose) {
            return (cmp & 1) != 0;
        }

        // The fill is at the open when the bar opened below the limit, otherwise at the limit
        // itself.
        if (cmp <= 0) {
            if (open < limit) {
                this.settleShortAtPrice(position, timeIndex, open);
                return true;
            }

            this.settleShortAtPrice(position, timeIndex, limit);
            return true;
        }
        return false;
    }

    /**
     * Appends directly, with no funds check, balance change or duplicate check.
     */
    public void addOpenPosition(final TradeSignal signal) {
        this.getOpenPositions().add(signal);
    }

    /**
     * Opens a long position at the close price. The share count is optionally reduced until the position fits the
     * available funds, and the position is rejected when it exceeds the given percentage of the day's volume.
     * 
     * @param dataset
     * @param timeIndex
     * @param sharesMax
     * @param volumeCeiling
     * @param reduceToFit
     * @return the new position or null
     */
    public TradeSignal openLongSized(final Dataset dataset, final int timeIndex, Long sharesMax, final Long volumeCeiling,
            final boolean reduceToFit) {
        final boolean verbose = TradeSignal.verbose;
        // The price is the close of the bar at timeIndex, shifted by the dataset's day start.
        final double close = dataset.getClose().get(timeIndex - dataset.getDayIndexStart());
        // A null sharesMax fails here on unboxing, before the size check.
        final double newValue = DoubleMath.multiply(close, sharesMax.longValue());
        if (sharesMax < 1) {
            return null;
        }

        // The first fee is priced on the full requested size.
        double costAdjustment = this.commission.value(newValue, sharesMax);
        double worth = DoubleMath.add(newValue, costAdjustment);

        if (!verbose) {
            if (reduceToFit) {
                // Reduce the share count until the cost fits the available funds
                while (this.available < worth && sharesMax.longValue() > 1) {
                    sharesMax = Long.valueOf(sharesMax.longValue() - 1);
                    worth = DoubleMath.multiply(close, sharesMax.longValue());
                    costAdjustment = this.commission.value(worth, sharesMax);
                    worth = DoubleMath.add(worth, costAdjustment);
                }
            }
            else if (this.available < worth) {
                return null;
            }

            if (sharesMax.longValue() < 1) {
                return null;
            }
        }

        // The bar's volume is used to cap the order size as a share of the market.
        final double volume = dataset.getVolume().get(timeIndex - dataset.getDayIndexStart());
        if (!verbose) {
            // volumeCeiling is a percentage of the day's volume: the size may not exceed volume /
            // 100 × ceiling. For example, volume 50,000 with ceiling 10 allows 5,000 shares, and
            // 6,000 is rejected. A ceiling of zero or below, or a volume of zero, skips the cap; a
            // null ceiling throws on unboxing.
            if (volumeCeiling.longValue() > 0) {
                if (volume > 0) {
                    double proportion;

                    proportion = DoubleMath.multiply(DoubleMath.divide(volume, 100), volumeCeiling.longValue());
                    if (proportion < sharesMax) {
                        return null;
                    }
                }
            }
        }
        else if (volumeCeiling.longValue() < 0) {
            return null;
        }

        // Performs the actual debit at the close with the commission computed for the final size;
        // null means the funds check failed.
        final TradeSignal tradeSignal = this.openLongAtClose(dataset, timeIndex, sharesMax.longValue(), costAdjustment);
        if (tradeSignal == null) {
            return null;
        }

        // When the dataset carries a trailing-stop percentage, it replaces the position's
        // accumulator with a trail-percent order whose limit is that percentage. It also sets the
        // starting stop price as the score, which applyStops later ratchets.
        if (verbose || dataset.getTrailstop() != null) {
            if (!verbose) {
                System.out.println(messages[0] + dataset.getTrailstop());
            }
            final Accumulator ac = new Accumulator();
            Double stopPercent = 100 - dataset.getTrailstop();
            // Initial stop = entry price × (100 − trail) / 100; for example, entry 50 with trail 8
            // gives 46.
            double stopLevel = DoubleMath.multiply(DoubleMath.divide(tradeSignal.getWeightA(), 100), stopPercent);
            ac.setLevel(Accumulator.levelTrailPercent);
            ac.setLimit(dataset.getTrailstop());
            ac.setNote(Accumulator.label);
            setOrder(tradeSignal, ac);
            tradeSignal.setScore(stopLevel);
        }

        // A successful open enables sell buttons on charts of the same symbol.
        if (ApplicationState.getSimulation() != null) {
            final List<StockChartFrame> charts = ApplicationState.getMainApp().getCharts();
            for (final StockChartFrame chartframe : charts) {
                if (verbose) {
                    break;
                }
                if (tradeSignal.getDataset().getSymbol().equals(chartframe.getDataset().getSymbol())) {
                    chartframe.enableSellButton();
                }
            }
        }

        return tradeSignal;
    }

    /**
     * Sizes a long from a percentage of total equity. The budget is percent of equityAt(shift),
     * which is cash plus open positions at the close, capped by available funds. Shares =
     * floor(budget / close). For example, equity 20,000 at 25 percent gives 5,000; with available
     * 3,000 the budget is 3,000, and at a close of 40 that is 75 shares, which openLongSized then
     * trims until the commission fits.
     */
    public TradeSignal openLongPercent(final Dataset dataset, final int shift, final int percent, final Long ceiling) {
        double budget = DoubleMath.multiply(DoubleMath.divide(this.equityAt(shift), 100), percent);

        if (!TradeSignal.verbose) {
            // Whenever available is not strictly greater than the percentage budget, the budget
            // falls back to available.
            if (!(this.available > budget)) {
                budget = this.available;
            }
        }
        else {
            budget = this.available;
        }

        final double close = dataset.getClose().get(shift - dataset.getDayIndexStart());
        // A budget below one share's price floors to 0 shares, and openLongSized returns null for
        // that.
        final long initialSharesMax = (long)Math.floor(DoubleMath.divide(budget, close));
        return this.openLongSized(dataset, shift, Long.valueOf(initialSharesMax), ceiling, true);
    }

    /**
     * Same sizing as openLongPercent, routed to openShortSized with reduceToFit enabled.
     */
    public TradeSignal openShortPercent(final Dataset dataset, final int shift, final int percent, final Long ceiling) {
        double budget = DoubleMath.multiply(DoubleMath.divide(this.equityAt(shift), 100), percent);
        if (!TradeSignal.verbose) {
            if (!(this.available > budget)) {
                budget = this.available;
            }
        }
        else {
            budget = this.available;
        }

        final double close = dataset.getClose().get(shift - dataset.getDayIndexStart());
        // Floored share count; a budget smaller than the close yields 0 shares and a null result.
        final long numberOfShares = (long)Math.floor(DoubleMath.divide(budget, close));
        return this.openShortSized(dataset, shift, Long.valueOf(numberOfShares), ceiling, true);
    }

    /**
     * Short counterpart of openLongSized with the same size trimming, funds check and volume cap.
     * A trailing stop starts above the entry instead of below it.
     */
    public TradeSignal openShortSized(final Dataset dataset, final int timeIndex, Long sharesMax,
            final Long volumeCeiling, final boolean reduceToFit) {
        final boolean verbose = TradeSignal.verbose;
        final double close = dataset.getClose().get(timeIndex - dataset.getDayIndexStart());
        final double newValue = DoubleMath.multiply(close, sharesMax.longValue());
        if (sharesMax < 1) {
            return null;
        }

        // The commission is priced on the full requested size before any trimming.
        double costAdjustment = this.commission.value(newValue, sharesMax);
        double worth = DoubleMath.add(newValue, costAdjustment);

        if (!verbose) {
            if (reduceToFit) {
                // Reduce the share count until the cost fits the available funds
                while (this.available < worth && sharesMax.longValue() > 1) {
                    sharesMax = Long.valueOf(sharesMax.longValue() - 1);
                    worth = DoubleMath.multiply(close, sharesMax.longValue());
                    costAdjustment = this.commission.value(worth, sharesMax);
                    worth = DoubleMath.add(worth, costAdjustment);
                }
            }
            else if (this.available < worth) {
                return null;
            }

            if (sharesMax.longValue() < 1) {
                return null;
            }
        }

        final double volume = dataset.getVolume().get(timeIndex - dataset.getDayIndexStart());

        if (!verbose) {
            if (volumeCeiling.longValue() > 0) {
                if (volume > 0) {
                    // The size may not exceed volume / 100 × ceiling shares; for example, volume
                    // 20,000 with ceiling 5 allows 1,000.
                    double proportion = DoubleMath.multiply(DoubleMath.divide(volume, 100), volumeCeiling.longValue());
                    if (proportion < sharesMax) {
                        return null;
                    }
                }
            }
        }
        else if (volumeCeiling.longValue() < 0) {
            return null;
        }

        // The debit happens inside openShort at the bar's close.
        final TradeSignal tradeSignal = this.openShortAtClose(dataset, timeIndex, sharesMax.longValue(),
                costAdjustment);
        if (tradeSignal == null) {
            return null;
        }

        // A trailing stop for a short sits above the entry, and applyStops only ever lowers it.
        if (verbose || dataset.getTrailstop() != null) {
            if (!verbose) {
                System.out.println(messages[0] + dataset.getTrailstop());
            }
            final Accumulator ac = new Accumulator();
            // Initial stop = entry × (100 + trail) / 100; for example, entry 50 with trail 8 gives
            // 54.
            Double stopPercent = 100 + dataset.getTrailstop();
            double stopLevel = DoubleMath.multiply(DoubleMath.divide(tradeSignal.getWeightA(), 100), stopPercent);
            ac.setLevel(Accumulator.levelTrailPercent);
            ac.setLimit(dataset.getTrailstop());
            ac.setNote(Accumulator.label);
            setOrder(tradeSignal, ac);
            tradeSignal.setScore(stopLevel);
        }

        if (ApplicationState.getSimulation() != null) {
            final List<StockChartFrame> charts = ApplicationState.getMainApp().getCharts();
            for (final StockChartFrame chartframe : charts) {
                if (verbose) {
                    break;
                }
                if (tradeSignal.getDataset().getSymbol().equals(chartframe.getDataset().getSymbol())) {
                    chartframe.enableSellButton();
                }
            }
        }

        return tradeSignal;
    }

    /**
     * Settles a long at the bar's close: proceeds = close × shares − commission, credited to
     * equity and exposure. The exit bar goes to altIndex, the price to weightB and the fee to
     * weightD, and the position is appended to closedPositions. It neither removes the position
     * from openPositions nor changes available, which stays as it is until updateAvailableAt/On
     * recomputes it.
     */
    public void settleLongAtClose(final TradeSignal ts, final int timeIndex) {
        ts.setAltIndex(timeIndex - ts.getDataset().getDayIndexStart());
        final double close = ts.getDataset().getClose().get(timeIndex - ts.getDataset().getDayIndexStart());
        final double newValue = DoubleMath.multiply(close, ts.getTimestamp());
        final double costAdjustment = this.commission.value(newValue, ts.getTimestamp());
        // For example, 100 shares at a close of 60 with a fee of 10 credit 5,990.
        final double value = DoubleMath.subtract(newValue, costAdjustment);
        this.equity = DoubleMath.add(this.equity, value);
        exposure = DoubleMath.add(exposure, value);
        ts.setWeightB(close);
        ts.setWeightD(costAdjustment);
        this.getClosedPositions().add(ts);
    }

    /**
     * Settles a short at the close. The credit is the entry money plus the gain, openValue +
     * (openValue − valueAtClose), less the commission, and it goes to equity and costBasis. The
     * position is appended to closedPositions but is not removed from the open list here.
     */
    public void settleShortAtClose(final TradeSignal ts, final int timeIndex) {
        ts.setAltIndex(timeIndex - ts.getDataset().getDayIndexStart());
        final double openValue = DoubleMath.multiply(ts.getWeightA(), ts.getTimestamp());
        final double close = ts.getDataset().getClose().get(timeIndex - ts.getDataset().getDayIndexStart());
        final double valueAtClose = DoubleMath.multiply(close, ts.getTimestamp());
        // For example, shorted 100 at 50 (5,000) and closed at 45 (4,500) gives 5,000 + 500 =
        // 5,500; a rise to 55 would give 4,500.
        final double value = DoubleMath.add(openValue, DoubleMath.subtract(openValue, valueAtClose));
        final double costAdjustment = this.commission.value(valueAtClose, ts.getTimestamp());
        final double value2 = DoubleMath.subtract(value, costAdjustment);
        this.equity = DoubleMath.add(this.equity, value2);
        this.costBasis = DoubleMath.add(this.costBasis, value2);
        ts.setWeightD(costAdjustment);
        ts.setWeightB(close);
        this.getClosedPositions().add(ts);
    }

    /**
     * Same long settlement as settleLongAtClose, but priced at the bar's open; checkStopLong uses
     * it when the bar gapped below the stop.
     */
    public void settleLongAtOpen(final TradeSignal ts, final int timeIndex) {
        ts.setAltIndex(timeIndex - ts.getDataset().getDayIndexStart());
        final double open = ts.getDataset().getOpen().get(timeIndex - ts.getDataset().getDayIndexStart());
        final double newValue = DoubleMath.multiply(open, ts.getTimestamp());
        final double costAdjustment = this.commission.value(newValue, ts.getTimestamp());
        final double value = DoubleMath.subtract(newValue, costAdjustment);
        this.equity = DoubleMath.add(this.equity, value);
        this.exposure = DoubleMath.add(this.exposure, value);
        ts.setWeightD(costAdjustment);
        ts.setWeightB(open);
        this.getClosedPositions().add(ts);
    }

    /**
     * Long settlement at a caller-chosen price, used for limit fills and for stop fills at the
     * stop price.
     */
    public void settleLongAtPrice(final TradeSignal ts, final int timeIndex, final double price) {
        ts.setAltIndex(timeIndex - ts.getDataset().getDayIndexStart());
        final double newValue = DoubleMath.multiply(price, ts.getTimestamp());
        final double costAdjustment = this.commission.value(newValue, ts.getTimestamp());
        final double value = DoubleMath.subtract(newValue, costAdjustment);
        this.equity = DoubleMath.add(this.equity, value);
        this.exposure = DoubleMath.add(this.exposure, value);
        ts.setWeightD(costAdjustment);
        ts.setWeightB(price);
        this.getClosedPositions().add(ts);
    }

    /**
     * Short settlement at the close with the same arithmetic as settleShortAtClose.
     */
    public void settleShortChecked(final TradeSignal ts, final int timeIndex) {
        final boolean verbose = TradeSignal.verbose;
        ts.setAltIndex(timeIndex - ts.getDataset().getDayIndexStart());
        final double openValue = DoubleMath.multiply(ts.getWeightA(), ts.getTimestamp());
        final double close = ts.getDataset().getClose().get(timeIndex - ts.getDataset().getDayIndexStart());
        final double valueAtClose = DoubleMath.multiply(close, ts.getTimestamp());
        // Entry money plus gain, before fees, as in the other short settlements.
        final double value2 = DoubleMath.add(openValue, DoubleMath.subtract(openValue, valueAtClose));
        final double costAdjustment = this.commission.value(valueAtClose, ts.getTimestamp());
        final double value3 = DoubleMath.subtract(value2, costAdjustment);
        this.equity = DoubleMath.add(this.equity, value3);
        this.costBasis = DoubleMath.add(this.costBasis, value3);
        ts.setWeightD(costAdjustment);
        ts.setWeightB(close);
        this.getClosedPositions().add(ts);
        if (Main.Cb != 0) {
            TradeSignal.verbose = !verbose;
        }
    }

    /**
     * Short settlement at a caller-chosen price: credit = 2 × openValue − price × shares −
     * commission. For example, entry 50, exit 52 and 100 shares gives 10,000 − 5,200 = 4,800
     * before the fee.
     */
    public void settleShortAtPrice(final TradeSignal ts, final int timeIndex, final double price) {
        ts.setAltIndex(timeIndex - ts.getDataset().getDayIndexStart());
        final double openValue = DoubleMath.multiply(ts.getWeightA(), ts.getTimestamp());
        final double valueAtClose = DoubleMath.multiply(price, ts.getTimestamp());
        // A loss shows up as a credit smaller than the entry money.
        final double value = DoubleMath.add(openValue, DoubleMath.subtract(openValue, valueAtClose));
        final double costAdjustment = this.commission.value(valueAtClose, ts.getTimestamp());
        final double value2 = DoubleMath.subtract(value, costAdjustment);
        this.equity = DoubleMath.add(this.equity, value2);
        this.costBasis = DoubleMath.add(this.costBasis, value2);
        ts.setWeightD(costAdjustment);
        ts.setWeightB(price);
        this.getClosedPositions().add(ts);
    }

    /**
     * Checks the active orders of the open positions on the given day.
     * 
     * @param time
     *            the current date.
     */
    public void updatePositions(final Calendar time) {
        // The flag is read once, so the whole pass follows one mode even if it changes during the
        // pass.
        final boolean verbose = TradeSignal.verbose;
        // Positions that leave the list are collected and passed to queueSell only after the loop.
        // The pending merge below adds to openPositions, which would break the running iterator if
        // done inside it.
        final List<TradeSignal> closing = new ArrayList<TradeSignal>();
        final Iterator<TradeSignal> iterator = this.openPositions.iterator();
        while (iterator.hasNext()) {
            final TradeSignal tradeSignal = iterator.next();
            // Each position's own dataset maps the date to its bar index, so datasets with
            // different calendars are handled separately.
            final int timeIndex = tradeSignal.getDataset().getBar(time);
            // Skip the update if not invested
            if (tradeSignal.getAccumulator() == null) {
                continue;
            }
            if (verbose) {
                break;
            }
            // Pending placeholders created by queueSell carry no live order and are skipped.
            if (tradeSignal.getPriority() == TradeSignal.kindPending) {
                continue;
            }
            if (tradeSignal.getAccumulator().isActive() == false) {
                continue;
            }

            final Accumulator acc = tradeSignal.getAccumulator();
            // Only orders already at the limit level are checked here; stop and trail orders are
            // handled by processOrders, which converts them to limit orders while their
            // accumulator is active.
            if (acc.getLevel() != Accumulator.levelLimit) {
                continue;
            }
            // Alternate-label orders settle the position into closedPositions, so it is removed
            // from the open list here.
            if (acc.getNote().equals(Accumulator.altLabel)) {
                if (this.checkShortExit(tradeSignal, timeIndex, acc.getThreshold())) {
                    // Remove position
                    iterator.remove();
                    closing.add(tradeSignal);
                }
            }
            else if (acc.getNote().equals(Accumulator.label)) {
                // Primary-label exits re-price the position in place through closeLong or
                // closeShort, which clears its accumulator, so it stays in the list but drops out
                // of later checks.
                checkLongExit(tradeSignal, timeIndex, acc.getThreshold());
            }
        }
        // For each removed position, queueSell may add one pending placeholder for its symbol.
        for (final TradeSignal tradeSignal : closing) {
            queueSell(tradeSignal);
            if (verbose) {
                return;
            }
            // Only a single waiting placeholder is merged and cleared here; with several, they
            // stay queued until processOrders merges them all.
            if (getPendingPositions().size() == 1) {
                this.openPositions.add(getPendingPositions().get(0));
                getPendingPositions().clear();
            }
        }
        closing.clear();
    }

    /**
     * Same pass as updatePositions, but driven by a raw time index shared by all positions.
     */
    public void updatePositionsAt(Integer timeIndex) {
        final boolean verbose = TradeSignal.verbose;
        final List<TradeSignal> closing = new ArrayList<TradeSignal>();
        final Iterator<TradeSignal> iterator = this.openPositions.iterator();
        while (iterator.hasNext()) {
            final TradeSignal tradeSignal = iterator.next();
            // A null index is resolved from the first position reached, as the last bar of its
            // dataset, and then reused for every later position. This needs a dataset whose day
            // start is 0, otherwise it throws RuntimeException.
            if (!verbose && timeIndex == null) {
                timeIndex = tradeSignal.getDataset().getTime().size() - 1;
                if (tradeSignal.getDataset().getDayIndexStart() != 0) {
                    throw new RuntimeException(messages[1]);
                }
            }

            // Skip the update if not invested
            if (tradeSignal.getAccumulator() == null) {
                continue;
            }
            if (verbose) {
                break;
            }
            if (tradeSignal.getPriority() == TradeSignal.kindPending) {
                continue;
            }
            if (tradeSignal.getAccumulator().isActive() == false) {
                continue;
            }

            // From here on the logic matches updatePositions: limit-level orders only, alternate
            // labels settle and are removed, primary labels re-price in place.
            final Accumulator acc = tradeSignal.getAccumulator();
            if (acc.getLevel() != Accumulator.levelLimit) {
                continue;
            }
            if (acc.getNote().equals(Accumulator.altLabel)) {
                if (this.checkShortExit(tradeSignal, timeIndex, acc.getThreshold())) {
                    // Remove position
                    iterator.remove();
                    closing.add(tradeSignal);
                }
            }
            else if (acc.getNote().equals(Accumulator.label)) {
                checkLongExit(tradeSignal, timeIndex, acc.getThreshold());
            }
        }
        // Same deferred queueSell and single-placeholder merge as in updatePositions.
        for (final TradeSignal tradeSignal : closing) {
            queueSell(tradeSignal);
            if (verbose) {
                return;
            }
            if (getPendingPositions().size() == 1) {
                this.openPositions.add(getPendingPositions().get(0));
                getPendingPositions().clear();
            }
        }
        closing.clear();
    }

    /**
     * Runs the sell bookkeeping for a position the caller has already closed, then merges the
     * placeholder when exactly one is waiting.
     */
    public void settlePosition(final TradeSignal closedPos) {
        this.queueSell(closedPos);
        // The size is read after queueSell, so it includes any placeholder it just added.
        final int size = getPendingPositions().size();
        if (!TradeSignal.verbose) {
            // With zero or several pending entries, the method returns without clearing them.
            if (size != 1) {
                return;
            }
            this.openPositions.add(getPendingPositions().get(0));
        }

        this.getPendingPositions().clear();
    }

    /**
     * Sell bookkeeping after a position leaves the book, done only during a simulation. If another
     * live entry for the same symbol remains (index not −1), it returns at once and leaves the
     * charts alone. Otherwise it disables the sell buttons of charts showing the symbol. When no
     * other entry for the symbol exists at all, it queues a pending placeholder for that dataset.
     */
    public void queueSell(final TradeSignal closePosition) {
        final boolean verbose = TradeSignal.verbose;
        // Outside a simulation there are no charts or placeholders to manage.
        if (ApplicationState.getSimulation() == null) {
            return;
        }

        boolean skip = false;
        boolean found = false;
        boolean stopped = false;
        // Raw Iterator, later reused for the chart list, so elements are cast.
        Iterator it = this.openPositions.iterator();

        while (it.hasNext()) {
            final TradeSignal openPosition = (TradeSignal) it.next();
            // skip means the open entry has the same symbol as the closed one.
            skip = openPosition.getDataset().getSymbol().equals(closePosition.getDataset().getSymbol());
            if (verbose) {
                stopped = true;
                break;
            }

            // The closed position itself is excluded by equals, in case the caller has not removed
            // it yet.
            if (skip == true && !closePosition.equals(openPosition)) {
                // A live position in the symbol remains, so the sell buttons must stay enabled and
                // no placeholder is needed.
                if (openPosition.getIndex() != -1) {
                    return;
                }
                found = true;
            }
        }

        if (!stopped) {
            // The same variable now walks the charts; skip turns into the "more charts" flag.
            it = ApplicationState.getMainApp().getCharts().iterator();
            skip = it.hasNext();
        }

        // Disables the sell button on every chart whose dataset has the closed symbol.
        while (skip) {
            final StockChartFrame chartFrame = (StockChartFrame) it.next();
            final boolean sameSymbol = closePosition.getDataset().getSymbol()
                    .equals(chartFrame.getDataset().getSymbol());
            if (verbose) {
                found = sameSymbol;
                break;
            }
            if (sameSymbol) {
                chartFrame.disableSellButton();
            }
            skip = it.hasNext();
        }

        // A placeholder is added only when no other entry for the symbol was seen, so a symbol
        // never gets a second one from this path.
        if (found == false) {
            final TradeSignal ts = new TradeSignal(closePosition.getDataset());
            ts.setPriority(TradeSignal.kindPending);
            getPendingPositions().add(ts);
        }
    }

    /**
     * Evaluates the stop and trailing orders of every open position for the given date, then
     * merges all queued placeholders into openPositions. A plain stop is tested against its limit,
     * a stop line against its trigger price after applyStops advances it, and a trail stop against
     * the score after applyStops ratchets it. A fill that settles the position removes it and runs
     * queueSell. The level is re-read before each test, so a stop that checkStopLong switches to
     * limit level matches none of the later tests in the same pass.
     */
    public void processOrders(final Calendar time) {
        final boolean verbose = TradeSignal.verbose;
        // The iterator's remove is the only change made to openPositions during the loop, which
        // keeps iteration valid.
        final Iterator<TradeSignal> iterator = getOpenPositions().iterator();
        while (iterator.hasNext()) {
            final TradeSignal tradeSignal = iterator.next();
            // Positions re-priced by closeLong or closeShort have no accumulator and are skipped.
            if (tradeSignal.getAccumulator() == null) {
                continue;
            }
            final int timeIndex;
            if (!verbose) {
                if (!(tradeSignal.getAccumulator() instanceof Accumulator)) {
                    continue;
                }
                timeIndex = tradeSignal.getDataset().getBar(time);
            }
            else {
                timeIndex = tradeSignal.getAccumulator() instanceof Accumulator ? 1 : 0;
            }

            final Accumulator acc = tradeSignal.getAccumulator();
            if (verbose) {
                if (acc.getLevel() != Accumulator.levelStop) {
                    if (acc.getLevel() != Accumulator.levelLimit) {
                        iterator.remove();
                        this.queueSell(tradeSignal);
                    }
                }
                else {
                    this.applyStops(tradeSignal, timeIndex);
                    this.queueSell(tradeSignal);
                }
                break;
            }

            // checkStopLong settles and returns true only when the accumulator is inactive; an
            // active one is converted to a limit order and left in place.
            if (acc.getLevel() == Accumulator.levelStop) {
                if (this.checkStopLong(tradeSignal, acc.getLimit(), timeIndex)) {
                    iterator.remove();
                    this.queueSell(tradeSignal);
                }
            }
            // The short-stop result is ignored: closeLong or closeShort re-price the position in
            // place, so it stays in the list.
            if (acc.getLevel() == Accumulator.levelShortStop) {
                this.checkStopShort(tradeSignal, acc.getLimit(), timeIndex);
            }
            // A stop line is advanced before being tested against its trigger price.
            if (acc.getLevel() == Accumulator.levelStopLine) {
                this.applyStops(tradeSignal, timeIndex);
                if (this.checkStopLong(tradeSignal, acc.getTriggerPrice(), timeIndex)) {
                    iterator.remove();
                    this.queueSell(tradeSignal);
                }
            }
            // The trail is ratcheted with this bar first, then tested against the stop price held
            // in the score.
            if (acc.getLevel() == Accumulator.levelTrailPercent || acc.getLevel() == Accumulator.levelTrailValue) {
                applyStops(tradeSignal, timeIndex);
                if (this.checkStopLong(tradeSignal, tradeSignal.getScore(), timeIndex)) {
                    iterator.remove();
                    this.queueSell(tradeSignal);
                }
            }
        }
        // All queued placeholders are appended after the loop, so the iterator above is never
        // invalidated by an add.
        for (final TradeSignal tradeSignal : this.getPendingPositions()) {
            this.openPositions.add(tradeSignal);
            if (verbose) {
                return;
            }
        }
        this.getPendingPositions().clear();
    }

    /**
     * Same pass as processOrders with a raw time index. A null index is resolved once, from the
     * first position with an accumulator, as the last bar of its dataset, and that dataset must
     * start at day 0.
     */
    public void processOrdersAt(Integer timeIndex) {
        final boolean verbose = TradeSignal.verbose;
        final Iterator<TradeSignal> iterator = getOpenPositions().iterator();
        while (iterator.hasNext()) {
            final TradeSignal tradeSignal = iterator.next();
            // Skip the update if not invested
            if (tradeSignal.getAccumulator() == null
                    || !(tradeSignal.getAccumulator() instanceof Accumulator) && !verbose) {
                continue;
            }

            // The resolved index persists in the parameter, so later positions are checked on the
            // same absolute bar.
            if (!verbose && timeIndex == null) {
                timeIndex = tradeSignal.getDataset().getTime().size() - 1;
                if (tradeSignal.getDataset().getDayIndexStart() != 0) {
                    throw new RuntimeException(messages[1]);
                }
            }

            final Accumulator acc = tradeSignal.getAccumulator();
            if (verbose) {
                if (acc.getLevel() != Accumulator.levelStop) {
                    if (acc.getLevel() != Accumulator.levelLimit) {
                        iterator.remove();
                        this.queueSell(tradeSignal);
                    }
                }
                else {
                    this.applyStops(tradeSignal, timeIndex);
                    this.queueSell(tradeSignal);
                }
                break;
            }

            // The order handling below matches processOrders level by level.
            if (acc.getLevel() == Accumulator.levelStop) {
                if (this.checkStopLong(tradeSignal, acc.getLimit(), timeIndex)) {
                    iterator.remove();
                    this.queueSell(tradeSignal);
                }
            }
            if (acc.getLevel() == Accumulator.levelShortStop) {
                this.checkStopShort(tradeSignal, acc.getLimit(), timeIndex);
            }
            if (acc.getLevel() == Accumulator.levelStopLine) {
                this.applyStops(tradeSignal, timeIndex);
                if (this.checkStopLong(tradeSignal, acc.getTriggerPrice(), timeIndex)) {
                    iterator.remove();
                    this.queueSell(tradeSignal);
                }
            }
            if (acc.getLevel() == Accumulator.levelTrailPercent || acc.getLevel() == Accumulator.levelTrailValue) {
                applyStops(tradeSignal, timeIndex);
                if (this.checkStopLong(tradeSignal, tradeSignal.getScore(), timeIndex)) {
                    iterator.remove();
                    this.queueSell(tradeSignal);
                }
            }
        }

        // Queued placeholders are merged after iteration, then the queue is cleared.
        for (final TradeSignal tradeSignal : this.getPendingPositions()) {
            this.openPositions.add(tradeSignal);
            if (verbose) {
                return;
            }
        }
        this.getPendingPositions().clear();
    }

    /**
     * Replaces any existing order on the position; it changes no balance and no list.
     */
    public void setOrder(final TradeSignal ts, final Accumulator acc) {
        ts.setAccumulator(acc);
    }

    /**
     * Updates a trailing order from the bar's range before it is tested. Percent trails set the
     * stop at low × (100 − limit) / 100 for longs and high × (100 + limit) / 100 for shorts. Value
     * trails use low − limit and high + limit. The stop (the score) only moves in the position's
     * favour. A stop-line order is advanced instead.
     */
    private void applyStops(final TradeSignal tradeSignal, final int timeIndex) {
        final boolean verbose = TradeSignal.verbose;
        final Accumulator ac = tradeSignal.getAccumulator();

        if (verbose) {
            if (ac.getLevel() == Accumulator.levelTrailPercent) {
                ac.advance();
            }
            return;
        }

        // For example, with a 10 percent long trail and a low of 60, the candidate is 54; a score
        // of 50 is raised to 54, and a later low of 55 gives 49.5, so the score stays at 54.
        if (ac.getLevel() == Accumulator.levelTrailPercent) {
            if (tradeSignal.getPriority() == TradeSignal.kindLong) {
                // The trail percentage is read from the accumulator's limit, which openLongSized
                // set to the dataset's trailstop.
                final Double stopPercent = 100 - tradeSignal.getAccumulator().getLimit();
                final double stopLevel = DoubleMath.multiply(
                        DoubleMath.divide(tradeSignal.getDataset().getLow().get(timeIndex - tradeSignal.getDataset()
                                .getDayIndexStart()), 100), stopPercent);

                // The comparison only ever raises a long's stop, so a falling price cannot loosen
                // it.
                if (tradeSignal.getScore() < stopLevel) {
                    tradeSignal.setScore(stopLevel);
                }
                return;
            }
        }

        // Short percent trail: the candidate stop sits above the bar's high.
        if (ac.getLevel() == Accumulator.levelTrailPercent) {
            if (tradeSignal.getPriority() == TradeSignal.kindShort) {
                final Double stopPercent = 100 + tradeSignal.getAccumulator().getLimit();
                final double stopLevel = DoubleMath.multiply(
                        DoubleMath.divide(tradeSignal.getDataset().getHigh().get(timeIndex - tradeSignal.getDataset()
                                .getDayIndexStart()), 100), stopPercent);

                // A short's stop is only ever lowered.
                if (tradeSignal.getScore() > stopLevel) {
                    tradeSignal.setScore(stopLevel);
                }
                return;
            }
        }

        // Value trail for longs: the stop sits a fixed price distance below the low; for example,
        // low 60 with distance 3 gives 57.
        if (ac.getLevel() == Accumulator.levelTrailValue) {
            if (tradeSignal.getPriority() == TradeSignal.kindLong) {

                final double stopPrice = tradeSignal.getDataset().getLow()
                        .get(timeIndex - tradeSignal.getDataset().getDayIndexStart())
                        - tradeSignal.getAccumulator().getLimit();

                // Raised only, as with percent trails.
                if (tradeSignal.getScore() < stopPrice) {
                    tradeSignal.setScore(stopPrice);
                }
                return;
            }
        }

        // Value trail for shorts: a fixed distance above the high, lowered only.
        if (ac.getLevel() == Accumulator.levelTrailValue) {
            if (tradeSignal.getPriority() == TradeSignal.kindShort) {

                final double stopPrice = tradeSignal.getDataset().getHigh()
                        .get(timeIndex - tradeSignal.getDataset().getDayIndexStart())
                        + tradeSignal.getAccumulator().getLimit();

                if (tradeSignal.getScore() > stopPrice) {
                    tradeSignal.setScore(stopPrice);
                }
                return;
            }
        }

        // Stop-line orders move by the accumulator's own advance step, without reference to the
        // bar's prices.
        if (ac.getLevel() == Accumulator.levelStopLine) {
            ac.advance();
        }
    }

    /**
     * Tests a stop at limit for either side and settles fills into closedPositions. A long
     * triggers when the low reaches the limit; a short triggers when the high reaches it. If the
     * accumulator is inactive, the position settles at the open when the bar gapped through the
     * stop, otherwise at the limit, and true is returned. If it is active, the order is switched
     * to limit level for updatePositions and false is returned. For example, a long stop at 54
     * with open 52 and low 50 settles at 52.
     */
    private boolean checkStopLong(final TradeSignal tradeSignal, final double limit, final int timeIndex) {
        final boolean verbose = TradeSignal.verbose;
        final double open;
        int cmp;

        if (!verbose) {
            if (tradeSignal.getPriority() == TradeSignal.kindLong) {
                // The limit and the bar's low are printed to standard output on every long check.
                System.out.println(messages[3] + limit);// $NON-NLS-1$

                int i = timeIndex - tradeSignal.getDataset().getDayIndexStart();
                // Inspect the day's opening price relative to the Limit Price
                open = tradeSignal.getDataset().getOpen().get(i);
                System.out.println(messages[4] + tradeSignal.getDataset().getLow().get(i)); //$NON-NLS-1$

                final double lowPrice = tradeSignal.getDataset().getLow().get(i);
                // A low strictly above the stop means it was not reached.
                cmp = lowPrice < limit ? -1 : (lowPrice == limit ? 0 : 1);

                if (cmp > 0) {
                    return false;
                }

                // An inactive accumulator means the order fills now.
                Accumulator acc = tradeSignal.getAccumulator();
                if (acc.isActive() == false) {
                    if (open < limit) {
                        settleLongAtOpen(tradeSignal, timeIndex);
                        return true;
                    }
                    settleLongAtPrice(tradeSignal, timeIndex, limit);
                    return true;
                }

                // An active order is turned into a limit order instead of filling, so
                // updatePositions picks it up from then on.
                tradeSignal.getAccumulator().setLevel(Accumulator.levelLimit);
                return false;
            }
        }

        // With the verbose flag off, this branch handles short positions, whose stop sits above
        // the price.
        if (tradeSignal.getPriority() == (verbose ? TradeSignal.kindLong : TradeSignal.kindShort)) {
            System.out.println(messages[3] + limit);// $NON-NLS-1$
            int i = timeIndex - tradeSignal.getDataset().getDayIndexStart();
            // Inspect the day's opening price relative to the Limit Price
            open = tradeSignal.getDataset().getOpen().get(i);
            System.out.println(messages[2] + tradeSignal.getDataset().getHigh().get(i)); //$NON-NLS-1$
            final double highPrice = tradeSignal.getDataset().getHigh().get(i);
            cmp = highPrice > limit ? 1 : (highPrice == limit ? 0 : -1);
            if (verbose) {
                return (cmp & 1) != 0;
            }

            // A high at or above the stop triggers; a fill at the open applies when the bar opened
            // above it.
            if (cmp >= 0) {
                Accumulator acc = tradeSignal.getAccumulator();
                if (acc.isActive() == false) {
                    if (open > limit) {
                        settleShortAtPrice(tradeSignal, timeIndex, open);
                        return true;
                    }
                    settleShortAtPrice(tradeSignal, timeIndex, limit);
                    return true;
                }
                tradeSignal.getAccumulator().setLevel(Accumulator.levelLimit);
            }
        }

        return false;
    }

    /**
     * Tests the opposite-direction exit and re-prices through closeLong or closeShort rather than
     * settling. A long triggers when the high reaches the limit, filling at the open if it opened
     * at or above it. A short triggers when the low reaches the limit, filling at the open if it
     * opened at or below it. An active accumulator is switched to limit level instead, and
     * processOrders ignores the returned flag.
     */
    private boolean checkStopShort(final TradeSignal tradeSignal, final double limit, final int timeIndex) {
        final boolean verbose = TradeSignal.verbose;
        final double open;
        int cmp;

        if (!verbose) {
            // Long positions exit upward here, unlike in checkStopLong.
            if (tradeSignal.getPriority() == TradeSignal.kindLong) {
                System.out.println(messages[3] + limit);// $NON-NLS-1$
                int i = timeIndex - tradeSignal.getDataset().getDayIndexStart();
                // Inspect the day's opening price relative to the Limit Price
                open = tradeSignal.getDataset().getOpen().get(i);
                System.out.println(messages[2] + tradeSignal.getDataset().getHigh().get(i)); //$NON-NLS-1$
                final double highPrice = tradeSignal.getDataset().getHigh().get(i);
                // A high below the limit means no trigger.
                cmp = highPrice > limit ? 1 : (highPrice == limit ? 0 : -1);

                if (cmp < 0) {
                    return false;
                }

                Accumulator acc = tradeSignal.getAccumulator();

                // Inactive orders fill now; an open equal to the limit counts as a gap fill at the
                // open.
                if (acc.isActive() == false) {
                    if (open >= limit) {
                        closeLong(tradeSignal, timeIndex, open);
                        return true;
                    }

                    closeLong(tradeSignal, timeIndex, limit);
                    return true;
                }

                // Active orders become limit orders and are left in place.
                tradeSignal.getAccumulator().setLevel(Accumulator.levelLimit);
                return false;
            }
        }

        // With the verbose flag off, this branch handles shorts and exits downward.
        if (tradeSignal.getPriority() == (verbose ? TradeSignal.kindLong : TradeSignal.kindShort)) {
            System.out.println(messages[3] + limit);// $NON-NLS-1$
            int i = timeIndex - tradeSignal.getDataset().getDayIndexStart();
            // Inspect the day's opening price relative to the Limit Price
            open = tradeSignal.getDataset().getOpen().get(i);
            System.out.println(messages[4] + tradeSignal.getDataset().getLow().get(i)); //$NON-NLS-1$

            final double lowPrice = tradeSignal.getDataset().getLow().get(i);
            cmp = lowPrice < limit ? -1 : (lowPrice == limit ? 0 : 1);

            if (verbose) {
                return (cmp & 1) != 0;
            }

            if (cmp <= 0) {
                Accumulator acc = tradeSignal.getAccumulator();

                if (acc.isActive() == false) {
                    // An open at or below the limit fills at the open, otherwise at the limit.
                    if (open <= limit) {
                        closeShort(tradeSignal, timeIndex, open);
                        return true;
                    }

                    closeShort(tradeSignal, timeIndex, limit);
                    return true;
                }

                tradeSignal.getAccumulator().setLevel(Accumulator.levelLimit);
            }
        }

        return false;
    }

    /**
     * Returns account value + Open positions.
     * 
     * @param timeIndex
     *            time index, or null for the last bar
     * @return equity including open positions
     */
    public double equityAt(Integer timeIndex) {
        final boolean verbose = TradeSignal.verbose;
        // Starts from cash equity and adds each counted position's marked value.
        double av = this.equity;

        for (final TradeSignal tradeSignal : openPositions) {
            // Entries whose index is −1 contribute nothing to equity.
            if (tradeSignal.getIndex() == -1 && !verbose) {
                continue;
            }
            if (verbose) {
                break;
            }

            // A null index becomes the last bar of the first counted position's dataset and is
            // kept for the rest of the loop. Because it is used as an absolute index, the dataset
            // must start at day 0.
            if (timeIndex == null) {
                timeIndex = tradeSignal.getDataset().getTime().size() - 1;
                if (tradeSignal.getDataset().getDayIndexStart() != 0) {
                    throw new RuntimeException(messages[1]);
                }
            }

            // adjustedValue adds a long at close × shares and a short at entry money plus its
            // gain.
            av = adjustedValue(tradeSignal, av, timeIndex);
        }

        return av;
    }

    /**
     * Calendar form of equityAt: each position is marked on its own dataset's bar for that date.
     */
    public double equityOn(final Calendar time) {
        final boolean verbose = TradeSignal.verbose;
        double av = this.equity;
        for (final TradeSignal tradeSignal : openPositions) {
            int dayIndex = tradeSignal.getIndex();
            if (!verbose) {
                if (dayIndex == -1) {
                    continue;
                }
                // Entries with index −1 are skipped before the bar lookup.
                dayIndex = tradeSignal.getDataset().getBar(time);
            }

            av = adjustedValue(tradeSignal, av, dayIndex);

            if (verbose) {
                break;
            }
        }

        return av;
    }

    /**
     * Returns subTotal plus one position's marked value at the bar. Longs add close × shares, and
     * shorts add openValue + (openValue − close × shares). Other kinds add nothing. For example,
     * 100 shares short from 50 with a close of 53 add 5,000 − 300 = 4,700, and 100 shares long at
     * a close of 60 add 6,000.
     */
    private double adjustedValue(final TradeSignal tradeSignal, final double subTotal, final int timeIndex) {
        if (!TradeSignal.verbose) {
            if (tradeSignal.getPriority() == TradeSignal.kindLong) {
                try {
                    // The bar is shifted by the dataset's day start before reading the close.
                    double close = tradeSignal.getDataset().getClose().get(timeIndex - tradeSignal.getDataset().getDayIndexStart());

                    return DoubleMath.add(subTotal, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    // When reading the bar throws ArrayIndexOutOfBoundsException, the previous
                    // bar's close is used; shorts have no such fallback.
                    int dayIndex = timeIndex - 1 - tradeSignal.getDataset().getDayIndexStart();
                    double close = tradeSignal.getDataset().getClose().get(dayIndex);
                    return DoubleMath.add(subTotal, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
                }
            }

            // Neither long nor short, such as a pending placeholder: the subtotal passes through
            // unchanged.
            if (tradeSignal.getPriority() != TradeSignal.kindShort) {
                return subTotal;
            }
        }
        else if (tradeSignal.getPriority() != TradeSignal.kindLong) {
            return subTotal;
        }

        // Short valuation uses the entry price stored in weightA.
        final double openValue = DoubleMath.multiply(tradeSignal.getWeightA(), tradeSignal.getTimestamp());
        final double close = tradeSignal.getDataset().getClose()
                .get(timeIndex - tradeSignal.getDataset().getDayIndexStart());
        final double valueAtClose = DoubleMath.multiply(close, tradeSignal.getTimestamp());
        // Entry money plus gain, matching what a short settlement would credit before fees.
        final double value = DoubleMath.add(openValue, DoubleMath.subtract(openValue, valueAtClose));
        return DoubleMath.add(subTotal, value);
    }

    /**
     * Returns the long value: the long balance plus the long positions valued at the closing price.
     * 
     * @param i
     *            day index of stock history
     * @return long value at closing price.
     */
    public double longValueAt(final int i) {
        final boolean verbose = TradeSignal.verbose;
        // Starts from the long balance and adds every long at close × shares.
        double av = this.exposure;

        for (final TradeSignal tradeSignal : openPositions) {
            if (!verbose) {
                if (tradeSignal.getPriority() != TradeSignal.kindLong) {
                    continue;
                }
            }

            try {
                // The bar is shifted by the dataset's day start before reading the close.
                double close = tradeSignal.getDataset().getClose().get(i - tradeSignal.getDataset().getDayIndexStart());
                av = DoubleMath.add(av, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
            }
            catch (ArrayIndexOutOfBoundsException e) {
                // If the bar is past the series, the previous bar's close is used.
                int dayIndex = i - 1 - tradeSignal.getDataset().getDayIndexStart();
                double close = tradeSignal.getDataset().getClose().get(dayIndex);
                av = DoubleMath.add(av, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
            }

            if (verbose) {
                break;
            }
        }

        return av;
    }

    /**
     * Returns total long position on this day
     * 
     * @param time
     * @return long value at closing price
     */
    public double longValueOn(final Calendar time) {
        final boolean verbose = TradeSignal.verbose;
        double av = this.exposure;
        for (final TradeSignal tradeSignal : openPositions) {
            // dayIndex first holds the position's kind for the long filter and only afterwards
            // becomes the bar index.
            int dayIndex = tradeSignal.getPriority();
            if (!verbose) {
                if (dayIndex != TradeSignal.kindLong) {
                    continue;
                }

                // Each position is marked on its own dataset's bar for the date.
                dayIndex = tradeSignal.getDataset().getBar(time);
            }

            try {
                double close = tradeSignal.getDataset().getClose().get(dayIndex - tradeSignal.getDataset().getDayIndexStart());
                av = DoubleMath.add(av, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
            }
            catch (ArrayIndexOutOfBoundsException e) {
                int dayIndex2 = dayIndex - 1 - tradeSignal.getDataset().getDayIndexStart();
                double close = tradeSignal.getDataset().getClose().get(dayIndex2);
                av = DoubleMath.add(av, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
            }

            if (verbose) {
                break;
            }
        }

        return av;
    }

    /**
     * Returns the short value: the short balance plus the short positions valued at the closing price.
     * 
     * @param i
     *            day index of stock history
     * @return short value
     */
    public double shortValueAt(final int i) {
        final boolean verbose = TradeSignal.verbose;
        // Starts from the short balance and adds each short at entry money plus gain.
        double av = costBasis;

        for (final TradeSignal tradeSignal : openPositions) {
            if (!verbose) {
                if (tradeSignal.getPriority() != TradeSignal.kindShort) {
                    continue;
                }
            }
            // The entry price in weightA times the share count gives the money put up at entry.
            final double openValue = DoubleMath.multiply(tradeSignal.getWeightA(), tradeSignal.getTimestamp());
            final double valueAtClose = DoubleMath.multiply(
                    tradeSignal.getDataset().getClose().get(i - tradeSignal.getDataset().getDayIndexStart()),
                    tradeSignal.getTimestamp());
            // For example, entry 5,000 with a current value of 4,800 adds 5,200; unlike the long
            // methods, an out-of-range bar is not caught here.
            final double value = DoubleMath.add(openValue, DoubleMath.subtract(openValue, valueAtClose));
            av = DoubleMath.add(av, value);

            if (verbose) {
                break;
            }
        }

        return av;
    }

    /**
     * Returns the short value on the given day.
     * 
     * @param time
     * @return short value
     */
    public double shortValueOn(final Calendar time) {
        final boolean verbose = TradeSignal.verbose;
        // Starts from the short balance for the Calendar form.
        double av = this.costBasis;
        for (final TradeSignal tradeSignal : openPositions) {
            // As in longValueOn, the variable holds the kind before it becomes the bar index.
            int dayIndex = tradeSignal.getPriority();
            if (!verbose) {
                if (dayIndex != TradeSignal.kindShort) {
                    continue;
                }
                dayIndex = tradeSignal.getDataset().getBar(time);
            }

            final double openValue = DoubleMath.multiply(tradeSignal.getWeightA(), tradeSignal.getTimestamp());
            final double valueAtClose = DoubleMath.multiply(
                    tradeSignal.getDataset().getClose().get(dayIndex - tradeSignal.getDataset().getDayIndexStart()),
                    tradeSignal.getTimestamp());
            final double value = DoubleMath.add(openValue, DoubleMath.subtract(openValue, valueAtClose));
            av = DoubleMath.add(av, value);

            if (verbose) {
                break;
            }
        }

        return av;
    }

    /**
     * Returns the market value of the open positions on the given day.
     * 
     * @param time
     * @return market value
     */
    public double totalValueOn(final Calendar time) {
        final boolean verbose = TradeSignal.verbose;
        // Starts at zero: this is the marked value of the positions alone, with no cash, and
        // updateAvailableOn subtracts it from equityOn.
        double av = 0;
        for (final TradeSignal tradeSignal : openPositions) {
            int dayIndex = tradeSignal.getDataset().getBar(time);
            if (!verbose) {
                // Longs count at close × shares, with the previous-bar fallback.
                if (tradeSignal.getPriority() == TradeSignal.kindLong) {
                    try {
                        double close = tradeSignal.getDataset().getClose()
                                .get(dayIndex - tradeSignal.getDataset().getDayIndexStart());
                        av = DoubleMath.add(av, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
                    }
                    catch (ArrayIndexOutOfBoundsException e) {
                        // The fallback reads one bar earlier when the requested bar is out of
                        // range.
                        int dayIndex2 = dayIndex - 1 - tradeSignal.getDataset().getDayIndexStart();
                        final double close = tradeSignal.getDataset().getClose().get(dayIndex2);
                        av = DoubleMath.add(av, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
                    }
                    continue;
                }

                if (tradeSignal.getPriority() != TradeSignal.kindShort) {
                    continue;
                }
            }
            else if (tradeSignal.getPriority() != TradeSignal.kindLong) {
                break;
            }

            // Shorts count at entry money plus gain, the same measure used by adjustedValue.
            final double openValue = DoubleMath.multiply(tradeSignal.getWeightA(), tradeSignal.getTimestamp());
            final double valueAtClose = DoubleMath.multiply(
                    tradeSignal.getDataset().getClose().get(dayIndex - tradeSignal.getDataset().getDayIndexStart()),
                    tradeSignal.getTimestamp());
            final double value = DoubleMath.add(openValue, DoubleMath.subtract(openValue, valueAtClose));
            av = DoubleMath.add(av, value);

            if (verbose) {
                break;
            }
        }

        return av;
    }

    /**
     * Returns the market value at the given time index.
     * 
     * @param timeIndex - shift index, day offset from bar.0
     * @return market value
     */
    public double totalValueAt(Integer timeIndex) {
        // Raw-index form of totalValueOn, starting from zero.
        final boolean verbose = TradeSignal.verbose;
        double av = 0;

        for (final TradeSignal tradeSignal : openPositions) {
            if (!verbose) {
                // A null index is resolved once, from the first position, and must come from a
                // dataset starting at day 0.
                if (timeIndex == null) {
                    timeIndex = tradeSignal.getDataset().getTime().size() - 1;
                    if (tradeSignal.getDataset().getDayIndexStart() != 0) {
                        throw new RuntimeException(messages[1]);
                    }
                }

                if (tradeSignal.getPriority() == TradeSignal.kindLong) {
                    try {
                        double close = tradeSignal.getDataset().getClose()
                                .get(timeIndex - tradeSignal.getDataset().getDayIndexStart());
                        av = DoubleMath.add(av, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
                    }
                    catch (ArrayIndexOutOfBoundsException e) {
                        int dayIndex2 = timeIndex - 1 - tradeSignal.getDataset().getDayIndexStart();
                        double close = tradeSignal.getDataset().getClose().get(dayIndex2);
                        av = DoubleMath.add(av, DoubleMath.multiply(close, tradeSignal.getTimestamp()));
                    }
                    continue;
                }

                if (tradeSignal.getPriority() != TradeSignal.kindShort) {
                    continue;
                }
            }
            else if (tradeSignal.getDataset().getDayIndexStart() != TradeSignal.kindLong) {
                break;
            }

            final double openValue = DoubleMath.multiply(tradeSignal.getWeightA(), tradeSignal.getTimestamp());
            final double valueAtClose = DoubleMath
                    .multiply(tradeSignal.getDataset().getClose().get(timeIndex - tradeSignal.getDataset()
                            .getDayIndexStart()), tradeSignal.getTimestamp());
            final double value = DoubleMath.add(openValue, DoubleMath.subtract(openValue, valueAtClose));
            av = DoubleMath.add(av, value);

            if (verbose) {
                break;
            }
        }

        return av;
    }

    /**
     * Returns the live list itself, so a caller's changes alter the tracker's state.
     */
    public List<TradeSignal> getOpenPositions() {
        return openPositions;
    }

    public List<TradeSignal> getClosedPositions() {
        return closedPositions;
    }

    /**
     * Return current account value at price value.
     * 
     * @return equity value
     */
    public double getEquity() {
        return equity;
    }

    /**
     * Sets only equity and available; exposure and costBasis are left untouched.
     */
    private void resetEquity(final double accountBalance) {
        this.equity = accountBalance;
        this.available = accountBalance;
    }

    /**
     * Available becomes equityOn minus totalValueOn. Both mark the same positions on the same
     * bars, so the result is cash equity, except that totalValueOn also subtracts entries with
     * index −1, which equityOn skips.
     */
    public void updateAvailableOn(final Calendar time) {
        final double totalEquity = equityOn(time);
        final double marketValue = totalValueOn(time);
        // Any override made through setAvailable is replaced here.
        this.available = DoubleMath.subtract(totalEquity, marketValue);
    }

    /**
     * Raw-index form; with null, each of the two calls resolves the last bar on its own.
     */
    public void updateAvailableAt(Integer i) {
        final double totalEquity = equityAt(i);
        final double marketValue = totalValueAt(i);
        this.available = DoubleMath.subtract(totalEquity, marketValue);
    }

    /**
     * Returns whether an open position exists for the dataset's symbol.
     * 
     * @param dataset
     * @return true if a position in the symbol is open
     */
    public boolean hasPositionIn(final Dataset dataset) {
        final boolean verbose = TradeSignal.verbose;
        final String symbol = dataset.getSymbol();

        for (final TradeSignal ts : this.getOpenPositions()) {
            // Any entry in the open list counts, including pending placeholders and positions
            // re-priced in place.
            final boolean result = ts.getDataset().getSymbol().equals(symbol);
            if (verbose || result) {
                return result;
            }
        }

        return false;
    }

    public PortfolioStats getTrailRule() {
        return trailRule;
    }

    public void setTrailRule(final PortfolioStats trailRule) {
        this.trailRule = trailRule;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public double getAvailable() {
        return available;
    }

    /**
     * Changes the funds that the next opens are checked against, until updateAvailableAt/On
     * recomputes them.
     */
    public void setAvailable(double available) {
        this.available = available;
    }

    public PortfolioStats getProfitRule() {
        return profitRule;
    }

    public void setProfitRule(final PortfolioStats profitRule) {
        this.profitRule = profitRule;
    }

    public PortfolioStats getStopRule() {
        return stopRule;
    }

    public void setStopRule(final PortfolioStats stopRule) {
        this.stopRule = stopRule;
    }

    public double getCapital() {
        return capital;
    }

    /**
     * Stores the value only; the balances set from the capital in the constructor are not reset.
     */
    public void setCapital(double capital) {
        this.capital = capital;
    }

    public List<TradeSignal> getPendingPositions() {
        return pendingPositions;
    }

    /**
     * The merge loops read the list through getPendingPositions, so a replacement takes effect on
     * the next pass.
     */
    public void setPendingPositions(List<TradeSignal> pendingPositions) {
        this.pendingPositions = pendingPositions;
    }

    /**
     * Package-level static access to the live open list, returned as a raw List.
     */
    static List openPositionsOf(final PositionTracker tracker) {
        return tracker.openPositions;
    }
}
