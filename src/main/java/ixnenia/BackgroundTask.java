package ixnenia;

import javax.swing.SwingWorker;

/**
 * A background job of the program: its subclasses compute in doInBackground() and report in done().
 */
public abstract class BackgroundTask extends SwingWorker<Object, Object> {
}
