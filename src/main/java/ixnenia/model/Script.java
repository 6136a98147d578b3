/*
 * Holds a script record: id, name, numeric type, source text with a saved copy for change
 * detection, revision, unique id, core and online-version flags and category, with listener
 * registration on a replaceable JGoodies change support. getTypeValue maps the type number to a
 * display label from a table that a static initializer decodes once at class load. Label lookup,
 * change detection, hashing and equality all branch on the static ScriptGroup.enabled flag; with
 * it false, identity rests on the id with the name as fallback.
 */
package ixnenia.model;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;

public class Script {

	/**
	 * Type codes; each maps to a fixed slot of typeLabels in getTypeValue, and the slots do not
	 * follow the numeric order, e.g. TYPE_TWO reads slot 4 and TYPE_THREE slot 1.
	 */
	public static final Integer TYPE_ONE = 1;
	public static final Integer TYPE_TWO = 2;
	public static final Integer TYPE_FIVE = 5;
	public static final Integer TYPE_THREE = 3;
	public static final Integer TYPE_FOUR = 4;
	// screener scripts; the alert panel still passes this type to init before it sets its own
	public static final Integer TYPE_SCREENER = TYPE_THREE;

	private Integer id;
	
	private String name;

	private Integer type;
	
	private boolean persistent;

	private String description;

	private String script = "";
	
	private String scriptCopy = ""; // kopie script hodnoty - pro porovnavani, jestli se skript zmenil
	
	private Integer revision;
	
	private Integer uniqueScriptId;
	
	private Boolean coreScript; // jestli se jedna o core script
	
	private Boolean changedToOnlineVersion; // jestli je skript nastaven na online verzi.

	private String category; // kategorie skriptu

	private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);
	
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		getChangeSupport().addPropertyChangeListener(listener);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		getChangeSupport().removePropertyChangeListener(listener);
	}

	/**
	 * Five labels indexed by slot, not by type number; filled once by the static block below.
	 */
	private static final String[] typeLabels;

	static {
		// popisky typu jsou ulozeny XOR-zakodovane
		String[] encoded = { "", "", "", "", "" };
		typeLabels = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int k = 0; k < chars.length; k++) {
				int key;
				// The key is picked by character position modulo 5, so it repeats every five
				// characters; XOR with the same key restores each original character.
				switch(k%5) {
				case 0:key = 6;break;
				case 1:key = 100;break;
				case 2:key = 125;break;
				case 3:key = 44;break;
				default:key = 27;break;
				}
				chars[k] = (char)(chars[k] ^ key);
			}
			// Each decoded label is interned, so every lookup returns the same pooled instance.
			typeLabels[n] = new String(chars).intern();
		}
	}

	/**
	 * Returns null for a null type or any type outside the five codes; with the flag true only
	 * TYPE_ONE gets a label, the one in slot 3.
	 */
	public String getTypeValue() {
		String ret = null;
		if(!ScriptGroup.enabled) {
			if(type==TYPE_ONE) {
				ret = typeLabels[0];
			} else if(type==TYPE_TWO) {
				ret = typeLabels[4];
			} else if(type==TYPE_FIVE) {
				ret = typeLabels[2];
			} else if(type==TYPE_THREE) {
				ret = typeLabels[1];
			} else if(type==TYPE_FOUR) {
				ret = typeLabels[3];
			}
		} else if(type==TYPE_ONE) {
			ret = typeLabels[3];
		}
		return ret;
	}
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScript() {	
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * With the flag false, a null copy counts as unchanged; otherwise the trimmed script is
	 * compared with the trimmed copy and the result inverted, so true means the text differs
	 * beyond leading and trailing whitespace.
	 */
	public boolean hasChanged() {
		boolean b;
		
		String myScript = getScriptCopy();
		if(!ScriptGroup.enabled) {
			if(myScript==null) {
				return false;
			}
			myScript = script.trim();
		}
		b = myScript.equals(scriptCopy.trim());
		
		if(!ScriptGroup.enabled) {
			b = !b;
		}		
		return b;
	}

	@Override
	public int hashCode() {
		// With the flag false, a null id hashes to 0; since equals then compares names, two
		// unsaved scripts with the same name still share that hash.
		Integer ret = this.id;
		if(!ScriptGroup.enabled) {
			if (ret == null) {
				return 0;
			}
		}
		return ret.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// When this script has an id, ids are compared; otherwise names are, e.g. two scripts
		// without ids named "A" are equal.
		boolean ret = obj instanceof Script;
		if(!ScriptGroup.enabled) {
			if(ret) {
				if(this.id==null) {
					ret = this.name.equals(((Script)obj).getName());
				} else {
					ret = this.id.equals(((Script)obj).getId());
				}					
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return getName();
	}
	
	public String getScriptCopy() {
		return this.scriptCopy;
	}
	
	public void setScriptCopy(String scriptCopy) {
		this.scriptCopy = scriptCopy;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getRevision() {
		return revision;
	}

	public void setRevision(Integer revision) {
		this.revision = revision;
	}
	
	public Boolean getCoreScript() {
		return coreScript;
	}
	
	public void setCoreScript(Boolean coreScript) {
		this.coreScript = coreScript;
	}
	
	public Boolean getChangedToOnlineVersion() {
		return changedToOnlineVersion;
	}
	
	public void setChangedToOnlineVersion(Boolean changedToOnlineVersion) {
		this.changedToOnlineVersion = changedToOnlineVersion;
	}

	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	
	/**
	 * The add and remove listener methods go through this getter, so a replacement installed by
	 * setChangeSupport takes effect for them.
	 */
	public ExtendedPropertyChangeSupport getChangeSupport() {
		return changeSupport;
	}
	
	public void setChangeSupport(ExtendedPropertyChangeSupport changeSupport) {
		this.changeSupport = changeSupport;
	}
	
	public Integer getUniqueScriptId() {
		return uniqueScriptId;
	}
	
	public void setUniqueScriptId(Integer uniqueScriptId) {
		this.uniqueScriptId = uniqueScriptId;
	}

}
