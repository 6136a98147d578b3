/*
 * Shows the item choice dialog on the EDT for a worker thread; Main.showListDialog waits on it and
 * reads the answer stored through setDialogResult.
 */
package ixnenia;

import java.awt.Component;
import java.util.List;

// Referenced classes of package ixnenia:
//            Main, ErrorReporter

class ListDialogTask
        implements Runnable
{

    ListDialogTask(Main main, String title, String message, List items, Component parent)
    {
        owner = main;
        this.title = title;
        this.message = message;
        this.items = items;
        this.parent = parent;
    }

    public void run()
    {
        try{
            Main.setDialogResult(owner, owner.showListDialog(title, message, items, parent));
        }

       catch(Throwable throwable){

           // Every failure, errors included, is reported and not thrown, so the waiting caller
           // gets its cleared result, null.
           ErrorReporter.reportException(throwable);

           }
    }

    final String title;
    final String message;
    final List items;
    final Component parent;
    final Main owner;
}
