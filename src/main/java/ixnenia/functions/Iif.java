/*
 * Conditional selection bar by bar: where the condition is true the entry comes from the first
 * choice, otherwise from the second. Overloads cover boolean and double series with scalar
 * choices, plus a form with one condition that picks by runtime type. Where a Double fills a
 * boolean series, only exactly 1.0 counts as true.
 */
package ixnenia.functions;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import ixnenia.annotation.Function;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.plugin.FunctionPlugin;

public class Iif implements FunctionPlugin {
    /**
     * The condition and both choices must have the same length, or a script error is thrown.
     */
    @Function("IIf")
    public static BooleanArray function(BooleanArray boolArray, BooleanArray boolArray1, BooleanArray boolArray2) {
        if (boolArray1.size() != boolArray2.size() || boolArray.size() != boolArray1.size()) {
            throw new ScriptExecutionException("All arrays must have the same length.");
        }
        
        BooleanArray iifArray = new BooleanArray(boolArray.size());

        int i = 0;
        for (boolean b : boolArray.toArray()) {
            iifArray.add(b ? boolArray1.get(i) : boolArray2.get(i));
            i++;
        }

        return iifArray;
    }
    
    @Function("IIf")
    public static DoubleArray function(BooleanArray boolArray, DoubleArray doubleArray1, DoubleArray doubleArray2) {
        if (doubleArray1.size() != doubleArray2.size() || boolArray.size() != doubleArray1.size()) {
            throw new ScriptExecutionException("All arrays must have the same length.");
        }
        
        DoubleArray iifArray = new DoubleArray(boolArray.size());

        int i = 0;
        for (boolean b : boolArray.toArray()) {
            iifArray.add(b ? doubleArray1.get(i) : doubleArray2.get(i));
            i++;
        }

        return iifArray;
    }
    
    /**
     * Length is checked only by the assert, which runs only when assertions are enabled. value2
     * becomes true only when it equals 1.0, so 0.5 gives false.
     */
    @Function("IIf")
    public static BooleanArray function(BooleanArray boolArray, BooleanArray array1, Double value2) {
        assert boolArray.size() == array1.size();
        
        BooleanArray iifArray = new BooleanArray(boolArray.size());

        int i = 0;
        for (boolean b : boolArray.toArray()) {
            boolean bValue = value2 == 1f;
            iifArray.add(b ? array1.get(i) : bValue);
            i++;
        }

        return iifArray;
    }
    
    /**
     * Mirror of the form above: the scalar value1 applies where the condition is true, again true
     * only for 1.0.
     */
    @Function("IIf")
    public static BooleanArray function(BooleanArray boolArray, Double value1, BooleanArray array2) {
        assert boolArray.size() == array2.size();
        
        BooleanArray iifArray = new BooleanArray(boolArray.size());

        int i = 0;
        for (boolean b : boolArray.toArray()) {
            boolean bValue = value1 == 1f;
            iifArray.add(b ? bValue : array2.get(i));
            i++;
        }

        return iifArray;
    }
    
    /**
     * The output follows the condition's length, with value1 where it is true and the test value2
     * == 1.0 where it is false.
     */
    @Function("IIf")
    public static BooleanArray function(BooleanArray boolArray, Boolean value1, Double value2) {
        BooleanArray iifArray = new BooleanArray(boolArray.size());

        int i = 0;
        for (boolean b : boolArray.toArray()) {
            boolean bValue = value2 == 1f;
            iifArray.add(b ? value1 : bValue);
            i++;
        }

        return iifArray;
    }
    
    /**
     * The scalar value2 fills every bar where the condition is false.
     */
    @Function("IIf")
    public static DoubleArray function(BooleanArray boolArray, DoubleArray array1, Double value2) {
        assert boolArray.size() == array1.size();
        
        DoubleArray iifArray = new DoubleArray(boolArray.size());

        int i = 0;
        for (boolean b : boolArray.toArray()) {
            iifArray.add(b ? array1.get(i) : value2);
            i++;
        }

        return iifArray;
    }

    
    @Function("IIf")
    public static DoubleArray function(BooleanArray boolArray, Double value1, DoubleArray array2) {
        assert boolArray.size() == array2.size();

        DoubleArray iifArray = new DoubleArray(boolArray.size());

        int i = 0;
        for (boolean b : boolArray.toArray()) {
            iifArray.add(b ? value1 : array2.get(i));
            i++;
        }

        return iifArray;
    }

    
    /**
     * With two scalar choices, the result is a series of just these two values, as long as the
     * condition.
     */
    @Function("IIf")
    public static DoubleArray function(BooleanArray boolArray, Double value1, Double value2) {
        DoubleArray iifArray = new DoubleArray(boolArray.size());

        int i = 0;
        for (boolean b : boolArray.toArray()) {
            iifArray.add((b ? value1 : value2));
            i++;
        }

        return iifArray;
    }

    
    
    /**
     * One condition applies to every bar. Array/array, array/Double and Double/array pairs are
     * copied into a new series taken wholly from one side: true with 1, 2 and 5.0 gives 1, 2, and
     * false gives 5, 5. Any other pair returns value1 or value2 itself.
     */
    @Function("IIf")
    public static Object function(Boolean boolValue, Object value1, Object value2) {
        if (value1 instanceof DoubleArray) {
            if (value2 instanceof DoubleArray) {
                return function(boolValue, (DoubleArray)value1, (DoubleArray)value2);
            } else if (value2 instanceof Double) {
                return function(boolValue, (DoubleArray)value1, (Double)value2);
            }
        } else if (value2 instanceof DoubleArray) {
            if (value1 instanceof Double) {
                return function(boolValue, (Double)value1, (DoubleArray)value2);
            }
        }
        return (boolValue) ? value1 : value2;
    }
    
    @Function("IIf")
    private static DoubleArray function(Boolean boolValue, DoubleArray array1, DoubleArray array2) {
        // The length comes from array1, so array2 is read at array1's indices.
        DoubleArray iifArray = new DoubleArray(array1.size());

        for (int i = 0; i < array1.size(); i++) {
            iifArray.add(boolValue ? array1.get(i) : array2.get(i));
        }

        return iifArray;
    }
    
    private static DoubleArray function(Boolean boolValue, Double value1, DoubleArray array2) {
        // The output length follows array2, and value1 is repeated when the condition is true.
        DoubleArray iifArray = new DoubleArray(array2.size());

        for (int i = 0; i < array2.size(); i++) {
            iifArray.add(boolValue ? value1 : array2.get(i));
        }

        return iifArray;
    }
    
    private static DoubleArray function(Boolean boolValue, DoubleArray array1, Double value2) {
        // The output length follows array1, and value2 is repeated when the condition is false.
        DoubleArray iifArray = new DoubleArray(array1.size());

        for (int i = 0; i < array1.size(); i++) {
            iifArray.add(boolValue ? array1.get(i) : value2);
        }

        return iifArray;
    }
}
