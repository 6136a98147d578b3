/*
 * Modal dialog for picking or deleting a stored script. chooseItem loads scripts for the given key
 * from a ScriptDao and fills the list. It then blocks in setVisible until OK, Cancel or closing
 * the window disposes the dialog, and returns the value recorded in selected. The three button
 * listeners reach the private handlers through the static handle methods. Labels, the title and
 * the delete question come from the strings table, and the static nestingDepth changes how
 * chooseItem and deleteSelected behave.
 */
package ixnenia.picker;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import ixnenia.Main;
import ixnenia.model.Script;
import ixnenia.model.ScriptDao;

public class ItemPickerDialog extends JDialog
{

    /**
     * When Main.flowCounter is nonzero, the shared nestingDepth is raised by one; because it is
     * static, the new value affects every dialog, including ones already built.
     */
    public ItemPickerDialog(Frame frame, boolean flag)
    {
        super(frame, flag);
        int i = nestingDepth;
        initComponents();
        if(Main.flowCounter != 0)
            nestingDepth = ++i;
    }

    /**
     * With nestingDepth zero, every script is added and the dialog is shown. With it nonzero and
     * at least one script loaded, the loop breaks after adding the first script, skips showing the
     * dialog and returns selected at once.
     */
    public Script chooseItem(Integer integer)
    {
        int i = nestingDepth;
        repository.loadScripts(integer);
        List scripts = repository.getScripts();
        DefaultListModel defaultlistmodel = new DefaultListModel();
        Iterator iterator = scripts.iterator();
        while(true)
        {
            if(iterator.hasNext())
            {
                defaultlistmodel.addElement((Script)iterator.next());
                if(i != 0)
                    break;
                if(i == 0)
                    continue;
                Main.flowCounter++;
            }
            list.setModel(defaultlistmodel);
            // setModal(true) before setVisible(true) makes setVisible block until the dialog is
            // disposed, so the return below sees the user's choice.
            setModal(true);
            pack();
            setLocationRelativeTo(getParent());
            setVisible(true);
            break;
        }
        // Null on a fresh dialog unless OK was pressed with a row selected.
        return selected;
    }

