/*
 * Loads, saves and deletes one server item's bar settings (bar count, enabled flag, execute-on
 * value) through the statements in the queries table. Each write commits on the shared connection
 * and then calls Database.createSchema. While ScriptGroup.enabled is set, loading skips the
 * database values and saving never takes the queries[0] branch.
 */
package ixnenia.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ixnenia.ErrorReporter;
import ixnenia.ui.ExecutionOptions;

public class BarSettingsDao {
	private static final String[] queries = {
			"",
			"",
			"",
			"",
			"",
			""
	};

	
	public void loadSettings(ExecutionOptions options, Integer serverItem) {
		ResultSet rs;
		try {
			PreparedStatement ps = Database.obtainConnection().prepareStatement(queries[4]);
			ps.setInt(1 , serverItem);
			rs = ps.executeQuery();
			// A found row marks the options persistent, which later makes saveSettings use
			// queries[0]; with no row, the defaults of 7 bars, disabled and executeOn 1 apply.
			if (ScriptGroup.enabled == false) {
				if (rs.next()) {
					options.setNumberOfBars(rs.getInt(2));
					options.setEnabled(rs.getBoolean(3));
					options.setExecuteOn(rs.getInt(4));
					options.setPersistent(true);
				} else {
					options.setNumberOfBars(7L);
					options.setEnabled(false);
					options.setExecuteOn(1);
					options.setPersistent(false);
				}
			} else {
				options.setPersistent(false);
			}
			rs.close();
		} catch (SQLException e) {
			// Failures surface here as unchecked exceptions, unlike saveSettings, which throws
			// SQLException, and deleteSettings, which only reports it.
			throw new RuntimeException(e);
		}
	}


	public void saveSettings(Integer serverItem, ExecutionOptions options) throws SQLException {
		PreparedStatement ps;
		if (ScriptGroup.enabled == false) {
			if (options.isPersistent()) {
				ps = Database.obtainConnection().prepareStatement(queries[0]);
				ps.setLong(1 , options.getNumberOfBars());
				ps.setBoolean(2 , options.isEnabled());
				ps.setInt(3 , options.getExecuteOn());
				ps.setInt(4 , serverItem);
				ps.executeUpdate();
				Database.obtainConnection().commit();
				Database.createSchema();
				return;
			} else {
				System.out.println(queries[1] + options.getNumberOfBars() + queries[3] + options.isEnabled()); //logging
			}
		}
		// Reached when the options are not persistent or when ScriptGroup.enabled is set; here
		// serverItem is the first parameter, while queries[0] takes it last.
		ps = Database.obtainConnection().prepareStatement(queries[2]);
		ps.setInt(1 , serverItem);
		ps.setLong(2 , options.getNumberOfBars());
		ps.setBoolean(3 , options.isEnabled());
		ps.setInt(4 , options.getExecuteOn());
		ps.executeUpdate();
		Database.obtainConnection().commit();
		Database.createSchema();
	}
	
	
	public void deleteSettings(Integer serverItem) {
		try {
			PreparedStatement ps = Database.obtainConnection().prepareStatement(queries[5]);
			ps.setInt(1, serverItem);
			ps.executeUpdate();
			Database.obtainConnection().commit();
			Database.createSchema();
		} catch (SQLException e) {
			ErrorReporter.reportException(e);
		}
	}
	
}
