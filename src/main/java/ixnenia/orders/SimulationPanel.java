/*
 * Lays out the simulation view: a Next bar button above a vertical split of the positions
 * TablePanel and a stats table. setController must be called before start, and start before any
 * row action, because start builds the selection list and table model from the controller's
 * positions and every handler uses the controller. Row handlers find the selected TradeSignal by
 * converting the view row to a model row. Handlers that change positions queue a TableRefreshTask
 * on the Swing event thread. Static package accessors give the listener classes the private
 * members.
 */
package ixnenia.orders;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.common.collect.ArrayListModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

import ixnenia.chart.PositionTracker;
import ixnenia.chart.TradeSignal;
import ixnenia.model2.PortfolioTableModel;

/**
 * The simulation's dockable panel: the open positions and orders with their actions, the button that moves the
 * simulation to the next bar, and the list of closed trades.
 */
public class SimulationPanel extends JPanel {

	private SimulationController controller;
	private JXTable table = new JXTable();
	private JXTable statsView = new JXTable();
	private PortfolioTableModel tableModel;
	private SelectionInList<TradeSignal> signalList;
	private TablePanel tablePanel;
	private JButton nextBarButton = new JButton("Next bar");

	public SimulationPanel() {
		super(new BorderLayout());
		// TablePanel's constructor already puts the table in a scroll pane and listens to its
		// selection; the table exists here because field initializers run first.
		tablePanel = new TablePanel(this);
		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Starts disabled; nothing in this class enables it, and getNextBarButton exposes it.
		nextBarButton.setEnabled(false);
		nextBarButton.addActionListener(new NextBarListener(this));
		controlPanel.add(nextBarButton);
		add(controlPanel, BorderLayout.NORTH);
		table.setPreferredScrollableViewportSize(new Dimension(450, 150));
		statsView.setPreferredScrollableViewportSize(new Dimension(450, 150));
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tablePanel, new JScrollPane(statsView));
		// Extra height is shared equally between positions and stats.
		split.setResizeWeight(0.5);
		add(split, BorderLayout.CENTER);
	}

	public void setController(SimulationController controller) {
		this.controller = controller;
	}

	/**
	 * Shows the portfolio of the started simulation.
	 */
	@SuppressWarnings("unchecked")
	public void start() {
		// Assumes the controller's positions are an ArrayListModel; the selection list and the
		// table model wrap that same list, so model row i and list element i are one entry.
		ArrayListModel<TradeSignal> positions = (ArrayListModel<TradeSignal>) controller.getPositions();
		signalList = new SelectionInList<TradeSignal>((ListModel) positions);
		tableModel = new PortfolioTableModel(positions);
		table.setModel(tableModel);
	}

	/**
	 * Closes the position at the day's close; an order not filled yet is cancelled.
	 */
	public void closePosition(TradeSignal position) {
		PositionTracker portfolio = controller.getPortfolio();
		// Index -1 marks an entry without a filled position, which is only removed. Otherwise the
		// position is settled at the current bar's close by its side, removed from the open
		// positions, and then handed to settlePosition.
		if (position.getIndex() == -1) {
			controller.removePosition(position);
		}
		else {
			int index = controller.getCurrentBarIndex(position.getDataset());
			if (position.getPriority() == TradeSignal.kindLong) {
				portfolio.settleLongAtClose(position, index);
			}
			else {
				portfolio.settleShortAtClose(position, index);
			}
			portfolio.getOpenPositions().remove(position);
			portfolio.settlePosition(position);
		}
		// Queued so the refresh runs after the current event has finished.
		SwingUtilities.invokeLater(new TableRefreshTask(this));
	}

	public JXTable getStatsView() {
		return statsView;
	}

	public TablePanel getPositionsPanel() {
		return tablePanel;
	}

	public AbstractTableModel getTableModel() {
		return tableModel;
	}

	public JTable getTable() {
		return table;
	}

	public JComponent getNextBarButton() {
		return nextBarButton;
	}

	/**
	 * Returns null with no selection. Otherwise the view row is mapped to the model row, since
	 * sorting can put model row 3 at view row 0.
	 */
	TradeSignal getSelectedPosition() {
		int row = table.getSelectedRow();
		if (row == -1) {
			return null;
		}
		return (TradeSignal) signalList.getListModel().getElementAt(table.convertRowIndexToModel(row));
	}

	// the order dialog for the selected row's symbol
	static void handleOrder(SimulationPanel panel, ActionEvent e) {
		TradeSignal position = panel.getSelectedPosition();
		if (position != null) {
			panel.controller.showOrderDialog(position);
			SwingUtilities.invokeLater(new TableRefreshTask(panel));
		}
	}

	// the stop and exit order dialog for the selected position
	static void handleStopExitOrder(SimulationPanel panel, ActionEvent e) {
		TradeSignal position = panel.getSelectedPosition();
		if (position != null) {
			panel.controller.openTradeDialog(position);
		}
	}

	// closes the selected position, or cancels the selected order
	static void handleClosePosition(SimulationPanel panel, ActionEvent e) {
		TradeSignal position = panel.getSelectedPosition();
		if (position != null) {
			panel.closePosition(position);
		}
	}

	// the next bar
	static void handleNextBar(SimulationPanel panel, ActionEvent e) {
		panel.controller.advanceDay();
		SwingUtilities.invokeLater(new TableRefreshTask(panel));
	}

	static JXTable tableOf(SimulationPanel panel) {
		return panel.table;
	}

	static SelectionInList<TradeSignal> signalListOf(SimulationPanel panel) {
		return panel.signalList;
	}

	static TablePanel selectionHandlerOf(SimulationPanel panel) {
		return panel.tablePanel;
	}
}
