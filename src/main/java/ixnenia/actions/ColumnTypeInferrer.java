/*
 * Guesses what each column of a table of text rows holds, such as a symbol, a date, a time, prices
 * or volume. The constructor first runs scanRows, which walks each column from top to bottom. It
 * tests each trimmed cell against five compiled patterns and groups the matches into typed
 * candidates through recordMatch, stopping a column once one candidate has 200 values.
 * resolveColumnTypes then keeps the largest candidate of each column and maps it to a role,
 * filling the shared column index fields and rowCursor. The scan must run before resolution, since
 * resolution reads only candidatesByColumn.
 */
package ixnenia.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class ColumnTypeInferrer {
    /**
     * Keyed by column index; each list holds the typed candidates found in that column, and after
     * resolveColumnTypes each list holds only the one chosen.
     */
    private Map<Integer, List<RowInfo>> candidatesByColumn = new HashMap<>();

    // Largest start row among the candidates chosen for the columns
    int rowCursor;

    // Output from Resolve Column Types
    Integer stringColumn;
    /**
     * Like stringColumn, these hold the column index that resolveColumnTypes picked for each role,
     * and each stays null when no column takes that role.
     */
    Integer openColumn;
    Integer highColumn;
    Integer lowColumn;
    Integer closeColumn;
    Integer volumeColumn;
    Integer dateColumn;
    Integer auxColumn;
    Integer timeColumn;

    /**
     * Rows may differ in length, and scanRows skips any row too short for the column being
     * scanned.
     */
    List<String[]> rows;

    public Map<Integer, List<RowInfo>> getCandidatesByColumn() {
        return candidatesByColumn;
    }

    /**
     * Replaces the candidate map; resolveColumnTypes works only from whatever map is set here.
     */
    public void setCandidatesByColumn(Map<Integer, List<RowInfo>> candidatesByColumn) {
        this.candidatesByColumn = candidatesByColumn;
    }

    /**
     * Scanning must come first because resolveColumnTypes reads nothing but the candidates
     * scanRows leaves in candidatesByColumn.
     */
    public ColumnTypeInferrer(List<String[]> rows) {
        this.rows = rows;
        scanRows();
        resolveColumnTypes();
    }

    public final void resolveColumnTypes() {
        RowInfo prior_sub;

        // Columns come in the HashMap key set's order, and that order decides which column gets
        // the first of several same-typed roles such as Open or Volume.
        for (Integer columnIndex : candidatesByColumn.keySet()) {
            RowInfo chosen= null, integerRun=null, highest_length = null;
            int max_length=0;
            for (RowInfo sub : candidatesByColumn.get(columnIndex)) {
                if (sub.dataset == CellType.Integer) {
                    integerRun = sub;
                }
                // endIndex counts a candidate's values, so this picks the largest candidate; with
                // a strict greater-than, the earliest of tied candidates wins.
                if(sub.endIndex > max_length) {
                    max_length = sub.endIndex;
                    highest_length = sub;
                }
            }
            chosen = highest_length;
            // A time candidate gives way to an Integer candidate of the same column
            if(integerRun != null) {
                if (chosen.dataset == CellType.HMTime || chosen.dataset == CellType.HMSTime) {
                    chosen=integerRun;
                }
            }
            // Leaves only the chosen candidate in the column's list, so later lookups such as
            // prior_sub below can take element 0.
            List<RowInfo> runsByColumn = candidatesByColumn.get(columnIndex);
            runsByColumn.clear();
            runsByColumn.add (chosen);

            if (rowCursor < chosen.startIndex) {
                rowCursor = chosen.startIndex;
            }

            // The first String column becomes the Symbol column; a later one takes over only when
            // the current one's longest value (endId) is longer than its own, and the old one goes
            // back to String.
            if (chosen.dataset == CellType.String && chosen.dataset == CellType.String){
                if (stringColumn == null){
                    stringColumn = columnIndex;
                    chosen.dataset = CellType.Symbol;
                } else {
                    prior_sub = candidatesByColumn.get(stringColumn).get(0);
                    if (prior_sub.endId > chosen.endId){
                        stringColumn = columnIndex;
                        chosen.dataset = CellType.Symbol;
                        prior_sub.dataset = CellType.String;
                    }
                }
            }

            if (chosen.dataset == CellType.Date) {
                Integer sub_month = null, sub_day=null, sub_max_day = null,
                        sub_max_month=null;

                // For values longer than five characters, the leading number before the separator,
                // capped at two digits, is kept as a minimum in sub_month and a maximum in
                // sub_day, while sub_max_day keeps the shortest length and sub_max_month the
                // longest.
                for(String literal : chosen.symbols){
                    if(literal.length() > 5) {
                        if( sub_max_day == null) {
                            sub_max_day = literal.length();
                        }
                        else if(sub_max_day > literal.length()) {
                            sub_max_day = literal.length();
                        }

                        if( sub_max_month == null) {
                            sub_max_month = literal.length();
                        }
                        else if(sub_max_month < literal.length()) {
                            sub_max_month = literal.length();
                        }

                        try {
                            int sep = CsvImportPanel.findDateSeparatorIndex(literal, 0);
                            Integer value = Integer.valueOf(literal.substring(0, Math.min(sep, 2)));
                            if (sub_month == null) {
                                sub_month = value;
                            } else if (sub_month > value) {
                                sub_month = value;
                            }
                            if(sub_day == null) {
                                sub_day = value;
                            } else if(sub_day < value) {
                                sub_day = value;
                            }
                        } catch (NumberFormatException ex) {
                            // A leading part that is not a number ends the loop, and the bounds
                            // already gathered are kept.
                            break;
                        }
                    }
                }

                // If leading numbers span 19 to 20, the bounds 19 and 20 give YMDDate; bounds
                // within 1 to 12 give MDYDate; a maximum up to 31 gives DMYDate; anything larger
                // leaves the type Date. Only the first date column claims dateColumn.
                if(dateColumn == null && sub_month !=null && sub_day !=null){
                    if(sub_month >= 19 && sub_day <= 20){
                        dateColumn = columnIndex;
                        chosen.dataset = CellType.YMDDate;
                    } else if(sub_month >= 1 && sub_day <= 12){
                        dateColumn = columnIndex;
                        chosen.dataset = CellType.MDYDate;
                    } else if(sub_day <= 31){
                        dateColumn = columnIndex;
                        chosen.dataset = CellType.DMYDate;
                    }
                }
            }
            // Double columns fill Open, High, Low and Close in the order visited; any further
            // Double column keeps the plain Double type.
            if (chosen.dataset == CellType.Double) {
                if(openColumn == null) {
                    openColumn  = columnIndex;
                    chosen.dataset = CellType.Open;
                } else if(highColumn == null) {
                    highColumn  = columnIndex;
                    chosen.dataset = CellType.High;
                } else if(lowColumn == null) {
                    lowColumn  = columnIndex;
                    chosen.dataset = CellType.Low;
                } else if(closeColumn == null) {
                    closeColumn  = columnIndex;
                    chosen.dataset = CellType.Close;
                }
            }
            if (chosen.dataset == CellType.Integer) {
                Integer sub_hm = null, sub_hms=null,
                        sub_max_hm = null, sub_max_hms = null;

                // For values longer than two characters, the first two characters are read as a
                // number, with its minimum kept in sub_hm and its maximum in sub_hms, while
                // sub_max_hm keeps the shortest length and sub_max_hms the longest.
                for(String literal : chosen.symbols){
                    if(literal.length() > 2) {
                        if (sub_max_hm == null) {
                            sub_max_hm = literal.length();
                        } else if (sub_max_hm > literal.length()) {
                            sub_max_hm = literal.length();
                        }

                        if (sub_max_hms == null) {
                            sub_max_hms = literal.length();
                        } else if (sub_max_hms < literal.length()) {
                            sub_max_hms = literal.length();
                        }
                        String sub_hour = literal.substring(0,2);
                        if (sub_hm == null) {
                            sub_hm = Integer.valueOf(sub_hour);
                        } else if (sub_hm > Integer.valueOf(sub_hour)) {
                            sub_hm = Integer.valueOf(sub_hour);
                        }

                        if(sub_hms == null) {
                            sub_hms = Integer.valueOf(sub_hour);
                        } else if(sub_hms < Integer.valueOf(sub_hour)) {
                            sub_hms = Integer.valueOf(sub_hour);
                        }
                    }
                }
                // Uses the same thresholds as the Date branch, but only while neither dateColumn
                // nor timeColumn is set.
                if(this.timeColumn == null && this.dateColumn == null && sub_hm !=null &&
                        sub_hms !=null){
                    if(sub_hm >= 19 && sub_hms <= 20){
                        this.dateColumn = columnIndex;
                        chosen.dataset = CellType.YMDDate;
                    } else if(sub_hm >= 1 && sub_hms <= 12){
                        this.dateColumn = columnIndex;
                        chosen.dataset = CellType.MDYDate;
                    } else if(sub_hms <= 31){
                        this.dateColumn = columnIndex;
                        chosen.dataset = CellType.DMYDate;
                    }
                    // A shortest length of 12 or 14 marks a combined date and time. For example,
                    // if every value has 12 characters and starts with 20, the bounds 20 and 20
                    // first give YMDDate, then this turns it into HMDateTime and moves the index
                    // from dateColumn to timeColumn.
                    if(sub_max_hm == 12){
                        this.timeColumn = this.dateColumn;
                        this.dateColumn = null;
                        chosen.dataset = CellType.HMDateTime;
                    }else if(sub_max_hm == 14){
                        this.timeColumn = this.dateColumn;
                        this.dateColumn = null;
                        chosen.dataset = CellType.HMSDateTime;
                    }
                }
                // An Integer column that matched no date or time form becomes Volume if no column
                // has that role yet; others keep Integer.
                if( chosen.dataset == CellType.Integer) {
                    if(volumeColumn == null){
                        volumeColumn = columnIndex;
                        chosen.dataset = CellType.Volume;
                    }
                }


                // Integer column that is not Date probably Volume
            }

        }

    }

    /**
     * Fixes the column count from the longest row, then scans column by column so that each
     * column's candidates build up in row order.
     */
    public final void scanRows(){
        int num_col=0;
        for (String[] current_row : rows) {
            if (current_row.length > num_col) {
                num_col = current_row.length;
            }
        }
        Pattern hmsTimeRegEx = Pattern.compile(patterns[1]);
        Pattern hmTimeRegEx = Pattern.compile(patterns[0]);
        Pattern doubleRegEx = Pattern.compile(patterns[4]);
        Pattern integerRegEx = Pattern.compile(patterns[2]);
        Pattern stringRegEx = Pattern.compile(patterns[3]);
        for(int col_cursor=0; col_cursor<num_col;col_cursor++){
            for(int row_cursor=0; row_cursor< rows.size(); row_cursor++){
                String[] current_row = rows.get(row_cursor);
                if (col_cursor > current_row.length - 1) {
                    continue;
                }
                current_row = rows.get(row_cursor);
                String cell_value = current_row[col_cursor].trim();
                // Tests run in a fixed order, so a cell goes to the first type that fits: the two
                // time patterns, then string, double and integer; a cell matching none of them is
                // recorded as Date.
                boolean match_result = hmTimeRegEx.matcher(cell_value).matches();
                if(match_result){
                    // A true result means a candidate reached 200 values, so the rest of this
                    // column is skipped.
                    if(recordMatch(CellType.HMTime,col_cursor,row_cursor,cell_value)){
                        break;
                    }
                    continue;
                }
                match_result = hmsTimeRegEx.matcher(cell_value).matches();
                if(match_result){
                    if(recordMatch(CellType.HMSTime,col_cursor,row_cursor,cell_value)){
                        break;
                    }
                    continue;
                }
                // find() accepts a match anywhere in the cell, unlike the full matches() used for
                // the other types, so a cell with any part matching the string pattern counts as
                // String.
                match_result = stringRegEx.matcher(cell_value).find();
                if(match_result){
                    if(recordMatch(CellType.String,col_cursor,row_cursor,cell_value)){
                        break;
                    }
                    continue;
                }
                match_result = doubleRegEx.matcher(cell_value).matches();
                if(match_result){
                    if(recordMatch(CellType.Double,col_cursor,row_cursor,cell_value)){
                        break;
                    }
                    continue;
                }

                match_result = integerRegEx.matcher(cell_value).matches();
                if(match_result){
                    if(recordMatch(CellType.Integer,col_cursor,row_cursor,cell_value)){
                        break;
                    }
                    continue;
                }

                if(recordMatch(CellType.Date,col_cursor,row_cursor,cell_value)){
                    break;
                }

            }
        }
    }

    // Returns true once a candidate has collected 200 values, which ends the scan of the column
    private boolean recordMatch(CellType dataset, int col_cursor, int row_cursor, String match) {
        RowInfo subRow;
        boolean ready_next;
        // The first value of a column starts its candidate list; endIndex counts values starting
        // at 1, and startIndex keeps the row where the candidate began.
        if (!candidatesByColumn.containsKey(col_cursor)) {
            subRow = new RowInfo(this);
            subRow.dataset = dataset;
            subRow.startIndex = row_cursor;
            subRow.endIndex = 1;
            subRow.symbols.add(match);
            List<RowInfo> newRun = new ArrayList<>();
            newRun.add(subRow);
            trackLength(subRow, match);
            candidatesByColumn.put(col_cursor, newRun);
            ready_next = false;
        } else {
            List<RowInfo> pair = candidatesByColumn.get(col_cursor);
            subRow = null;
            // Only the first candidate in list order that can take the value receives it, since
            // the loop returns as soon as one does.
            for(RowInfo valid: pair) {
                subRow = valid;
                if (subRow.dataset == dataset) {
                    subRow.endIndex++;
                    subRow.symbols.add(match);
                    trackLength(subRow, match);

                    int count = subRow.endIndex;

                    return count == 200;
                } else if (dataset == CellType.Integer) {
                    if (subRow.dataset == CellType.DMYDate
                            || subRow.dataset == CellType.HMDateTime
                            || subRow.dataset == CellType.HMSDateTime
                            || subRow.dataset == CellType.HMSTime
                            || subRow.dataset == CellType.HMTime
                            || subRow.dataset == CellType.MDYDate
                            || subRow.dataset == CellType.YMDDate) {
                        subRow.dataset = CellType.Integer;
                        subRow.endIndex++;
                        subRow.symbols.add(match);
                        trackLength(subRow, match);
                        return subRow.endIndex == 200;
                    }
                } else if (dataset == CellType.Double) {
                    if (subRow.dataset == CellType.Integer) {
                        subRow.dataset = CellType.Double;
                        subRow.endIndex++;
                        subRow.symbols.add(match);
                        trackLength(subRow, match);
                        return subRow.endIndex == 200;
                    }
                }
            }
            // No candidate took the value, so a new one starts at this row next to the others.
            subRow = new RowInfo(this);
            subRow.dataset = dataset;
            subRow.startIndex = row_cursor;
            subRow.endIndex = 1;
            subRow.symbols.add(match);
            trackLength(subRow, match);
            candidatesByColumn.get(col_cursor).add(subRow);
            ready_next = false;
        }
        return ready_next;
    }

    /**
     * Keeps the shortest value length in startId and the longest in endId; resolveColumnTypes
     * compares endId between String columns.
     */
    private void trackLength(RowInfo cand_col, String match) {
        if(cand_col.startId == null) {
            cand_col.startId = match.length();
        } else if(cand_col.startId > match.length()) {
            cand_col.startId = match.length();

        }

        if(cand_col.endId == null) {
            cand_col.endId = match.length();
        } else if(cand_col.endId < match.length()) {
            cand_col.endId = match.length();
        }

    }


    /**
     * Five regular expressions, filled once when the class loads and read by index in scanRows.
     */
    private static final String[] patterns;

    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // Each character is XORed with a key that repeats every five characters
            while (index < chars.length) {
                int key;
                // The key depends only on the character's position modulo 5, so applying the same
                // XOR step twice gives back the input.
                switch (index % 5) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 91;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 119;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        patterns = decoded;
    }
}
