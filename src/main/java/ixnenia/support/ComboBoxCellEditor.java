/*
 * Edits table cells with one shared combo box. The combo is loaded with the cell's value when
 * editing starts and is returned as the editor component. Editing ends when the combo reports one
 * particular action command, or when stopCellEditing is called directly; the edited value is the
 * combo's selected item.
 */
package ixnenia.support;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

@SuppressWarnings("serial")
public class ComboBoxCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor, Serializable{
	private JComboBox comboBox;
	public ComboBoxCellEditor(JComboBox comboBox){
		super();
		this.comboBox = comboBox;
		// Marks the combo with a client property set to TRUE and has it report its action events
		// to this editor.
		this.comboBox.putClientProperty(strings[1], Boolean.TRUE);
		this.comboBox.addActionListener(this);
		((JComponent)comboBox.getEditor().getEditorComponent()).setBorder(null);
	}
	
	private void setComboValue(Object value){
		comboBox.setSelectedItem(value);
	}
	@Override
	public void actionPerformed(ActionEvent evt){
		// Only action events whose command equals one fixed value end editing; other combo events
		// are ignored.
		if(evt.getActionCommand().equals(strings[0]))
			stopCellEditing();
	}
	
	@Override
	public Object getCellEditorValue(){
		return comboBox.getSelectedItem();
	}
	@Override
	public boolean stopCellEditing(){
		// An editable combo is told to act first, so text typed in its editor becomes the selected
		// item before listeners read getCellEditorValue; editing always stops and true is
		// returned.
		if(comboBox.isEditable())
			comboBox.actionPerformed(new ActionEvent(ComboBoxCellEditor.this,0, ""));
		fireEditingStopped();
		return true;
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
		// One combo serves every cell: its selection is overwritten with the cell's value, and the
		// same instance is returned each time.
		setComboValue(value);
		return comboBox;
	}

	private static String[] decode(String[] encoded){
		String[] decoded = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++){
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			// each character is XOR-masked with a rolling five-value key
			while(i < chars.length){
				int mask;
				switch(i % 5){
					case 0: mask = 33; break;
					case 1: mask = 47; break;
					case 2: mask = 116; break;
					case 3: mask = 25; break;
					default: mask = 63; break;
				}
				chars[i] ^= mask;
				i++;
			}
			// Interned at class initialisation; index n of the input gives index n of the output.
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static final String[] strings = decode(new String[]{
		/* 0 */	"",
		/* 1 */	""
	});
}
