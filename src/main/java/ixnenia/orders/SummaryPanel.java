/*
 * A one-row status strip of three caption and value label pairs, laid out left to right. The class
 * never sets the value labels' text; callers fill them through the getters, which return the
 * labels themselves. getEquityLabel returns the label captioned Cash.
 */
package ixnenia.orders;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the simulation's current date, the portfolio value and the cash.
 */
public class SummaryPanel extends JPanel {

	private JLabel dateLabel = new JLabel();
	private JLabel valueLabel = new JLabel();
	private JLabel equityLabel = new JLabel();

	public SummaryPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 12, 2));
		add(new JLabel("Date:"));
		add(dateLabel);
		add(new JLabel("Portfolio value:"));
		add(valueLabel);
		add(new JLabel("Cash:"));
		add(equityLabel);
	}

	public JLabel getDateLabel() {
		return dateLabel;
	}

	public JLabel getValueLabel() {
		return valueLabel;
	}

	public JLabel getEquityLabel() {
		return equityLabel;
	}
}
