package ixnenia.chart;

/**
 * Adds a TradeSignal to the open positions of its owner.
 */
class PendingAdd implements Runnable {
	
	final PositionTracker owner;
	
	final TradeSignal item;
	

	PendingAdd(PositionTracker owner, TradeSignal item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void run() {
		PositionTracker.openPositionsOf(owner).add(item);
	}
}
