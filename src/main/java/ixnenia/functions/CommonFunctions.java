/*
 * Script functions over price series: shifting a series by a number of bars, counting the bars
 * that fall within a span of weeks, pulling in another symbol's data aligned to the current
 * dataset, turning scalars into constant series, running and moving sums, and carrying a value
 * forward when a condition held. Each array function fills a newly created array. Series built
 * from a Dataset take their length from its close series. Foreign datasets are aligned through
 * StockSynchroniser.synchronize before they are returned.
 */
package ixnenia.functions;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.core.StockDataReader;
import ixnenia.exceptions.CancelActionException;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.plugin.FunctionPlugin;

public class CommonFunctions implements FunctionPlugin {
    
    /**
     * Shifts a series by period bars. A positive period reads later values (result[i] =
     * array[i+period]) and fills the tail with NaN. A negative period moves values later and fills
     * the head with NaN. For size 5 and period 2 the result is a[2], a[3], a[4], NaN, NaN; for
     * period -2 it is NaN, NaN, a[0], a[1], a[2].
     */
    @Function("Ref")
    public DoubleArray ref(DoubleArray array, int period) {
        if (array.size() == 0) {
            return new DoubleArray();
        }
        double result[] = new double[array.size()]; // Initializes with zeros
        
        int start = 0;  // Start index of the old array
        int destPos = 0; // Destination position in the new array (pad begin)
        
        if (period < 0) {
            destPos = -period;
        } else if (period > 0) {
            start = period;
        }
        
        // copySign with a positive sign gives the magnitude of period, so length is the number of
        // source elements that still fit after the shift.
        int length = array.size() - (int)Math.copySign(period, 1f);
        // When the magnitude of period is the size or more, nothing is copied and one of the fills
        // below turns every slot into NaN.
        if (length > 0) {
            System.arraycopy(array.toArray(), start, result, destPos, length);
        } else {
            length = 0; // Otherwise padEnd uses wrong length
        }
        
        // start is non-zero only for a positive period, so this branch pads the tail from the end
        // of the copied block; a period of 0 goes to the head fill with an empty range.
        if (start > 0) {
            Arrays.fill(result, length, array.size(), Double.NaN);
        } else {
            // The clamp keeps Arrays.fill in range when a negative period is larger than the
            // array.
            if (destPos > result.length)
                destPos = result.length;
            Arrays.fill(result, 0, destPos, Double.NaN);
        }
        
        return new DoubleArray(result);
    }
    
    /**
     * Same shift as the DoubleArray version, but no NaN fill follows, so the padded positions keep
     * the default false.
     */
    @Function("Ref")
    public BooleanArray ref(BooleanArray array, int period) {
        if (array.size() == 0) {
            return new BooleanArray();
        }
        
        boolean result[] = new boolean[array.size()]; // Initializes with false
        
        int start = 0;  // Start index of the old array
        int destPos = 0; // Destination position in the new array (pad begin)
        
        if (period < 0) {
            destPos = -period;
        } else if (period > 0) {
            start = period;
        }
        
        int length = array.size() - (int)Math.copySign(period, 1f);
        if (length > 0) {
            System.arraycopy(array.toArray(), start, result, destPos, length);
        } else {
            length = 0;
        }
        
        return new BooleanArray(result);
    }
    
    /**
     * Counts how many bars from the end of the series lie within the last weeks weeks. The span is
     * measured back from the final timestamp, read as milliseconds, using a default-timezone
     * calendar.
     */
    @Function("WeekBars")
    public Double bars(Dataset dataset, Integer weeks) {
        if (dataset.getTime().size() == 0) {
            return Double.NaN;
        }
        
        double time = dataset.getTime().get(dataset.getTime().size()-1);
        
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis((long)time);
        c.add(Calendar.WEEK_OF_YEAR, -weeks);
        
        int bar = -1;
        
        // While getBar returns -1 the calendar time matches no bar, so the search steps forward
        // one bar interval at a time until it lands on one.
        while (bar == -1) {
            bar = dataset.getBar(c);
            c.add(Calendar.SECOND, dataset.getInterval().getSeconds());
        }
        
        // With 100 bars and the first matching bar at index 95, the result is 5.
        double bars = dataset.getTime().size() - bar;
        return bars;
    }
    
