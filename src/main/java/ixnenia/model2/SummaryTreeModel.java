/*
 * Presents Backtest nodes as rows of a tree table, mapping each column index to one backtest
 * field, with a button in the last column. The constructor hands the tree model and seven header
 * labels to the adapter. The three child-navigation methods here always throw
 * UnsupportedOperationException, so calling them on this class fails.
 */
package ixnenia.model2;

import javax.swing.JButton;
import javax.swing.tree.TreeModel;

import ixnenia.model.Backtest;
import ixnenia.table.TreeTableModelAdapter;

public class SummaryTreeModel extends TreeTableModelAdapter<Backtest> {

	public SummaryTreeModel(TreeModel treeModel) {
		// Headers are taken from table entries 1, 0, 2, 4, 3 and 5, then an empty label, giving
		// one header for each of the seven columns handled in getValueAt.
		super(treeModel, STRINGS[1], STRINGS[0], STRINGS[2], STRINGS[4], STRINGS[3], STRINGS[5], "");
	}

	public Object getValueAt(Object node, int column) {
		// The cast assumes every node is a Backtest; any other node type raises
		// ClassCastException.
		Backtest uo = (Backtest) node;
		switch (column) {
		case 0:
			return uo.getName();
		case 1:
			return uo.getProfit();
		case 2:
			return uo.getWinners();
		case 3:
			return uo.getLosers();
		case 4:
			return uo.getMaxDrawdown();
		case 5:
			return uo.getCreateDt();
		case 6:
			// A new button is built on every call, labelled with the eighth table entry.
			return new JButton(STRINGS[7]);
		default:
			return null;
		}
	}

	public Object getChild(Object parent, int index) {
		throw new UnsupportedOperationException(STRINGS[6]);
	}

	public int getChildCount(Object parent) {
		throw new UnsupportedOperationException(STRINGS[6]);
	}

	public int getIndexOfChild(Object parent, Object child) {
		throw new UnsupportedOperationException(STRINGS[6]);
	}
	/**
	 * Filled once by the static initializer below, before any instance can read it.
	 */
	private static final String[] STRINGS = new String[8];
	static {
		STRINGS[0] = decode("");
		STRINGS[1] = decode("");
		STRINGS[2] = decode("");
		STRINGS[3] = decode("");
		STRINGS[4] = decode("");
		STRINGS[5] = decode("");
		STRINGS[6] = decode("");
		STRINGS[7] = decode("");
	}

	// XORs every character with a repeating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int index = 0;
		while (index < cs.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 38;
				break;
			}
			cs[index] = (char) (cs[index] ^ key);
			index++;
		}
		return new String(cs).intern();
	}
}
