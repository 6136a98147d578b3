/*
 * On a left click, and after the user confirms, deletes the selected saved backtest and its child
 * runs. Records are removed from the store and nodes from the tree model, children before their
 * parent. The store is then committed once and the window's selection is cleared.
 */
package ixnenia.ui2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

import ixnenia.table.InstrumentNode;

class TreeDeleteListener extends MouseAdapter {

    final BacktestWindow panel;

    TreeDeleteListener(BacktestWindow panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only the primary button acts; other buttons are ignored.
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }

        if (panel.selectedBacktest == null) {
            return;
        }

        // A null id means the backtest was never saved, so there is nothing to delete.
        if (panel.selectedBacktest.getId() == null) {
            return;
        }

        if (!ixnenia.ApplicationState.getMainApp().showOkCancelQuestion(messages[0], messages[1] + panel.selectedBacktest.getName() + "")) {
            return;
        }

        BacktestWindow.getStore(panel).deleteRun(panel.getSelectedBacktest().getId());

        final MutableTreeTableNode selectedNode = (MutableTreeTableNode) BacktestWindow.getTable(panel).getTreeSelectionModel().getSelectionPath().getLastPathComponent();
        // children() is fetched anew on each pass and its first element is taken. That node is
        // then removed from its parent, so the list shrinks until it is empty.
        while (selectedNode.children().hasMoreElements()) {
            final InstrumentNode runNode = (InstrumentNode) selectedNode.children().nextElement();

            BacktestWindow.getStore(panel).deleteRun(runNode.getInstrument().getId());

            BacktestWindow.getTreeModel(panel).removeNodeFromParent(runNode);
        }

        BacktestWindow.getTreeModel(panel).removeNodeFromParent(selectedNode);

        // A single commit after all deleteRun calls, so the parent and child deletions are
        // committed together.
        BacktestWindow.getStore(panel).commit();

        // Row -1 and a null selected backtest leave the window with nothing selected once the node
        // is gone.
        BacktestWindow.selectRow(panel, -1);

        panel.setSelectedBacktest(null);


    }
    private static final String[] messages = new String[2];

    static {
        initMessages();
    }

    private static void initMessages() {
        messages[0] = decode("");
        messages[1] = decode("");
    }

    // Messages are stored XOR-encoded with a repeating five-value key.
    private static String decode(String message) {
        // Same scheme as in BacktestConfig but with its own keys; for example, position 3 gives 3
        // % 5 = 3, which selects key 2.
        char[] chars = message.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }
}
