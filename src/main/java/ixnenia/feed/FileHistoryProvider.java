/*
 * Provides a non-realtime, non-intraday, non-adjustable history source whose main behaviour is
 * building bar intervals. getIntervals and getDefaultIntervals both build their Interval values
 * through intervalOf. intervalOf labels each Interval from the TITLES table, which the static
 * initializer fills by running decode over each constant. Because that initializer runs when the
 * class is initialized, the table is filled before any interval can be built.
 */
package ixnenia.feed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixnenia.core.Dataset;
import ixnenia.core.Interval;
import ixnenia.model.ModelEntry;
import ixnenia.model.StockScript;
import ixnenia.model2.WatchlistTableModel;

public class FileHistoryProvider extends AppState {
	public static final String name;
	File file;
	private static final String[] TITLES;

@Override
public void loadSeries(WatchlistTableModel window, String arg) {
}

@Override
public boolean isRealtime() {
	return false;
}

@Override
public Interval[] getIntervals() {
	// Daily comes first, then 1, 2, 3 and 5 minutes, then weekly.
	Interval[] intervals = new Interval[] { intervalOf(86400), intervalOf(60), intervalOf(60 * 2), intervalOf(60 * 3), intervalOf(60 * 5), intervalOf(604800) };
	return intervals;
}

@Override
public Interval[] getDefaultIntervals(int carry) {
	// A zero size becomes one second, so the stepping loop below starts from a size it can
	// advance.
	if (carry == 0) carry = 1;
    List lst = new ArrayList();
    // Exactly one day returns both the daily and the weekly interval.
    if (carry == 86400) {
        lst.add(intervalOf(86400));
        lst.add(intervalOf(604800));
        return (Interval[]) lst.toArray(new Interval[lst.size()]);
    }
    // Sizes longer than one day return only that single interval.
    if (carry >= 86400) {
        lst.add(intervalOf(carry));
        return (Interval[]) lst.toArray(new Interval[lst.size()]);
    }
    // step up through the standard interval sizes until one day is reached
    while (carry < 86400) {
        lst.add(intervalOf(carry));
        // Each branch moves to the next standard size strictly above the current one, so carry
        // always grows and the loop ends.
        if (carry < 10) carry = 10;
        else if (carry < 30) carry = 30;
        else if (carry < 60) carry = 60;
        else if (carry < 120) carry = 120;
        else if (carry < 180) carry = 180;
        else if (carry < 300) carry = 300;
        else if (carry < 600) carry = 600;
        else if (carry < 900) carry = 900;
        else if (carry < 1800) carry = 1800;
        else if (carry < 3600) carry = 3600;
        else if (carry < 7200) carry = 7200;
        else carry = 86400;
    }
    return (Interval[]) lst.toArray(new Interval[lst.size()]);
}

/**
 * Standard sizes get a fixed label from TITLES; any other size gets a number followed by a unit
 * suffix.
 */
public static Interval intervalOf(int i) {
	switch (i) {
		case 1: return new Interval(TITLES[9], TITLES[9], i);
		case 10: return new Interval(TITLES[12], TITLES[12], i);
		case 30: return new Interval(TITLES[3], TITLES[3], i);
		case 60: return new Interval(TITLES[16], TITLES[16], i);
		case 120: return new Interval(TITLES[2], TITLES[2], i);
		case 180: return new Interval(TITLES[7], TITLES[7], i);
		case 300: return new Interval(TITLES[1], TITLES[1], i);
		case 600: return new Interval(TITLES[8], TITLES[8], i);
		case 900: return new Interval(TITLES[6], TITLES[6], i);
		case 1800: return new Interval(TITLES[4], TITLES[4], i);
		case 3600: return new Interval(TITLES[11], TITLES[11], i);
		case 7200: return new Interval(TITLES[5], TITLES[5], i);
		case 86400: return new Interval(TITLES[13], TITLES[13], 86400);
		case 604800: return new Interval(TITLES[10], TITLES[10], 604800);
	}
	// From one to just under sixty minutes the label counts whole minutes and truncates, so 90
	// gives 1 and 240 gives 4.
	if (i > 59 && i < 3600) {
		return new Interval("" + (i / 60) + TITLES[0], "" + (i / 60) + TITLES[0], i);
	}
	// Sizes below sixty seconds, including negative ones, are labelled in seconds.
	if (i < 60) {
		return new Interval("" + i + TITLES[15], "" + i + TITLES[15], i);
	}
	// Larger sizes count whole hours, so 14400 gives 4 and two days gives 48.
	return new Interval("" + (i / 3600) + TITLES[14], "" + (i / 3600) + TITLES[14], i);
}

	@Override
	public String getName() {
		return name;
	}

@Override
public void update(ModelEntry entry) {
}

@Override
public boolean isIntraday() {
	return false;
}

@Override
public void downloadBars(StockScript script, String ticker, Date from, Date to, boolean reload) throws FileNotFoundException, IOException {
}

@Override
public boolean isAdjustable() {
	return false;
}

@Override
public void refresh() {
}

@Override
public void disconnect() {
}

@Override
public List<String> getColumns() {
	// A new empty raw list is returned on each call.
	List lst = new ArrayList();
	return lst;
}

@Override
public void prepareDataset(Dataset dataset) {
}

@Override
public boolean isAvailable() {
	return true;
}

@Override
public void importDataset(Dataset dataset, boolean force) {
}

@Override
public String fetchLine(String key) {
	return null;
}

/** Reverses the XOR mask applied to the embedded string constants. */
private static String decode(String s) {
	char[] cs = s.toCharArray();
	for (int idx = 0; idx < cs.length; idx++) {
		int key;
		// The key depends on the character's position modulo 5, so the five keys repeat every five
		// characters; XOR with the same key restores the input.
		switch (idx % 5) {
			case 0: key = 31; break;
			case 1: key = 70; break;
			case 2: key = 23; break;
			case 3: key = 88; break;
			default: key = 3; break;
		}
		cs[idx] = (char) (cs[idx] ^ key);
	}
	// Interning makes equal results share one instance.
	return new String(cs).intern();
}

static  {
	name = decode("");
	String[] titles = new String[17];
	titles[0] = decode("");
	titles[1] = decode("");
	titles[2] = decode("");
	titles[3] = decode("");
	titles[4] = decode("");
	titles[5] = decode("");
	titles[6] = decode("");
	titles[7] = decode("");
	titles[8] = decode("");
	titles[9] = decode("");
	titles[10] = decode("");
	titles[11] = decode("");
	titles[12] = decode("");
	titles[13] = decode("");
	titles[14] = decode("");
	titles[15] = decode("");
	titles[16] = decode("");
	// TITLES is assigned only after all 17 entries are set, matching the indices 0 to 16 that
	// intervalOf reads.
	TITLES = titles;
}
}
