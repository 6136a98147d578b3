package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

/**
 * @file TSF.java
 * @desc Time Series Forecast
 */
public class TSF implements FunctionPlugin {

    private static Core core = new Core();

    @Function("TSF")
    public static DoubleArray tsf(DoubleArray dataArray, long periods) {
        double output[] = new double[dataArray.size()];

        MInteger miStart = new MInteger();
        MInteger miLength = new MInteger();

        // TA-Lib writes results from output[0]. miStart is the first input bar with a value, and
        // miLength is the number of values.
        core.tsf(0, dataArray.size() - 1, dataArray.toArray(), (int) periods, miStart, miLength, output);
        double[] tsf = new double[dataArray.size()];
        // Shifts the results so each value lines up with its input bar, then marks the leading
        // bars NaN. If no output is produced, every entry is NaN.
        System.arraycopy(output, 0, tsf, miStart.value, miLength.value);
        Arrays.fill(tsf, 0, miLength.value == 0 ? tsf.length : miStart.value, Double.NaN);
        return new DoubleArray(tsf);
    }
}
