/*
 * Computes the rolling correlation of two series through TA-Lib and realigns the results to their
 * input bars, with NaN before the first result.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class Correl implements FunctionPlugin {
    /**
     * One TA-Lib Core instance is shared by every call.
     */
    private static Core core = new Core();
  
    @Function("Correl")
    public static DoubleArray correl(DoubleArray dataArray1, DoubleArray dataArray2, long periods) {
        double output[] = new double [dataArray1.size()];
        MInteger miStart = new MInteger();
        MInteger miLength = new MInteger();
        // TA-Lib packs its results from output[0]. miStart holds the input index of the first
        // result and miLength the number of results.
        core.correl(
            0, dataArray1.size()-1, dataArray1.toArray(),
            dataArray2.toArray(),
            (int)periods, miStart, miLength, output
        );
        
        double correl[] = new double[dataArray1.size()];
        // Moves each result to its input bar: with 10 bars, start 4 and length 6, results land at
        // indices 4 through 9.
        System.arraycopy(output, 0, correl, miStart.value, miLength.value); // 0: from position zero
        Arrays.fill(correl, 0, correl.length - miLength.value, Double.NaN);
        
        return new DoubleArray(correl);
    }
}
