/*
 * Named group of quotes whose identity is its key alone. equals and hashCode both use only the
 * key, so two groups with the same key are interchangeable in hash sets and maps.
 */
package ixnenia.ui3;

import java.util.ArrayList;
import java.util.List;

public class QuoteGroup {
	
	private final String key;
	/**
	 * Starts as an empty list; setQuotes replaces the list reference rather than its contents.
	 */
	private List<Quote> quotes = new ArrayList<Quote>();
	
	public QuoteGroup(String key) {
		this.key = key;
	}
	
	public int hashCode() {
		// A null key throws NullPointerException here.
		return this.getKey().hashCode();
	}
	
	public boolean equals(Object obj) {
		boolean flag = WatchlistPanel.controlFlag;
		if (!flag) {
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof QuoteGroup)) {
				return false;
			}
		}
		QuoteGroup g = (QuoteGroup) obj;
		return this.getKey().equals(g.getKey());
	}
	
	public String getKey() {
		return this.key;
	}

	public List<Quote> getQuotes() {
		return quotes;
	}

	public void setQuotes(List<Quote> quotes) {
		this.quotes = quotes;
	}
	
}
