package ixnenia.model2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;

import ixnenia.model.StockScript;

/**
 * The table of the symbols of a group: symbol, first and last date of the
 * stored data, last update and a delete button in the last column (named "").
 * Column -1 gives the symbol. The list handed to {@link #setSymbols(List)}
 * is kept, not copied, so that its owner can change it and call
 * {@link #refresh()}.
 */
public class SymbolListModel extends RefreshableTableModel {

    private static final String[] COLUMNS = {"Symbol", "From", "To", "Last update", ""};

    private List<StockScript> symbols = new ArrayList<StockScript>();
    private final JButton deleteButton = new JButton("Delete");

    public void setSymbols(List<StockScript> symbols) {
        this.symbols = symbols;
        fireTableDataChanged();
    }

    public void removeSymbol(StockScript symbol) {
        symbols.remove(symbol);
        fireTableDataChanged();
    }

    /**
     * The button shown in the last column; its listeners act on the
     * selected row.
     */
    public JButton getHeaderComponent() {
        return deleteButton;
    }

    @Override
    public int getRowCount() {
        return symbols.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {
            case 1:
            case 2:
            case 3:
                return Date.class;
            case 4:
                return JButton.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        StockScript symbol = symbols.get(row);
        switch (column) {
            case -1:
                return symbol;
            case 0:
                return symbol.getSymbol();
            case 1:
                return symbol.getDatFrom();
            case 2:
                return symbol.getDatTo();
            case 3:
                return symbol.getLastUpdate();
            case 4:
                return deleteButton;
            default:
                return null;
        }
    }
}
