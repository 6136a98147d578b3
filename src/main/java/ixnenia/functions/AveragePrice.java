/*
 * Computes the average of open, high, low and close for each bar with a shared TA-Lib Core. It
 * returns Core's output array exactly as produced, without shifting it by the start index or
 * marking any slots NaN.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class AveragePrice implements FunctionPlugin {

	private static Core core = new Core();

	@Function(value = "AvgPrice")
	public static DoubleArray avgprice(Dataset dataset) {
		int size = dataset.getClose().size();
		double[] output = new double[size];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.avgPrice(0, size - 1, dataset.getOpen().toArray(), dataset.getHigh()
				.toArray(), dataset.getLow().toArray(), dataset.getClose().toArray(),
				miStart, miLength, output);
		return new DoubleArray(output);
	}
	
}
