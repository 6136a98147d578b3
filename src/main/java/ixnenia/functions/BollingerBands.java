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
	
	/**
	 * Upper, middle and lower band, in TA-Lib's output order. They are set by bband().
	 */
	double[] ma1;
	double[] ma2;
	double[] ma3;
	private MAType type;

	public DoubleArray getBband1() {
		return new DoubleArray(ma1);
	}

	public DoubleArray getBband2() {
		return new DoubleArray(ma2);
	}

	public DoubleArray getBband3() {
		return new DoubleArray(ma3);
	}

	@Function(value = "BBand")
	public BollingerBands bband(Dataset data, long lLength, double lDeviation) {
		type = MAType.Sma;
		int length = (int) lLength;
		double deviation = lDeviation;
		double[] close = data.getClose().toArray();
		// With too few closes, all three bands are left empty rather than filled with NaN.
		if (close.length < length) {
			ma1 = new double[0];
			ma2 = new double[0];
			ma3 = new double[0];
			return this;
		}
		double[] output1 = new double[close.length - length + 1];
		double[] output2 = new double[close.length - length + 1];
		double[] output3 = new double[close.length - length + 1];
		MInteger miStart = new MInteger();
		MInteger miLength = new MInteger();
		Core core = new Core();
		core.bbands(0, close.length - 1, close, length, deviation, deviation,
				type, miStart, miLength, output1, output2, output3);
		ma1 = new double[data.getClose().size()];
		ma2 = new double[data.getClose().size()];
		ma3 = new double[data.getClose().size()];
		// For an SMA the lookback is length-1, so each value sits on the bar that ends its window.
		// Example: 20 closes with length 5 give 16 values at indexes 4..19.
		System.arraycopy(output1, 0, ma1, length - 1, miLength.value);
		System.arraycopy(output2, 0, ma2, length - 1, miLength.value);
		System.arraycopy(output3, 0, ma3, length - 1, miLength.value);
		Arrays.fill(ma1, 0, miStart.value, Double.NaN);
		Arrays.fill(ma2, 0, miStart.value, Double.NaN);
		Arrays.fill(ma3, 0, miStart.value, Double.NaN);
		return this;
	}

}
