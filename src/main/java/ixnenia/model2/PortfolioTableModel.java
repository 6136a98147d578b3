/*
 * Views a shared ArrayListModel of TradeSignals as a trade table. The constructor registers this
 * model as a listener, and any add, remove or change in the list fires a full table refresh, so
 * owners only need to edit the list. Each row reads its trade's dataset, priority, index and
 * Accumulator, and cells that have no value yet are null.
 */
package ixnenia.model2;

import com.jgoodies.common.collect.ArrayListModel;

import java.util.Date;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

import ixnenia.chart.Accumulator;
import ixnenia.chart.TradeSignal;

/**
 * Table of the trades of a simulation portfolio: one row per trade of the list, refreshed when the list changes.
 * Column -1 returns the row's trade.
 */
public class PortfolioTableModel extends AbstractTableModel implements ListDataListener {

	private static final String[] columnNames = {"Symbol", "Position", "Shares", "Entry date", "Entry price", "Stop", "Limit"};

	private final ArrayListModel<TradeSignal> trades;

	public PortfolioTableModel(ArrayListModel<TradeSignal> trades) {
		this.trades = trades;
		trades.addListDataListener(this);
	}

	@Override
	public int getRowCount() {
		return trades.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 2:
			return Long.class;
		case 3:
			return Date.class;
		case 4:
		case 5:
		case 6:
			return Double.class;
		default:
			return String.class;
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		TradeSignal trade = trades.get(row);
		// The Accumulator may be null; the Stop and Limit columns then stay empty.
		Accumulator order = trade.getAccumulator();
		switch (column) {
		case -1:
			return trade;
		case 0:
			return trade.getDataset().getSymbol();
		case 1:
			// Priority picks the side: kindLong gives "Long", kindShort gives "Short" and any
			// other priority leaves the cell empty.
			if (trade.getPriority() == TradeSignal.kindLong) {
				return "Long";
			}
			return trade.getPriority() == TradeSignal.kindShort ? "Short" : null;
		case 2:
			// A pending trade shows no Shares; otherwise the cell is the trade's getTimestamp
			// value as a Long.
			return trade.getPriority() == TradeSignal.kindPending ? null : Long.valueOf(trade.getTimestamp());
		case 3:
			// Index -1 means there is no entry bar. Otherwise the bar's time from the dataset is
			// cast to long, dropping any fraction, and read as epoch milliseconds for the Date.
			if (trade.getIndex() == -1) {
				return null;
			}
			return new Date((long) trade.getDataset().getTime().get(trade.getIndex()));
		case 4:
			return trade.getIndex() == -1 ? null : Double.valueOf(trade.getWeightA());
		case 5:
			return order == null ? null : order.getLimit();
		case 6:
			return order == null ? null : order.getThreshold();
		default:
			return null;
		}
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		fireTableDataChanged();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		fireTableDataChanged();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		fireTableDataChanged();
	}
}
