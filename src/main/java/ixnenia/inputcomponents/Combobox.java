/*
 * Wraps a JComboBox of ComboboxItem rows as an input plugin with pending and committed states. The
 * box can change freely, while value and committedIndex change only on commit or setSelectedValue.
 * cancel returns the box to the committed row, and getInput reports the committed value.
 */
package ixnenia.inputcomponents;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComboBox;

import ixnenia.plugin.InputPlugin;

public class Combobox implements InputPlugin {

	private List<ComboboxItem> items;
	private String label;
	private Object value;
	private JComboBox combo;
	private String varName;
	private int committedIndex;
	
	/** For the ServiceLoader registration of input classes, which needs a public no-arg constructor. */
	public Combobox() {
	}

	/**
	 * options needs at least one entry, since options[0] becomes the initial value; each option
	 * becomes a row whose text and value are the same string.
	 */
	public Combobox (String label,String... options) {
	
		items = new ArrayList<>();
		setLabel(label);
		value = options[0];
		
		for(String s : options){
			items.add(new ComboboxItem(s,s));
		}
		
		//chooses first value by default
		combo = new JComboBox(items.toArray());
		// The new box selects its first row, so this records index 0 as committed.
		committedIndex = combo.getSelectedIndex();
		
	}
	
	public void addItem(ComboboxItem item) {
		items.add(item);
		combo.addItem(item);
	}
	
	public List<ComboboxItem> getItems() {
		return items;
	}
	
	
	public Object getSelectedValue() {
		return value;
	}

	/**
	 * Stores value even if no row matches; each matching row is selected in turn, so the last
	 * match stays selected.
	 */
	public void setSelectedValue(Object value) {
		this.value = value;
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (Objects.equals(((ComboboxItem) combo.getItemAt(i)).getValue(), value)) {
				combo.setSelectedIndex(i);
				committedIndex = i;
			}
		}
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;		
	}

	public String getName() {
		return "";
	}

	@Override
	public Object getInput() {
		return value;
	}

	public Component getComponent() {
		return combo;
	}

	@Override
	public String getVar() {
		return varName;
	}

	@Override
	public void setVar(String var) {
		varName = var;		
	}

	@Override
	public void commit() {
		// Expects a selected row; copies its value so getInput sees the choice.
		value = ((ComboboxItem) combo.getSelectedItem()).getValue();
		committedIndex=combo.getSelectedIndex();
	}

	@Override
	public void cancel() {
		combo.setSelectedIndex(committedIndex);
	}

}
