/*
 * Computes the Ultimate Oscillator over the dataset's high, low and close series with TA-Lib for
 * three periods, returning one value per bar with NaN where there is no value.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

/**
 * @file UltOsc.java
 * @desc Ultimate Oscillator
 */
public class UltOsc implements FunctionPlugin {

    private static Core core = new Core();

    @Function("UltOsc")
    public static DoubleArray function(Dataset dataset, long period1, long period2, long period3) {
        int dataLength = dataset.getClose().size();
        double[] output = new double[dataLength];
        // Only period1 is checked: with fewer bars than that, every entry is NaN and TA-Lib is not
        // called.
        if (dataLength < period1) {
            Arrays.fill(output, 0, dataLength, Double.NaN);
            return new DoubleArray(output);
        }
        MInteger miStart = new MInteger();
        MInteger miLength = new MInteger();

        core.ultOsc(0, dataset.getClose().size() - 1, dataset.getHigh().toArray(), dataset.getLow().toArray(), dataset.getClose().toArray(),
                (int) period1, (int) period2, (int) period3, miStart, miLength, output);
        double[] ultOsc = new double[dataLength];
        // Filled with NaN before copying, so positions before miStart and after the copied run
        // stay NaN; for a start of 28, entries 0 to 27 are NaN.
        Arrays.fill(ultOsc, Double.NaN);
        System.arraycopy(output, 0, ultOsc, miStart.value, miLength.value);
        return new DoubleArray(ultOsc);
    }
}
