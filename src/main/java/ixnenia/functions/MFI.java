/*
 * Wraps the TA-Lib money flow index over a dataset's high, low, close and volume, returning one
 * value per close bar with NaN wherever TA-Lib gives none.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.Arrays;

import ixnenia.annotation.Function;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class MFI implements FunctionPlugin {
  
  /**
   * A single Core held in this static field serves every call.
   */
  private static Core core = new Core();
  
  @Function(value = "MFI")
  public static DoubleArray mfi(Dataset dataset, long periods) {       
    
    double[] output = new double[dataset.getClose().size()];
    MInteger miStart = new MInteger();
    MInteger miLength = new MInteger();
    
    core.mfi(0, dataset.getClose().size() - 1, 
                dataset.getHigh().toArray(),
                dataset.getLow().toArray(),
                dataset.getClose().toArray(),
                dataset.getVolume().toArray(),
                (int)periods, miStart, miLength, output);
    
    double[] mfi = new double[dataset.getClose().size()];
    
    Arrays.fill(mfi, Double.NaN);
    // TA-Lib packs results from index 0, so copying them to miStart lines each value up with its
    // bar. For example, miStart 14 and miLength 6 on 20 bars fill indexes 14 to 19.
    System.arraycopy(output, 0, mfi, miStart.value, miLength.value);
    
    return new DoubleArray(mfi);
  }

}
