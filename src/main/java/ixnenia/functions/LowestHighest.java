/*
 * Computes rolling and running highs and lows over a series, plus how many bars old each extreme
 * is, under the script names in the @Function annotations. HHV, HHVBars, LLV and LLVBars share one
 * single-pass scan. It keeps the current extreme and a runner-up, the best bar seen after that
 * extreme, and swaps in the runner-up when the extreme ages out of the window. Highest,
 * HighestBars, Lowest and LowestBars call those four with the series length as the period, which
 * stretches the window over the whole series. The Since variants start a running extreme at the
 * bar where a condition has been true a given number of times.
 */
package ixnenia.functions;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

public class LowestHighest implements FunctionPlugin {
  
  ////////////////////////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////// Highest Functions ///////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////
  
	@Function(value = "Highest")
	public DoubleArray highest(DoubleArray inReal) {
		// With the period equal to the length, count stays at x - hIndex, which is below the size
		// once bar 0 exceeds -Double.MAX_VALUE. The fallback then never fires, and each output is
		// the highest value from bar 0 up to that bar.
		return hhv(inReal, inReal.size());
	}
  
  @Function(value = "HighestBars")
  public DoubleArray highestbars(DoubleArray inReal) {
    // Bars since the highest value from bar 0: [2,5,3] gives [0,0,1].
    return hhvbars(inReal, inReal.size());
  }
  
	/**
	 * Rolling maximum, one output per input bar. A maximum stays in the output for optInTimePeriod
	 * + 1 bars, counting its own. Period 3 on [5,3,4,2,1] gives [5,5,5,5,4]. With a period of 0 or
	 * less every maximum expires on its own bar, so ordinary finite values come out equal to their
	 * input.
	 */
	@Function(value = "HHV")
  public DoubleArray hhv(DoubleArray inReal, int optInTimePeriod) {
    double [] outReal  = new double [inReal.size()]; 
    
    double[] dArray = inReal.toArray();
    
    // Starting below every finite value makes bar 0 the first maximum. A NaN bar never passes the
    // < tests, so it never becomes maximum or runner-up, and until some bar qualifies the output
    // is -Double.MAX_VALUE.
    double maxValue = -Double.MAX_VALUE;
    int hIndex = 0;
    // Runner-up: the highest value after hIndex, reset on each new maximum; it replaces the
    // maximum when that expires.
    double ndHighest = -Double.MAX_VALUE;
    int ndHindex = 0;
    // Bars since the current maximum; it equals x - hIndex at the end of every iteration.
    long count = 0;
    
    for (int x=0; x<inReal.size(); x++) {
      count++;
      // Strict < keeps the earlier of equal highs as the maximum. The later one becomes runner-up
      // through the else branch, so a flat top carries on after its first bar expires.
      if (maxValue < dArray[x]) {
        maxValue = dArray[x];
        hIndex = x;
        count = 0;
        ndHighest = -Double.MAX_VALUE;
        ndHindex=hIndex;
      }
      else if (ndHighest < dArray[x]) {
        ndHighest = dArray[x];
        ndHindex = x;
      }
      // Stored before the expiry check, so the bar where count reaches the period still reports
      // the old maximum.
      outReal[x] = maxValue;
      
      // period elapsed: fall back to the runner-up value
      if (count >= optInTimePeriod) {
        // The counter becomes the runner-up's age, so the runner-up in turn expires
        // optInTimePeriod bars after it was seen.
        count = x - ndHindex;
        maxValue = ndHighest;
        hIndex = ndHindex;
        // the next runner-up is the highest bar after the new maximum
        ndHighest = -Double.MAX_VALUE;
        // The new maximum lies fewer than optInTimePeriod bars back, so this rescan takes fewer
        // than optInTimePeriod steps.
        for (int y = hIndex + 1; y <= x; y++) {
          if (ndHighest < dArray[y]) {
            ndHighest = dArray[y];
            ndHindex = y;
          }
        }
      }
    }
    return new DoubleArray(outReal);
}
  
  
  /**
   * Same scan as hhv, but each output is the age in bars of the maximum hhv reports at that bar.
   * Period 3 on [5,3,4,2,1] gives [0,1,2,3,2].
   */
  @Function(value = "HHVBars")
  public DoubleArray hhvbars(DoubleArray inReal, int optInTimePeriod) {
    double [] outReal  = new double [inReal.size()]; 
    
    double[] dArray = inReal.toArray();
    
    int hIndex = 0;
    double ndHighest = -Double.MAX_VALUE;
    int ndHindex = 0;
    long count = 0;
    double maxValue = -Double.MAX_VALUE;

    for (int x=0; x<inReal.size(); x++) {
      count++;
      
      if (maxValue < dArray[x]) {
        maxValue = dArray[x];
        hIndex = x;
        count = 0;
        ndHighest = -Double.MAX_VALUE;
        ndHindex=hIndex;
      }
      else if (ndHighest < dArray[x]) {
        ndHighest = dArray[x];
        ndHindex = x;
      }
      // Stored before the expiry check, so for a positive period the values run from 0 up to
      // optInTimePeriod.
      outReal[x] = count;
      
      // period elapsed: fall back to the runner-up value
      if (count >= optInTimePeriod) {
        count = x - ndHindex;
        maxValue = ndHighest;
        hIndex = ndHindex;
        // the next runner-up is the highest bar after the new maximum
        ndHighest = -Double.MAX_VALUE;
        for (int y = hIndex + 1; y <= x; y++) {
          if (ndHighest < dArray[y]) {
            ndHighest = dArray[y];
            ndHindex = y;
          }
        }
      }
    }
    return new DoubleArray(outReal);
  }
  
  
  @Function(value = "HighestSince")
  public DoubleArray highestsince(BooleanArray inConditional, DoubleArray inReal) {
    // Occurrence 1 starts at the first bar where the condition is true.
    return highestsince(inConditional, inReal, 1);
  }
  