    @Function("Composite")
    public Dataset composite(Dataset dataset) {
        // Only a dataset with a parent can be synchronised here; without one the script fails.
        if (dataset.getParent() == null) {
            throw new ScriptExecutionException("Composite must be set to use the composite() function!");
        }
        return StockSynchroniser.synchronize(dataset, dataset.getParent());
    }
    
    /**
     * Returns another symbol's data aligned to dataset. Inside a composite, only the parent's
     * stock list is searched, by exact symbol match, and an unknown symbol yields null. Outside a
     * composite, the symbol is loaded through the reader.
     */
    @Function("Symbol")
    public Dataset symbol(StockDataReader reader, Dataset dataset, String symbol) {
        if (dataset.getParent() != null) {
            // If inside composite, try to use from composite list
            for (Dataset foreignDataset : dataset.getParent().getStockList()) {
                if (foreignDataset.getSymbol().equals(symbol)) {
                    return StockSynchroniser.synchronize(dataset, foreignDataset);
                }
            }
            
            // If not found the symbol inside the composite don't use it
            return null;
        } else {
            try {
                Dataset foreignDataset = reader.createDataset(symbol, true);

                // A symbol that loads but has no close data is reported as a script error instead
                // of being synchronised.
                if (foreignDataset.getClose().size() == 0) {
                    throw new ScriptExecutionException("Foreign stock contains no data");
                }

                return StockSynchroniser.synchronize(dataset, foreignDataset);
            } catch (FileNotFoundException ex) {
                throw new ScriptExecutionException("Stock symbol '"+symbol+"' does not exist in selected group.\n" +
                                            "Symbols are case-sensitive!");
            } catch (IOException ex) {
                Logger.getLogger(CommonFunctions.class.getName()).log(Level.SEVERE, null, ex);
            } catch (CancelActionException ex) {
                Logger.getLogger(CommonFunctions.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }
    
    /**
     * Maps true to 1 and false to 0, element by element.
     */
    @Function("toDoubleArray")
    public DoubleArray toDoubleArray(BooleanArray bArray) {
        DoubleArray array = new DoubleArray(bArray.size());

        for (boolean b : bArray.toArray()) {
            array.add(b ? 1 : 0);
        }

        return array;
    }
    
    /**
     * Repeats value once per close bar, giving a constant series as long as the dataset.
     */
    @Function("toDoubleArray")
    public DoubleArray toDoubleArray(Dataset dataset, Double value) {
        DoubleArray array = new DoubleArray(dataset.getClose().size());
        
        for (int i=0; i<dataset.getClose().size(); i++) {
            array.add(value);
        }
        
        return array;
    }
    
    /**
     * Integer form of the constant series, built the same way.
     */
    @Function("toDoubleArray")
    public DoubleArray toDoubleArray(Dataset dataset, Integer value) {
        DoubleArray array = new DoubleArray(dataset.getClose().size());
        
        for (int i=0; i<dataset.getClose().size(); i++) {
            array.add(value);
        }
        
        return array;
    }
    
    /**
     * Registered as toBooleanArray despite the Java name: it builds a constant boolean series with
     * one entry per close bar.
     */
    @Function("toBooleanArray")
    public BooleanArray toDoubleArray(Dataset dataset, Boolean value) {
        BooleanArray array = new BooleanArray(dataset.getClose().size());
        
        for (int i=0; i<dataset.getClose().size(); i++) {
            array.add(value);
        }
        
        return array;
    }
    
    /**
     * Running total over array. BigDecimal.valueOf adds each value as its shortest decimal string,
     * not its binary value. NaN and infinite entries pass through unchanged and leave the total
     * alone, so 1, NaN, 2 gives 1, NaN, 3.
     */
    @Function("Cum")
    public DoubleArray cum(Dataset dataset, DoubleArray array) {
        BigDecimal bd = new BigDecimal(0);
        // The close size is only the initial capacity; the result has one entry per element of
        // array.
        DoubleArray cumArray = new DoubleArray(dataset.getClose().size());
        
        for (Double d : array.toArray()) {
            if (d.isInfinite() == false && d.isNaN() == false) {
                bd = bd.add(BigDecimal.valueOf(d));
                cumArray.add(bd.doubleValue());
            } else {
                cumArray.add(d);
            }
        }
        
        return cumArray;
    }
    
    /**
     * Adds value once per close bar, so 0.5 over three bars gives 0.5, 1.0, 1.5. new
     * BigDecimal(double) takes the exact binary value, and a NaN or infinite value makes it throw
     * NumberFormatException.
     */
    @Function("Cum")
    public DoubleArray cum(Dataset dataset, Double value) {
        BigDecimal bd = new BigDecimal(0);
        BigDecimal bValue = new BigDecimal(value);
        DoubleArray cumArray = new DoubleArray(dataset.getClose().size());
        
        for(int i=0; i<dataset.getClose().size(); i++) {
            bd = bd.add(bValue);
            cumArray.add(bd.doubleValue());
        }
        
        return cumArray;
    }
    
    /**
     * Moving sum over the last periods elements. BigDecimal keeps the running total exact through
     * repeated adds and subtracts. Non-finite inputs are copied through and never enter the total.
     */
    @Function("Sum")
    public DoubleArray sum(DoubleArray array, Integer periods) {
        if (array.size() == 0) {
            return new DoubleArray();
        }
        
        BigDecimal bd = new BigDecimal(0);
        int start = 0;
        
        DoubleArray sumArray = new DoubleArray(array.size());
        
        for (Double d : array.toArray()) {
            if (d.isInfinite() == false && d.isNaN() == false) {
                bd = bd.add(BigDecimal.valueOf(d));
                
                // Before the add, sumArray.size() equals the current index i, so this loop drops
                // elements until the window is start..i with at most periods entries. For periods
                // 3 and input 1, 2, 3, 4, index 3 first reaches 10 and then subtracts 1 to give 9.
                while (sumArray.size() - start >= periods) {
                    // A non-finite element leaving the window was never added, so nothing is
                    // subtracted for it.
                    if (Double.isInfinite(array.get(start)) == false && Double.isNaN(array.get(start)) == false) {
                        bd = bd.subtract(BigDecimal.valueOf(array.get(start)));
                    }
                    start++;
                }
                
                sumArray.add(bd.doubleValue());
            } else {
                sumArray.add(d);
            }
        }
        
        double returnArray[] = sumArray.toArray();
        // The first periods results are overwritten with NaN, so the example above returns NaN,
        // NaN, NaN, 9. min keeps the range valid when periods exceeds the length.
        Arrays.fill(returnArray, 0, Math.min(periods, returnArray.length), Double.NaN);
        
        return new DoubleArray(returnArray);
    }
    
    /**
     * Repeats values[i] from the most recent bar whose condition, position bars earlier, was true;
     * before any match the output is NaN. With position 1, conditions T, F, T and values 10, 20,
     * 30, the output is NaN, 20, 20.
     */
    @Function("ValueWhen")
    public DoubleArray valueWhen(BooleanArray expression, DoubleArray values, Integer position) {
        if (expression.size() != values.size()) {
            throw new ScriptExecutionException("Expression and array must have the same size.");
        }
        DoubleArray valueWhen = new DoubleArray();
        Double lastValue = Double.NaN;
        
        for (int i=0; i<values.size(); i++) {            
            // When the lookback index falls before the first bar, the bar cannot match and simply
            // repeats lastValue.
            int pos = i - position;
            
            if (pos >= 0) {
                if (expression.get(pos)) {
                    lastValue = values.get(i);
                }
            }
            
            valueWhen.add(lastValue);
        }

        return valueWhen;
    }
}
