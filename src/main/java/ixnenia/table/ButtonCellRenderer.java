package ixnenia.table;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Paints a cell whose value is a JButton as that button; any other value is painted by the fallback renderer
 * (a DefaultTableCellRenderer when none is given).
 */
public class ButtonCellRenderer implements TableCellRenderer {

    private final TableCellRenderer fallback;

    public ButtonCellRenderer(TableCellRenderer fallback) {
        this.fallback = fallback != null ? fallback : new DefaultTableCellRenderer();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (value instanceof JButton) {
            return (JButton) value;
        }
        return fallback.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
