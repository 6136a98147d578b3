/*
 * Package-visible int counters, each starting at zero.
 */
package ixnenia.actions;

public class TradeCounters {

	int trades;
	int wins;
	int losses;
	int opened;
	int closed;
	int errors;
	int skipped;
}
