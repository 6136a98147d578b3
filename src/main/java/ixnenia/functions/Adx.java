/*
 * Computes the ADX and ADXR indicators from a dataset's high, low and close series through the
 * shared TA-Lib Core, giving one value per close bar. Both methods return an all-NaN array when
 * there are fewer bars than the period. Otherwise they run Core over the full range, move its
 * packed output to the reported start index and fill the slots in front of it with NaN.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class Adx implements FunctionPlugin {

	private static Core core = new Core();

	@Function(value = "ADX")
	public static DoubleArray adx(Dataset dataset, Long period) {
		int size = dataset.getClose().size();
		double[] output = new double[size];
		if (dataset.getClose().size() < period) {
			DoubleArray adx = new DoubleArray(output);
			for (int i = 0; i < size; i++) {
				output[i] = Double.NaN;
			}
			return adx;
		}
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.adx(0, size - 1, dataset.getHigh().toArray(), dataset.getLow()
				.toArray(), dataset.getClose().toArray(), period.intValue(),
				miStart, miLength, output);
		double[] adx = new double[dataset.getClose().size() ];
		// Core writes results packed from index 0, so copying them to miStart lines each value up
		// with its bar; e.g. size 20, start 13, length 7 fills slots 13 to 19.
		System.arraycopy(output, 0, adx, miStart.value,
				miLength.value);
		// When Core yields no values (length 0) every slot becomes NaN; otherwise only the slots
		// before the start index do.
		Arrays.fill(adx, 0, miLength.value == 0 ? size : miStart.value, Double.NaN);
		return new DoubleArray(adx);
	}
	
	@Function(value = "ADXR")
	public static DoubleArray adxr(Dataset dataset, Long period) {
		int size = dataset.getClose().size();
		double[] output = new double[size];
		if (dataset.getClose().size() < period) {
			DoubleArray adxr = new DoubleArray(output);
			for (int i = 0; i < size; i++) {
				output[i] = Double.NaN;
			}
			return adxr;
		}
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.adxr(0, size - 1, dataset.getHigh().toArray(), dataset.getLow()
				.toArray(), dataset.getClose().toArray(), period.intValue(),
				miStart, miLength, output);
		double[] adxr = new double[dataset.getClose().size()];
		System.arraycopy(output, 0, adxr, miStart.value,
				miLength.value);
		Arrays.fill(adxr, 0, miLength.value == 0 ? size : miStart.value, Double.NaN);
		return new DoubleArray(adxr);
	}
	
}
