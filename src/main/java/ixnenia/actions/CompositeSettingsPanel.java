/*
 * Builds a Swing panel for choosing how a ScriptGroup's composite is produced: the default choice,
 * a typed custom value, or a symbol picked from a combo box, plus a checkbox that persists
 * settings. The constructor lays out the widgets, then starts a background thread that, through
 * LoadSymbolsLauncher and PopulateSymbolsTask, fills the combo with ticker symbols on the event
 * thread. Package-private static handle methods let the listener classes reach the private toggle,
 * save and close logic. Saving reads the radio state, may import data and calculate the composite,
 * writes parameters to the chart config and disposes the enclosing dialog.
 */
package ixnenia.actions;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import ixnenia.ApplicationState;
import ixnenia.feed.FileHistoryProvider;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.Database;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockScript;

public class CompositeSettingsPanel extends JPanel {

	private JPanel compositePanel;
	private JRadioButton defaultRadio;
	private JRadioButton customRadio;
	private JLabel compositeLabel;
	private JTextField compositeField;
	private JRadioButton selectorRadio;
	private JLabel selectorLabel;
	private JComboBox selectorCombo;
	private JCheckBox saveCheck;
	private JPanel buttonPanel;
	private JButton applyButton;
	private JButton saveButton;
	private JButton closeButton;

	/**
	 * Group whose composite setting and calculated flag are changed on save.
	 */
	ScriptGroup composite;
	/**
	 * Source of the symbols listed in the selector combo, read later by PopulateSymbolsTask.
	 */
	List<StockScript> tickers;
	/**
	 * Entries copied into the chart config on save when the save checkbox is ticked.
	 */
	Map<String, String> parameters;

	/**
	 * Assigned once in the static initializer through decode.
	 */
	static final String defaultKey;

	/**
	 * Fields are stored before anything else because the loader reads tickers, and the loader
	 * starts only after initComponents so selectorCombo already exists when it runs.
	 */
	public CompositeSettingsPanel(ScriptGroup composite, List<StockScript> tickers,
			Map<String, String> parameters) {
		this.composite = composite;
		this.tickers = tickers;
		this.parameters = parameters;
		initComponents();
		startLoadingSymbols();
	}

