package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class SAR implements FunctionPlugin {

	/**
	 * Results are returned as TA-Lib writes them, from index 0. A null acceleration or maximum
	 * throws NullPointerException on unboxing.
	 */
	@Function("SAR")
	public static DoubleArray sar(Dataset dataset, Double acceleration,
			Double maximum) {
		double[] high = dataset.getHigh().toArray();
		double[] low = dataset.getLow().toArray();
		double[] output1 = new double[high.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		new Core().sar(0, high.length - 1, high, low, acceleration, maximum,
				miStart, miLength, output1);
		return new DoubleArray(output1);
	}
}
