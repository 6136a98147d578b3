/*
 * Selects, in the tree handler's panel, the instrument held by the given tree node.
 */
package ixnenia.ui2;

import ixnenia.table.InstrumentNode;

class SelectBacktestTask implements Runnable {
		final InstrumentNode node;
		final TreeSelectionHandler owner;

		SelectBacktestTask(TreeSelectionHandler owner, InstrumentNode node) {
			this.owner = owner;
			this.node = node;
		}

		@Override public void run() {
			owner.panel.select(node.getInstrument());
		}
	}
