package ixnenia.plugin;

import java.awt.Component;

/**
 * An input of an indicator script, bound to a script variable.
 */
public interface InputPlugin {
	Object getInput();

	String getVar();

	void setVar(String var);

	void commit();

	void cancel();

	/** The text the input dialog shows beside the component. */
	String getLabel();

	/** The component the input dialog lays out for this input. */
	Component getComponent();
}
