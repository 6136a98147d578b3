package ixnenia.ui4;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * JXTable subclass that highlights the row, column or cell under the mouse
 * cursor, depending on which kinds of selection are allowed.
 */
public class HighlightTable extends JXTable {
    TableHoverListener tracker = new TableHoverListener(this);
    private boolean trackingEnabled;

    /** Creates a highlight table */
    public HighlightTable() {
        // Track mouse for hover effect
        this.setTrackingEnabled(true);
    }

    /** Enables or disables the table header visually. */
    public void setHeaderVisible(boolean enabled) {
        if (enabled)
            this.getTableHeader().setPreferredSize(computeHeaderSize());
        else
            this.getTableHeader().setPreferredSize(new Dimension(0,0));
    }

    /** Compute the header size from the preferred sizes of the header
     * renderers of all columns. */
    protected Dimension computeHeaderSize() {
        JTableHeader header = getTableHeader();
        TableCellRenderer defaultRenderer = header.getDefaultRenderer();
        int height = 0;
        int width = 0;
        for (int i = 0; i < header.getColumnModel().getColumnCount(); ++i) {
            TableColumn aColumn = header.getColumnModel().getColumn(i);
            TableCellRenderer renderer = aColumn.getHeaderRenderer();
            if (renderer == null)
                renderer = defaultRenderer;
            Component comp = renderer.getTableCellRendererComponent(this,
                aColumn.getHeaderValue(), false, false, 0, i);
            Dimension span = comp.getPreferredSize();
            height = Math.max(height, span.height);
            width += span.width;
        }
        return new Dimension(width, height);
    }

    /** Enables or disables the rollover effect that highlights the row,
     * column or cell under the cursor. This is enabled by default. */
    public void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
        if (enabled) {
            addMouseMotionListener(tracker);
            addMouseListener(tracker);
        } else {
            removeMouseMotionListener(tracker);
            removeMouseListener(tracker);
        }
    }

    /** Enables or disables filtering of the rows; disabling drops any row
     * filter that is set. */
    public void setFilterEnabled(boolean enabled) {
        if (!enabled)
            setRowFilter(null);
    }

    /** Returns true if rollover listening is enabled */
    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (isTrackingEnabled()) {
            if (getRowSelectionAllowed() && getColumnSelectionAllowed()) {
                // Cell selection: selected cells keep their look
                if (!(hasSelectedRow(row) && hasSelectedColumn(column))) {
                    if (row == tracker.hoveredRow && column == tracker.hoveredColumn) {
                        c.setBackground(blendedSelectionColor());
                        c.setForeground(getSelectionForeground());
                    } else {
                        c.setBackground(getBackground());
                        c.setForeground(getForeground());
                    }
                }
            }
            else if (getRowSelectionAllowed()) {
                // Row selection: selected rows keep their look
                if (!hasSelectedRow(row)) {
                    if (row == tracker.hoveredRow) {
                        c.setBackground(blendedSelectionColor());
                        c.setForeground(getSelectionForeground());
                    } else {
                        c.setBackground(getBackground());
                        c.setForeground(getForeground());
                    }
                }
            }
            else if (getColumnSelectionAllowed()) {
                // Column selection: selected columns keep their look
                if (!hasSelectedColumn(column)) {
                    if (column == tracker.hoveredColumn) {
                        c.setBackground(blendedSelectionColor());
                        c.setForeground(getSelectionForeground());
                    } else {
                        c.setBackground(getBackground());
                        c.setForeground(getForeground());
                    }
                }
            }
        }
        return c;
    }

    /** Return a color approximately halfway between the selection background
     * and normal background. */
    protected Color blendedSelectionColor() {
        Color sel = getSelectionBackground();
        Color bg = getBackground();
        return new Color((sel.getRed() + bg.getRed()) / 2,
            (sel.getGreen() + bg.getGreen()) / 2,
            (sel.getBlue() + bg.getBlue()) / 2);
    }

    /** Returns true if this table selection has the given row */
    protected boolean hasSelectedRow(int row) {
        for (int r : getSelectedRows())
            if (r == row)
                return true;
        return false;
    }

    /** Returns true if this table selection has the given column */
    protected boolean hasSelectedColumn(int column) {
        for (int c : getSelectedColumns())
            if (c == column)
                return true;
        return false;
    }

    /** Fit viewport width and height to the size of the table model, showing
     * at most the given number of rows. */
    protected void fitViewportSize(int columnTextPadding, int rightWidthPadding, int maxRowsToDisplay) {
        // Fit columns to header and content (adjusting height)
        fitColumnWidths(columnTextPadding);
        Dimension dim = getPreferredSize();
        // Widen by the requested padding plus a fixed margin
        dim.width += rightWidthPadding + 30;
        // Set vertical size to exactly the number of rows (plus header row)
        int rows = Math.min(maxRowsToDisplay, getRowCount()) + 1;
        dim.height = getRowHeight() * rows;
        setPreferredScrollableViewportSize(dim);
    }

    /** Sizes each column to fit its header and content, plus the given extra
     * width, and sets the row height to the tallest cell */
    protected void fitColumnWidths(int extra) {
        // Adjust column widths to fit text
        TableModel model = getModel();
        // Tallest cell over all columns
        int height = 0;
        TableCellRenderer defaultHeaderRenderer = getTableHeader().getDefaultRenderer();
        for(int c =0; c < model.getColumnCount(); ++c) {
            TableColumn col = getColumnModel().getColumn(c);
            // Preferred width of the header
            int colWidth = 0;
            TableCellRenderer headerRenderer = col.getHeaderRenderer();
            if (headerRenderer == null)
                headerRenderer = defaultHeaderRenderer;
            colWidth = headerRenderer.getTableCellRendererComponent(this, col.getHeaderValue(), false, false, 0, c).getPreferredSize().width;
            TableCellRenderer renderer = col.getCellRenderer();
            if (renderer == null)
                renderer = getDefaultRenderer(model.getColumnClass(c));
            // Widest cell content of this column
            int colWidthContent = 0;
            for (int r = 0; r < model.getRowCount(); ++r) {
                Component comp = renderer.getTableCellRendererComponent(this, model.getValueAt(r, c), false, false, r, c);
                int cellWidth = comp.getPreferredSize().width;
                if (cellWidth > colWidthContent)
                    colWidthContent = cellWidth;
                int cellHeight = comp.getPreferredSize().height;
                if (cellHeight > height)
                    height = cellHeight;
            }
            // Fit column to text
            int width = Math.max(colWidth, colWidthContent);
            col.setPreferredWidth(width + extra);
        }
        // Set row height to that of the tallest cell
        setRowHeight(height + getRowMargin());
    }

}
