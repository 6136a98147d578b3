package ixnenia.ui4;

import org.jdesktop.swingx.JXFormattedTextField;

/** Static methods for introducing application-specific behavior
 * into a JXFormattedTextField. */
public class FocusSelectUtil {

	/** Selects all text in target upon focus gained */
	public static void install(JXFormattedTextField target) {
		target.addFocusListener(new SelectAllFocusListener(target));
	}
}
