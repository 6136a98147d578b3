/*
 * A JXTable subtype that adds nothing and keeps all default JXTable behaviour.
 */
package ixnenia.ui2;

import org.jdesktop.swingx.JXTable;

public class TradeTable extends JXTable {
}
