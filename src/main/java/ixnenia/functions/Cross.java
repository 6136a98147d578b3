/*
 * Marks each bar where the first series crosses above the second.
 */
package ixnenia.functions;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class Cross implements FunctionPlugin {
    @Function("Cross")
    public static BooleanArray function(DoubleArray array1, DoubleArray array2) {
        // The assert runs only when assertions are enabled; otherwise a shorter array2 fails on
        // indexing.
        assert array1.size() == array2.size();
        BooleanArray crossArray = new BooleanArray(array1.size());
        // The first bar has no earlier bar to compare with, so it is always false.
        crossArray.add(false);
        double dArray1[] = array1.toArray();
        double dArray2[] = array2.toArray();
        
        for (int i=1; i<array1.size(); i++) {
            // Both comparisons are strict, so equal values at either bar give false, and a
            // downward cross is never marked.
            crossArray.add(dArray1[i-1] < dArray2[i-1] && dArray1[i] > dArray2[i]);
        }
        
        return crossArray;
    }
}
