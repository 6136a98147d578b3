package ixnenia.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The column-type guess of the CSV import wizard. The scan that sorts each cell into a candidate
 * run uses hidden patterns, so the runs are given here as the scan records them (type, first row,
 * values) and the decision step resolveColumnTypes() is run on them, as the constructor does.
 */
public class ColumnTypeInferrerTest {

	private final Map<Integer, List<RowInfo>> runs = new HashMap<Integer, List<RowInfo>>();
	private final ColumnTypeInferrer inferrer = new ColumnTypeInferrer(new ArrayList<String[]>());

	private void run(int column, CellType type, int startRow, String... values) {
		RowInfo run = new RowInfo(inferrer);
		run.dataset = type;
		run.startIndex = startRow;
		run.endIndex = values.length;
		for (String v : values) {
			run.symbols.add(v);
			// the longest value, as the scan's trackLength keeps it
			if (run.endId == null || run.endId < v.length()) {
				run.endId = v.length();
			}
		}
		runs.computeIfAbsent(column, c -> new ArrayList<RowInfo>()).add(run);
	}

	private CellType resolve(int column) {
		if (inferrer.getCandidatesByColumn() != runs) {
			inferrer.setCandidatesByColumn(runs);
			inferrer.resolveColumnTypes();
		}
		// what CsvImportPanel.populateColumn reads for the column's box
		return inferrer.getCandidatesByColumn().get(column).get(0).dataset;
	}

	@Test
	public void guessesTheColumnsOfAQuoteFileWithHeader() {
		// Symbol,Date,Open,High,Low,Close,Volume / AAA,04/01/2010,10.5,11,10,10.75,1500 / ...
		String[] header = { "Symbol", "Date", "Open", "High", "Low", "Close", "Volume" };
		run(0, CellType.String, 0, "Symbol", "AAA", "AAA", "BBB");
		for (int c = 1; c < 7; c++) {
			run(c, CellType.String, 0, header[c]);
		}
		run(1, CellType.Date, 1, "04/01/2010", "05/01/2010", "25/01/2010");
		for (int c = 2; c < 6; c++) {
			run(c, CellType.Double, 1, "10.5", "11.25", "10.75");
		}
		run(6, CellType.Integer, 1, "1500", "2300", "900");

		assertEquals(CellType.Symbol, resolve(0));
		assertEquals(CellType.DMYDate, resolve(1));
		assertEquals(CellType.Open, resolve(2));
		assertEquals(CellType.High, resolve(3));
		assertEquals(CellType.Low, resolve(4));
		assertEquals(CellType.Close, resolve(5));
		assertEquals(CellType.Volume, resolve(6));
		assertEquals(Integer.valueOf(1), inferrer.dateColumn);
		assertEquals(Integer.valueOf(6), inferrer.volumeColumn);
		assertNull(inferrer.timeColumn);
		// the data starts below the header row
		assertEquals(1, inferrer.rowCursor);
	}

	@Test
	public void dateOrderFollowsTheRangeOfTheFirstField() {
		// first fields 1..25: above 12, so day first
		run(0, CellType.Date, 0, "01/02/2010", "25/02/2010");
		assertEquals(CellType.DMYDate, resolve(0));

		ColumnTypeInferrerTest t = new ColumnTypeInferrerTest();
		// first fields 1..12: month first
		t.run(0, CellType.Date, 0, "01/25/2010", "12/25/2010");
		assertEquals(CellType.MDYDate, t.resolve(0));
		// a four-digit year first: its century is 19 or 20
		t = new ColumnTypeInferrerTest();
		t.run(0, CellType.Date, 0, "1999-12-31", "2010-01-04");
		assertEquals(CellType.YMDDate, t.resolve(0));

		// the lengths of the fields of a date, which the first-field range rests on
		assertEquals(Integer.valueOf(2), CsvImportPanel.findDateSeparatorIndex("25/12/2010", 0));
		assertEquals(Integer.valueOf(2), CsvImportPanel.findDateSeparatorIndex("25/12/2010", 1));
		assertEquals(Integer.valueOf(4), CsvImportPanel.findDateSeparatorIndex("25/12/2010", 2));
		assertEquals(Integer.valueOf(1), CsvImportPanel.findDateSeparatorIndex("2010-1-4", 1));
	}

	@Test
	public void wholeNumbersAreDatesOnlyWhileNoDateColumnIsFound() {
		// digits starting with a century 19/20: year first
		run(0, CellType.Integer, 0, "20100104", "20100105");
		run(1, CellType.Integer, 0, "1500", "2300");
		run(2, CellType.Integer, 0, "700", "800");
		assertEquals(CellType.YMDDate, resolve(0));
		assertEquals(Integer.valueOf(0), inferrer.dateColumn);
		// a date column exists now: the next whole numbers are the volume, the ones after stay numbers
		assertEquals(CellType.Volume, resolve(1));
		assertEquals(CellType.Integer, resolve(2));

		// 12 digits carry hours and minutes too: a date-time column
		ColumnTypeInferrerTest t = new ColumnTypeInferrerTest();
		t.run(0, CellType.Integer, 0, "201001041530", "201001051600");
		t.run(1, CellType.Integer, 0, "1500", "2300");
		assertEquals(CellType.HMDateTime, t.resolve(0));
		assertEquals(Integer.valueOf(0), t.inferrer.timeColumn);
		assertNull(t.inferrer.dateColumn);
		assertEquals(CellType.Volume, t.resolve(1));
	}

	@Test
	public void pricesGoInColumnOrderAndOtherRunsGiveWay() {
		for (int c = 0; c < 5; c++) {
			run(c, CellType.Double, 0, "1.5", "2.5");
		}
		// the longer time run gives way to the whole-number run of the same column
		run(5, CellType.HMTime, 0, "09:30", "10:00", "10:30");
		run(5, CellType.Integer, 2, "5", "7");
		run(6, CellType.String, 0, "x");
		run(7, CellType.String, 3, "y");
		assertEquals(CellType.Open, resolve(0));
		assertEquals(CellType.High, resolve(1));
		assertEquals(CellType.Low, resolve(2));
		assertEquals(CellType.Close, resolve(3));
		// a fifth decimal column gets no price role
		assertEquals(CellType.Double, resolve(4));
		assertEquals(CellType.Volume, resolve(5));
		// of two text columns with values as long, the first holds the symbol
		assertEquals(CellType.Symbol, resolve(6));
		assertEquals(CellType.String, resolve(7));
		assertEquals(3, inferrer.rowCursor);

		// a later text column with shorter values holds it instead: names, then tickers
		ColumnTypeInferrerTest t = new ColumnTypeInferrerTest();
		t.run(0, CellType.String, 0, "Apple Inc.", "Microsoft Corp.");
		t.run(1, CellType.String, 0, "AAPL", "MSFT");
		assertEquals(CellType.String, t.resolve(0));
		assertEquals(CellType.Symbol, t.resolve(1));
		assertEquals(Integer.valueOf(1), t.inferrer.stringColumn);
	}
}
