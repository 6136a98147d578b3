/*
 * Computes a rolling beta of the first series against the second over a period, using ROC.roc with
 * step 1 and rolling sums from CommonFunctions. It evaluates (n·Σ(r1·r2) − Σr1·Σr2) / (n·Σr2² −
 * (Σr2)²), where every step goes through Calc, which passes NaN through and rounds.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class Beta implements FunctionPlugin {
	
	private static Core core = new Core();
	
	
	@Function(value = "Beta")
	public static DoubleArray beta(DoubleArray dataArray1, DoubleArray dataArray2, Integer period) {
	    CommonFunctions cf = new CommonFunctions();
	    
		DoubleArray roc1 = ROC.roc(dataArray1, 1);
		DoubleArray roc2 = ROC.roc(dataArray2, 1);
		
		DoubleArray result1 = Calc.multiplicate(Double.valueOf(period.intValue()), cf.sum(Calc.multiplicate(roc1, roc2), period));
		DoubleArray result2 = Calc.multiplicate(cf.sum(roc1, period), cf.sum(roc2, period));
		DoubleArray result3 = Calc.multiplicate(Double.valueOf(period.intValue()), cf.sum(MathFunctions.pwr(roc2,Double.valueOf(2.0)), period));
		DoubleArray result4 = MathFunctions.pwr(cf.sum(roc2, period),2.0);
		return Calc.divide(Calc.subtract(result1, result2), Calc.subtract(result3, result4));
	}
	

}
