/*
 * Performs element-wise arithmetic on DoubleArray series. A private scalar helper combines each
 * pair of values: it returns NaN if either input is NaN, and otherwise rounds the result to five
 * decimal places. The loops run over the left array's size, so the right array must be at least as
 * long.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;

public class Calc {
	
	public static DoubleArray multiplicate(DoubleArray left, DoubleArray right) {
		DoubleArray array = new DoubleArray(left.size());
		for (int i = 0; i < left.size(); i++) {
		    array.add(i, multiplicate(left.get(i), right.get(i)));
		}
		right = null;
		return array;
	}
	
	/**
	 * Scales every element by a single factor, under the same NaN and rounding rules.
	 */
	public static DoubleArray multiplicate(Double left, DoubleArray right) {
		DoubleArray array = new DoubleArray(right.size());
		for (int i = 0; i < right.size(); i++) {
		    array.add(i, multiplicate(left.doubleValue(), right.get(i)));
		}
		right = null;
		return array;
	}
	
	private static double multiplicate(double left, double right) {
		if(Double.isNaN(left) || Double.isNaN(right)){
			return Double.NaN;
		}
		// Rounding multiplies by 100000, rounds to the nearest long and divides back; e.g. a
		// product of 1.234567 becomes 123456.7, rounds to 123457 and returns 1.23457.
		return (double) Math.round(left * right * 100000) / 100000;
	}
	
	public static DoubleArray subtract(DoubleArray left, DoubleArray right) {
		DoubleArray array = new DoubleArray(left.size());
		for (int i = 0; i < left.size(); i++) {
		    array.add(i, subtract(left.get(i), right.get(i)));
		}
		return array;
	}
	
	private static double subtract(double left, double right) {
		if(Double.isNaN(left) || Double.isNaN(right)){
			return Double.NaN;
		}
		return (double) Math.round((left - right) * 100000) / 100000;
	}
	
	private static Double divide(Double left, Double right) {
		// A zero divisor yields NaN instead of an infinity.
		if(Double.isNaN(left) || Double.isNaN(right) || right ==0){
			return Double.NaN;
		}
		return (double) Math.round((left/right) * 100000) / 100000;
	}
	
	public static DoubleArray divide(DoubleArray left, DoubleArray right) {
		DoubleArray array = new DoubleArray(left.size());
		for (int i = 0; i < left.size(); i++) {
			double result = divide(Double.valueOf(left.get(i)), Double.valueOf(right.get(i)));
			array.add(i, 
					result== Double.POSITIVE_INFINITY ? 0 : result);
		}
		right = null;
		return array;
	}
	
	private static double add(double left, double right) {
		if(Double.isNaN(left) || Double.isNaN(right)){
			return Double.NaN;
		}
		return (double) Math.round((left + right) * 100000) / 100000;
	}


	/**
	 * Unlike the other operations this is an instance method, so callers need a Calc object.
	 */
	public DoubleArray add(DoubleArray left, DoubleArray right) {
		DoubleArray array = new DoubleArray(left.size());
		for (int i = 0; i < left.size(); i++) {
		    array.add(add(right.get(i), left.get(i)));
		}
		right = null;
		return array;
	}
}
