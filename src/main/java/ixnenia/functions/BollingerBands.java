/*
 * Computes Bollinger bands over the close series with TA-Lib Core, using a simple moving average
 * and one deviation multiplier for both outer bands. bband stores the three bands on the instance
 * and returns it, so the getters read the last call's results. With fewer closes than the length,
 * the bands are empty arrays rather than NaN-filled.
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

public class BollingerBands implements FunctionPlugin {
	
	double[] upperBand;
	double[] middleBand;
	double[] lowerBand;
	/**
	 * Always set to simple moving average by bband before Core is called.
	 */
	private MAType type;

	public DoubleArray getBband1() {
		return new DoubleArray(upperBand);
	}

	public DoubleArray getBband2() {
		return new DoubleArray(middleBand);
	}

	public DoubleArray getBband3() {
		return new DoubleArray(lowerBand);
	}

	@Function(value = "BBand")
	public BollingerBands bband(Dataset data, long lLength, double deviation) {
		type = MAType.Sma;
		int length = (int) lLength;
		double[] close = data.getClose().toArray();
		if (close.length < length) {
			upperBand = new double[0];
			middleBand = new double[0];
			lowerBand = new double[0];
			return this;
		}
		// The buffers are sized for one result per full window; e.g. 20 closes with length 5 gives
		// 16.
		double[] output1 = new double[close.length - length + 1];
		double[] output2 = new double[close.length - length + 1];
		double[] output3 = new double[close.length - length + 1];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		Core core = new Core();
		core.bbands(0, close.length - 1, close, length, deviation, deviation,
				type, miStart, miLength, output1, output2, output3);
		upperBand = new double[data.getClose().size()];
		middleBand = new double[data.getClose().size()];
		lowerBand = new double[data.getClose().size()];
		// Results are placed from index length − 1, the first bar with a full window, rather than
		// from miStart.
		System.arraycopy(output1, 0, upperBand, length - 1, miLength.value);
		System.arraycopy(output2, 0, middleBand, length - 1, miLength.value);
		System.arraycopy(output3, 0, lowerBand, length - 1, miLength.value);
		Arrays.fill(upperBand, 0, miStart.value, Double.NaN);
		Arrays.fill(middleBand, 0, miStart.value, Double.NaN);
		Arrays.fill(lowerBand, 0, miStart.value, Double.NaN);
		return this;
	}

}
