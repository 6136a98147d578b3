/*
 * Dialog content for choosing groups: a striped list of the given groups above right-aligned OK
 * and Cancel buttons. The two button listeners call back through onConfirm and onCancel, which
 * collect the chosen groups or just hide the enclosing JDialog. The caller reads getSelected after
 * the dialog closes. Labels, layout specs and a look-and-feel key come from strings, built once
 * when the class loads.
 */
package ixnenia.ui3;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import ixnenia.model.ScriptGroup;

/*
 * List of symbols to add to the watchlist.
 */
public class GroupPickerPanel extends JPanel {

	/**
	 * By use, index 0 is a UIManager color key, 1 and 5 the button-panel layout, 3 and 2 the panel
	 * layout, and 4 and 6 the button labels.
	 */
	private static final String[] strings;
	/**
	 * Filled by addSelectedAndClose; getSelected returns this list itself, not a copy.
	 */
	private List<ScriptGroup> selected = new ArrayList<ScriptGroup>();

	private JScrollPane scrollPane;
	private JXList list;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;

	public GroupPickerPanel(List<ScriptGroup> l) {
		initComponents();
		// Rows alternate between a fixed background, a dark color on dark themes and white
		// otherwise, and the color UIManager holds under strings[0].
		Highlighter h = HighlighterFactory.createAlternateStriping(SyntheticaAddonsUtilities.isDefaultTextBackgroundDark() ? new Color(0x2C3747) : Color.WHITE, UIManager.getColor(strings[0]));
		list.setHighlighters(h);
		list.setModel(new GroupListModel(this, l));
	}

	/**
	 * Appends selected groups in list order; nothing is cleared first, so entries from earlier
	 * confirmations stay.
	 */
	private void addSelectedAndClose(ActionEvent e) {
		boolean flag = WatchlistPanel.controlFlag;

		for (Object o : list.getSelectedValues()) {
			selected.add((ScriptGroup)o);

			if (flag) {
				return;
			}
		}
		((JDialog)this.getRootPane().getParent()).setVisible(false);
	}

	/**
	 * Hides the dialog without disposing it; the cast requires the panel to be the content of a
	 * JDialog, as WatchlistPanel.pickGroups arranges.
	 */
	private void closeDialog(ActionEvent e) {
		((JDialog)this.getRootPane().getParent()).setVisible(false);
	}

	public List<ScriptGroup> getSelected() {
		return selected;
	}

	public void setSelected(List<ScriptGroup> selected) {
		this.selected = selected;
	}

	private void initComponents() {
		scrollPane = new JScrollPane();
		list = new JXList();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		CellConstraints cc = new CellConstraints();

		this.setBorder(Borders.DLU7_BORDER);
		// FormLayout takes the column spec, then the row spec; the list goes in cell (1,1) and the
		// button panel in row 3.
		this.setLayout(new FormLayout(strings[3], strings[2]));

		scrollPane.setViewportView(list);
		add(scrollPane, cc.xy(1, 1));

		buttonPanel.setLayout(new FormLayout(strings[1], strings[5]));

		okButton.setText(strings[4]);
		okButton.addActionListener(new ConfirmListener(this));
		// OK is top-aligned in column 1 and Cancel sits in column 3 of the button row.
		buttonPanel.add(okButton, cc.xywh(1, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));

		cancelButton.setText(strings[6]);
		cancelButton.addActionListener(new CancelListener(this));
		buttonPanel.add(cancelButton, cc.xy(3, 1));

		add(buttonPanel, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
	}

	static void onConfirm(GroupPickerPanel panel, ActionEvent e) {
		panel.addSelectedAndClose(e);
	}

	static void onCancel(GroupPickerPanel panel, ActionEvent e) {
		panel.closeDialog(e);
	}

	// Decodes the XOR-encoded strings used by this panel.
	static {
		// Each character is XORed with a key chosen by position modulo 5; position 6 gives 6 % 5 =
		// 1, so key 72.
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			int index = 0;
			while (index < chars.length) {
				int key;
				switch (index % 5) {
					case 0:
						key = 34;
						break;
					case 1:
						key = 72;
						break;
					case 2:
						key = 37;
						break;
					case 3:
						key = 71;
						break;
					default:
						key = 100;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}
}
