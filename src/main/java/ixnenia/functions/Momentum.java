package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class Momentum implements FunctionPlugin {

	private static Core core = new Core();

	@Function("MOM")
	public static DoubleArray function(DoubleArray dataArray, long ilength) {
		double[] output = new double[dataArray.size()];
		// With no more bars than the period no value can be computed, so the whole result is NaN and
		// TA-Lib is never called.
		if (dataArray.size() <= ilength) {
			Arrays.fill(output, 0, dataArray.size(), Double.NaN);
			return new DoubleArray(output);
		}
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.mom(0, dataArray.size() - 1, dataArray.toArray(), (int) ilength,
				miStart, miLength, output);

		// The output is shifted by miStart so that index i matches input bar i. Earlier bars are
		// NaN.
		double[] mom = new double[dataArray.size()];
		System.arraycopy(output, 0, mom, miStart.value, miLength.value);
		Arrays.fill(mom, 0, miStart.value, Double.NaN);
		return new DoubleArray(mom);
	}
}
