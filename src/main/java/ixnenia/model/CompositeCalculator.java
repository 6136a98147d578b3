/*
 * Reads and writes rows of the SYMBOL_GROUP table as ScriptGroup objects over the JDBC connection
 * from Database.obtainConnection, rethrowing SQL failures unchecked. The load methods map each row
 * through toGroup, which marks the object persistent. saveGroup uses that flag to choose UPDATE or
 * INSERT, and after an insert it stores the generated id. flush commits the connection; calculate
 * saves the group passed earlier to setGroup, then flushes.
 */
package ixnenia.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Store of the symbol groups and of each group's composite choice.
 */
public class CompositeCalculator {

	private static final String COLUMNS = "ID, NAME, DATAPROVIDER, BAR_INTERVAL, DOWNLOAD_FROM, COMPOSITE, CALCULATED_COMPOSITE, AUTO_UPDATE";

	/**
	 * Statements by index: 0 selects a data provider's groups by name, 1 selects one group by id,
	 * 2 inserts, 3 updates and 4 deletes. toGroup reads the COLUMNS order by position.
	 */
	private static final String[] queries = {
			"SELECT " + COLUMNS + " FROM SYMBOL_GROUP WHERE DATAPROVIDER = ? ORDER BY NAME",
			"SELECT " + COLUMNS + " FROM SYMBOL_GROUP WHERE ID = ?",
			"INSERT INTO SYMBOL_GROUP (NAME, DATAPROVIDER, BAR_INTERVAL, DOWNLOAD_FROM, COMPOSITE, CALCULATED_COMPOSITE, AUTO_UPDATE) VALUES (?, ?, ?, ?, ?, ?, ?)",
			"UPDATE SYMBOL_GROUP SET NAME = ?, DATAPROVIDER = ?, BAR_INTERVAL = ?, DOWNLOAD_FROM = ?, COMPOSITE = ?, CALCULATED_COMPOSITE = ?, AUTO_UPDATE = ? WHERE ID = ?",
			"DELETE FROM SYMBOL_GROUP WHERE ID = ?"
	};

	private ScriptGroup group;

	/**
	 * @param dataprovider name of the data source
	 * @return the groups of the data source, by name
	 */
	public List<ScriptGroup> loadGroups(String dataprovider) {
		List<ScriptGroup> list = new ArrayList<ScriptGroup>();
		try {
			PreparedStatement ps = Database.obtainConnection().prepareStatement(queries[0]);
			try {
				ps.setString(1, dataprovider);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					list.add(toGroup(rs));
				}
				rs.close();
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	public List<ScriptGroup> findGroup(String dataprovider) {
		return loadGroups(dataprovider);
	}

	public List<ScriptGroup> listGroups(String dataprovider) {
		return loadGroups(dataprovider);
	}

	public List<ScriptGroup> calculate(String dataprovider) {
		return loadGroups(dataprovider);
	}

	/**
	 * @return the group, <code>null</code> if there is none with the id
	 */
	public ScriptGroup loadGroup(int id) {
		ScriptGroup found = null;
		try {
			PreparedStatement ps = Database.obtainConnection().prepareStatement(queries[1]);
			try {
				ps.setInt(1, id);
				ResultSet rs = ps.executeQuery();
				// Only the first row is read; with no row the method returns null.
				if (rs.next()) {
					found = toGroup(rs);
				}
				rs.close();
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return found;
	}

	private ScriptGroup toGroup(ResultSet rs) throws SQLException {
		ScriptGroup g = new ScriptGroup();
		// The object is marked persistent because it came from the table, so saveGroup will UPDATE
		// it by id rather than INSERT a copy.
		g.setPersistent(true);
		g.setId(rs.getInt(1));
		g.setName(rs.getString(2));
		g.setDataprovider(rs.getString(3));
		g.setInterval(rs.getInt(4));
		g.setDownloadFrom(rs.getDate(5));
		g.setComposite(rs.getString(6));
		g.setCalculatedComposite(rs.getBoolean(7));
		g.setAutoUpdate(rs.getBoolean(8));
		return g;
	}

	/**
	 * Insert a new group (it gets its id) or update a stored one.
	 */
	public void saveGroup(ScriptGroup g) {
		try {
			PreparedStatement ps = null;
			try {
				if (g.isPersistent()) {
					ps = Database.obtainConnection().prepareStatement(queries[3]);
					// The id fills WHERE parameter 8; parameters 1 to 7 are set below in the same
					// order for both statements.
					ps.setInt(8, g.getId());
				} else {
					ps = Database.obtainConnection().prepareStatement(queries[2], Statement.RETURN_GENERATED_KEYS);
				}
				ps.setString(1, g.getName());
				ps.setString(2, g.getDataprovider());
				// A null interval is stored as 0 and a null download date as SQL NULL.
				ps.setInt(3, g.getInterval() == null ? 0 : g.getInterval());
				ps.setDate(4, g.getDownloadFrom() == null ? null : new java.sql.Date(g.getDownloadFrom().getTime()));
				ps.setString(5, g.getComposite());
				ps.setBoolean(6, g.isCalculatedComposite());
				ps.setBoolean(7, g.isAutoUpdate());
				ps.executeUpdate();
				if (!g.isPersistent()) {
					ResultSet keys = ps.getGeneratedKeys();
					// The first generated key becomes the id. Setting persistent afterwards makes
					// a second save of the same object an UPDATE.
					if (keys.next()) {
						g.setId(keys.getInt(1));
					}
					keys.close();
					g.setPersistent(true);
				}
			} finally {
				if (ps != null) {
					ps.close();
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void save(ScriptGroup g) {
		saveGroup(g);
	}

	public void remove(Integer id) {
		try {
			PreparedStatement ps = Database.obtainConnection().prepareStatement(queries[4]);
			try {
				ps.setInt(1, id);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void flush() {
		try {
			Database.obtainConnection().commit();
			Database.createSchema();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void commit() {
		flush();
	}

	/**
	 * @param entries datasets open on a data source
	 * @return the groups their series belong to, by name
	 */
	public List<ScriptGroup> toGroups(List<ModelEntry> entries) {
		List<ScriptGroup> groups = new ArrayList<ScriptGroup>();
		SeriesRepository repository = new SeriesRepository();
		for (ModelEntry entry : entries) {
			Integer stockId = entry.getDataset().getStockId();
			// An entry contributes nothing if it has no stock id, no stored stock, or a stock
			// without a group id.
			StockScript stock = stockId == null ? null : repository.findById(stockId);
			ScriptGroup g = stock == null || stock.getGroupId() == null ? null : loadGroup(stock.getGroupId());
			// Duplicates are found with ScriptGroup's equals, since each loadGroup call builds a
			// new object.
			if (g != null && !groups.contains(g)) {
				groups.add(g);
			}
		}
		Collections.sort(groups);
		return groups;
	}

	public void setGroup(ScriptGroup group) {
		this.group = group;
	}

	/**
	 * Store the composite choice of the group set with {@link #setGroup}
	 * (its caller has built a calculated composite already).
	 */
	public void calculate() {
		// setGroup must be called first; with no group set, saveGroup throws a
		// NullPointerException.
		saveGroup(group);
		flush();
	}
}
