/*
 * Computes the typical price of each bar from the dataset's high, low and close series with
 * TA-Lib, returning one value per bar, aligned to its input position.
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
 * @file TypPrice.java
 * @desc Typical Price
 */
public class TypPrice implements FunctionPlugin {

    /**
     * One Core instance shared by all calls.
     */
    private static Core core = new Core();

    @Function("TypPrice")
    public static DoubleArray typPrice(Dataset dataset) {
        double output[] = new double[dataset.getClose().size()];

        MInteger miStart = new MInteger();
        MInteger miLength = new MInteger();

        core.typPrice(0, dataset.getClose().size() - 1, dataset.getHigh().toArray(), dataset.getLow().toArray(), dataset.getClose().toArray(),
                miStart, miLength, output);
        double[] typPrice = new double[dataset.getClose().size()];
        // Shifts the results so they start at the first bar with output, then fills the bars
        // before it with NaN.
        System.arraycopy(output, 0, typPrice, miStart.value, miLength.value);
        Arrays.fill(typPrice, 0, miStart.value, Double.NaN);
        return new DoubleArray(typPrice);
    }
}
