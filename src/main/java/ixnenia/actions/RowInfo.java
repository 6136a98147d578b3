/*
 * Holds public mutable index and id bounds, a CellType, a dirty flag and a symbol list, tied to
 * the ColumnTypeInferrer passed in.
 */
package ixnenia.actions;

import java.util.ArrayList;
import java.util.List;

class RowInfo {
    
    public boolean dirty;
    public int endIndex;
    public CellType dataset;
    public int startIndex;
    public List<String> symbols;
    public Integer startId;
    public Integer endId;
    
    final ColumnTypeInferrer owner;
    
    RowInfo(ColumnTypeInferrer owner) {
        this.owner = owner;
        // The symbol list starts empty.
        symbols = new ArrayList<String>();
    }
}
