package ixnenia.table;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

import ixnenia.model.Backtest;

/**
 * A node of the saved-run tree: one backtest, with a child node for each run of its history.
 */
public class InstrumentNode extends DefaultMutableTreeTableNode {

    /**
     * @param instrument the backtest shown by this node
     * @param parent the node this one is added to, or null for the root
     */
    public InstrumentNode(Backtest instrument, InstrumentNode parent) {
        super(instrument);
        if (parent != null) {
            parent.add(this);
        }
        for (Backtest run : instrument.getHistory()) {
            new InstrumentNode(run, this);
        }
    }

    public Backtest getInstrument() {
        return (Backtest) getUserObject();
    }
}
