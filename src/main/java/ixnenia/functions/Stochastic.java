/*
 * Computes the slow (Stoch) and fast (StochF) stochastic oscillators from a dataset's high, low
 * and close through TA-Lib. Each call stores the %K and %D lines in the instance's fields and
 * returns the instance itself, so a script reads them afterwards through getStochK and getStochD.
 * Both lines are realigned to the dataset length with leading NaN. A later call on the same
 * instance replaces the earlier lines.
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

public class Stochastic implements FunctionPlugin {
	/**
	 * These hold the lines of the most recent call and stay null until stoch or stochF has run.
	 */
	double[] stochK;
	double[] stochD;

	public DoubleArray getStochK() {
		return new DoubleArray(stochK);
	}

	public DoubleArray getStochD() {
		return new DoubleArray(stochD);
	}

	@Function("Stoch")
	public Stochastic stoch(Dataset data, long kPeriod, long dPeriod) {
		// The short form uses dPeriod both for smoothing %K and as the %D period, with simple
		// averages.
		return stoch(data, kPeriod, dPeriod, dPeriod, "Sma");
	}

	@Function("Stoch")
	public Stochastic stoch(Dataset data, long kPeriod, long kSmooth,
			long dPeriod, String type) {
		double[] close = data.getClose().toArray();
		stochK = new double[close.length];
		stochD = new double[close.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		// The type is parsed after the fields are allocated, so an unknown type throws
		// ScriptExecutionException and leaves the fields as zero arrays.
		MAType maType = MovingAverage.getMAType(type);
		// The same MAType both smooths %K and builds %D from it.
		new Core().stoch(
				0, 
				close.length - 1, 
				data.getHigh().toArray(),
				data.getLow().toArray(),
				data.getClose().toArray(), 
				(int) kPeriod, 
				(int) kSmooth, 
				maType,
				(int) dPeriod, 
				maType, 
				miStart, 
				miLength, 
				stochK, 
				stochD);
		
		double[] array = new double[close.length];
		System.arraycopy(stochK, 0, array, miStart.value, miLength.value);
		// Both lines share miStart and miLength, so each gets the same offset. For example, 30
		// bars with 22 results put NaN at 0..7.
		Arrays.fill(array, 0, array.length - miLength.value, Double.NaN);
		stochK = array;
		
		array = new double[close.length];
		System.arraycopy(stochD, 0, array, miStart.value, miLength.value);
		Arrays.fill(array, 0, array.length - miLength.value, Double.NaN);
		stochD = array;
		return this;
	}

	@Function("StochF")
	public Stochastic stochF(Dataset data, long kPeriod, long dPeriod) {
		double[] close = data.getClose().toArray();
		stochK = new double[close.length];
		stochD = new double[close.length];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		// The fast version's %D always uses a simple average.
		new Core()
				.stochF(
						0,
						close.length - 1,
						data.getHigh().toArray(),
						data.getLow().toArray(),
						data.getClose().toArray(), 
						(int) kPeriod,
						(int) dPeriod,
						MAType.Sma,
						miStart, 
						miLength, 
						stochK, 
						stochD);
		
		double[] array = new double[close.length];
		System.arraycopy(stochK, 0, array, miStart.value, miLength.value);
		Arrays.fill(array, 0, array.length - miLength.value, Double.NaN);
		stochK = array;
		
		array = new double[close.length];
		System.arraycopy(stochD, 0, array, miStart.value, miLength.value);
		Arrays.fill(array, 0, array.length - miLength.value, Double.NaN);
		stochD = array;
		return this;
	}
}
