package ixnenia.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener
    implements ActionListener
{

    final RunContext owner;


    SelectionActionListener(RunContext owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        owner.selectionActionPerformed(actionEvent);
    }
}
