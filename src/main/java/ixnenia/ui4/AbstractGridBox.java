/*
 * Base for combo boxes whose drop-down shows a JPanel laid out as a rows-by-columns grid. The
 * constructor installs the panel as the popup content through setComponent. setRows and setColumns
 * rebuild the GridLayout, so the panel and the index helpers always use the same column count.
 */
package ixnenia.ui4;

import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JPanel;

public abstract class AbstractGridBox extends ComponentComboBox {
    protected static final int DEFAULT_ROWS = 5;
    protected static final int DEFAULT_COLUMNS = 5;
    protected boolean selected;
    protected boolean editable;
    protected int columns;
    protected int rows;
    protected JPanel panel;

    /**
     * Throws UiException when the inherited setComponent finds no popup to hold the panel.
     */
    public AbstractGridBox() throws UiException {
        super();
        this.selected = false;
        this.editable = true;
        this.columns = 5;
        this.rows = 5;

        this.panel = new JPanel();
        this.panel.setLayout(new GridLayout(this.rows, this.columns));
        this.setComponent(this.panel);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditingEnabled() {
        return this.editable;
    }

    public void setEditingEnabled(boolean editable) {
        this.editable = editable;
    }

    public int getColumns() {
        return this.columns;
    }

    /**
     * GridLayout throws IllegalArgumentException when rows and columns are both zero. A zero
     * column count also makes indexToPoint divide by zero.
     */
    public void setColumns(int columns) {
        this.columns = columns;
        this.panel.setLayout(new GridLayout(this.rows, this.columns));
    }

    public int getRows() {
        return this.rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
        this.panel.setLayout(new GridLayout(this.rows, this.columns));
    }

    /**
     * Maps an index to a cell in row-major order, with x as the column. With 5 columns, index 12
     * gives Point(2, 2), and pointToIndex reverses it as 2 + 2 * 5 = 12.
     */
    protected Point indexToPoint(int index) {
        int column = index % this.columns;
        int row = index / this.columns;
        return new Point(column, row);
    }

    protected int pointToIndex(Point point) {
        return point.x + point.y * this.columns;
    }
}
