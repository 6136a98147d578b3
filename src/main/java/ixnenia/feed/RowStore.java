package ixnenia.feed;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a map of QuoteFormatter rows; getRows returns the stored map itself, so changes made by
 * callers affect it.
 */
public class RowStore {
    public Map<Object, QuoteFormatter> getRows() {
        return rows;
    }

    private Map<Object, QuoteFormatter> rows = new HashMap<>();

    public void setRows(Map<Object, QuoteFormatter> rows) {
        this.rows = rows;
    }
}
