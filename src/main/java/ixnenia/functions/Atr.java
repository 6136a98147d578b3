/*
 * Computes the Average True Range from a dataset's high, low and close series with a shared TA-Lib
 * Core. It returns an all-NaN array when there are fewer bars than the period. Otherwise it
 * returns Core's results shifted to their bar positions.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class Atr implements FunctionPlugin {

	private static Core core = new Core();

	@Function(value = "ATR")
	public static DoubleArray atr(Dataset dataset, Long period) {
		int size = dataset.getClose().size();
		double[] output = new double[size];
		if (dataset.getClose().size() < period) {
			DoubleArray atr = new DoubleArray(output);
			for (int i = 0; i < size; i++) {
				output[i] = Double.NaN;
			}
			return atr;
		}
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.atr(0, size - 1, dataset.getHigh().toArray(), dataset.getLow()
				.toArray(), dataset.getClose().toArray(), period.intValue(),
				miStart, miLength, output);
		double[] atr = new double[dataset.getClose().size() ];
		System.arraycopy(output, 0, atr, miStart.value,
				miLength.value);
		// The NaN prefix is sized as array length minus result count, which leaves exactly the
		// slots in front of the copied results.
		Arrays.fill(atr, 0, atr.length - miLength.value, Double.NaN);
		return new DoubleArray(atr);
	}
	
}
