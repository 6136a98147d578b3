package ixnenia.table;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.JButton;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

import ixnenia.model.Backtest;

/**
 * The tree-table model that shows the results of a portfolio backtest.
 */
public class PortfolioTableModel extends DefaultTreeTableModel {

    private Backtest portfolio;

    private JButton actionButton = new JButton(lookupStrings[2]);
    private NumberFormat numberFormat = new DecimalFormat(lookupStrings[1]);
    private DateFormat dateFormat = new SimpleDateFormat(lookupStrings[0]);

    private static final String[] lookupStrings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Reverses the XOR masking applied to this class's string constants.
     * @param text the masked text
     * @return the plain text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for a new model that uses the given backtest as
     * the root object.
     * @param portfolio the portfolio backtest
     */
    public PortfolioTableModel(Backtest portfolio) {
        super(new InstrumentNode(portfolio, null));
        this.portfolio = portfolio;
    }

    /**
     * Returns the number of columns in this column-based view of the
     * backtest data.
     * @return the column count
     */
    public int getColumnCount() {
        return 6 + 1;
    }

    /**
     * Returns the presentation-worthy display name of the column with
     * the given index.
     * @param col the column index
     * @return the column display name
     */
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return lookupStrings[6];
            case 1:
                return lookupStrings[5];
            case 2:
                return lookupStrings[8];
            case 3:
                return lookupStrings[3];
            case 4:
                return lookupStrings[7];
            case 5:
                return lookupStrings[4];
            case 6:
                return "";
            default:
                return "";
        }
    }

    /**
     * Returns the value contained by the specified part of the table,
     * indicated by row and column.
     * @param node the (tree-view) node identifying the row
     * @param column the column index
     * @return the value
     */
    public Object getValueAt(Object node, int column) {
        Object value = null;
        Backtest backtest = ((InstrumentNode) node).getInstrument();
        switch (column) {
            case 0:
                value = backtest.getName();
                break;
            case 1:
                value = numberFormat.format(backtest.getProfit());
                break;
            case 2:
                value = numberFormat.format(backtest.getWinners());
                break;
            case 3:
                value = numberFormat.format(backtest.getLosers());
                break;
            case 4:
                value = numberFormat.format(backtest.getMaxDrawdown());
                break;
            case 5:
                value = dateFormat.format(backtest.getCreateDt());
                break;
            case 6:
                value = actionButton;
                break;
            default:
                break;
        }
        return value;
    }

    public JButton getActionButton() {
        return actionButton;
    }

    public void setActionButton(JButton actionButton) {
        this.actionButton = actionButton;
    }

    public Backtest getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(Backtest portfolio) {
        this.portfolio = portfolio;
    }
}
