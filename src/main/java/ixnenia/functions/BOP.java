/*
 * Computes the Balance of Power for each bar from open, high, low and close using a shared TA-Lib
 * Core. It copies Core's packed output to the reported start index so that each value lines up
 * with its bar.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class BOP implements FunctionPlugin {
	
	private static Core core = new Core();
	
	@Function(value = "BOP")
	public DoubleArray bop(Dataset dataset) {
		double[] output = new double[dataset.getClose().size()];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.bop(0, dataset.getClose().size()-1, dataset.getOpen().toArray(), dataset.getHigh().toArray(), dataset.getLow().toArray(), dataset.getClose().toArray(), miStart, miLength, output);
		double[] bop = new double[dataset.getClose().size()];
		System.arraycopy(output, 0, bop, miStart.value, miLength.value);
		// Slots before the start index have no result and are set to NaN instead of being left at
		// zero.
		Arrays.fill(bop, 0, miStart.value, Double.NaN);
		return new DoubleArray(bop);
	}
	

}
