/*
 * Hands each chart frame it receives to the owning engine's handleEvent, which draws that engine's
 * output on the frame.
 */
package ixnenia.ui2;

import ixnenia.StockChartFrame;

class ChartPlotCallback implements ResultCallback {
		final BacktestEngine owner;
		
		ChartPlotCallback(BacktestEngine owner){
			this.owner = owner;
		}
		
		@Override public void handle(StockChartFrame result) {
			owner.handleEvent(result);
		}
	}
