/*
 * Reads and writes fixed-size binary bar records, one file per script id, in a subdirectory of the
 * data directory, and keeps the bars in memory in the quotes list. open must come before any read,
 * write or skip, and its volume flag must match the file's layout: date, open, high, low, close,
 * optional volume, ticks. rebuildHistory ties these together: it loads, sorts with
 * QuoteComparator, drops repeated dates, rewrites the file if the comparator cleared the sorted
 * flag, and saves the resulting date range on the script through SeriesRepository.
 */
package ixnenia.model;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ixnenia.ApplicationState;
import ixnenia.support.AppConfig;
import ixnenia.support.DataFile;

/**
 * A utility class for the persistent storage of historical quotes.
 *
 */
public class QuoteStore {

	/**
	 * Every load method clears this list first, and getQuotes hands out this same list.
	 */
	private List<Bar> quotes = new ArrayList<>();
	private RandomAccessFile dataFile;
	private boolean withVolume;
	private boolean sorted = true;
	private static final String strings[];

	static {
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}


	// the texts are stored masked with a five-step XOR cycle
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask(i));
		}
		return new String(chars).intern();
	}


	private static int mask(int index) {
		switch (index % 5) {
		case 0:
			return 121;
		case 1:
			return 24;
		case 2:
			return 32;
		case 3:
			return 106;
		default:
			return 96;
		}
	}


	public synchronized void rebuildHistory(StockScript script, boolean withVolume)
			throws IOException {
		open(script.getId(), withVolume);
		loadRecords(script.getId());
		// Reset before sorting so that only flags raised by this sort's comparisons count.
		sorted = true;
		
		Collections.sort(quotes, new QuoteComparator(this, script));
		close();
		Date previous = null;
		for (Bar quote : quotes) {
			// Each date is compared with the last kept date, so for 10:00, 10:00, 10:00 the second
			// and third bars are nulled.
			if ( quote.getDate() != null && quote.getDate().equals(previous) ) {
				quote.setDate(null);	// a repeated date: mark it for removal
			} else {
				previous = quote.getDate();
			}
		}
		
		if ( !sorted ) {
			Long lastMillis = null;
			// lastMillis advances only on accepted bars, so a bar kept after Cancel stays in the
			// list but is not the reference for the next gap check.
			for (Iterator<Bar> quot = quotes.iterator(); quot.hasNext();) {
				Bar next = quot.next();
				if ( next.getDate() == null ) {
					quot.remove();	// e.g. a duplicate marked after sorting
					continue;
				}
				long millis = next.getDate().getTime();
				// dates up to 2050-01-01 (CET) that keep half an interval apart are plausible
				if ( millis <= 2524604400000L
						&& (lastMillis == null
							|| millis - lastMillis >= script.getInterval().intValue() * 1000L / 2) ) {
					lastMillis = millis;
					continue;
				}
				Boolean decision = ApplicationState.getMainApp().showOkCancelQuestion(strings[1],
						strings[4] + script.getSymbol());
				// Cancel keeps the bar and moves on; OK deletes the file, clears the script's
				// range and last update, saves the script and returns without rewriting.
				if ( !decision ) {
					continue;
				}
				deleteFile(script.getSymbol(), script.getId());
				script.setDatFrom(null);
				script.setDatTo(null);
				script.setLastUpdate(null);
				SeriesRepository scripts = new SeriesRepository();
				scripts.save(script);
				scripts.commit();
				return;
			}
			open(script.getId(), withVolume);
			// The file was closed after loading and is reopened here; truncating first keeps old
			// bytes from surviving past the new end when the list shrank.
			dataFile.setLength(0);
			
			for (Bar quote : quotes) {
				writeRecord(quote);
			}
			close();
		}
		
		SeriesRepository scripts = new SeriesRepository();
		// After the sort, the first and last bars hold the smallest and largest dates; the script
		// is saved only when either one differs from the stored value.
		if ( quotes.size() > 0 ) {
			Date minDate = quotes.get(0).getDate();
			Date maxDate = quotes.get(quotes.size() - 1).getDate();
			if ( !minDate.equals(script.getDatFrom())
					|| !maxDate.equals(script.getDatTo()) ) {
				script.setDatFrom(minDate);
				script.setDatTo(maxDate);
				scripts.save(script);
				scripts.commit();
			}
		} else {
			// An empty history only removes the file and leaves the script's stored range as it
			// was.
			deleteFile(script.getSymbol(), script.getId());
			
		}
	}


	/**
	 * A record is 64 bytes with volume and 56 without; on an empty file the first readLong throws
	 * EOFException, leaving quotes empty.
	 */
	public void loadEndpoints(int scriptId) throws IOException {
		quotes.clear();
		Bar firstQuote = new Bar();
		long fileLength = dataFile.length();
		try {
			firstQuote.setDate(new Date(dataFile.readLong()));
			quotes.add(firstQuote);
			if ( withVolume ) {
				dataFile.skipBytes((int) fileLength - 8*8);
			} else {
				dataFile.skipBytes((int) fileLength - 7*8);
			}
			Bar lastQuote = new Bar();
			lastQuote.setDate(new Date(dataFile.readLong()));
			quotes.add(lastQuote);
		} catch (EOFException ex) {
			// that means the data file is empty -- not an error
		}
	}


	/**
	 * Reads from the current position to end of file; a trailing partial record hits EOFException
	 * before it is added, so it is dropped.
	 */
	public void loadRecords(int scriptId) throws IOException {
		quotes.clear();
		while (true) {
			Bar quote = new Bar();
			try {
				quote.setDate(new Date(dataFile.readLong()));
				quote.setOpen( dataFile.readDouble() );
				quote.setHigh( dataFile.readDouble() );
				quote.setLow( dataFile.readDouble() );
				quote.setClose( dataFile.readDouble() );
				if ( withVolume ) {
					quote.setVolume( dataFile.readDouble() );
				}
				// This field order must match writeRecord exactly, or every following record is
				// misread.
				quote.setTicks(dataFile.readLong());
			} catch (EOFException e) {	// to be expected as the termination condition
				break;
			}
			quotes.add(quote);
		}
	}


	/**
	 * mkdir creates only the last directory level, and the file itself is named by the script id
	 * alone.
	 */
	public void open(Integer scriptId, boolean volume)
			throws FileNotFoundException, IOException {
		String path = AppConfig.getDataDirectory() + strings[2];
		File pathFile = new File( path );
		if ( !pathFile.exists() ) {
			pathFile.mkdir();
		}
		open(new DataFile( new File(path + scriptId), strings[5] ), volume);
	}


	public void open(RandomAccessFile file, boolean volume) {
		dataFile = file;
		withVolume = volume;
	}


	/**
	 * Writes at the current file position; persistent is set only after every field is written, so
	 * an IOException leaves it unchanged.
	 */
	public void writeRecord(Bar bar) throws IOException {
		dataFile.writeLong(bar.getDate().getTime());
		dataFile.writeDouble(bar.getOpen());
		dataFile.writeDouble(bar.getHigh());
		dataFile.writeDouble(bar.getLow());
		dataFile.writeDouble(bar.getClose());
		if ( withVolume ) {
			dataFile.writeDouble(bar.getVolume());
		}
		dataFile.writeLong(bar.getTicks());
		bar.setPersistent(true); // it is a success
	}


	public List<Bar> getQuotes() {
		return quotes;
	}


	/**
	 * Keeps the given list itself, so later changes made by the caller show up here.
	 */
	public void setQuotes(List<Bar> quotes) {
		this.quotes = quotes;
	}


	/**
	 * Returns true when the file is absent or deleted, and false after showing an error that names
	 * the symbol and the file's canonical path.
	 */
	public boolean deleteFile(String symbol, Integer scriptId) throws IOException {
		String path = AppConfig.getDataDirectory() + strings[2];
		File pathFile = new File( path );
		if ( !pathFile.exists() ) {
			pathFile.mkdir();
		}
		File datFile = new File(path + scriptId);
		if ( datFile.exists() ) {
			boolean deleted = datFile.delete();
			if ( !deleted ) {
				ApplicationState.getMainApp().showError(strings[1],
					strings[0] + symbol + strings[3] + datFile.getCanonicalFile());
				return false;
			}
		}
		return true;
	}


	/**
	 * An IOException from close is ignored, and dataFile keeps its reference afterwards.
	 */
	public void close() {
		try {
			if (dataFile == null)
				return;
			dataFile.close();
		} catch (IOException ex) {
		}
	}


	public void skipToEnd() throws IOException {
		// RandomAccessFile.skipBytes stops at end of file, so skipping the whole length from any
		// position leaves the pointer at the end, ready to append.
		dataFile.skipBytes((int) dataFile.length() /* can skip to a max of ~2 billions */);
	}


	/**
	 * Package-private so that QuoteComparator can clear the flag while it sorts.
	 */
	void setSorted(boolean sorted) {
		this.sorted = sorted;
	}
}
