package ixnenia.orders;

import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

import ixnenia.chart.TradeSignal;

/**
 * Keeps the dialog's list of trades to act on equal to the selected rows of its table.
 */
class TradeSelectionListener implements ListSelectionListener {

	final StopOrderPanel panel;

	TradeSelectionListener(StopOrderPanel panel) {
		this.panel = panel;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		JXTable table = StopOrderPanel.accessTable(this.panel);
		List<TradeSignal> trades = StopOrderPanel.accessTrackedTrades(this.panel);
		trades.clear();
		for (int row : table.getSelectedRows()) {
			trades.add((TradeSignal) table.getValueAt(row, -1));
		}
	}
}
