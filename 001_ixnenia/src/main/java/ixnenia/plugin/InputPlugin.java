package ixnenia.plugin;

/**
 * An input of an indicator script, bound to a script variable.
 */
public interface InputPlugin {
	Object getInput();

	String getVar();

	void setVar(String var);

	void commit();

	void cancel();
}
