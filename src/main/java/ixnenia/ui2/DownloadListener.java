package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadListener
    implements ActionListener
{

    final RunContext owner;


    DownloadListener(RunContext owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        owner.downloadActionPerformed(actionEvent);
    }
}
