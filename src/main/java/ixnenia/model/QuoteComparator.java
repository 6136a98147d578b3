/*
 * Orders bars by date and also tells the QuoteStore whether its data needs rewriting. The store's
 * sorted flag is cleared by a null date, a date past the cutoff, a pair closer than half the
 * script interval, an equal pair, or a pair out of order. Bars with a null date compare as equal.
 */
package ixnenia.model;

import java.util.Comparator;

class QuoteComparator implements Comparator<Bar> {

	final StockScript script;
	final QuoteStore store;


	QuoteComparator(QuoteStore store, StockScript script) {
		this.store = store;
		this.script = script;
	}


	@Override
	public int compare(Bar first, Bar second) {
		if ( first.getDate() == null || second.getDate() == null ) {
			store.setSorted(false);
			return 0;
		}
		
		int result = first.getDate().compareTo(second.getDate());
		long firstMillis = first.getDate().getTime();
		long secondMillis = second.getDate().getTime();
		
		// dates after 2050-01-01 (CET) are implausible
		if ( firstMillis > 2524604400000L
				|| secondMillis > 2524604400000L ) {
			store.setSorted(false);
		} else {
			long difference = Math.abs(firstMillis - secondMillis);
			// The interval is treated as seconds; for example, 60 gives 30000 ms, so two bars less
			// than 30 s apart flag the list.
			long threshold = script.getInterval().intValue() * 1000L / 2;
			if ( difference < threshold ) {
				store.setSorted(false);
			}
		}
		if ( result == 0 ) {
			store.setSorted(false);
			return result;
		}
		if ( result > 0 ) {
			store.setSorted(false);
		}
		return result;
	}
}
