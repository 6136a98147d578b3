/*
 * Stores key-value settings as rows, using five statement texts from sql on the shared Database
 * connection. Each typed put turns its value into a string and calls put(String, String). That
 * method treats the number from readLong as the key's row count, inserts or updates accordingly,
 * and commits every write. Typed readers take the string from readString and parse it; a missing
 * value becomes null (0 for readDouble), and an unparseable number becomes null or 0.
 * Flags.isTextFlag, read on each call, skips the no-row and null checks and changes how put
 * chooses between insert and update.
 */
package ixnenia.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SettingsStore {

	/**
	 * Thirteen public key names, set by decode in the static initializer, for callers to pass as
	 * the key argument.
	 */
	public static final String keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI, keyJ, keyK, keyL, keyM;

	/**
	 * Statement texts by use: 0 insert, 1 delete, 2 update, 3 the query behind readLong, 4 the
	 * query behind readString.
	 */
	private static final String[] sql = new String[5];

	/**
	 * Returns null when the query yields no row. Otherwise it reads the first column as a long,
	 * and under JDBC that gives 0 for an SQL NULL.
	 */
	public Long readLong(String key) {
		Long value = null;
		try {
			PreparedStatement preparedStatement = Database.obtainConnection().prepareStatement(sql[3]);
			preparedStatement.setString(1, key);
			ResultSet rs = preparedStatement.executeQuery();
			if (!Flags.isTextFlag) {
				if (!rs.next()) {
					return value;
				}
			}
			value = rs.getLong(1); // 1 is the first column

			rs.close();
			return value;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Follows the same pattern as readLong but reads the first column as a string, returning null
	 * when no row matches.
	 */
	public String readString(String key) {
		String value = null;
		try {
			PreparedStatement preparedStatement = Database.obtainConnection().prepareStatement(sql[4]);
			preparedStatement.setString(1, key);
			ResultSet rs = preparedStatement.executeQuery();
			if (!Flags.isTextFlag) {
				if (!rs.next()) {
					return value;
				}
			}
			value = rs.getString(1); // 1 is the first column

			rs.close();
			return value;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * String.valueOf of a null wrapper gives the text "null", and put stores that text as the
	 * value.
	 */
	public void put(String key, Integer value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, Long value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, Double value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, Boolean value) {
		put(key, String.valueOf(value));
	}

	/**
	 * Runs sql[1] for the key and commits immediately; put uses it to clear duplicate rows.
	 */
	public void delete(String key) {
		try {
			PreparedStatement preparedStatement = Database.obtainConnection().prepareStatement(sql[1]);
			preparedStatement.setString(1, key);
			preparedStatement.executeUpdate();
			Database.obtainConnection().commit();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * With the flag off, a readLong result of 3 deletes the key's rows, sets c to 0 and inserts
	 * one fresh row, while a result of 1 takes the update path. With the flag on, only a result of
	 * exactly 1 inserts, and any other value updates.
	 */
	public void put(String key, String value) {
		Long c = readLong(key);

		boolean zero = c == 1;

		if (!Flags.isTextFlag) {
			// more than one row for the key: remove them all and insert afresh
			if (c > 1) {
				delete(key);
				c = 0L;
			}

			zero = c == 0;
		}

		if (zero) {

			PreparedStatement preparedStatement;
			try {
				preparedStatement = Database.obtainConnection().prepareStatement(sql[0]);
				preparedStatement.setString(1, key);
				preparedStatement.setString(2, value);
				preparedStatement.executeUpdate();
				Database.obtainConnection().commit();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}

		} else {
			try {
				// The insert above binds key then value, and this update binds value then key;
				// each order matches the placeholders of sql[0] and sql[2].
				PreparedStatement preparedStatement2 = Database.obtainConnection().prepareStatement(sql[2]);
				preparedStatement2.setString(1, value);
				preparedStatement2.setString(2, key);
				preparedStatement2.executeUpdate();
				Database.obtainConnection().commit();
			} catch (SQLException e1) {
				throw new RuntimeException(e1);
			}
		}

	}

	/**
	 * put already commits before Database.createSchema is called. Only an SQLException from
	 * createSchema is caught and logged; put's failures escape as RuntimeException.
	 */
	public void putAndCommit(String key, String value) {
		try {
			put(key, value);
			Database.createSchema();
		} catch (SQLException ex) {
			Logger.getLogger(SettingsStore.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Calls only Database.createSchema and logs an SQLException instead of throwing it; the
	 * connection is not committed here.
	 */
	public void commit() {
		try {

			Database.createSchema();

		} catch (SQLException ex) {
			Logger.getLogger(SettingsStore.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * A stored "12" gives 12 and "abc" gives null. With the flag on, a missing value reaches
	 * parseInt, which throws NumberFormatException for null, so the result is still null.
	 */
	public Integer readInteger(String key) {

		String x = readString(key);

		if (!Flags.isTextFlag) {
			if (x == null) {
				return null;
			}
		}

		try {
			return Integer.parseInt(x);
		} catch (NumberFormatException t) {
			return null;
		}
	}

	public Long readLongValue(String key) {

		String x = readString(key);

		if (!Flags.isTextFlag) {
			if (x == null) {
				return null;
			}
		}

		try {
			return Long.parseLong(x);

		} catch (NumberFormatException t) {
			return null;
		}
	}

	/**
	 * The result is primitive, so a missing or unparseable value reads as 0 and cannot be told
	 * apart from a stored 0.
	 */
	public double readDouble(String key) {

		String x = readString(key);

		if (!Flags.isTextFlag) {
			if (x == null) {
				return 0;
			}
		}

		try {
			return Double.parseDouble(x);

		} catch (NumberFormatException t) {
			return 0;
		}
	}

	/**
	 * Boolean.parseBoolean never throws: "TRUE" gives true and "yes" gives false. With the flag
	 * on, a missing value gives false instead of null.
	 */
	public Boolean readBoolean(String key) {

		String x = readString(key);

		if (!Flags.isTextFlag) {
			if (x == null) {
				return null;
			}
		}

		return Boolean.parseBoolean(x);
	}

	// other names its callers use for the reader and the writer above

	public String getSetting(String key) { return readString(key); }

	public void setValue(String key, String value) { put(key, value); }

	// Stored strings are XOR-masked with a repeating five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 117;
				break;
			case 1:
				mask = 120;
				break;
			case 2:
				mask = 64;
				break;
			case 3:
				mask = 109;
				break;
			default:
				mask = 10;
				break;
			}
			// Uses the same per-position XOR as ScriptDao.decode, but with this class's own masks.
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		// The keys are assigned before the statement texts. The order does not change any result,
		// because decode reads no other field.
		keyG = decode("");
		keyE = decode("");
		keyL = decode("");
		keyM = decode("");
		keyJ = decode("");
		keyF = decode("");
		keyH = decode("");
		keyC = decode("");
		keyB = decode("");
		keyA = decode("");
		keyD = decode("");
		keyI = decode("");
		keyK = decode("");
		sql[0] = decode("");
		sql[1] = decode("");
		sql[2] = decode("");
		sql[3] = decode("");
		sql[4] = decode("");
	}
}
