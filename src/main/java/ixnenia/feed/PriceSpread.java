/*
 * Holds two optional prices and returns their midpoint, or null when a needed price is missing.
 */
package ixnenia.feed;

import java.math.BigDecimal;

class PriceSpread {
    final ChartController owner;

    private PriceSpread(ChartController owner) {
        this.owner = owner;
    }

    public Double primary;

    public Double secondary;


    public Double computeSpread() {
        Double staleSpread = primary;
        if (AppState.counter == 0) {
            if (staleSpread == null) {
                return null;
            }
            staleSpread = secondary;
        }
        if (staleSpread != null) {
            BigDecimal p1 = new BigDecimal(primary);
            BigDecimal p2 = new BigDecimal(secondary);
            // Averages in BigDecimal, and halving a finite decimal always terminates, so divide
            // cannot throw. For example, 10.0 and 10.5 give 10.25. NaN or infinite prices make the
            // BigDecimal constructor throw NumberFormatException.
            return p1.add(p2).divide(new BigDecimal(2)).doubleValue();
        }
        return null;
    }

    PriceSpread(ChartController owner, ChartRangeUpdater rangeUpdater) {
        this(owner);
    }
}
