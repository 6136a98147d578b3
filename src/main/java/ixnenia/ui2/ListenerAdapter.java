package ixnenia.ui2;

import ixnenia.StockChartFrame;

class ListenerAdapter implements ResultCallback {
		final BacktestEngine owner;
		
		ListenerAdapter(BacktestEngine owner){
			this.owner = owner;
		}
		
		@Override public void handle(StockChartFrame result) {
			owner.handleEvent(result);
		}
	}
