/*
 * Action listener that hands each event, unchanged, to the owning window's
 * downloadActionPerformed; it holds no state beyond that window.
 */
package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadListener
    implements ActionListener
{

    final BacktestWindow owner;


    DownloadListener(BacktestWindow owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        owner.downloadActionPerformed(actionEvent);
    }
}
