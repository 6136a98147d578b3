/*
 * Builds Dataset fixtures from plain arrays. Each input array is cloned, so a caller's later
 * writes never reach the dataset. Open is filled from close and volume is 1000 on every bar. The
 * three-array form spaces bars one day apart and passes to the four-array form, and rising is
 * built on it. registerPlugins fills the ApplicationState plug-in class lists from the classpath's
 * service entries before it calls Debugger.initialize.
 */
package ixnenia.functions;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import ixnenia.ApplicationState;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;
import ixnenia.plugin.InputPlugin;
import ixnenia.plugin.PlotPlugin;
import ixnenia.script.Debugger;

/**
 * Builds made-up datasets and arrays for the tests.
 */
public final class Bars {
	/**
	 * Milliseconds in a day, 24 * 60 * 60 * 1000, kept as a double because Dataset times are held
	 * in a DoubleArray.
	 */
	public static final double DAY = 86400000d;

	private Bars() {
	}

	/** One bar a day from day 0: open = close, volume 1000. */
	public static Dataset dataset(double[] high, double[] low, double[] close) {
		// The bar count follows close, and bar i sits at i * DAY, so bar 3 is at 259,200,000 ms.
		double[] time = new double[close.length];
		for (int i = 0; i < time.length; i++)
			time[i] = i * DAY;
		return dataset(time, high, low, close);
	}

	public static Dataset dataset(double[] time, double[] high, double[] low, double[] close) {
		Dataset d = new Dataset();
		d.setSymbol("TEST");
		d.setTime(new DoubleArray(time.clone()));
		// Open and close are cloned separately from the same array, so changing one series leaves
		// the other as it was.
		d.setOpen(new DoubleArray(close.clone()));
		d.setHigh(new DoubleArray(high.clone()));
		d.setLow(new DoubleArray(low.clone()));
		d.setClose(new DoubleArray(close.clone()));
		double[] volume = new double[close.length];
		java.util.Arrays.fill(volume, 1000d);
		d.setVolume(new DoubleArray(volume));
		return d;
	}

	/** A steady rise: high = base + 1 + i, low = base + i, close = base + 0.5 + i. */
	public static Dataset rising(int bars, double base) {
		double[] h = new double[bars], l = new double[bars], c = new double[bars];
		for (int i = 0; i < bars; i++) {
			// For example, rising(3, 10) gives highs 11, 12, 13, lows 10, 11, 12 and closes 10.5,
			// 11.5, 12.5.
			h[i] = base + 1 + i;
			l[i] = base + i;
			c[i] = base + 0.5 + i;
		}
		return dataset(h, l, c);
	}

	/** Registers the plug-in classes of the classpath as Main.initialize does, and builds the function table. */
	public static void registerPlugins() {
		ApplicationState.setFunctionPluginClasses(services(FunctionPlugin.class));
		ApplicationState.setPlotPluginClasses(services(PlotPlugin.class));
		ApplicationState.setInputPluginClasses(services(InputPlugin.class));
		Debugger.initialize();
	}

	@SuppressWarnings("unchecked")
	private static <T> List<Class<T>> services(Class<T> type) {
		List<Class<T>> classes = new ArrayList<Class<T>>();
		// ServiceLoader.stream yields providers without instantiating them, and type() gives each
		// provider's class; the cast is unchecked because type() returns a class of some subtype
		// of T.
		ServiceLoader.load(type).stream().forEach(p -> classes.add((Class<T>) p.type()));
		return classes;
	}

	public static DoubleArray doubles(double... values) {
		// The varargs array is cloned, so an array passed in directly is not shared with the
		// result.
		return new DoubleArray(values.clone());
	}

	public static BooleanArray booleans(boolean... values) {
		return new BooleanArray(values.clone());
	}
}
