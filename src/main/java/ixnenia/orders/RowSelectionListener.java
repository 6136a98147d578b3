/*
 * Chooses which row actions fit the selected table row. It maps the lowest selected view row to
 * its model row and reads that TradeSignal from the SimulationPanel's selection list. When
 * controlFlag is 0, a trade without an accumulator is shown as untracked. A trade whose
 * accumulator note equals Accumulator.label is shown as tracked, and every other trade is shown as
 * untracked.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ixnenia.chart.Accumulator;
import ixnenia.chart.TradeSignal;

class RowSelectionListener implements ActionListener {

	final TablePanel tablePanel;

	RowSelectionListener(TablePanel tablePanel) {
		this.tablePanel = tablePanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int flag = SimulationController.controlFlag;
		// TablePanel calls this only when a row is selected, so the minimum selection index is not
		// -1 here; converting it handles a sorted table.
		int row = SimulationPanel.tableOf(this.tablePanel.simulationPanel).
                        convertRowIndexToModel(SimulationPanel.tableOf(this.tablePanel.simulationPanel).
                				getSelectionModel().
                				getMinSelectionIndex());
		TradeSignal trade = (TradeSignal) SimulationPanel.signalListOf(this.tablePanel.simulationPanel).
				getListModel().getElementAt(row);
		Accumulator acc = trade.getAccumulator();
		if (flag==0) {
			if (acc == null) {
				SimulationPanel.selectionHandlerOf(this.tablePanel.simulationPanel).showUntracked(trade);
				return;
			} else {
				acc = trade.getAccumulator();
			}
		}
		if (Accumulator.label.equals(acc.getNote())) {
			SimulationPanel.selectionHandlerOf(this.tablePanel.simulationPanel).showTracked(trade);
			if (flag == 0)
				return;
		}
		SimulationPanel.selectionHandlerOf(this.tablePanel.simulationPanel).showUntracked(trade);
	}

}
