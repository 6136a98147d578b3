/*
 * JXTable for the watchlist panel that sets the cell font to bold for unselected rows and colours
 * Quote cells. A Quote is green when its price rose, red when it fell and black otherwise.
 */
package ixnenia.ui3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

class ColoredTable extends JXTable {

    final WatchlistPanel owner;


    ColoredTable(WatchlistPanel pnl) {
        owner = pnl;
    }

    
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
        boolean flag = WatchlistPanel.controlFlag;
        Component component;
        component = super.prepareRenderer(renderer, row, col);

        if (flag) {
            return this;
        }

        // Selected rows are returned untouched, so they keep the renderer's selection font and
        // colours.
        if (!super.isRowSelected(row)) {
            component.setFont(component.getFont().deriveFont(Font.BOLD));

            Object valueAt = this.getValueAt(row, col);

            // Only Quote values get a colour. isUp is checked before isDown, so a quote with both
            // flags set shows green.
            if (valueAt instanceof Quote) {
                Quote q = (Quote) valueAt;

                if (q.isUp()) {
                    component.setForeground(new Color(0, 150, 0));
                } else if (q.isDown()) {
                    component.setForeground(new Color(150, 0, 0));
                } else {
                    component.setForeground(Color.BLACK);
                }
            }
        }
        return component;
    }


    /**
     * Overridden with an empty body, so JXTable's reset of the default renderer's colours does not
     * run for this table.
     */
    @Override
    protected void resetDefaultTableCellRendererColors(Component rendererComponent, int row, int column) {
    }

}
