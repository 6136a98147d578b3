/*
 * Calculates the CCI series through a shared TA-Lib Core and returns NaN for every bar when there
 * are fewer bars than the length. Otherwise it moves Core's packed results to their bar positions,
 * starting at the reported start index, and sets the earlier slots to NaN.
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
 * Commodity Channel Index over high, low and close.
 */
public class CCI implements FunctionPlugin {

	private static Core core = new Core();

	@Function(value = "CCI")
	public static DoubleArray function(Dataset dataset, long length) {
		int size = dataset.getClose().size();
		double[] output = new double[size];
		if (size < length) {
			Arrays.fill(output, 0, size, Double.NaN);
			return new DoubleArray(output);
		}
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.cci(0, size - 1, dataset.getHigh().toArray(), dataset.getLow()
				.toArray(), dataset.getClose().toArray(), (int) length,
				miStart, miLength, output);
		double[] cci = new double[size];
		System.arraycopy(output, 0, cci, miStart.value, miLength.value);
		Arrays.fill(cci, 0, miStart.value, Double.NaN);
		return new DoubleArray(cci);
	}

}
