/*
 * Runs TA-Lib MACD on a dataset's close prices and keeps the MACD line, signal and histogram as
 * three arrays on this instance. Each array holds one value per bar, with NaN before the first
 * computed bar. macd must run before the getters, and each call replaces the arrays. It returns
 * this, so a script reads the three series from the result.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.plugin.FunctionPlugin;

public class Macd implements FunctionPlugin {

    /**
     * Set only by macd; each getter wraps whichever array the latest call left here.
     */
    private double[] line;
    private double[] signal;
    private double[] histogram;

    public DoubleArray getLine(){
        return new DoubleArray(line);
    }

    public DoubleArray getSignal(){
        return new DoubleArray(signal);
    }

    public DoubleArray getHistogram(){
        return new DoubleArray(histogram);
    }
    
    @Function("MACD")
    public Macd macd(Dataset dataSet, int optInFastPeriod, int optInSlowPeriod, int optInSignalPeriod){
        double[] close = dataSet.getClose().toArray();

        if( optInFastPeriod < 1 ) {
            throw new ScriptExecutionException("optInFastPeriod must be greater than 0.");
        }

        if( optInSlowPeriod < 1 ) {
            throw new ScriptExecutionException("optInSlowPeriod must be greater than 0.");
        }

        if( optInSignalPeriod < 1 ) {
            throw new ScriptExecutionException("optInSignalPeriod must be greater than 0.");
        }

        double[] output1 = new double[close.length];
        double[] output2 = new double[close.length];
        double[] output3 = new double[close.length];

        MInteger miStart = new MInteger();
        MInteger miLength = new MInteger();
        new Core().macd(0, close.length - 1, close, optInFastPeriod, optInSlowPeriod, optInSignalPeriod, miStart, miLength,
                output1, output2, output3);

        // Values are shifted to miStart and the lead-in is NaN, as in MFI; one value per bar of
        // close, also when there are fewer bars than the lookback.
        line = new double[close.length];
        signal = new double[close.length];
        histogram = new double[close.length];

        System.arraycopy(output1, 0, line, miStart.value, miLength.value);
        System.arraycopy(output2, 0, signal, miStart.value, miLength.value);
        System.arraycopy(output3, 0, histogram, miStart.value, miLength.value);

        System.arraycopy(output1, 0, line, miStart.value, miLength.value);
        System.arraycopy(output2, 0, signal, miStart.value, miLength.value);
        System.arraycopy(output3, 0, histogram, miStart.value, miLength.value);
        
        // TA-Lib output runs through the last bar, so close.length - miLength equals miStart
        // whenever values were produced, and these fills cover just the lead-in. For example, 40
        // bars with miStart 33 and miLength 7 get NaN at indexes 0 to 32.
        Arrays.fill(line, 0, close.length - miLength.value, Double.NaN);
        Arrays.fill(signal, 0, close.length - miLength.value, Double.NaN);
        Arrays.fill(histogram, 0, close.length - miLength.value, Double.NaN);

        return this;
    }
}
