/*
 * Backtest measures over a Dataset's high, low, close and volume series. priceChannelBreakout uses
 * newHigh to find bars whose high is a new running maximum after enough bars, measures the narrow
 * range before each one, and stores a PriceChannelBreakoutModel at that bar. The other window
 * methods measure drawdown, up and down days, and outperformance over a window ending at a given
 * bar. They read closes from bar - days onward, so that index must not be negative.
 */
package ixnenia.functions.backtest;

import com.sosnoski.util.array.DoubleArray;
import com.sosnoski.util.array.ObjectArray;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class PriceChannelBreakout implements FunctionPlugin {

    /**
     * Returns one slot per close bar, null unless a breakout is recorded there. A bar qualifies
     * when newHigh reports at least minLength bars since the previous new high. The scan then
     * walks back from the bar before it toward index 1, raising support to the highest high and
     * lowering resistance to the lowest low. It stops at the first bar where support lies more
     * than maxHeight percent above resistance, and the stored values include that stopping bar.
     */
    @Function("PriceChannelBreakout")
    public static ObjectArray priceChannelBreakout(Dataset dataset, Double maxHeight, Integer minLength) {
        int size = dataset.getClose().size();
        ObjectArray array = new ObjectArray();
        array.setSize(size);
        if (dataset.getClose().size() < minLength) {
            return array;
        }
        DoubleArray newHighs = newHigh(dataset);
        for (int i = minLength; i < size; i++) {
            if (newHighs.get(i) >= minLength) {
                double support = 0d;
                double resistance = Double.MAX_VALUE;
                double height = 0d;
                int x;
                for (x = (i - 1); x > 0; x--) {
                    if (support < dataset.getHigh().get(x)) {
                        support = dataset.getHigh().get(x);
                    }
                    if (resistance > dataset.getLow().get(x)) {
                        resistance = dataset.getLow().get(x);
                    }
                    height = (100d / resistance) * support - 100d;
                    if (height > maxHeight) {
                        break;
                    }
                }
                // Counts the bars after the stopping bar: with i = 20 and a stop at x = 12 it is
                // 7, and a scan that never stops ends at x = 0 and gives i - 1.
                int length = (i - 1) - x;
                if (length < minLength) {
                    // Skips only this bar; later bars are still evaluated.
                    continue;
                }
                PriceChannelBreakoutModel breakout = new PriceChannelBreakoutModel();
                breakout.setResistance(resistance);
                breakout.setSupport(support);
                breakout.setBreakoutVolume(dataset.getVolume().get(i));
                breakout.setHeight(height);
                breakout.setNewHigh(newHighs.get(i));
                array.set(i, breakout);
            }
        }
        return array;
    }

    /**
     * When a high sets a new running maximum, records how many bars have passed since the previous
     * new maximum; otherwise records 0. Bar 0 always gets 0 because lastHigh starts at 0. Example:
     * highs 10, 12, 11, 11, 13 give 0, 1, 0, 0, 3.
     */
    public static DoubleArray newHigh(Dataset dataset) {
        double[] array = dataset.getHigh().toArray();
        double maxHigh = 0d;
        DoubleArray newHigh = new DoubleArray();
        newHigh.setSize(dataset.getHigh().size());
        int lastHigh = 0;
        int i = 0;
        for (double d : array) {
            if ((d > maxHigh) && (lastHigh > 0)) {
                newHigh.set(i, lastHigh);
                maxHigh = d;
                lastHigh = 1;
            } else {
                newHigh.set(i, 0d);
                lastHigh++;
            }
            i++;
        }
        return newHigh;
    }

    /**
     * Largest percentage fall of a close below the highest close before it, over closes bar - days
     * through bar; each new high resets the low, so closes 100, 90, 95 give 10.
     */
    public static double maxDrawback(Dataset dataset, int bar, int days) {
        double min = Integer.MAX_VALUE;
        double max = 0d;
        double drawDown = 0d;
        for (int i = bar - days; i <= bar; i++) {
            double current = dataset.getClose().get(i);
            if (min > current) {
                min = current;
            }
            if (max < current) {
                max = current;
                min = current;
            }
            double drop = 100d - ((100d / max) * min);
            if (drawDown < drop) {
                drawDown = drop;
            }
        }
        return drawDown;
    }

    /**
     * Counts rises between consecutive closes over the days steps ending at bar; equal closes
     * count in neither this nor lossDays.
     */
    public static int winDays(Dataset dataset, int bar, int days) {
        int count = 0;
        for (int i = bar - days; i < bar; i++) {
            if (dataset.getClose().get(i) < dataset.getClose().get(i + 1)) {
                count++;
            }
        }
        return count;
    }

    public static int lossDays(Dataset dataset, int bar, int days) {
        int count = 0;
        for (int i = bar - days; i < bar; i++) {
            if (dataset.getClose().get(i) > dataset.getClose().get(i + 1)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Compares one-day percent changes, reading the composite at index i and the dataset at i
     * shifted by its getDayIndexStart() offset, and counts the days on which the dataset's change
     * is strictly larger.
     */
    public static int indexDayOutperforms(Dataset dataset, Dataset composite, int bar, int days) {
        int count = 0;
        for (int i = bar - days; i < bar; i++) {
            double compositeChange = ((100d / composite.getClose().get(i)) * composite.getClose().get(i + 1)) - 100d;
            int datasetIndex = i - dataset.getDayIndexStart();
            double datasetChange = ((100d / dataset.getClose().get(datasetIndex)) * dataset.getClose().get(datasetIndex + 1)) - 100d;
            if (compositeChange < datasetChange) {
                count++;
            }
        }
        return count;
    }

    public static Object maxDrawback(Dataset dataset, int days) {
        return null;
    }

    public static Object winDays(Dataset dataset, int days) {
        return null;
    }

    public static Object lossDays(Dataset dataset, int days) {
        return null;
    }

    public static Object indexDayOutperforms(Dataset dataset, Dataset indexStock, int days) {
        return null;
    }
}
