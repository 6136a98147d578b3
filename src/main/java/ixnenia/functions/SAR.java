/*
 * Computes the parabolic SAR from a dataset's high and low bars through TA-Lib and returns it
 * aligned to the input bars, with NaN before the first computed value.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class SAR implements FunctionPlugin {

	/**
	 * Values are shifted to miStart and the lead-in is NaN. A null acceleration or maximum
	 * throws NullPointerException on unboxing.
	 */
	@Function("SAR")
	public static DoubleArray sar(Dataset dataset, Double acceleration,
			Double maximum) {
		// The length of high sets the range and all output sizes, so low must have at least as
		// many bars.
		double[] high = dataset.getHigh().toArray();
		double[] low = dataset.getLow().toArray();
		double[] output1 = new double[high.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		new Core().sar(0, high.length - 1, high, low, acceleration, maximum,
				miStart, miLength, output1);
		double[] sar = new double[high.length];
		// For example, with 10 bars, a miStart of 1 and a miLength of 9, the values fill indices 1
		// to 9 and only index 0 stays NaN.
		System.arraycopy(output1, 0, sar, miStart.value, miLength.value);
		Arrays.fill(sar, 0, sar.length - miLength.value, Double.NaN);
		return new DoubleArray(sar);
	}
}
