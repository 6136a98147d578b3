package ixnenia.ui2;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The result of one backtest run for the summary label: profit of all, long and short trades.
 */
class StatsGroup implements StatusMessage {
    final PortfolioStats all;
    final PortfolioStats longs;
    final PortfolioStats shorts;

    StatsGroup(PortfolioStats all, PortfolioStats longs, PortfolioStats shorts) {
        this.all = all;
        this.longs = longs;
        this.shorts = shorts;
    }

    @Override
    public String text() {
        NumberFormat format = new DecimalFormat("0.00");
        return "Profit " + format.format(all.getPercentChange()) + " %, long "
                + format.format(longs.getPercentChange()) + " %, short "
                + format.format(shorts.getPercentChange()) + " %, max. drawdown "
                + format.format(all.getMaxDrawdown()) + " %";
    }
}
