/*
 * Disposes each chart frame and opens it again with the same controller, the same interval and a
 * script fetched afresh by the frame's stock id.
 */
package ixnenia.orders;

import java.util.ArrayList;

import ixnenia.ApplicationState;
import ixnenia.StockChartFrame;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockScript;

class FrameReloadTask implements Runnable {

	final SimulationController owner;

	FrameReloadTask(SimulationController simulationController) {
		this.owner = simulationController;
	}

	@Override
	public void run() {
		int flag = SimulationController.controlFlag;
		SeriesRepository repo = new SeriesRepository();
		// Copying the frame list keeps the loop independent of the live list that dispose and
		// openChart may alter.
		for (StockChartFrame frame : new ArrayList<StockChartFrame>(ApplicationState.getMainApp().getChartFrames())) {
			frame.dispose();
			StockScript script = repo.findById(frame.getDataset().getStockId().intValue());
			ApplicationState.getMainApp().openChart(frame.getController(), script, frame.getDataset().getInterval(), true);
			// The flag was read before the loop, so a nonzero value means only one frame is
			// reloaded.
			if (flag != 0) {
				break;
			}
		}
	}
}
