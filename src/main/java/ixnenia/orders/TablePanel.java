/*
 * Wraps the simulation table with Order, Stop/exit order and Close buttons whose enabled state
 * follows the selection. After each settled selection change, all three are disabled when no row
 * is selected. Otherwise RowSelectionListener picks showTracked or showUntracked for the selected
 * trade. The buttons' listeners act on the SimulationPanel, not on this panel.
 */
package ixnenia.orders;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixnenia.chart.TradeSignal;

/**
 * The positions table of a SimulationPanel with the actions on the selected row; the actions offered follow the
 * selected row (RowSelectionListener).
 */
class TablePanel extends JPanel implements ListSelectionListener {

	final SimulationPanel simulationPanel;

	private JButton orderButton = new JButton("Order...");
	private JButton exitButton = new JButton("Stop/exit order...");
	private JButton closeButton = new JButton("Close");
	/**
	 * Reused for every selection change and given the same table each time.
	 */
	private RowSelectionListener rowListener = new RowSelectionListener(this);

	TablePanel(SimulationPanel simulationPanel) {
		super(new BorderLayout());
		this.simulationPanel = simulationPanel;
		orderButton.addActionListener(new OrderButtonListener(simulationPanel));
		exitButton.addActionListener(new StopExitOrderListener(simulationPanel));
		closeButton.addActionListener(new ClosePositionListener(simulationPanel));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(orderButton);
		buttons.add(exitButton);
		buttons.add(closeButton);
		add(new JScrollPane(SimulationPanel.tableOf(simulationPanel)), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		SimulationPanel.tableOf(simulationPanel).getSelectionModel().addListSelectionListener(this);
		// Before anything is selected, all three buttons start disabled.
		refresh();
	}

	TradeSignal getSelectedPosition() {
		return simulationPanel.getSelectedPosition();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events, such as those during a mouse drag, are skipped, so the buttons
		// update once per final selection.
		if (e.getValueIsAdjusting()) {
			return;
		}
		if (SimulationPanel.tableOf(simulationPanel).getSelectedRow() == -1) {
			refresh();
			return;
		}
		// The event is built on the spot with the table as source and no command;
		// RowSelectionListener reads neither.
		rowListener.actionPerformed(new ActionEvent(SimulationPanel.tableOf(simulationPanel), ActionEvent.ACTION_PERFORMED, null));
	}

	// an order not filled yet: it can only be cancelled
	void showTracked(TradeSignal trade) {
		orderButton.setEnabled(false);
		exitButton.setEnabled(false);
		closeButton.setEnabled(true);
	}

	// a position, or a symbol without a position
	void showUntracked(TradeSignal trade) {
		// Stop/exit applies only to a filled, non-pending position: index -1 or a pending priority
		// leaves it disabled, while Order and Close stay enabled.
		boolean open = trade.getIndex() != -1 && trade.getPriority() != TradeSignal.kindPending;
		orderButton.setEnabled(true);
		exitButton.setEnabled(open);
		closeButton.setEnabled(true);
	}

	// nothing selected
	void refresh() {
		orderButton.setEnabled(false);
		exitButton.setEnabled(false);
		closeButton.setEnabled(false);
	}
}
