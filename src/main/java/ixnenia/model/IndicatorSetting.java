/*
 * Holds one indicator's setting as defined in a script: the script's id, the indicator's name,
 * value, component and setup names and its number within the script. toString joins name and value
 * with a separator that a static initializer builds once at class load from a stored string and a
 * repeating key. Listener registration is forwarded to a JGoodies change support, but the setters
 * only store values.
 */
package ixnenia.model;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;

public class IndicatorSetting {
	private boolean persistent;

	private Integer id;
	private Integer scriptId; // skript, v kterem je definovan indicator
	
	// nazev indicatoru
	private String name;
	
	
	private String value; // hodnota
	
	private String component; // nazev komponenty

	private String setupname; // nazev setupu
	
	// cislo indicatoru ve skriptu
	private Integer indicatorNumber;
			
	private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}
	
	/**
	 * Built once in the static block below; toString is its only reader.
	 */
	private static final String separator;
	
	static {
		// oddelovac je ulozen XOR-zakodovany
		String index = "";
		StringBuilder sb = new StringBuilder();
		// The key character is chosen by position modulo 5, so the key repeats every five
		// characters.
		for(int n = 0; n < index.length();) {
			char c;
			
			switch(n%5) {
			case 0:c = 'T';break;
			case 1:c = 'g';break;
			case 2:c = ')';break;
			case 3:c = ',';break;
			default:c = 'A';break;
			}
		
			// Converting the XOR result to hex and parsing it back yields the same code value,
			// whose char is then appended.
			String hex = Integer.toHexString((int)index.charAt(n) ^ ((int)c));
			sb.append((char)(Integer.parseInt(hex, 16)));
			n++;
		}
		// Interning makes the separator the pooled instance of its value.
		separator = sb.toString().intern();		
	}
	
	@Override
	public String toString() {
		// String concatenation renders a null name or value as the text "null".
		return getName() + separator + getValue();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getScriptId() {
		return scriptId;
	}

	public void setScriptId(Integer scriptId) {
		this.scriptId = scriptId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getSetupname() {
		return setupname;
	}

	public void setSetupname(String setupname) {
		this.setupname = setupname;
	}

	public Integer getIndicatorNumber() {
		return indicatorNumber;
	}

	public void setIndicatorNumber(Integer indicatorNumber) {
		this.indicatorNumber = indicatorNumber;
	}

}
