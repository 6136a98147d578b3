package ixnenia;

import java.awt.Component;
import java.util.List;

// Referenced classes of package ixnenia:
//            Main, ErrorReporter

class ResultTask
        implements Runnable
{

    ResultTask(Main main, String s, String s1, List list, Component component)
    {
        owner = main;
        title = s;
        message = s1;
        items = list;
        parent = component;
    }

    public void run()
    {
        try{
            Main.setDialogResult(owner, owner.showListDialog(title, message, items, parent));
        }

       catch(Throwable throwable){

           ErrorReporter.reportException(throwable);

           }
    }

    final String title;
    final String message;
    final List items;
    final Component parent;
    final Main owner;
}
