/*
 * Computes the rolling standard deviation of a series over the given number of periods through
 * TA-Lib, with the deviation multiplier fixed at 1.0. It then aligns the result with the input and
 * fills the leading bars with NaN.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class STDev implements FunctionPlugin {

	private static Core core = new Core();

	@Function("StDev")
	public static DoubleArray stdev(DoubleArray dataArray, long periods) {
		double[] output = new double[dataArray.size()];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.stdDev(0, dataArray.size() - 1, dataArray.toArray(),
				(int) periods, 1.0, miStart, miLength, output);
		double[] stdev = new double[dataArray.size()];
		System.arraycopy(output, 0, stdev, miStart.value, miLength.value);
		// For example, 10 bars with period 4 and 7 results give NaN at 0..2.
		Arrays.fill(stdev, 0, stdev.length - miLength.value, Double.NaN);
		return new DoubleArray(stdev);

	}
}