  /**
   * Running maximum from the bar where the condition is true for the occurrence-th time, that bar
   * included. Later true bars do not restart it, and earlier bars keep the array default 0.0. With
   * condition [F,T,F,T] and values [4,2,3,1], occurrence 1 gives [0,2,3,3] and occurrence 2 gives
   * [0,0,0,1].
   */
  @Function(value = "HighestSince")
  public DoubleArray highestsince(BooleanArray inConditional, DoubleArray inReal, int occurrence) {
    // Checked only when assertions are enabled. The loop runs over inConditional's length and
    // reads inReal at the same index.
    assert inConditional.size() == inReal.size();
    
    double highest = -Double.MAX_VALUE;
    int occurrences = 0;
    
    double[] array = new double[inReal.size()];
    
    for (int i = 0; i < inConditional.size(); i++) {
      if (inConditional.get(i))
        occurrences++;
      
      // An occurrence of 0 or less is met from bar 0, which gives the running maximum of the whole
      // series.
      if (occurrences >= occurrence) {
        if (inReal.get(i) > highest)
          highest = inReal.get(i);
        
        array[i] = highest;
      }
    }
    
    return new DoubleArray(array);
  }
  
  @Function(value = "HighestSinceBars")
  public DoubleArray highestsincebars(BooleanArray inConditional, DoubleArray inReal) {
    return highestsincebars(inConditional, inReal, 1);
  }
  
  /**
   * Age in bars of the running maximum highestsince reports, from the same starting bar; earlier
   * bars stay 0.0. Equal values do not reset the age because > is strict. With condition
   * [F,T,F,T], values [4,2,3,1] and occurrence 1 the result is [0,0,0,1].
   */
  @Function(value = "HighestSinceBars")
  public DoubleArray highestsincebars(BooleanArray inConditional, DoubleArray inReal, int occurrence) {
    assert inConditional.size() == inReal.size();
    
    double highest = -Double.MAX_VALUE;
    int occurrences = 0;
    
    long barsSince = 0;
    
    double[] barArray = new double[inReal.size()];
    
    for (int i = 0; i < inConditional.size(); i++) {
      if (inConditional.get(i))
        occurrences++;
      
      if (occurrences >= occurrence) {
        if (inReal.get(i) > highest) {
          highest = inReal.get(i);
          // The chained assignment resets the counter and writes 0 for this bar in one step.
          barArray[i] = barsSince = 0;
        } else {
          barArray[i] = ++barsSince;  
        }
      }
    }
    
    return new DoubleArray(barArray);
  }

  
  
  
  
  
  ////////////////////////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////// Lowest Functions ///////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////
  
  @Function(value = "Lowest")
  public DoubleArray lowest(DoubleArray inReal) {
    // Mirror of highest: the running minimum from bar 0, since the window never expires for
    // ordinary finite input.
    return llv(inReal, inReal.size());
  }
  
  @Function(value = "LowestBars")
  public DoubleArray lowestbars(DoubleArray inReal) {
    // Bars since the lowest value from bar 0.
    return llvbars(inReal, inReal.size());
  }
  
