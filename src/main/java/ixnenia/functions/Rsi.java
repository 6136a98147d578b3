/*
 * Computes the relative strength index of a series over the given period through TA-Lib.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class Rsi implements FunctionPlugin {

	private static Core core = new Core();

	@Function("RSI")
	public static DoubleArray function(DoubleArray dataArray, int ilength) {
		double[] output = new double[dataArray.size()];
		// Too few bars return an array of zeros, not NaN as in the other wrappers.
		if (dataArray.size() < ilength) {
			return new DoubleArray(output);
		}
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.rsi(0, dataArray.size() - 1, dataArray.toArray(), ilength,
				miStart, miLength, output);

		// Values are placed from index ilength with zeros before them. For example, 20 bars,
		// period 14 and 6 results give a length-20 array with the RSI from index 14.
		double[] rsi = new double[miLength.value + ilength];
		System.arraycopy(output, 0, rsi, ilength, miLength.value);
		return new DoubleArray(rsi);
	}
}
