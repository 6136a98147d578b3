/*
 * Computes the median price of each bar from the dataset's high and low series through TA-Lib. It
 * then shifts TA-Lib's compact result so that it lines up bar for bar with the close series, and
 * fills the bars TA-Lib skipped with NaN.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class MedPrice implements FunctionPlugin {

	private static Core core = new Core();

	@Function("MedPrice")
	public static DoubleArray medPrice(Dataset dataset, long periods) {
		double[] output = new double[dataset.getClose().size()];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.medPrice(0, dataset.getClose().size() - 1, dataset.getHigh()
				.toArray(), dataset.getLow().toArray(), miStart, miLength,
				output);
		double[] medPrice = new double[dataset.getClose().size()];
		// TA-Lib writes its first value at output[0] for bar miStart, so copying to that offset
		// realigns it. For example, miStart 3 and miLength 7 move output[0..6] into
		// medPrice[3..9].
		System.arraycopy(output, 0, medPrice, miStart.value, miLength.value);
		Arrays.fill(medPrice, 0, miStart.value, Double.NaN);
		return new DoubleArray(medPrice);

	}
}
