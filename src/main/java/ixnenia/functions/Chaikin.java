/*
 * Computes TA-Lib's Chaikin A/D line and A/D oscillator from the dataset's high, low, close and
 * volume. AdOsc moves its output to start at miStart and marks the earlier bars NaN.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class Chaikin implements FunctionPlugin {
	
	@Function(value = "AD")
	public static DoubleArray ad(Dataset dataset) {
		double[] high = dataset.getHigh().toArray();
		double[] low = dataset.getLow().toArray();
		double[] close = dataset.getClose().toArray();
		double[] volume = dataset.getVolume().toArray();
		double[] output = new double[close.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		Core core = new Core();
		core.ad(0, close.length -1, high, low, close, volume, miStart, miLength, output );
		// The output is returned without shifting or NaN-filling, so it lines up with the bars
		// only when miStart is 0.
		return new DoubleArray(output);
	}
	
	@Function(value = "AdOsc")
	public static DoubleArray adosc(Dataset dataset, int optInFastPeriod, int optInSlowPeriod) {
		double[] high = dataset.getHigh().toArray();
		double[] low = dataset.getLow().toArray();
		double[] close = dataset.getClose().toArray();
		double[] volume = dataset.getVolume().toArray();
		double[] output = new double[close.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		Core core = new Core();
		core.adOsc(0, close.length -1, high, low, close, volume, optInFastPeriod, optInSlowPeriod, miStart, miLength, output );
		double[] adosc = new double[dataset.getClose().size() ];
		// Shifts the result to start at miStart so each value lines up with its bar.
		System.arraycopy(output, 0, adosc, miStart.value,
				miLength.value);
		// The fill length is size minus miLength, which equals miStart when the output runs to the
		// last bar. For example, 100 bars with 91 values NaN-fill indexes 0..8.
		Arrays.fill(adosc, 0, adosc.length - miLength.value, Double.NaN);
		return new DoubleArray(adosc);
	}
}
