/*
 * Computes moving averages of a series through TA-Lib, with the average type either chosen by a
 * script string or defaulting to simple. The two script-facing overloads both end in the MAType
 * overload. That overload runs TA-Lib and realigns its compact output to the input length, with
 * NaN before the first value. getMAType is also used by Stochastic to parse type names.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.plugin.FunctionPlugin;

public class MovingAverage implements FunctionPlugin {

	private static Core core = new Core();

	@Function("MA")
	public static DoubleArray function(DoubleArray dataArray, long ilength) {
		return function(dataArray, ilength, MAType.Sma);
	}

	@Function("MA")
	public static DoubleArray function(DoubleArray dataArray, long ilength,
			String type) {
		return function(dataArray, ilength, getMAType(type));
	}

	public static DoubleArray function(DoubleArray dataArray, long ilength,
			MAType type) {
		double[] output = new double[dataArray.size()];
		// With fewer bars than the period the result is all NaN and TA-Lib is not called; a size
		// equal to the period still reaches TA-Lib.
		if (dataArray.size() < ilength) {
			Arrays.fill(output, 0, dataArray.size(), Double.NaN);
			return new DoubleArray(output);
		}
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		core.movingAverage(0, dataArray.size() - 1, dataArray.toArray(),
				(int) ilength, type, miStart, miLength, output);

		double[] ma = new double[dataArray.size()];
		System.arraycopy(output, 0, ma, miStart.value, miLength.value);
		// NaN covers every slot before the last miLength. For example, 10 bars with 7 results
		// gives NaN at 0..2 and averages from index 3.
		Arrays.fill(ma, 0, ma.length - miLength.value, Double.NaN);
		return new DoubleArray(ma);
	}

	public static MAType getMAType(String type) {
		String errorMessage = "Unkown moving average type: "+type+"\nValid types are: Sma, Ema, Wma, Dema, Tema, Trima, Kama, Mama, T3";
		// Null and one-character names are rejected with the same message that lists the valid
		// types.
		if (type == null || type.length() < 2 ) {
			throw new ScriptExecutionException(errorMessage);
		}

		try {
			// Case is normalised to a leading capital, so "ema", "EMA" and "Ema" all resolve to
			// MAType.Ema. A name matching no constant makes valueOf throw, which is rethrown as a
			// ScriptExecutionException.
			type = type.substring(0, 1).toUpperCase()+type.substring(1).toLowerCase();
			return MAType.valueOf(type);
		} catch (IllegalArgumentException ex) {
			throw new ScriptExecutionException (errorMessage);
		}


	}
}
