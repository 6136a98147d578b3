/*
 * Computes a charge for a position from a rate in one of three modes chosen by the Option id, then
 * applies the nonzero cap and floor bounds.
 */
package ixnenia.ui2;

import ixnenia.DoubleMath;

public class Calculator{
	
	boolean enabled;

	double cap;

	double floor;

	double rate;

	Option mode;

	Long period;

	final static int MODE_FIXED = 1;
	final static int MODE_PERCENT = 2;
	final static int MODE_SCALED = 3;

	
	public Calculator(boolean enabled, double cap, double floor, double rate, Option mode, Long period){
		this.enabled = enabled;
		this.cap = cap;
		this.floor = floor;
		this.rate = rate;
		this.mode = mode;
		this.period = period;
	}
	
	public double value(double value, long days){
		// A disabled calculator or a zero rate yields 0 before any mode is looked at.
		if(!enabled || rate == 0){
			return 0;
		}
		double result = compute(value, days);
		
		// a zero cap or floor means no bound
		if(cap != 0 && cap > result){
			return cap;
		}
		if(floor != 0 && floor < result){
			return floor;
		}
		return result;
	}
	
	private double compute(double value, long days){
		switch(mode.getId()){
			case MODE_FIXED:
				return rate;
			case MODE_PERCENT:
				// Whole started periods are charged, e.g. 45 days with a period of 30 gives
				// ceil(1.5) = 2, so the result is rate * 2.
				int periods = (int)Math.ceil(DoubleMath.divide(days, period));
				return DoubleMath.multiply(rate, periods);
			case MODE_SCALED:
				// Rate is applied per hundred units of value, e.g. value 2000 and rate 0.5 give 20
				// * 0.5 = 10.
				return DoubleMath.multiply(DoubleMath.divide(value, 100), rate);
			default:
				return 0;
		}
	}		
}
