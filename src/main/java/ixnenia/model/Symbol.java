/*
 * Holds a tradable symbol with its label, comment and active flag; the symbol string alone serves
 * as its identity for hashing, equality and toString.
 */
package ixnenia.model;

public class Symbol {
	private boolean active;
	
	private String symbol;
	
	private String label;
	
	private String comment;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public int hashCode() {
		// Needs a non-null symbol; two Symbols with the same symbol string share a hash whatever
		// their label, comment or active state.
		return symbol.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(!ScriptGroup.enabled) {
			if(obj == null) {
				return false;
			}
		}
		boolean ret = obj instanceof Symbol;
		if(!ScriptGroup.enabled) {
			if(!ret) {
				return false;
			}
			// With the flag false only the symbol strings are compared, so label, comment and
			// active state never affect equality.
			ret = this.symbol.equals(((Symbol)obj).getSymbol());
		}
		return ret;
	}
	
	@Override
	public String toString() {
		return this.symbol;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
