/*
 * Keeps an in-memory list of backtest runs and moves runs to and from the database. It uses
 * prepared statements whose SQL, column names and messages come from a string table decoded when
 * the class loads. Each method gets its connection from Database.obtainConnection. loadRuns
 * refills the list, groupRuns nests it by group id, saveRun inserts a run and stores its generated
 * id, updateRun rewrites a run by id, and commit commits and then calls Database.createSchema.
 * Every SQLException is rethrown unchecked except the one error code that saveRun reports in a
 * dialog.
 */
package ixnenia.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ixnenia.ApplicationState;

public class RunDao {
	// runs loaded from the database
	private List<Backtest> runs = new ArrayList<Backtest>();

	// string table, decoded once when the class is loaded
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			STRINGS[i] = decode(encoded[i]);
	}

	/**
	 * XORs each character with one of five keys picked by its position modulo 5, so positions 0, 5
	 * and 10 share a key, and interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void loadRuns() {
		try {
			// Clearing first makes each call replace the list instead of appending to it.
			runs.clear();
			
			Connection con = Database.obtainConnection();
			PreparedStatement preparedStatement = 
					con.prepareStatement(STRINGS[10]);
			ResultSet list = preparedStatement.executeQuery();
			while(list.next()) {
				Backtest backtest = new Backtest();
				// Rows read from the database are marked persistent, so they count as already
				// saved.
				backtest.setPersistent(true);
				backtest.setId (list.getInt      (STRINGS[11]));
				backtest.setName(list.getString  (STRINGS[13]));
				backtest.setScript(list.getString(STRINGS[14]));
				// The script column is read twice, so each loaded run starts with its script copy
				// equal to the stored script.
				backtest.setScriptCopy(list.getString(STRINGS[14]));
				backtest.setCreateDt  (list.getTimestamp(STRINGS[9]));
				backtest.setDatasetFrom(list.getDate(STRINGS[15]));
				backtest.setDatasetTo  (list.getDate(STRINGS[6]));
				backtest.setDescription(list.getString(STRINGS[5]));
				backtest.setGroupId(list.getInt(STRINGS[17]));
				backtest.setLosers(list.getDouble(STRINGS[16]));
				backtest.setWinners(list.getDouble(STRINGS[8]));
				backtest.setMaxDrawdown(list.getDouble(STRINGS[12]));
				backtest.setProfit(list.getDouble(STRINGS[7]));
				runs.add(backtest);
			} 
			list.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);						
		}
	}

// update a persisted run
	public void updateRun(Backtest backtest) {
		// Binds ten parameters in order with the run id last. The timestamp is the current time,
		// not the run's create date.
		try {
			Connection con = Database.obtainConnection();
			PreparedStatement preparedStatement;
			
			preparedStatement =
					con.prepareStatement(STRINGS[0]);
			preparedStatement.setString(1, backtest.getScript());
			preparedStatement.setString (2, backtest.getDescription());
// run timestamp
			preparedStatement.setTimestamp(3
					, new java.sql.Timestamp((new java.util.Date()).getTime()));
			
			// Both dataset bounds are written only when the start date is set; otherwise both are
			// stored as SQL NULL.
			if (backtest.getDatasetFrom() != null) {
				preparedStatement.setDate(4
						, new java.sql.Date(backtest.getDatasetFrom().getTime()));
				
				preparedStatement.setDate(5
						, new java.sql.Date(backtest.getDatasetTo().getTime()));
			} else {
				preparedStatement.setDate(4, null);
				preparedStatement.setDate(5, null);
			}
			preparedStatement.setDouble(6, backtest.getProfit());
			preparedStatement.setDouble(7, backtest.getLosers ());
			preparedStatement.setDouble(8, backtest.getWinners());
			preparedStatement.setDouble(9, backtest.getMaxDrawdown());
			preparedStatement.setInt(10, backtest.getId());
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(e);						
		}
	}
	
// save run to history
	public void saveRun(Backtest backtest) {
		PreparedStatement preparedStatement = null;
		try {
			Connection con = Database.obtainConnection();

		// a run without an id gets a new group unless it already has one
		if (backtest.getId() == null) {
			// Only a new run (id null) with no group gets a group here: the first column of the
			// group query's first row plus one, so 7 gives group 8, or 1 when the query returns no
			// rows. A run that has an id keeps its group.
			Integer groupId = backtest.getGroupId();
			if (groupId == null) {
				preparedStatement = con.prepareStatement(STRINGS[4]);

				ResultSet list = preparedStatement.executeQuery();
				if (!list.next()) {
					backtest.setGroupId(1);
				} else {
					backtest.setGroupId(list.getInt(1) + 1);				
				}
			}
		}
		
		// Parameter order is name, group id, script, description, current timestamp, the two
		// dataset bounds, profit, losers, winners and max drawdown. Generated keys are requested
		// so the new id can be read back.
		preparedStatement = con.prepareStatement(STRINGS[1], PreparedStatement.RETURN_GENERATED_KEYS);
		
// label  
		preparedStatement.setString (1, backtest.getName());
// group Id
		preparedStatement.setInt  (2, backtest.getGroupId());
// script text
		preparedStatement.setString  (3, backtest.getScript());
// comments
		preparedStatement.setString  (4, backtest.getDescription());
		
		preparedStatement.setTimestamp (5, new java.sql.Timestamp(new java.util.Date().getTime()));
		
		if (backtest.getDatasetFrom() != null) {
			preparedStatement.setDate(6
					, new java.sql.Date(backtest.getDatasetFrom().getTime()));

			preparedStatement.setDate(7
					, new java.sql.Date(backtest.getDatasetTo().getTime()));
		} else {
			preparedStatement.setDate(6, null);
			preparedStatement.setDate(7, null);
		}
		
		preparedStatement.setDouble(8, backtest.getProfit());
		preparedStatement.setDouble(9, backtest.getLosers());
		preparedStatement.setDouble(10, backtest.getWinners());
		preparedStatement.setDouble(11, backtest.getMaxDrawdown());
		
		preparedStatement.executeUpdate();
		backtest.setPersistent(true);
		
		ResultSet list = preparedStatement.getGeneratedKeys();
		// When no generated key row comes back, the method returns with the id unchanged but the
		// run already flagged persistent.
		if (!list.next()) return;
// set Id for new record
		backtest.setId(list.getInt(1));
		} 
		catch (SQLException e) {
			// A vendor error code of -104 is shown in the main application's error dialog using
			// two table strings, and the method then returns normally; any other SQL error is
			// rethrown unchecked.
			if (e.getErrorCode() == -104) 
				ApplicationState.getMainApp().showError(STRINGS[2]
						, STRINGS[3]);
			else	
				throw new RuntimeException(e);			
		}
	}

// group runs by groupId: the first run of each group holds the later runs of that group
	public Backtest groupRuns() {
		// Walks the runs in list order and opens a new group whenever a run's group id differs
		// from the previous run's, so only neighbouring runs merge. For example, group ids 1,1,2,1
		// give three heads, and only the first head holds a later run. The returned Backtest is a
		// fresh container whose history lists the heads.
		Backtest backtest = new Backtest();
		Backtest groupHead = null;
		// Starting at -1 makes the first run open a group unless its group id is -1.
		int prev = -1;
		for (Backtest current: this.runs) {
			if (prev != current.getGroupId()) {
				groupHead = current;
				backtest.getHistory().add(groupHead);
				prev = current.getGroupId();
			} else {
				groupHead.getHistory().add(current);
			}
		}
		return backtest;
	}
	
	/**
	 * Returns the field itself, so callers see the same list that loadRuns clears and refills.
	 */
	public List<Backtest> getRuns() {
		return runs;
	}
	
	public void setRuns(List<Backtest> runs) {
		this.runs = runs;
	}

	/**
	 * Returns null for null input; otherwise keeps the same millisecond instant.
	 */
	public java.sql.Date toSqlDate (java.util.Date date) {
		if (date == null)
			return null;
		return new java.sql.Date(date.getTime());
	}

	/**
	 * Deletes the run whose id is bound as the only parameter of the statement at table index 18.
	 */
	public void deleteRun(int id) {
		PreparedStatement preparedStatement = null;
		Connection c = null;
		try {
			c = Database.obtainConnection();
			preparedStatement = c.prepareStatement(STRINGS[18]);
			preparedStatement.setInt(1, id);
			preparedStatement.executeUpdate();
	} 
		catch (SQLException e) {
			throw new RuntimeException(e);			
		}
	}
// commit
	public void commit() {
		Connection c;
		try {
			c = Database.obtainConnection();
			// The commit happens before Database.createSchema, so schema setup runs after pending
			// changes are committed.
			c.commit();
			Database.createSchema();
		} catch (SQLException e) {
			throw new RuntimeException (e);
		}
	}
}
