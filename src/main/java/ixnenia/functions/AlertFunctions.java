/*
 * Raises at most one alert per call for a boolean condition series. It scans from the newest bar
 * back to the dataset's alert start and reports the latest true bar to the adapter, with that
 * bar's time. It then moves the alert start past that bar, so later calls only look at newer bars.
 */
package ixnenia.functions;

import com.sosnoski.util.array.BooleanArray;

import java.util.Date;

import ixnenia.annotation.Function;
import ixnenia.core.ApplicationAdapter;
import ixnenia.core.Dataset;
import ixnenia.plugin.FunctionPlugin;

public class AlertFunctions implements FunctionPlugin {
	
	@Function(value = "AlertIf")
	public static void alertIF(ApplicationAdapter adapter, Dataset dataset, BooleanArray booleanArray, String message) {
		// A negative alert start turns alerts off for this dataset.
		if (dataset.getClose().size() == 0 || dataset.getAlertStart() < 0) {
			return;
		}
		for (int i = dataset.getClose().size()-1; i >= dataset.getAlertStart(); i--) {
			try {
			    if (booleanArray.get(i)) {
			        adapter.addAlert(dataset, new Date((long) dataset.getTime().get(i)), message);
			        dataset.setAlertStart(i+1);
			        break;
			    }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
		}
	}

}
