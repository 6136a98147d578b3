/*
 * Records each trade added to the portfolio's closed-position list in the simulation's statistics.
 * The trade is read back from that list at the event's first index and dated with the controller's
 * current date. When SimulationController.controlFlag is 0, the trade counts in allTradeStats and
 * then in longTradeStats or shortTradeStats, chosen by its priority. Change and removal events are
 * ignored.
 */
package ixnenia.orders;

import java.util.Calendar;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import ixnenia.chart.TradeSignal;
import ixnenia.ui2.PortfolioStats;

class ClosedTradeListener implements ListDataListener {

	final SimulationController owner;

	ClosedTradeListener(SimulationController simulationController) {
		this.owner = simulationController;
	}

	@Override
	public void contentsChanged(ListDataEvent ev) {}

	@Override
	public void intervalAdded(ListDataEvent ev) {
		int flag = SimulationController.controlFlag;
		TradeSignal trade = (TradeSignal) SimulationController.portfolioOf(this.owner).getClosedPositions().get(ev.getIndex0());
		PortfolioStats stats = this.owner.allTradeStats;
		Calendar date = SimulationController.currentDateOf(this.owner);
		if (flag == 0) {
			stats.addTradeOn(trade, date);
			// A long trade returns right after this, so it is not also added to the short stats
			// below.
			if (trade.getPriority() == TradeSignal.kindLong) {
				this.owner.longTradeStats.addTradeOn(trade, SimulationController.currentDateOf(this.owner));
				if (flag == 0)
					return;
			}
			stats = this.owner.shortTradeStats;
			date = SimulationController.currentDateOf(this.owner);
		}
		stats.addTradeOn(trade, date);
	}

	@Override
	public void intervalRemoved(ListDataEvent ev) {}
}
