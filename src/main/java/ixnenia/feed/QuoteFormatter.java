/*
 * Collects one symbol's quote fields through setters and copies them, formatted, into the symbol's
 * group of Quote cells in a WatchlistTableModel. fillRow addresses cells by fixed index: 0 symbol,
 * 1 name, 2 volume, 3 high, 4 low, 5 trade count, 6 last, 7 percent change, 8 change, 9 time, 10
 * previous close, 11 bid, 12 ask, 13 open interest. The shared AppState.counter decides which
 * cells are written and with which of the three number formats, and fillRow may advance that
 * counter itself.
 */
package ixnenia.feed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import ixnenia.Main;
import ixnenia.model2.WatchlistTableModel;
import ixnenia.ui3.Quote;
import ixnenia.ui3.QuoteGroup;

public class QuoteFormatter {
    /**
     * These formats are built from the static keyNames array, which is initialized when the class
     * loads, so it is ready even though it is declared below.
     */
    private NumberFormat longFormat = new DecimalFormat(keyNames[1]);
    private NumberFormat priceFormat = new DecimalFormat(keyNames[2]);
    private NumberFormat changeFormat = new DecimalFormat(keyNames[3]);
    private String symbol;
    private String name;
    private String exchange;
    private Double high;
    private Double low;
    private Long volume;
    private Long tradeCount;
    private Double open;
    private Double previousClose;
    private Double bid;
    private Double ask;
    private Double last;
    private Long time;
    private Long openInterest;
    private static final String[] keyNames = {"", "", "", ""};


    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /**
     * Each getter unboxes its field, so calling one before the matching setter throws
     * NullPointerException; fillRow reads the fields directly and tolerates nulls.
     */
    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public double getAsk() {
        return ask;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getTradeCount() {
        return tradeCount;
    }

    public void setTradeCount(long tradeCount) {
        this.tradeCount = tradeCount;
    }

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getOpenInterest() {
        return openInterest;
    }

    public void setOpenInterest(long openInterest) {
        this.openInterest = openInterest;
    }

    public double getPreviousClose() {
        return previousClose;
    }

    public void setPreviousClose(double previousClose) {
        this.previousClose = previousClose;
    }

    /**
     * Fills a row with data, making sure that all cells are present in proper order
     */
    public void fillRow(WatchlistTableModel row) {
        // Read once so every branch below agrees, even though the increment at the end changes
        // AppState.counter.
        int counter = AppState.counter;
        QuoteGroup g = row.getGroup(symbol);
        // At first this only records whether the group already has cells.
        boolean futuresSpreadsheet = g.getQuotes().size() != 0;
        if (counter == 0) {
            // Creates exactly 14 cells (symbol, name, then 12 blanks) so indexes 0 to 13 exist.
            // When counter is nonzero no cells are created, so the group must already hold at
            // least 14 or get throws IndexOutOfBoundsException.
            if (!futuresSpreadsheet) {
                g.getQuotes().add(new Quote(symbol));
                g.getQuotes().add(new Quote(name));
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
                g.getQuotes().add(new Quote());
            }
            Quote quote = g.getQuotes().get(2);
            quote.setName(formatLong(volume));
            // From here the flag instead records whether the lowercased symbol contains
            // keyNames[0], which picks the change format over the price format for high, low and
            // previous close.
            futuresSpreadsheet = this.symbol.toLowerCase().contains(keyNames[0]);
        }

        if (counter == 0) {
            if (futuresSpreadsheet) {
                g.getQuotes().get(3).update(formatChange(high), high);
                g.getQuotes().get(4).update(formatChange(low), low);
                if (counter != 0) {
                    g.getQuotes().get(3).update(formatPrice(high), high);
                    g.getQuotes().get(4).update(formatPrice(low), low);
                }
            } else {
                g.getQuotes().get(3).update(formatPrice(high), high);
                g.getQuotes().get(4).update(formatPrice(low), low);
            }
        } else {
            // With a nonzero counter only low is refreshed here; high keeps its earlier text.
            g.getQuotes().get(4).update(formatPrice(low), low);
        }
        g.getQuotes().get(5).setName(formatLong(tradeCount));
        g.getQuotes().get(6).update(formatPrice(last), last);
        Quote percentChangeQuote = g.getQuotes().get(9);
        if (counter == 0) {
            if (previousClose != null) {
                if (counter == 0) {
                    if (last != null) {
                        // Percent change relative to previous close: previousClose 50 and last 55
                        // give 100 / 50 * 55 - 100 = 10.0, and a change of 5.0. A previousClose of
                        // 0 yields infinity or NaN from double division rather than an exception.
                        double percentChange = 100 / previousClose * last - 100;
                        percentChangeQuote = g.getQuotes().get(7);
                        percentChangeQuote.update(formatPrice(percentChange), percentChange);
                        double change = last - previousClose;
                        percentChangeQuote = g.getQuotes().get(8);
                        percentChangeQuote.update(formatPrice(change), change);
                    }
                    percentChangeQuote = g.getQuotes().get(9);
                }
            } else {
                percentChangeQuote = g.getQuotes().get(9);
            }
        }
        // Time always lands in cell 9, because every path leaves percentChangeQuote pointing
        // there.
        percentChangeQuote.setName(formatLong(time));
        if (counter == 0) {
            if (futuresSpreadsheet) {
                String closeText;
                g.getQuotes().get(10).setName(formatChange(previousClose));
                if (counter != 0) {
                    closeText = formatPrice(previousClose);
                    g.getQuotes().get(10).setName(closeText);
                }
            } else {
                String closeText = formatPrice(previousClose);
                g.getQuotes().get(10).setName(closeText);
            }
        }
        g.getQuotes().get(11).setName(formatPrice(bid));
        g.getQuotes().get(12).setName(formatPrice(ask));
        g.getQuotes().get(13).setName(formatLong(openInterest));
        // The counter advances only when Main.debugFlag is nonzero, and the new value steers later
        // calls here, in the chart tasks and in PriceSpread.
        if (Main.debugFlag != 0) {
            AppState.counter = counter + 1;
        }
    }


    /**
     * Each formatter maps null to an empty string, so a field never set shows as a blank cell
     * instead of failing.
     */
    private String formatLong(Long val) {
        if (val == null) {
            return "";
        } else {
            return longFormat.format(val);
        }
    }

    private String formatPrice(Double val) {
        if (val == null) {
            return "";
        } else {
            return priceFormat.format(val);
        }
    }

    private String formatChange(Double val) {
        if (val == null) {
            return "";
        } else {
            return changeFormat.format(val);
        }
    }
}
