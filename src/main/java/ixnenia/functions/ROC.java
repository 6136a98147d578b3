/*
 * Computes the rate of change as (value - reference) / reference, where the reference comes from
 * CommonFunctions.ref shifted by -periods. With absmode true, the absolute reference is subtracted
 * instead; with false, the plain form is used.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class ROC implements FunctionPlugin {

	@Function("ROC")
	public static DoubleArray roc(DoubleArray array, int periods) {
		CommonFunctions cf = new CommonFunctions();
		// Example: a current value of 110 against a shifted value of 100 gives (110 - 100) / 100 =
		// 0.1.
		DoubleArray refArray = cf.ref(array, -periods);
		DoubleArray change = Calc.subtract(array, refArray);
		return Calc.divide(change, refArray);
	}

	@Function("ROC")
	public static DoubleArray roc(DoubleArray array, int periods,
			boolean absmode) {
		if (!absmode) {
			return roc(array, periods);
		}
		CommonFunctions cf = new CommonFunctions();
		DoubleArray refArray = cf.ref(array, -periods);
		// The divisor stays the signed reference; only the subtracted term is made absolute.
		DoubleArray change = Calc.subtract(array, MathFunctions.abs(refArray));
		return Calc.divide(change, refArray);
	}

}
