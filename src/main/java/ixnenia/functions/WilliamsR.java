/*
 * Computes Williams' %R over the dataset's high, low and close series with TA-Lib, returning one
 * value per bar, aligned to its input position.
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
 * @file WilliamsR.java
 * @desc Williams' %R
 */
public class WilliamsR implements FunctionPlugin {

    private static Core core = new Core();

    @Function("WillR")
    public static DoubleArray function(Dataset dataset, long period) {
        int dataLength = dataset.getClose().size();
        double[] output = new double[dataLength];
        // With fewer bars than the period, the result is all NaN and TA-Lib is not called.
        if (dataLength < period) {
            Arrays.fill(output, 0, dataLength, Double.NaN);
            return new DoubleArray(output);
        }
        MInteger miStart = new MInteger();
        MInteger miLength = new MInteger();

        core.willR(0, dataset.getClose().size() - 1, dataset.getHigh().toArray(), dataset.getLow().toArray(), dataset.getClose().toArray(),
                (int) period, miStart, miLength, output);
        double[] willr = new double[dataLength];
        System.arraycopy(output, 0, willr, miStart.value, miLength.value);
        // Copies the results so they start at miStart, then marks the earlier bars NaN; with a
        // start of 13, entries 0 to 12 are NaN.
        Arrays.fill(willr, 0, miStart.value, Double.NaN);
        return new DoubleArray(willr);
    }
}
