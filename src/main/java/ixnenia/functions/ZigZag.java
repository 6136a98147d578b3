/*
 * Finds alternating swing troughs and peaks in a price series, where a swing must move more than a
 * given percent. The two zigZag overloads scan either one series or a Dataset's lows and highs,
 * and they fill five shared fields. Every Peak, Trough, PeakBars and TroughBars function calls
 * zigZag first and then reads those fields, either directly or through the private helpers. The
 * helpers therefore see only the most recent run. zigZag returns the series with each confirmed
 * turning value at its own bar and NaN everywhere else.
 */
package ixnenia.functions;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import java.util.HashMap;
import java.util.Map;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class ZigZag implements FunctionPlugin {

    /**
     * Per-bar result of the last zigZag run: NaN except at bars confirmed as a trough or peak,
     * which hold that turning value.
     */
    DoubleArray zigZagArray;
    /**
     * Most recent confirmed peak value at each bar, NaN until the first one; when a peak is
     * confirmed its value is written back from the peak bar up to the confirming bar.
     */
    DoubleArray peakArray;
    /**
     * Same carry-forward and back-fill scheme as peakArray, for troughs.
     */
    DoubleArray troughArray;
    /**
     * True only at the bar where each peak occurred; movePeakBars and countPeakBars scan these
     * flags to locate peaks.
     */
    BooleanArray peakFlagArray;
    /**
     * True only at the bar where each trough occurred, scanned by moveTroughBars and
     * countTroughBars.
     */
    BooleanArray troughFlagArray;

    /**
     * Scans once, keeping the lowest and highest value since the last reset together with their
     * bars, where -1 means none. useMax is null until the first turn, then true while hunting a
     * peak and false while hunting a trough, so confirmations alternate. A turn needs max > min *
     * (100 + percent) / 100, and the earlier of the two extremes becomes the confirmed point.
     * Example with percent 10 and values 100, 105, 115: at bar 2, 115 > 110 and the low at bar 0
     * precedes the high at bar 2, so bar 0 becomes a trough of 100 and troughArray bars 0 to 2
     * become 100.
     */
    @Function("ZigZag")
    public DoubleArray zigZag(DoubleArray array, Double percent) {
        double min = Double.MAX_VALUE;
        int minBar = -1;
        double max = 0d;
        int maxBar = -1;
        Boolean useMax = null;
        double lastPeakValue = Double.NaN;
        double lastTroughValue = Double.NaN;
        zigZagArray = new DoubleArray(array.size());
        peakArray = new DoubleArray(array.size());
        troughArray = new DoubleArray(array.size());
        peakFlagArray = new BooleanArray(array.size());
        troughFlagArray = new BooleanArray(array.size());
        for (int i = 0; i < array.size(); i++) {
            double value = array.get(i);
            if (min > value) {
                minBar = i;
                min = value;
            }
            if (max < value) {
                maxBar = i;
                max = value;
            }
            // Each bar first gets NaN and the carried-forward last peak and trough, so all five
            // arrays stay index-aligned with the input before later confirmations overwrite
            // earlier slots.
            zigZagArray.add(Double.NaN);
            peakArray.add(lastPeakValue);
            troughArray.add(lastTroughValue);
            peakFlagArray.add(false);
            troughFlagArray.add(false);
            if (minBar != -1 && maxBar != -1) {
                if (max > ((min / 100) * (100 + percent))) {
                    // A low before the high is a trough, accepted only when not already hunting a
                    // peak; clearing min and setting useMax to true makes the next confirmation a
                    // peak.
                    if (minBar < maxBar && (useMax == null || useMax.equals(Boolean.FALSE))) {
                        zigZagArray.set(minBar, min);
                        for (int bar = minBar; bar <= i; bar++) {
                            troughArray.set(bar, min);
                        }
                        troughFlagArray.set(minBar, true);
                        lastTroughValue = min;
                        minBar = -1;
                        min = Double.MAX_VALUE;
                        useMax = true;
                    } else if (minBar > maxBar && (useMax == null || useMax.equals(Boolean.TRUE))) {
                        zigZagArray.set(maxBar, max);
                        for (int bar = maxBar; bar <= i; bar++) {
                            peakArray.set(bar, max);
                        }
                        peakFlagArray.set(maxBar, true);
                        lastPeakValue = max;
                        maxBar = -1;
                        max = 0d;
                        useMax = false;
                    }
                }
            }
            // Once the direction is set, an extreme older than the opposite one can no longer
            // confirm the next turn: while hunting a peak, a low before the current high is
            // dropped, and vice versa, so the next trough must come after the peak.
            if (useMax != null) {
                if (useMax && maxBar > minBar) {
                    minBar = -1;
                    min = Double.MAX_VALUE;
                } else if (!useMax && maxBar < minBar) {
                    maxBar = -1;
                    max = 0d;
                }
            }
        }
        return zigZagArray;
    }

    /**
     * Same algorithm as the single-series overload, but lows feed the running minimum and highs
     * the running maximum, so troughs record a low and peaks a high. Because one bar's high and
     * low can differ by more than percent, minBar can equal maxBar with the threshold met; neither
     * branch then fires until a later bar sets a new extreme. The loop is bounded by highArray, so
     * lowArray must be at least as long.
     */
    @Function("ZigZag")
    public DoubleArray zigZag(Dataset dataset, Double percent) {
        double min = Double.MAX_VALUE;
        int minBar = -1;
        double max = 0d;
        int maxBar = -1;
        Boolean useMax = null;
        double lastPeakValue = Double.NaN;
        double lastTroughValue = Double.NaN;
        DoubleArray highArray = dataset.getHigh();
        DoubleArray lowArray = dataset.getLow();
        zigZagArray = new DoubleArray(highArray.size());
        peakArray = new DoubleArray(highArray.size());
        troughArray = new DoubleArray(highArray.size());
        peakFlagArray = new BooleanArray(highArray.size());
        troughFlagArray = new BooleanArray(highArray.size());
        for (int i = 0; i < highArray.size(); i++) {
            double high = highArray.get(i);
            double low = lowArray.get(i);
            if (min > low) {
                minBar = i;
                min = low;
            }
            if (max < high) {
                maxBar = i;
                max = high;
            }
            zigZagArray.add(Double.NaN);
            peakArray.add(lastPeakValue);
            troughArray.add(lastTroughValue);
            peakFlagArray.add(false);
            troughFlagArray.add(false);

            if (minBar != -1 && maxBar != -1) {
                if (max > ((min / 100) * (100 + percent))) {
                    if (minBar < maxBar && (useMax == null || useMax.equals(Boolean.FALSE))) {
                        zigZagArray.set(minBar, min);
                        for (int bar = minBar; bar <= i; bar++) {
                            troughArray.set(bar, min);
                        }
                        troughFlagArray.set(minBar, true);
                        lastTroughValue = min;
                        minBar = -1;
                        min = Double.MAX_VALUE;
                        useMax = true;
                    } else if (minBar > maxBar && (useMax == null || useMax.equals(Boolean.TRUE))) {
                        zigZagArray.set(maxBar, max);
                        for (int bar = maxBar; bar <= i; bar++) {
                            peakArray.set(bar, max);
                        }
                        peakFlagArray.set(maxBar, true);
                        lastPeakValue = max;
                        maxBar = -1;
                        max = 0d;
                        useMax = false;
                    }
                }
            }
            if (useMax != null) {
                if (useMax && maxBar > minBar) {
                    minBar = -1;
                    min = Double.MAX_VALUE;
                } else if (!useMax && maxBar < minBar) {
                    maxBar = -1;
                    max = 0d;
                }
            }
        }
        return zigZagArray;
    }

    /**
     * Each public function reruns zigZag, which allocates fresh arrays, so an array returned
     * earlier is not altered by later calls.
     */
    @Function("Peak")
    public DoubleArray getPeak(DoubleArray array, Double percent) {
        zigZag(array, percent);
        return peakArray;
    }

    /**
     * With number given, each bar gets the number-th most recent peak value instead of the latest
     * one.
     */
    @Function("Peak")
    public DoubleArray getPeak(DoubleArray array, Double percent, Integer number) {
        zigZag(array, percent);
        return movePeakBars(number);
    }

    @Function("Peak")
    public DoubleArray getPeak(Dataset dataset, Double percent) {
        zigZag(dataset, percent);
        return peakArray;
    }

    @Function("Peak")
    public DoubleArray getPeak(Dataset dataset, Double percent, Integer number) {
        zigZag(dataset, percent);
        return movePeakBars(number);
    }

    @Function("Trough")
    public DoubleArray getTrough(DoubleArray array, Double percent) {
        zigZag(array, percent);
        return troughArray;
    }

    @Function("Trough")
    public DoubleArray getTrough(DoubleArray array, Double percent, Integer number) {
        zigZag(array, percent);
        return moveTroughBars(number);
    }

    @Function("Trough")
    public DoubleArray getTrough(Dataset dataset, Double percent) {
        zigZag(dataset, percent);
        return troughArray;
    }

    @Function("Trough")
    public DoubleArray getTrough(Dataset dataset, Double percent, Integer number) {
        zigZag(dataset, percent);
        return moveTroughBars(number);
    }

    @Function("PeakBars")
    public DoubleArray getPeakBars(DoubleArray array, Double percent, Integer number) {
        zigZag(array, percent);
        return countPeakBars(number);
    }

    @Function("PeakBars")
    public DoubleArray getPeakBars(Dataset dataset, Double percent, Integer number) {
        zigZag(dataset, percent);
        return countPeakBars(number);
    }

    @Function("TroughBars")
    public DoubleArray getTroughBars(DoubleArray array, Double percent, Integer number) {
        zigZag(array, percent);
        return countTroughBars(number);
    }

    @Function("TroughBars")
    public DoubleArray getTroughBars(Dataset dataset, Double percent, Integer number) {
        zigZag(dataset, percent);
        return countTroughBars(number);
    }

    /**
     * Keeps the last number peak values in counterMap, keyed from 0 (oldest) to number-1 (newest),
     * and shifts the keys down when a further peak arrives. Bars before number peaks have been
     * seen get NaN; after that each bar gets key 0. Example with number 2 and peaks A, B, C at
     * bars 3, 8 and 12: bars 3 to 7 are NaN, bars 8 to 11 give A, and from bar 12 on B.
     */
    private DoubleArray movePeakBars(Integer number) {
        DoubleArray peakBarArray = new DoubleArray();
        Map<Integer, Double> counterMap = new HashMap<>();
        int numberCounter = -1;
        for (int i = 0; i < zigZagArray.size(); i++) {
            if (peakFlagArray.get(i)) {
                if (numberCounter < number - 1) {
                    numberCounter++;
                } else if (numberCounter == number - 1) {
                    for (int n = 0; n < numberCounter; n++) {
                        counterMap.put(n, counterMap.get(n + 1));
                    }
                }
                counterMap.put(numberCounter, peakArray.get(i));
            }
            if (numberCounter == number - 1) {
                peakBarArray.add(counterMap.get(0));
            } else {
                peakBarArray.add(Double.NaN);
            }
        }
        return peakBarArray;
    }

    /**
     * Same sliding window as movePeakBars, fed by trough flags and troughArray.
     */
    private DoubleArray moveTroughBars(Integer number) {
        DoubleArray troughBarArray = new DoubleArray();
        Map<Integer, Double> counterMap = new HashMap<>();
        int numberCounter = -1;
        for (int i = 0; i < zigZagArray.size(); i++) {
            if (troughFlagArray.get(i)) {
                if (numberCounter < number - 1) {
                    numberCounter++;
                } else if (numberCounter == number - 1) {
                    for (int n = 0; n < numberCounter; n++) {
                        counterMap.put(n, counterMap.get(n + 1));
                    }
                }
                counterMap.put(numberCounter, troughArray.get(i));
            }
            if (numberCounter == number - 1) {
                troughBarArray.add(counterMap.get(0));
            } else {
                troughBarArray.add(Double.NaN);
            }
        }
        return troughBarArray;
    }

    /**
     * Each of the last number peaks gets a slot that starts at -1 on its flag bar and is
     * incremented on every bar from there. The newest slot keeps counting, while older slots
     * freeze once a later peak arrives. The output adds the newest count to every older slot, and
     * each later slot restarts at 0 on its own bar. Example with number 2 and peaks at bars 3 and
     * 8: bar 7 gives 4, bar 8 gives 0 + 4 = 4, and bar 9 gives 5. Before the first peak the map is
     * empty and the output is NaN; with fewer than number peaks, only the peaks seen so far are
     * summed.
     */
    private DoubleArray countPeakBars(Integer number) {
        DoubleArray peakBarArray = new DoubleArray();
        Map<Integer, Integer> counterMap = new HashMap<>();
        int numberCounter = -1;
        for (int i = 0; i < zigZagArray.size(); i++) {
            if (peakFlagArray.get(i)) {
                if (numberCounter < number - 1) {
                    numberCounter++;
                } else if (numberCounter == number - 1) {
                    for (int n = 0; n < numberCounter; n++) {
                        counterMap.put(n, counterMap.get(n + 1));
                    }
                }
                counterMap.put(numberCounter, -1);
            }
            if (!counterMap.isEmpty()) {
                Integer barCount = counterMap.get(numberCounter) + 1;
                counterMap.put(numberCounter, barCount);
                peakBarArray.add(barCount);
                for (int n = 0; n < numberCounter; n++) {
                    peakBarArray.set(i, peakBarArray.get(i) + counterMap.get(n));
                }
            } else {
                peakBarArray.add(Double.NaN);
            }
        }
        return peakBarArray;
    }

    /**
     * Same counting scheme as countPeakBars, driven by trough flags.
     */
    private DoubleArray countTroughBars(Integer number) {
        DoubleArray troughBarArray = new DoubleArray();
        Map<Integer, Integer> counterMap = new HashMap<>();
        int numberCounter = -1;
        for (int i = 0; i < zigZagArray.size(); i++) {
            if (troughFlagArray.get(i)) {
                if (numberCounter < number - 1) {
                    numberCounter++;
                } else if (numberCounter == number - 1) {
                    for (int n = 0; n < numberCounter; n++) {
                        counterMap.put(n, counterMap.get(n + 1));
                    }
                }
                counterMap.put(numberCounter, -1);
            }
            if (!counterMap.isEmpty()) {
                Integer barCount = counterMap.get(numberCounter) + 1;
                counterMap.put(numberCounter, barCount);
                troughBarArray.add(barCount);
                for (int n = 0; n < numberCounter; n++) {
                    troughBarArray.set(i, troughBarArray.get(i) + counterMap.get(n));
                }
            } else {
                troughBarArray.add(Double.NaN);
            }
        }
        return troughBarArray;
    }
}
