/*
 * Reads, appends and deletes rows of INDICATOR_SETTING, the stored inputs of indicator setups, and
 * each call prepares its own statement on Database.obtainConnection(). load and save map the same
 * six columns to and from IndicatorSetting, and both mark the setting persistent. The two deletes
 * remove either a whole setup or every row of one script. None of these methods commit; commit is
 * the only one that does, and it then calls Database.createSchema.
 */
package ixnenia.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Store of the indicator setups: one row per input of each script indicator of a setup.
 */
public class SetupWriter {

	/**
	 * The queries are picked by position: 0 is load, 1 is save, 2 is deleteSetup and 3 is
	 * deleteScript; the INSERT's parameter order matches the setters in save.
	 */
	private static final String[] queries = {
			"SELECT ID, SETUPNAME, INDICATOR_NUMBER, SCRIPT_ID, INPUT_NAME, COMPONENT, INPUT_VALUE FROM INDICATOR_SETTING WHERE SETUPNAME = ? ORDER BY INDICATOR_NUMBER, ID",
			"INSERT INTO INDICATOR_SETTING (SETUPNAME, INDICATOR_NUMBER, SCRIPT_ID, INPUT_NAME, COMPONENT, INPUT_VALUE) VALUES (?, ?, ?, ?, ?, ?)",
			"DELETE FROM INDICATOR_SETTING WHERE SETUPNAME = ?",
			"DELETE FROM INDICATOR_SETTING WHERE SCRIPT_ID = ?"
	};

	/**
	 * @return the settings of the setup, in the order of the indicators
	 */
	public List<IndicatorSetting> load(String setupName) {
		List<IndicatorSetting> list = new ArrayList<IndicatorSetting>();
		// Rows come ordered by indicator number, then by ID, so the inputs of each indicator stay
		// together. A setup with no rows gives an empty list, and any SQLException is rethrown
		// unchecked.
		try (PreparedStatement ps = Database.obtainConnection().prepareStatement(queries[0])) {
			ps.setString(1, setupName);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				IndicatorSetting setting = new IndicatorSetting();
				setting.setPersistent(true);
				setting.setId(rs.getInt(1));
				setting.setSetupname(rs.getString(2));
				setting.setIndicatorNumber(rs.getInt(3));
				setting.setScriptId(rs.getInt(4));
				setting.setName(rs.getString(5));
				setting.setComponent(rs.getString(6));
				setting.setValue(rs.getString(7));
				list.add(setting);
			}
			rs.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	public void save(IndicatorSetting setting) {
		try (PreparedStatement ps = Database.obtainConnection().prepareStatement(queries[1], Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, setting.getSetupname());
			ps.setInt(2, setting.getIndicatorNumber());
			ps.setInt(3, setting.getScriptId());
			ps.setString(4, setting.getName());
			ps.setString(5, setting.getComponent());
			ps.setString(6, setting.getValue());
			ps.executeUpdate();
			// The id comes from the generated key when the driver returns one; otherwise it keeps
			// its old value, yet the setting is still marked persistent.
			ResultSet keys = ps.getGeneratedKeys();
			if (keys.next()) {
				setting.setId(keys.getInt(1));
			}
			keys.close();
			setting.setPersistent(true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteSetup(String setupName) {
		delete(queries[2], setupName);
	}

	public void deleteScript(Integer scriptId) {
		delete(queries[3], scriptId);
	}

	private void delete(String query, Object key) {
		try (PreparedStatement ps = Database.obtainConnection().prepareStatement(query)) {
			// setObject lets one helper bind either the String setup name or the Integer script
			// id.
			ps.setObject(1, key);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void commit() {
		try {
			Database.obtainConnection().commit();
			Database.createSchema();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
