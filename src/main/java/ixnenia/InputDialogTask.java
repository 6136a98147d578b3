/*
 * Runnable that shows a plain input dialog over the owning Main with the given message and title.
 * It stores the entered text, or null when cancelled, through Main.setDialogResult, and passes any
 * Throwable to ErrorReporter instead of letting it propagate.
 */
package ixnenia;

import javax.swing.JOptionPane;

// Referenced classes of package ixnenia:
//            Main, ErrorReporter

class InputDialogTask
        implements Runnable
{

    InputDialogTask(Main main, String message, String title)
    {
        owner = main;
        this.message = message;
        this.title = title;
    }

    public void run()
    {
        try{
            Main.setDialogResult(owner, JOptionPane.showInputDialog(owner, message, title, JOptionPane.PLAIN_MESSAGE));
        }
        catch(Throwable e){
            ErrorReporter.reportException(e);
        }
    }

    final String message;
    final Main owner;
    final String title;
}
