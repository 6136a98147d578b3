/*
 * Collects the PortfolioStats of each optimisation run through setStats and shows them as a
 * ten-column table, one row per run in the order the runs were added. Rows appear on screen only
 * after reset() fires the change, so a caller may add many runs and redraw once.
 */
package ixnenia.model2;

import java.util.ArrayList;
import java.util.List;

import ixnenia.ui2.PortfolioStats;

/**
 * The results of an optimisation: one row per run, labelled with its parameter values, with the run's metrics.
 * Column -1 gives the statistics of the run.
 */
public class OptimisationTableModel extends RefreshableTableModel {

    private static final String[] COLUMNS = {"Parameters", "Profit %", "CAGR %", "Max. drawdown %", "Trades",
            "Winners", "Losers", "Win %", "Expectancy", "Sharpe ratio"};

    private final List<PortfolioStats> rows = new ArrayList<PortfolioStats>();

    /**
     * Adds the statistics of one run; the table shows it after {@link #reset()}.
     */
    public void setStats(PortfolioStats stats) {
        // Appends without notifying the table, so getRowCount grows before the view does.
        rows.add(stats);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Trades, winners and losers are Integers, so they sort as whole numbers; every other
        // metric column is a Double.
        switch (column) {
            case 0:
                return String.class;
            case 4:
            case 5:
            case 6:
                return Integer.class;
            default:
                return Double.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        PortfolioStats stats = rows.get(row);
        switch (column) {
            case -1:
                return stats;
            // Column 0 shows getSymbol as the run's label and column 9 shows getVolatility under
            // Sharpe ratio. Columns 1 to 8 read, in order, percent change, CAGR, max drawdown,
            // trade count, winners, losers, win percent and expectancy.
            case 0:
                return stats.getSymbol();
            case 1:
                return stats.getPercentChange();
            case 2:
                return stats.getCagr();
            case 3:
                return stats.getMaxDrawdown();
            case 4:
                return stats.getTradeCount();
            case 5:
                return stats.getWinners();
            case 6:
                return stats.getLosers();
            case 7:
                return stats.getWinPercent();
            case 8:
                return stats.getExpectancy();
            case 9:
                return stats.getVolatility();
            default:
                return null;
        }
    }
}
