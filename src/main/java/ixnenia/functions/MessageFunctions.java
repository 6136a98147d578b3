/*
 * Exposes dialog and message-log calls to scripts under the names given in @Function, and each
 * method passes its arguments straight to the ApplicationAdapter. The two question variants return
 * the adapter's Boolean answer. The two writeMessage overloads share one script name and differ
 * only in whether a colour is given.
 */
package ixnenia.functions;

import java.awt.Color;

import ixnenia.annotation.Function;
import ixnenia.core.ApplicationAdapter;
import ixnenia.plugin.FunctionPlugin;

public class MessageFunctions implements FunctionPlugin {

	@Function("showMessage")
	public static void showMessage(ApplicationAdapter adapter, String title,
			String text) {
		adapter.showPlainMessage(title, text);
	}

	@Function("showInfo")
	public static void showInfo(ApplicationAdapter adapter, String title,
			String text) {
		adapter.showInfo(title, text);
	}

	@Function("showWarning")
	public static void showWarning(ApplicationAdapter adapter, String title,
			String text) {
		adapter.showWarning(title, text);
	}

	@Function("showError")
	public static void showError(ApplicationAdapter adapter, String title,
			String text) {
		adapter.showError(title, text);
	}

	@Function("showYesNoQuestion")
	public static Boolean showYesNoQuestion(ApplicationAdapter adapter,
			String title, String text) {
		return adapter.showYesNoQuestion(title, text);
	}

	@Function("showOkCancelQuestion")
	public static Boolean showOkCancelQuestion(ApplicationAdapter adapter,
			String title, String text) {
		return adapter.showOkCancelQuestion(title, text);
	}

	@Function("writeMessage")
	public static void writeMessage(ApplicationAdapter adapter, Object text) {
		// Concatenating with an empty string turns any object into text, including null, which
		// becomes "null", so scripts can log numbers or arrays directly. Black is the colour used
		// when the script gives none.
		adapter.writeMessage("" + text, Color.BLACK);
	}

	@Function("writeMessage")
	public static void writeMessage(ApplicationAdapter adapter, Object text,
			Color color) {
		adapter.writeMessage("" + text, color);
	}
}
