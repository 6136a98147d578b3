/*
 * Builds the order form for one dataset and turns it into a position in the controller's
 * portfolio. Construction lays out the form and copies the stored amount and limit into the
 * fields. It then registers an EnabledStateListener on the OrderSettings model, resets the model
 * to a long market order, and wires the buttons. The radio buttons write side and order type into
 * the model as they change. OK parses both fields, stores them and opens the position, and the
 * window closes only if both numbers parse.
 */
package ixnenia.orders;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ixnenia.chart.PositionTracker;
import ixnenia.chart.TradeSignal;
import ixnenia.core.Dataset;

/**
 * The order panel of the simulation: buy or sell short a number of shares of one symbol at the day's close
 * (market) or when the price reaches a limit (limit order).
 */
public class OrderPanel extends JPanel {

	/**
	 * Also the radio buttons' labels, which serve as their default action commands, so
	 * handleOrderChoice stores MARKET or LIMIT straight from the event.
	 */
	static final String MARKET = "Market";
	static final String LIMIT = "Limit";

	private OrderSettings model;
	private SimulationController controller;
	private Dataset dataset;

	private JRadioButton longRadio = new JRadioButton("Buy", true);
	private JRadioButton shortRadio = new JRadioButton("Sell short");
	private JRadioButton marketRadio = new JRadioButton(MARKET, true);
	private JRadioButton limitRadio = new JRadioButton(LIMIT);
	private JTextField amountField = new JTextField(10);
	private JTextField limitField = new JTextField(10);
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");

	public OrderPanel(OrderSettings model, SimulationController controller, Dataset dataset) {
		super(new BorderLayout());
		this.model = model;
		this.controller = controller;
		this.dataset = dataset;
		buildComponents();
	}

	/**
	 * An order for the symbol of the given position (or of a symbol row without a position).
	 */
	public OrderPanel(OrderSettings model, SimulationController controller, TradeSignal position) {
		this(model, controller, position.getDataset());
	}

	private void buildComponents() {
		// Turns the controller's bar index into an index into the close list, measured from the
		// dataset's day start; current bar 250 with a start of 200 reads close element 50.
		int index = controller.getCurrentBarIndex(dataset) - dataset.getDayIndexStart();
		ButtonGroup side = new ButtonGroup();
		side.add(longRadio);
		side.add(shortRadio);
		ButtonGroup type = new ButtonGroup();
		type.add(marketRadio);
		type.add(limitRadio);

		// Zero rows lets the grid grow by three-cell rows; empty labels pad short rows so each
		// caption stays in the first column.
		JPanel form = new JPanel(new GridLayout(0, 3, 6, 4));
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		form.add(new JLabel("Close"));
		form.add(new JLabel(String.valueOf(dataset.getClose().get(index))));
		form.add(new JLabel());
		form.add(new JLabel("Side"));
		form.add(longRadio);
		form.add(shortRadio);
		form.add(new JLabel("Order"));
		form.add(marketRadio);
		form.add(limitRadio);
		form.add(new JLabel("Shares"));
		form.add(amountField);
		form.add(new JLabel());
		form.add(new JLabel("Limit price"));
		form.add(limitField);
		form.add(new JLabel());
		add(form, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);

		amountField.setText(String.valueOf(model.getAmount()));
		limitField.setText(String.valueOf(model.getLimit()));
		// Registered before the model is reset just below, so any change those two setters fire
		// reaches the listener.
		model.addPropertyChangeListener(new EnabledStateListener(this));
		// The model is reset to long and market whatever it held before, matching the radio
		// buttons' initial selection of Buy and Market.
		model.setPositionType(TradeSignal.kindLong);
		model.setOrderType(MARKET);

		okButton.addActionListener(new PlaceOrderListener(this));
		longRadio.addActionListener(new OrderChoiceListener(this));
		shortRadio.addActionListener(new OrderChoiceListener(this));
		marketRadio.addActionListener(new OrderChoiceListener(this));
		limitRadio.addActionListener(new OrderChoiceListener(this));
		cancelButton.addActionListener(new CancelOrderListener(this));
	}

	/**
	 * Places the order: a market order opens the position at the day's close, a limit order waits in the
	 * portfolio until the price reaches the limit.
	 */
	void placeOrder() {
		// Both fields are parsed before the model changes, so a NumberFormatException from either
		// leaves the model untouched. handleOk catches it and keeps the dialog open.
		long amount = Long.parseLong(amountField.getText().trim());
		double limit = Double.parseDouble(limitField.getText().trim());
		model.setAmount(amount);
		model.setLimit(limit);
		model.setLimitOrder(limitRadio.isSelected());
		PositionTracker portfolio = controller.getPortfolio();
		// The absolute bar index, unlike the close-list index used when building the form.
		int index = controller.getCurrentBarIndex(dataset);
		// Looked up before the new order is placed, so a pending entry for the same symbol can be
		// dropped once the new one exists.
		TradeSignal previous = controller.findPosition(dataset.getSymbol());
		TradeSignal position;
		// A limit order creates its TradeSignal here and hands it to startPosition with the limit
		// price. The position is therefore never null on this path, and the open count always
		// rises.
		if (model.isLimitOrder()) {
			position = new TradeSignal(dataset);
			portfolio.startPosition(position, index, model.getAmount(), model.getLimit(),
					model.getPositionType(), false);
		}
		else if (model.getPositionType() == TradeSignal.kindShort) {
			// Market orders open at the current bar with the entered share count. A null result
			// skips both the count and the removal below.
			position = portfolio.openShortSized(dataset, index, model.getAmount(), 0L, true);
		}
		else {
			position = portfolio.openLongSized(dataset, index, model.getAmount(), 0L, true);
		}
		if (position != null) {
			controller.incrementOpenCount();
			// A pending entry for the symbol is replaced by the position just opened.
			if (previous != null && previous.getPriority() == TradeSignal.kindPending) {
				controller.removePosition(previous);
			}
		}
	}

	private void close() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.dispose();
		}
	}

	/**
	 * Gives package classes the private limit field.
	 */
	static JComponent limitFieldOf(OrderPanel panel) {
		return panel.limitField;
	}

	// OK
	static void handleOk(OrderPanel panel) {
		// The window closes only when placeOrder returns normally; a bad number shows the message
		// and returns early, and any other exception propagates.
		try {
			panel.placeOrder();
		}
		catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(panel, "Please enter a valid number of shares and limit price.",
					"Invalid number", JOptionPane.ERROR_MESSAGE);
			return;
		}
		panel.close();
	}

	// side and order type
	static void handleOrderChoice(OrderPanel panel, ActionEvent e) {
		// The side buttons are recognised by their source. Any other source is an order-type
		// button, whose action command (its label) becomes the order type.
		if (e.getSource() == panel.longRadio || e.getSource() == panel.shortRadio) {
			panel.model.setPositionType(panel.shortRadio.isSelected() ? TradeSignal.kindShort : TradeSignal.kindLong);
			return;
		}
		panel.model.setOrderType(e.getActionCommand());
	}

	// Cancel
	static void handleCancel(OrderPanel panel, ActionEvent e) {
		panel.close();
	}
}
