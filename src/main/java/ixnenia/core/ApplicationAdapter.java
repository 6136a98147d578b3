/*
 * Contract a host application implements to show plain, info, warning and error messages, ask
 * questions, write colored text, record an alert for a dataset at a time, and run optimize.
 */
package ixnenia.core;

import java.awt.Color;
import java.util.Date;

public interface ApplicationAdapter {
	public void showPlainMessage(String title, String message);

	public void showInfo(String title, String message);

	public void showWarning(String title, String message);

	public void showError(String title, String message);

	/**
	 * The return type is the boxed Boolean, so an implementation may return null as well as true
	 * or false.
	 */
	public Boolean showYesNoQuestion(String title, String message);

	public Boolean showOkCancelQuestion(String title, String message);
	
	public void writeMessage(String message, Color c);

	public void addAlert(Dataset dataset, Date time, String message);

	public Double optimize(String ticker, Double paramValue, Double increment, Double start, Double end);
}