  /**
   * Rolling minimum, the mirror of hhv with > in place of <. The minimum is still reported on the
   * bar where it expires, so period 3 on [1,3,2,4,5] gives [1,1,1,1,2].
   */
  @Function(value = "LLV")
  public DoubleArray llv(DoubleArray inReal, int optInTimePeriod) {
    double [] outReal  = new double [inReal.size()]; 
    
    double[] dArray = inReal.toArray();
    
    Arrays.fill(outReal, Double.MAX_VALUE);
    // Starting at Double.MAX_VALUE makes bar 0 the first minimum for any smaller value. NaN bars
    // never qualify.
    double minValue = Double.MAX_VALUE;
    int lIndex = 0;
    double ndLowest = Double.MAX_VALUE;
    int ndLindex = 0;
    long count = 0;
    
    for (int x=0; x<inReal.size(); x++) {
      count++;
      if (minValue > dArray[x]) {
        minValue = dArray[x];
        lIndex = x;
        count = 0;
        ndLowest = Double.MAX_VALUE;
        ndLindex=lIndex;
      }
      else if (ndLowest > dArray[x]) {
        ndLowest = dArray[x];
        ndLindex = x;
      }
      
      outReal[x] = minValue;
      
      // period elapsed: fall back to the runner-up value
      if (count >= optInTimePeriod) {
        count = x - ndLindex;
        minValue = ndLowest;
        lIndex = ndLindex;
        // the next runner-up is the lowest bar after the new minimum
        ndLowest = Double.MAX_VALUE;
        // The new minimum lies fewer than optInTimePeriod bars back, so this rescan stays short.
        for (int y = lIndex + 1; y <= x; y++) {
          if (ndLowest > dArray[y]) {
            ndLowest = dArray[y];
            ndLindex = y;
          }
        }
      }
    }
    
    return new DoubleArray(outReal);
  }
  
  /**
   * Age in bars of the minimum llv reports, stored before the expiry check. Period 3 on
   * [1,3,2,4,5] gives [0,1,2,3,2].
   */
  @Function(value = "LLVBars")
  public DoubleArray llvbars(DoubleArray inReal, int optInTimePeriod) {
    double [] outReal  = new double [inReal.size()];
    double [] outBars  = new double [inReal.size()]; 
    
    double[] dArray = inReal.toArray();
    
    Arrays.fill(outBars, Double.MAX_VALUE);
    double minValue = Double.MAX_VALUE;
    int lIndex = 0;
    double ndLowest = Double.MAX_VALUE;
    int ndLindex = 0;
    long count = 0;
    
    for (int x=0; x<inReal.size(); x++) {
      count++;
      if (minValue > dArray[x]) {
        minValue = dArray[x];
        lIndex = x;
        count = 0;
        ndLowest = Double.MAX_VALUE;
        ndLindex=lIndex;
      }
      else if (ndLowest > dArray[x]) {
        ndLowest = dArray[x];
        ndLindex = x;
      }
      
      outBars[x] = count;
      
      // period elapsed: fall back to the runner-up value
      if (count >= optInTimePeriod) {
        count = x - ndLindex;
        minValue = ndLowest;
        lIndex = ndLindex;
        // the next runner-up is the lowest bar after the new minimum
        ndLowest = Double.MAX_VALUE;
        for (int y = lIndex + 1; y <= x; y++) {
          if (ndLowest > dArray[y]) {
            ndLowest = dArray[y];
            ndLindex = y;
          }
        }
      }
    }
    
    return new DoubleArray(outBars);
  }
  
  @Function(value = "LowestSince")
  public DoubleArray lowestsince(BooleanArray inConditional, DoubleArray inReal) {
    return lowestsince(inConditional, inReal, 1);
  }
  
  /**
   * Running minimum from the occurrence-th true bar onward, the mirror of highestsince. Bars
   * before that stay 0.0, and later true bars do not restart it.
   */
  @Function(value = "LowestSince")
  public DoubleArray lowestsince(BooleanArray inConditional, DoubleArray inReal, int occurrence) {
    assert inConditional.size() == inReal.size();
    
    double lowest = Double.MAX_VALUE;
    int occurrences = 0;
    
    double[] array = new double[inReal.size()];
    
    for (int i = 0; i < inConditional.size(); i++) {
      if (inConditional.get(i))
        occurrences++;
      
      if (occurrences >= occurrence) {
        if (inReal.get(i) < lowest)
          lowest = inReal.get(i);
        
        array[i] = lowest;
      }
    }
    
    return new DoubleArray(array);
  }
  
  @Function(value = "LowestSinceBars")
  public DoubleArray lowestsincebars(BooleanArray inConditional, DoubleArray inReal) {
    return lowestsincebars(inConditional, inReal, 1);
  }
  
  /**
   * Bars since the running minimum from the occurrence-th true bar. The value is 0 on the start
   * bar and on each strictly lower value, and 0.0 before the start.
   */
  @Function(value = "LowestSinceBars")
  public DoubleArray lowestsincebars(BooleanArray inConditional, DoubleArray inReal, int occurrence) {
    assert inConditional.size() == inReal.size();
    
    double lowest = Double.MAX_VALUE;
    int occurrences = 0;
    
    long barsSince = 0;
    
    double[] barArray = new double[inReal.size()];
    
    for (int i = 0; i < inConditional.size(); i++) {
      if (inConditional.get(i))
        occurrences++;
      
      if (occurrences >= occurrence) {
        if (inReal.get(i) < lowest) {
          lowest = inReal.get(i);
          barArray[i] = barsSince = 0;
        } else {
          barArray[i] = ++barsSince;  
        }
      }
    }
    
    return new DoubleArray(barArray);
  }
}
