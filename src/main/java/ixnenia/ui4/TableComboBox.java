/*
 * Combo box whose drop-down is a scrollable HighlightTable. setTableModel wraps the given model in
 * a ComboTableModel, which serves as both the table's model and the combo box's model and is given
 * the table's selection model. updateTableSize passes the maximum row count and any needed scroll
 * bar width to fitViewportSize, and it runs again after model, row-limit and look-and-feel
 * changes.
 */
package ixnenia.ui4;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.TableModel;

public class TableComboBox extends ComponentComboBox {
    private HighlightTable table;

    public TableComboBox() {
        super();
        this.table = new HighlightTable();
        this.table.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.table.setColumnSelectionAllowed(false);
        this.table.setRowSelectionAllowed(true);
        // 0 is ListSelectionModel.SINGLE_SELECTION, and the 20 below is
        // VERTICAL_SCROLLBAR_AS_NEEDED.
        this.table.setSelectionMode(0);
        this.table.addMouseListener(new PopupDismissListener(this));
        final JScrollPane scrollPane = new JScrollPane(this.table);
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        scrollPane.setVerticalScrollBarPolicy(20);
        try {
            this.setComponent(scrollPane);
        }
        catch (UiException ex) {
            Logger.getLogger(TableComboBox.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public TableComboBox(TableModel tableModel, int displayColumn) throws UiException {
        this();
        this.setTableModel(tableModel, displayColumn);
    }

    public void setTableModel(TableModel tableModel, int displayColumn) {
        ComboTableModel model = new ComboTableModel(tableModel, displayColumn, this.table.getSelectionModel());
        this.table.setModel(model);
        this.setModel(model);
        model.addListDataListener(new PopupScrollListener(this, displayColumn));
        this.setFilterEnabled(true);
        this.updateTableSize();
    }

    public void setFilterEnabled(boolean enabled) {
        this.table.setFilterEnabled(enabled);
    }

    public void setGridVisible(boolean visible) {
        this.table.setShowGrid(visible);
    }

    public void updateTableSize() {
        // The table does not exist yet while the superclass constructor runs
        if (this.table == null) {
            return;
        }
        this.table.fitViewportSize(3, this.computeScrollBarWidth(), this.getMaximumRowCount());
    }

    protected int computeScrollBarWidth() {
        // getComponent must hold the JScrollPane set in the constructor for this cast to succeed.
        final JScrollPane scrollPane = (JScrollPane)this.getComponent();
        if (scrollPane == null) {
            return 0;
        }
        final JScrollBar bar = scrollPane.getVerticalScrollBar();
        final ComponentUI ui = bar.getUI();
        int n;
        // The bar's width is reserved only when there are more rows than the popup may show, which
        // matches the as-needed policy. With a limit of 8, 20 rows reserve the width and 5 rows
        // give 0.
        if (this.getMaximumRowCount() < this.table.getRowCount()) {
            n = ui.getPreferredSize(bar).width;
        }
        else {
            n = 0;
        }
        return n;
    }

    public void setMaximumRowCount(int maximumRowCount) {
        super.setMaximumRowCount(maximumRowCount);
        // The row limit is an input to fitViewportSize and decides whether the scroll bar width is
        // counted, so the size is recomputed.
        this.updateTableSize();
    }

    public JTable getTable() {
        return this.table;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Resized after the new UI is installed, because the new UI's scroll bar may have a
        // different width.
        this.updateTableSize();
    }

    /**
     * Static accessor that lets package listeners such as PopupDismissListener reach the private
     * table.
     */
    static HighlightTable tableOf(TableComboBox comboBox) {
        return comboBox.table;
    }
}
