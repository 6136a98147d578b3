package ixnenia.table;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * Passes a mouse click on a table cell that holds a JButton on to the mouse listeners of that button, with the
 * button as source and the point relative to the cell.
 */
public class TableButtonClickHandler extends MouseAdapter {

    private final JTable table;

    public TableButtonClickHandler(JTable table) {
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int column = table.columnAtPoint(e.getPoint());
        int row = table.rowAtPoint(e.getPoint());
        if (row < 0 || column < 0) {
            return;
        }
        Object value = table.getValueAt(row, column);
        if (!(value instanceof JButton)) {
            return;
        }
        JButton button = (JButton) value;
        Rectangle cell = table.getCellRect(row, column, false);
        MouseEvent forwarded = new MouseEvent(button, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX() - cell.x,
                e.getY() - cell.y, e.getClickCount(), e.isPopupTrigger(), e.getButton());
        for (MouseListener listener : button.getMouseListeners()) {
            listener.mouseClicked(forwarded);
        }
    }
}
