/*
 * Pairs display text, shown in a combo box through toString, with any value object returned by
 * getValue.
 */
package ixnenia.inputcomponents;

public class ComboboxItem {

	String text;
	private Object value;
	
	public ComboboxItem(String text, Object value) {
		this.text = text;
		setValue(value);
	}

	@Override
	public String toString()
	{
		return text;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
}
