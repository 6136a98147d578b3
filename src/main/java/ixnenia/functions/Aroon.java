/*
 * Computes Aroon up and down and the Aroon oscillator from the high and low series through TA-Lib
 * Core. aroon stores its two result arrays on the instance and returns the instance, so getHigh
 * and getLow only hold data after it has run. aroonOsc returns its series directly. Each result is
 * aligned to the input bars by copying Core's packed output to the start index.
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

public class Aroon implements FunctionPlugin {
	
	/**
	 * Aroon up values, one per input bar; set by aroon.
	 */
	double[] aroonHigh;
	
	/**
	 * Aroon down values, one per input bar; set by aroon.
	 */
	double[] aroonLow;
	

	public DoubleArray getHigh() {
		return new DoubleArray(aroonHigh);
	}

	public DoubleArray getLow() {
		return new DoubleArray(aroonLow);
	}

	@Function(value = "Aroon")
	public Aroon aroon(Dataset data, int periods) {
		if(periods<1){
			throw new ScriptExecutionException("periods must be greater than 0.");
		}
		double[] high = data.getHigh().toArray();
		double[] low = data.getLow().toArray();
		double[] aroonDown = new double[high.length];
		double[] aroonUp = new double[high.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		Core core = new Core();
		core.aroon(0, high.length -1, high, low, periods, miStart, miLength, aroonDown, aroonUp);
		aroonHigh = new double[high.length];
		aroonLow = new double[high.length];
		// Core fills aroonDown before aroonUp in its argument list, so aroonUp is what feeds the
		// high series.
		System.arraycopy(aroonUp, 0, aroonHigh, miStart.value, miLength.value);
		System.arraycopy(aroonDown, 0, aroonLow, miStart.value, miLength.value);
		// The NaN prefix is sized as input length minus result count, so the last result sits on
		// the last bar; e.g. 30 bars and 25 results leave slots 0 to 4 as NaN.
		Arrays.fill(aroonHigh, 0, high.length - miLength.value, Double.NaN);
		Arrays.fill(aroonLow, 0, high.length - miLength.value, Double.NaN);
		return this;
	}
	
	@Function(value = "AroonOsc")
	public DoubleArray aroonOsc(Dataset data, int periods) {
		if(periods<1){
			throw new ScriptExecutionException("periods must be greater than 0.");
		}
		double[] high = data.getHigh().toArray();
		double[] low = data.getLow().toArray();
		double[] output1 = new double[high.length];
		double[] aroonOsc = new double[high.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		Core core = new Core();
		core.aroonOsc(0, high.length -1, high, low, periods, miStart, miLength, output1);
		aroonOsc = new double[high.length];
		System.arraycopy(output1, 0, aroonOsc, miStart.value, miLength.value);
		Arrays.fill(aroonOsc, 0, high.length - miLength.value, Double.NaN);
		return new DoubleArray(aroonOsc);
	}

}