	/**
	 * Returns false when the chosen value is missing or blank, so saveAndClose keeps the dialog
	 * open; returns true otherwise, even after a logged I/O exception or a reported SQL error.
	 * Example: with the custom radio selected and text entered, the data is imported, importPrices
	 * is false because the radios are exclusive, so the composite is set to the text and
	 * CompositeCalculator runs.
	 */
	private boolean saveComposite() {
		// when the control flag is set, the regular flow is short-circuited
		boolean r = SymbolGroupPanel.controlFlag;
		try {
			new SeriesRepository();
			FileHistoryProvider hp = new FileHistoryProvider();
			final boolean selectCustom = customRadio.isSelected();
			String customComposite = null;
			// The calculated flag follows the custom radio, so the selector and default choices
			// both set it false.
			composite.setCalculatedComposite(selectCustom);
			final boolean importPrices;
			if (r || !selectCustom) {
				// With the selector radio, a null selection (the state left by
				// PopulateSymbolsTask) or a blank item shows an error and aborts.
				if (r ? selectCustom : selectorRadio.isSelected()) {
					customComposite = (String) selectorCombo.getSelectedItem();
					if (r) {
						return false;
					}
					if (customComposite == null) {
						ApplicationState.getMainApp().showError(strings[0], strings[3]);
						return false;
					}
					if (customComposite.trim().isEmpty()) {
						ApplicationState.getMainApp().showError(strings[0], strings[3]);
						return false;
					}
				}
				// True only for the default radio; for the selector, a chosen symbol such as "ABC"
				// leads to the composite being set to "ABC" and recalculated below.
				importPrices = defaultRadio.isSelected();
			} else {
				customComposite = compositeField.getText();
				if (customComposite == null || customComposite.trim().isEmpty()) {
					ApplicationState.getMainApp().showError(strings[0], strings[3]);
					return false;
				}
				// The busy state set here before the import is cleared further down on the normal
				// path.
				ApplicationState.getMainApp().setBusy(true, true, strings[7]);
				DataImporter.importData(hp, composite, tickers, customComposite);
				importPrices = defaultRadio.isSelected();
			}
			// Calculation is skipped for the default choice, where customComposite stays null.
			if (!r && !importPrices) {
				composite.setComposite(customComposite);
				CompositeCalculator calculator = new CompositeCalculator();
				calculator.setGroup(composite);
				calculator.calculate();
			}
			// The checkbox state is stored first under its own key, then every parameter entry is
			// copied.
			if (r ? importPrices : saveCheck.isSelected()) {
				ApplicationState.getChartConfig().put(strings[2], saveCheck.isSelected());
				for (Map.Entry<String, String> e : parameters.entrySet()) {
					ApplicationState.getChartConfig().put(e.getKey(), e.getValue());
					if (r) {
						return true;
					}
					if (r) {
						break;
					}
				}
			}
			// On completion the status is reset, controls disabled, busy cleared and a message
			// shown before the schema step.
			ApplicationState.getMainApp().clearStatus();
			ApplicationState.getMainApp().setControlsEnabled(false);
			ApplicationState.getMainApp().setBusy(false, false, null);
			ApplicationState.getMainApp().showInfo(strings[1], strings[6]);
			Database.createSchema();
		} catch (FileNotFoundException ex) {
			Logger.getLogger(CsvImportPanel.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(CsvImportPanel.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SQLException ex) {
			ApplicationState.getMainApp().showError(strings[4], strings[5] + ex.getMessage());
		}
		return true;
	}

	/**
	 * The new thread only queues a task on the event thread, so the combo is always changed there.
	 */
	private void startLoadingSymbols() {
		(new Thread(new LoadSymbolsLauncher(this))).start();
	}

	/**
	 * Disposes the dialog only when saving succeeds; requires the root pane's parent to be a
	 * JDialog, otherwise the cast throws ClassCastException.
	 */
	private void saveAndClose() {
		Container container = this;
		if (!SymbolGroupPanel.controlFlag) {
			if (!saveComposite()) {
				return;
			}
		}
		container = getRootPane().getParent();

		JDialog configurationDialog = (JDialog) container;
		configurationDialog.dispose();
	}

	/**
	 * Closes without saving, with the same JDialog requirement as saveAndClose.
	 */
	private void dismiss() {
		JDialog configurationDialog = (JDialog) getRootPane()
				.getParent();
		configurationDialog.dispose();
	}

	/**
	 * Each input is enabled only while its own radio is selected; the default choice enables
	 * neither.
	 */
	private void updateFieldStates() {
		selectorCombo.setEnabled(selectorRadio.isSelected());
		compositeField.setEnabled(customRadio.isSelected());
	}

	/**
	 * The three toggle handlers all refresh the same field states, whichever radio fired.
	 */
	private void onCustomToggle() {
		updateFieldStates();
	}

	private void onSelectorToggle() {
		updateFieldStates();
	}

	private void onDefaultToggle() {
		updateFieldStates();
	}

	/**
	 * Creates every widget, then places them on FormLayout grids whose specs come from the strings
	 * table; the inner panel uses odd rows 1 to 7 and columns 1, 3 and 5.
	 */
	private void initComponents() {
		this.compositePanel = new JPanel();
		this.defaultRadio = new JRadioButton();
		this.customRadio = new JRadioButton();
		this.compositeLabel = new JLabel();
		this.compositeField = new JTextField();
		this.selectorRadio = new JRadioButton();
		this.selectorLabel = new JLabel();
		this.selectorCombo = new JComboBox();
		this.saveCheck = new JCheckBox();
		this.buttonPanel = new JPanel();
		this.applyButton = new JButton();
		this.saveButton = new JButton();
		this.closeButton = new JButton();
		CellConstraints cc = new CellConstraints();

		setBorder(Borders.DLU7_BORDER);
		setLayout(new FormLayout(strings[11], strings[12]));

		this.compositePanel.setLayout(new FormLayout(strings[20],
				strings[15]));

		this.defaultRadio.setText(strings[16]);
		// Default starts selected, which is why the field and combo below start disabled.
		this.defaultRadio.setSelected(true);
		this.defaultRadio.addActionListener(new DefaultRadioListener(this));
		this.compositePanel.add(this.defaultRadio, cc.xy(1, 1));

		this.customRadio.setText(strings[9]);
		this.customRadio.addActionListener(new CustomRadioListener(this));
		this.compositePanel.add(this.customRadio, cc.xy(1, 3));

		this.compositeLabel.setText(strings[13]);
		this.compositePanel.add(this.compositeLabel, cc.xy(3, 3));

		this.compositeField.setEnabled(false);
		this.compositePanel.add(this.compositeField, cc.xy(5, 3));

		this.selectorRadio.setText(strings[14]);
		this.selectorRadio.addActionListener(new SelectorRadioListener(this));
		this.compositePanel.add(this.selectorRadio, cc.xy(1, 5));

		this.selectorLabel.setText(strings[13]);
		this.compositePanel.add(this.selectorLabel, cc.xy(3, 5));

		this.selectorCombo.setEnabled(false);
		this.compositePanel.add(this.selectorCombo, cc.xy(5, 5));

		this.saveCheck.setText(strings[21]);
		// The checkbox spans seven columns so it runs under all three radio rows.
		this.compositePanel.add(this.saveCheck, cc.xywh(1, 7, 7, 1));

		add(this.compositePanel, cc.xy(1, 1));

		this.buttonPanel.setLayout(new FormLayout(strings[10],
				strings[18]));
		((FormLayout) this.buttonPanel.getLayout())
				.setColumnGroups(new int[][] { { 1, 3, 5 } });

		this.applyButton.setText(strings[19]);
		// The apply button stays disabled; only save and close get listeners.
		this.applyButton.setEnabled(false);
		this.buttonPanel.add(this.applyButton, cc.xy(1, 1));

		this.saveButton.setText(strings[17]);
		this.saveButton.addActionListener(new SaveAndCloseListener(this));
		this.buttonPanel.add(this.saveButton, cc.xy(3, 1));

		this.closeButton.setText(strings[8]);
		this.closeButton.addActionListener(new CloseDialogListener(this));
		this.buttonPanel.add(this.closeButton, cc.xy(5, 1));

		add(this.buttonPanel,
				cc.xywh(1, 5, 1, 1, CellConstraints.RIGHT,
						CellConstraints.DEFAULT));

		// The group makes the three radios exclusive, which saveComposite relies on when it treats
		// custom, selector and default as separate cases.
		ButtonGroup choiceGroup = new ButtonGroup();
		choiceGroup.add(this.defaultRadio);
		choiceGroup.add(this.customRadio);
		choiceGroup.add(this.selectorRadio);
	}

	/**
	 * Lets PopulateSymbolsTask reach the private combo.
	 */
	static JComboBox getSelectorCombo(CompositeSettingsPanel panel) {
		return panel.selectorCombo;
	}

	/**
	 * These static bridges let listener classes in the package call the private handlers.
	 */
	static void handleDefaultToggle(CompositeSettingsPanel panel) {
		panel.onDefaultToggle();
	}

	static void handleCustomToggle(CompositeSettingsPanel panel) {
		panel.onCustomToggle();
	}

	static void handleSelectorToggle(CompositeSettingsPanel panel) {
		panel.onSelectorToggle();
	}

	static void handleSave(CompositeSettingsPanel panel) {
		panel.saveAndClose();
	}

	static void handleCancel(CompositeSettingsPanel panel) {
		panel.dismiss();
	}

	/**
	 * Holds 22 messages, labels and layout specs, indexed 0 to 21 throughout the class.
	 */
	private static final String[] strings = new String[22];
	static {
		defaultKey = decode("");
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
	}

	// XOR-decodes an obfuscated string literal with a key cycling over five values
	private static String decode(String encoded) {
		// Each char is XORed with a key picked by its index mod 5, for example index 7 gives 7 % 5
		// = 2 and key 36; XOR is its own inverse, and the result is interned.
		char[] decoder = encoded.toCharArray();
		for (int index = 0; index < decoder.length; index++) {
			int poolKey;
			switch (index % 5) {
			case 0:
				poolKey = 32;
				break;
			case 1:
				poolKey = 14;
				break;
			case 2:
				poolKey = 36;
				break;
			case 3:
				poolKey = 127;
				break;
			default:
				poolKey = 97;
				break;
			}
			decoder[index] = (char) (decoder[index] ^ poolKey);
		}
		return new String(decoder).intern();
	}
}
