/*
 * Computes on-balance volume from the dataset's close and volume series through TA-Lib. Unlike the
 * other wrappers, it returns the output array as TA-Lib filled it, without shifting by miStart or
 * padding with NaN.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class OBV implements FunctionPlugin {

	@Function("OBV")
	public static DoubleArray obv(Dataset dataset) {
		double[] close = dataset.getClose().toArray();
		double[] volume = dataset.getVolume().toArray();
		double[] output1 = new double[close.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		new Core().obv(0, close.length - 1, close, volume, miStart, miLength,
				output1);
		return new DoubleArray(output1);
	}
}
