/*
 * Tracks the table cell under the mouse in hoveredRow and hoveredColumn, with -1 meaning none, and
 * repaints the table on each move or exit. A drag leaves the stored position unchanged.
 */
package ixnenia.ui4;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class TableHoverListener extends MouseAdapter implements MouseMotionListener {
    final HighlightTable table;
    int hoveredRow;
    int hoveredColumn;

    TableHoverListener(HighlightTable table) {
        this.hoveredRow = -1;
        this.hoveredColumn = -1;
        this.table = table;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // rowAtPoint and columnAtPoint return -1 when the point lies outside every row or column.
        this.hoveredRow = this.table.rowAtPoint(e.getPoint());
        this.hoveredColumn = this.table.columnAtPoint(e.getPoint());
        this.table.repaint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        this.hoveredRow = -1;
        this.hoveredColumn = -1;
        this.table.repaint();
    }
}
