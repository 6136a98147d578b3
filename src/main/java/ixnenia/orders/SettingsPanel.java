/*
 * Edits the settings of a new simulation and writes them back into the given PortfolioSettings.
 * The constructor copies the current values into the fields, lays them out in two columns and
 * listens to both buttons itself. On OK, every field is written into the settings and then
 * validated. Errors are shown and keep the dialog open; otherwise cancelled becomes false. Either
 * outcome that gets past validation, and Cancel, disposes the enclosing window, so callers read
 * isCancelled once the dialog has closed.
 */
package ixnenia.orders;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;

import com.jgoodies.validation.ValidationResult;

import ixnenia.ui2.Option;

/**
 * Edits the settings of a new simulation; OK validates them and closes the dialog, Cancel closes it and leaves
 * the panel cancelled.
 */
public class SettingsPanel extends JPanel implements ActionListener {

	private PortfolioSettings settings;
	/**
	 * Starts true, so Cancel or closing the window any other way reports cancelled; only an OK
	 * that passes validation clears it.
	 */
	private boolean cancelled = true;

	private JRadioButton historicalRadio = new JRadioButton("Historical data");
	private JRadioButton liveRadio = new JRadioButton("Live data");
	private JXDatePicker startDatePicker = new JXDatePicker();
	private JTextField accountSizeField = new JTextField(10);
	private JTextField positionsField = new JTextField(10);
	private JCheckBox commissionsCheckBox = new JCheckBox("Commissions");
	private JTextField commissionField = new JTextField(10);
	private JComboBox commissionTypeCombo = new JComboBox(new Object[] {Option.FIRST, Option.SECOND, Option.THIRD});
	private JTextField minPerOrderField = new JTextField(10);
	private JTextField maxPerOrderField = new JTextField(10);
	private JTextField sharesField = new JTextField(10);
	private JTextField riskFreeRateField = new JTextField(10);
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");

	public SettingsPanel(PortfolioSettings settings) {
		super(new BorderLayout());
		this.settings = settings;

		ButtonGroup type = new ButtonGroup();
		type.add(historicalRadio);
		type.add(liveRadio);
		// A null type counts as historical data, and the live button always takes the opposite
		// state.
		historicalRadio.setSelected(settings.getType() == null || settings.getType() == PortfolioSettings.typeOneId);
		liveRadio.setSelected(!historicalRadio.isSelected());
		startDatePicker.setDate(settings.getStartDate());
		// Goes through text() so a null Long shows as an empty field rather than the word null.
		accountSizeField.setText(text(settings.getAccountSize()));
		positionsField.setText(text(settings.getPreferredNumberOfPositions()));
		commissionsCheckBox.setSelected(settings.isCommissionsEnabled());
		commissionField.setText(String.valueOf(settings.getComission()));
		commissionTypeCombo.setSelectedItem(settings.getComissionType());
		minPerOrderField.setText(String.valueOf(settings.getMinPerOrder()));
		maxPerOrderField.setText(String.valueOf(settings.getMaxPerOrder()));
		sharesField.setText(text(settings.getNoOfShares()));
		riskFreeRateField.setText(String.valueOf(settings.getRiskFreeRate()));

		// Two columns and as many rows as needed; the commissions row pads its second cell with an
		// empty label.
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 4));
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		form.add(historicalRadio);
		form.add(liveRadio);
		form.add(new JLabel("Start date"));
		form.add(startDatePicker);
		form.add(new JLabel("Account size"));
		form.add(accountSizeField);
		form.add(new JLabel("Preferred number of positions"));
		form.add(positionsField);
		form.add(commissionsCheckBox);
		form.add(new JLabel());
		form.add(new JLabel("Commission"));
		form.add(commissionField);
		form.add(new JLabel("Commission type"));
		form.add(commissionTypeCombo);
		form.add(new JLabel("Minimum per order"));
		form.add(minPerOrderField);
		form.add(new JLabel("Maximum per order"));
		form.add(maxPerOrderField);
		form.add(new JLabel("Number of shares"));
		form.add(sharesField);
		form.add(new JLabel("Risk-free rate (%)"));
		form.add(riskFreeRateField);
		add(form, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			settings.setType(historicalRadio.isSelected() ? PortfolioSettings.typeOneId : PortfolioSettings.typeTwoId);
			settings.setStartDate(startDatePicker.getDate());
			// Account size falls back to null rather than to its old value, so an empty or
			// non-numeric field clears it.
			settings.setAccountSize(parseLong(accountSizeField, null));
			// The other numeric fields fall back to their current value: typing abc for the number
			// of positions keeps the previous count.
			settings.setPreferredNumberOfPositions(parseLong(positionsField, settings.getPreferredNumberOfPositions()));
			settings.setCommissionsEnabled(commissionsCheckBox.isSelected());
			settings.setComission(parseDouble(commissionField, settings.getComission()));
			settings.setComissionType((Option) commissionTypeCombo.getSelectedItem());
			settings.setMinPerOrder(parseDouble(minPerOrderField, settings.getMinPerOrder()));
			settings.setMaxPerOrder(parseDouble(maxPerOrderField, settings.getMaxPerOrder()));
			settings.setNoOfShares(parseLong(sharesField, settings.getNoOfShares()));
			settings.setRiskFreeRate(parseDouble(riskFreeRateField, settings.getRiskFreeRate()));
			// The values are already stored in settings when validation runs, so settings stay
			// changed even when errors keep the dialog open.
			ValidationResult result = settings.validate(settings);
			if (result.hasErrors()) {
				JOptionPane.showMessageDialog(this, result.getMessagesText());
				return;
			}
			cancelled = false;
		}
		// Reached by Cancel and by an OK that passed validation; the panel may sit outside a
		// window, hence the null check.
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.dispose();
		}
	}

	/**
	 * Null becomes an empty string; for example, 25000 becomes the text 25000.
	 */
	private static String text(Long value) {
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * Long.valueOf rejects empty text and fractions, so 2.5 gives the fallback, while trimming
	 * lets a padded 12 parse as 12.
	 */
	private static Long parseLong(JTextField field, Long otherwise) {
		try {
			return Long.valueOf(field.getText().trim());
		}
		catch (NumberFormatException ex) {
			return otherwise;
		}
	}

	/**
	 * An empty field or letters give the fallback; text such as 0.5 or 1e3 parses normally.
	 */
	private static double parseDouble(JTextField field, double otherwise) {
		try {
			return Double.parseDouble(field.getText().trim());
		}
		catch (NumberFormatException ex) {
			return otherwise;
		}
	}
}
