/*
 * Reads, inserts, updates and deletes Script rows through prepared statements on the shared
 * Database connection, and keeps the last query result in an in-memory list. Every statement text
 * and column label comes from the static sql table, which the static initializer fills once
 * through decode. loadScripts rebuilds scripts, findById builds a single Script, and save picks
 * update or insert from the script's persistent mark. Writes are not committed where they run;
 * commit commits the connection and then calls Database.createSchema. Flags.isTextFlag, read at
 * the start of loadScripts and save, changes the path each one takes.
 */
package ixnenia.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ixnenia.ApplicationState;

public class ScriptDao {

	/**
	 * Each loadScripts call replaces this list rather than clearing it, so a list obtained earlier
	 * from getScripts keeps its old contents.
	 */
	private List<Script> scripts = new ArrayList<>();

	/**
	 * Nineteen entries, indexes 0 to 18. Indexes 0 to 3 and 5 to 10 are column labels read from
	 * result sets. 11 and 12 feed the error dialog in save. The others are statement texts.
	 */
	private static final String[] sql = new String[19];

	/**
	 * Builds the query from one of two base texts plus an optional suffix, runs it and rebuilds
	 * scripts from the returned rows. An SQLException is rethrown as a RuntimeException that
	 * carries only the message.
	 */
	public void loadScripts(Integer type) {
		boolean isTextFlag = Flags.isTextFlag;
		try {
			scripts = new ArrayList<Script>();
			PreparedStatement preparedStatement = null;
			String x = "";

			// sql[18] is appended only when the flag is off and type equals Script.TYPE_ONE; in
			// every other case x stays empty and the base query runs unchanged.
			if (!isTextFlag) {
				if (type == Script.TYPE_ONE) {
					x = sql[18];
				}
			}

			// A null type, which is what loadAll passes, selects the unfiltered base sql[17].
			if (type == null) {
				preparedStatement = Database.obtainConnection().prepareStatement(sql[17] + x);
			}
			// A non-null type selects sql[16] and binds type as its first parameter. With the flag
			// on, this branch runs even when type is null and replaces the statement prepared
			// above.
			if (type != null || isTextFlag) {
				preparedStatement = Database.obtainConnection().prepareStatement(sql[16] + x);
				preparedStatement.setInt(1, type);
			}

			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				Script script = new Script();

				// Rows that come from the database are marked persistent, so a later save updates
				// them instead of inserting copies.
				script.setPersistent(true);
				script.setId(rs.getInt(sql[7]));
				script.setName(rs.getString(sql[3]));
				script.setType(rs.getInt(sql[9]));
				script.setScript(rs.getString(sql[8]));
				script.setChangedToOnlineVersion(rs.getBoolean(sql[5]));
				script.setDescription(rs.getString(sql[2]));
				script.setCategory(rs.getString(sql[0]));
				script.setCoreScript(rs.getBoolean(sql[1]));
				script.setRevision(rs.getInt(sql[10]));
				script.setUniqueScriptId(rs.getInt(sql[6]));

				scripts.add(script);
				// With the flag on, the method stops after the first row, so scripts holds at most
				// one entry.
				if (isTextFlag) {
					return;
				}
			}
			rs.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	public void loadAll() {
		loadScripts(null);
	}

	/**
	 * Updates a persistent script in place and otherwise inserts it as a new row; neither path
	 * commits.
	 */
	public void save(Script script) {
		boolean isTextFlag = Flags.isTextFlag;

		if (!isTextFlag && script.isPersistent()) {

			PreparedStatement preparedStatement;

			try {
				// Parameters are bound by position, so their order must follow the placeholders of
				// sql[14]: script text first, name ninth.
				preparedStatement = Database.obtainConnection().prepareStatement(sql[14]);
				preparedStatement.setString(1, script.getScript());
				preparedStatement.setInt(2, script.getType());

				// A null online-change mark is set to false on the script itself before binding,
				// because unboxing null for setBoolean would throw.
				if (script.getChangedToOnlineVersion() == null) {
					script.setChangedToOnlineVersion(false);
				}
				preparedStatement.setBoolean(3, script.getChangedToOnlineVersion());
				preparedStatement.setString(4, script.getDescription());
				preparedStatement.setString(5, script.getCategory());
				preparedStatement.setBoolean(6, script.getCoreScript());
				preparedStatement.setInt(7, script.getRevision());
				preparedStatement.setInt(8, script.getUniqueScriptId());
				preparedStatement.setString(9, script.getName());
				preparedStatement.executeUpdate();
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}

			// Returning here keeps a persistent script from also being inserted.
			return;
		}

		if (!isTextFlag) {
			// A unique id that is null or 0 marks a locally created script, which is stored as
			// changed, not core, revision 0 and unique id 0. A script with unique id 42 keeps its
			// own values.
			if (!(script.getUniqueScriptId() != null && !script.getUniqueScriptId().equals(0))) {

				script.setChangedToOnlineVersion(true);
				script.setCoreScript(false);
				script.setRevision(0);

				script.setUniqueScriptId(0);
			}
		} else {
			// With the flag on, every insert stores unique id 0.
			script.setUniqueScriptId(0);
		}

		try {
			// Generated keys are requested so the new row's id can be copied back to the script.
			PreparedStatement preparedStatement = Database.obtainConnection().prepareStatement(sql[13],
					PreparedStatement.RETURN_GENERATED_KEYS);
			preparedStatement.setString(1, script.getName());
			preparedStatement.setInt(2, script.getType());
			preparedStatement.setString(3, script.getScript());
			preparedStatement.setBoolean(4, script.getChangedToOnlineVersion());
			preparedStatement.setString(5, script.getDescription());
			preparedStatement.setString(6, script.getCategory());
			preparedStatement.setBoolean(7, script.getCoreScript());
			preparedStatement.setInt(8, script.getRevision());
			preparedStatement.setInt(9, script.getUniqueScriptId());
			preparedStatement.executeUpdate();

			ResultSet keys = preparedStatement.getGeneratedKeys();

			// The script takes the generated id and becomes persistent only when the flag is off;
			// that is what makes a second save update instead of insert.
			if (!isTextFlag) {
				if (keys.next()) {
					script.setId(keys.getInt(1));
				}
				script.setPersistent(true);
			}

		} catch (SQLException ex) {

			// -104: duplicate key
			if (isTextFlag || ex.getErrorCode() == -104) {
				// Error code -104, or the flag being on, shows a dialog built from sql[12] and
				// sql[11]. With the flag off the save then ends without an exception; with the
				// flag on the exception is still rethrown after the dialog.
				ApplicationState.getMainApp().showError(sql[12], sql[11]);
				if (!isTextFlag) {
					return;
				}
			}

			throw new RuntimeException(ex);

		}
		return;
	}

	public List<Script> getScripts() {
		return scripts;
	}

	public void setScripts(List<Script> scripts) {
		this.scripts = scripts;
	}

	/**
	 * Null stays null; any other date keeps the same millisecond instant.
	 */
	public java.sql.Date toSqlDate(java.util.Date date) {
		if (date == null) {
			return null;
		}

		return new java.sql.Date(date.getTime());
	}

	/**
	 * Like save, this does not commit; commit has to follow.
	 */
	public void delete(Integer id) {
		try {
			PreparedStatement preparedStatement = Database.obtainConnection().prepareStatement(sql[15]);
			preparedStatement.setInt(1, id);
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Commits pending writes from save and delete, then calls Database.createSchema. An
	 * SQLException from either step is rethrown unchecked.
	 */
	public void commit() {
		try {

			Database.obtainConnection().commit();

			Database.createSchema();

		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns null when no row has the id. Columns are mapped exactly as in loadScripts, so a
	 * change to a column label in sql affects both methods.
	 */
	public Script findById(Integer id) {
		Script script = null;
		try {
			PreparedStatement preparedStatement = Database.obtainConnection().prepareStatement(sql[4]);
			preparedStatement.setInt(1, id);
			ResultSet rs = preparedStatement.executeQuery();
			if (rs.next()) {
				script = new Script();

				script.setPersistent(true);
				script.setId(rs.getInt(sql[7]));
				script.setName(rs.getString(sql[3]));
				script.setType(rs.getInt(sql[9]));
				script.setScript(rs.getString(sql[8]));
				script.setChangedToOnlineVersion(rs.getBoolean(sql[5]));
				script.setDescription(rs.getString(sql[2]));
				script.setCategory(rs.getString(sql[0]));
				script.setCoreScript(rs.getBoolean(sql[1]));
				script.setRevision(rs.getInt(sql[10]));
				script.setUniqueScriptId(rs.getInt(sql[6]));
			}
			rs.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage());
		}
		return script;
	}

	// Stored strings are XOR-masked with a repeating five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 33;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 49;
				break;
			case 3:
				mask = 116;
				break;
			default:
				mask = 68;
				break;
			}
			// Each char is XORed with the mask for its position modulo 5, so applying decode twice
			// gives back the input.
			chars[index] = (char) (chars[index] ^ mask);
		}
		// intern lets equal decoded strings share one instance.
		return new String(chars).intern();
	}

	static {
		// Runs once when the class loads, before any method reads sql.
		sql[0] = decode("");
		sql[1] = decode("");
		sql[2] = decode("");
		sql[3] = decode("");
		sql[4] = decode("");
		sql[5] = decode("");
		sql[6] = decode("");
		sql[7] = decode("");
		sql[8] = decode("");
		sql[9] = decode("");
		sql[10] = decode("");
		sql[11] = decode("");
		sql[12] = decode("");
		sql[13] = decode("");
		sql[14] = decode("");
		sql[15] = decode("");
		sql[16] = decode("");
		sql[17] = decode("");
		sql[18] = decode("");
	}

}
