/*
 * Computes the absolute (APO) and percentage (PPO) price oscillators of the closing series through
 * TA-Lib, with exponential averages for both the fast and slow periods. Both methods follow the
 * same path: run TA-Lib over every bar, copy its compact output to offset miStart, and fill the
 * leading slots with NaN so that indexes match the dataset.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class PriceOscillator implements FunctionPlugin {

	@Function("APO")
	public static DoubleArray apo(Dataset dataset, int optInFastPeriod,
			int optInSlowPeriod) {
		double[] close = dataset.getClose().toArray();
		double[] output = new double[close.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();

		new Core().apo(0, close.length - 1, close, optInFastPeriod,
				optInSlowPeriod, MAType.Ema, miStart, miLength, output);

		double[] apo = new double[dataset.getClose().size()];
		System.arraycopy(output, 0, apo, miStart.value, miLength.value);
		// The leading NaN count is the length minus miLength. For example, 50 bars with 24 results
		// leave NaN at 0..25.
		Arrays.fill(apo, 0, apo.length - miLength.value, Double.NaN);
		return new DoubleArray(apo);
	}

	@Function("PPO")
	public static DoubleArray ppo(Dataset dataset, int optInFastPeriod,
			int optInSlowPeriod) {
		double[] close = dataset.getClose().toArray();
		double[] output = new double[close.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();

		new Core().ppo(0, close.length - 1, close, optInFastPeriod,
				optInSlowPeriod, MAType.Ema, miStart, miLength, output);

		double[] ppo = new double[dataset.getClose().size()];
		System.arraycopy(output, 0, ppo, miStart.value, miLength.value);
		// Same alignment as APO; the values are percentages of the slow average rather than price
		// differences.
		Arrays.fill(ppo, 0, ppo.length - miLength.value, Double.NaN);
		return new DoubleArray(ppo);
	}
}