    private void initComponents()
    {
        textAreaScroll = new JScrollPane();
        textArea = new JTextArea();
        listScroll = new JScrollPane();
        list = new JList();
        deleteButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window acts like Cancel.
        setDefaultCloseOperation(2);
        setTitle(strings[3]);
        textArea.setColumns(20);
        textArea.setRows(5);
        textAreaScroll.setViewportView(textArea);
        listScroll.setViewportView(list);
        deleteButton.setText(strings[2]);
        deleteButton.addActionListener(new DeleteClickListener(this));
        okButton.setText(strings[4]);
        okButton.addActionListener(new OkClickListener(this));
        cancelButton.setText(strings[0]);
        cancelButton.addActionListener(new CancelClickListener(this));
        GroupLayout grouplayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(grouplayout);
        // Left to right come Cancel, a gap of preferred 283 that can grow to 32767, Delete at a
        // fixed width of 101, a gap of 15 and OK at a fixed width of 112. The list and text area
        // prefer width 634 and stretch. -2 is GroupLayout.PREFERRED_SIZE and -1 is DEFAULT_SIZE.
        grouplayout.setHorizontalGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(grouplayout.createSequentialGroup().addContainerGap().addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, grouplayout.createSequentialGroup().addComponent(cancelButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 283, 32767).addComponent(deleteButton, -2, 101, -2).addGap(15, 15, 15).addComponent(okButton, -2, 112, -2)).addComponent(listScroll, -1, 634, 32767).addComponent(textAreaScroll, -1, 634, 32767)).addContainerGap()));
        // Axis 0 is SwingConstants.HORIZONTAL, so the three buttons share one width.
        grouplayout.linkSize(0, new Component[] {
            okButton, cancelButton, deleteButton
        });
        // Top to bottom come the list at a fixed height of 157, the text area at a fixed height of
        // 187, and a gap of preferred 15 that absorbs extra height. The buttons sit below, aligned
        // on their baselines.
        grouplayout.setVerticalGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, grouplayout.createSequentialGroup().addContainerGap().addComponent(listScroll, -2, 157, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(textAreaScroll, -2, 187, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 15, 32767).addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(deleteButton).addComponent(okButton).addComponent(cancelButton)).addContainerGap()));
        // Axis 1 is SwingConstants.VERTICAL, giving the buttons one common height.
        grouplayout.linkSize(1, new Component[] {
            okButton, cancelButton, deleteButton
        });
        pack();
    }

    /**
     * Does nothing without a selection or while nestingDepth is nonzero. Option 0 is YES_NO_OPTION
     * and a return of 0 is YES_OPTION, so only Yes deletes. The cast relies on chooseItem having
     * installed a DefaultListModel.
     */
    private void deleteSelected(ActionEvent actionevent)
    {
        Script script = (Script)list.getSelectedValue();
        if(script == null)
            return;
        if(nestingDepth == 0 && 0 == JOptionPane.showConfirmDialog(this, strings[1], strings[0], 0))
        {
            repository.delete(script.getId());
            ((DefaultListModel)list.getModel()).removeElement(script);
        }
    }

    /**
     * getSelectedValue gives null when nothing is selected, so OK then makes chooseItem return
     * null; dispose releases the blocked setVisible.
     */
    private void acceptSelection(ActionEvent actionevent)
    {
        selected = (Script)list.getSelectedValue();
        dispose();
    }

    private void cancel(ActionEvent actionevent)
    {
        dispose();
    }

    /**
     * Runs the dialog standalone on the event thread through DialogLauncher.
     */
    public static void main(String args[])
    {
        EventQueue.invokeLater(new DialogLauncher());
    }

    /**
     * Package-level bridge that lets the separate listener classes reach the private handler.
     */
    static void handleDelete(ItemPickerDialog itempickerdialog, ActionEvent actionevent)
    {
        itempickerdialog.deleteSelected(actionevent);
    }

    static void handleOk(ItemPickerDialog itempickerdialog, ActionEvent actionevent)
    {
        itempickerdialog.acceptSelection(actionevent);
    }

    static void handleCancel(ItemPickerDialog itempickerdialog, ActionEvent actionevent)
    {
        itempickerdialog.cancel(actionevent);
    }

    private Script selected;
    /**
     * Each dialog has its own ScriptDao, used for both loading and deleting.
     */
    private ScriptDao repository = new ScriptDao();
    private JButton okButton;
    private JButton cancelButton;
    private JTextArea textArea;
    private JScrollPane listScroll;
    private JScrollPane textAreaScroll;
    private JButton deleteButton;
    private JList list;
    /**
     * Public and static, so a change from anywhere reaches every dialog.
     */
    public static int nestingDepth;
    private static final String strings[];

    static 
    {
        // Fills the string table by XOR-unmasking each entry with a five-value key
        String table[] = new String[5];
        String target[] = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
// Five slots are filled in order 0 to 4: the first pass takes the default branch for slot 0,
// passes with next 0 to 2 fill slots 1 to 3, and next 3 fills slot 4 and then publishes the table.
decode:
        while(true)
        {
            int current = next;
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkDone = length > 1 || length == 0;
            while(true)
            {
                if(!checkDone)
                {
                    char buffer[] = chars;
                    int index = pos;
                    while(true)
                    {
                        char ch = buffer[index];
                        int key;
                        switch(pos % 5)
                        {
                        case 0:
                            key = 28;
                            break;

                        case 1:
                            key = 30;
                            break;

                        case 2:
                            key = 107;
                            break;

                        case 3:
                            key = 29;
                            break;

                        default:
                            key = 70;
                            break;
                        }
                        buffer[index] = (char)(ch ^ key);
                        pos++;
                        if(length != 0)
                            break;
                        buffer = chars;
                        index = length;
                    }
                    checkDone = true;
                    continue;
                }
                if(length <= pos)
                {
                    String value = (new String(chars)).intern();
                    switch(current)
                    {
                    case 0:
                        target[slot] = value;
                        target = table;
                        slot = 2;
                        encoded = "";
                        next = 1;
                        continue decode;

                    case 1:
                        target[slot] = value;
                        target = table;
                        slot = 3;
                        encoded = "";
                        next = 2;
                        continue decode;

                    case 2:
                        target[slot] = value;
                        target = table;
                        slot = 4;
                        encoded = "";
                        next = 3;
                        continue decode;

                    case 3:
                        target[slot] = value;
                        strings = table;
                        break decode;

                    default:
                        target[slot] = value;
                        target = table;
                        slot = 1;
                        encoded = "";
                        next = 0;
                        continue decode;
                    }
                }
                checkDone = false;
            }
        }
    }
}
