package ixnenia.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

import ixnenia.core.Interval;
import ixnenia.model.ScriptGroup;
import ixnenia.model.StockScript;
import ixnenia.model2.GroupTableModel;
import ixnenia.model2.SymbolListModel;
import ixnenia.table.ButtonCellRenderer;
import ixnenia.table.TableButtonClickHandler;

/**
 * The group and symbol tables of the symbol-group manager, filled and read the way SymbolGroupPanel
 * and its listeners do (the panel itself stops at its hidden layout specs and its groups come from
 * the database, so the tables are set up here as its constructor and showGroup() set them up).
 */
public class SymbolGroupTablesTest {

	private static ScriptGroup group(int id, String name) {
		ScriptGroup g = new ScriptGroup();
		g.setId(id);
		g.setName(name);
		g.setInterval(86400);
		g.setDownloadFrom(new Date(0));
		return g;
	}

	private static StockScript symbol(int id, String name) {
		StockScript s = new StockScript();
		s.setId(id);
		s.setSymbol(name);
		s.setDatFrom(new Date(id * 1000L));
		return s;
	}

	@Test
	public void groupRowsFollowTheOwnersListAndGiveTheGroupAtColumnMinusOne() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<ScriptGroup> groups = new ArrayList<ScriptGroup>(List.of(group(1, "banks"), group(2, "autos")));
			GroupTableModel model = new GroupTableModel();
			model.setGroups(groups);
			JXTable table = new JXTable();
			table.setModel(model);
			table.getColumn("").setCellRenderer(new ButtonCellRenderer(null));
			assertEquals(2, table.getRowCount());
			assertEquals("banks", table.getValueAt(0, 0));
			assertEquals(86400, ((Interval) table.getValueAt(0, 1)).getSeconds());

			// sorted by name, the first row shown is "autos": the selection listener reads the model's row
			table.setSortOrder(0, SortOrder.ASCENDING);
			assertSame(groups.get(1), table.getValueAt(0, -1));

			// a group saved by the editor is added to the same list, then the table is refreshed
			ScriptGroup saved = group(3, "airlines");
			groups.add(saved);
			model.refresh();
			int row = table.convertRowIndexToView(model.getGroups().indexOf(saved));
			// shown first in name order, while it is the model's last row
			assertEquals(0, row);
			assertSame(saved, table.getValueAt(row, -1));
		});
	}

	@Test
	public void symbolRowButtonReachesItsListenerAndRemovalUpdatesTheList() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<StockScript> symbols = new ArrayList<StockScript>(List.of(symbol(7, "AAA"), symbol(8, "BBB")));
			SymbolListModel model = new SymbolListModel();
			model.setSymbols(symbols);
			JXTable table = new JXTable();
			table.addMouseListener(new TableButtonClickHandler(table));
			table.setModel(model);
			table.getColumn("").setCellRenderer(new ButtonCellRenderer(null));
			table.setSize(500, 100);
			table.doLayout();
			assertEquals(new Date(8000), table.getValueAt(1, 1));

			// a click on the delete cell of row 1 goes to the listeners of the row button
			List<Object> clicks = new ArrayList<Object>();
			model.getHeaderComponent().addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					clicks.add(e.getSource());
				}
			});
			Rectangle cell = table.getCellRect(1, 4, false);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false,
					MouseEvent.BUTTON1));
			assertEquals(List.of(model.getHeaderComponent()), clicks);

			// the delete listener removes the selected symbol from the model, and so from the owner's list
			StockScript selected = (StockScript) table.getValueAt(1, -1);
			model.removeSymbol(selected);
			assertEquals(List.of(symbols.get(0)), symbols);
			assertEquals(1, table.getRowCount());
			assertEquals("AAA", table.getValueAt(0, 0));
		});
	}
}
