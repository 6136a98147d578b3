package ixnenia;

import javax.swing.JOptionPane;

// Referenced classes of package ixnenia:
//            Main, ErrorReporter

class InputDialogTask
        implements Runnable
{

    InputDialogTask(Main main, String s, String s1)
    {
        owner = main;
        message = s;
        title = s1;
    }

    public void run()
    {
        try{
            Main.setDialogResult(owner, JOptionPane.showInputDialog(owner, message, title, -1));
        }
        catch(Throwable e){
            ErrorReporter.reportException(e);
        }
    }

    final String message;
    final Main owner;
    final String title;
}
