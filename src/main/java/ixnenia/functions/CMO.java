/*
 * Computes the Chande Momentum Oscillator of any double series through TA-Lib. The result is as
 * long as the input, with each value placed on its own bar and NaN wherever TA-Lib produced no
 * value.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class CMO implements FunctionPlugin {

	private static Core core = new Core();

	@Function(value = "CMO")
	public static DoubleArray cmo(DoubleArray dataArray, long periods) {
		double[] output = new double[dataArray.size()];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.cmo(0, dataArray.size() - 1, dataArray.toArray(), (int) periods,
				miStart, miLength, output);
		double[] cmo = new double[dataArray.size()];
		System.arraycopy(output, 0, cmo, miStart.value, miLength.value);
		// If TA-Lib produced nothing, every bar is NaN. Otherwise only the bars before miStart are
		// NaN.
		Arrays.fill(cmo, 0, miLength.value == 0 ? cmo.length : miStart.value, Double.NaN);
		return new DoubleArray(cmo);
	}

}
