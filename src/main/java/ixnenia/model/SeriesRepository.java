/*
 * Stores and loads StockScript records (symbol, group, interval, date range, last update, data
 * provider, company name) through JDBC on the shared connection from Database. Every query's SQL
 * text and result-column names come from the static string table, which the static initializer
 * fills when the class loads, before any method runs. Reads map rows into StockScript objects
 * marked persistent, and save picks an UPDATE or an INSERT from that flag. save does not commit,
 * so callers must call commit or commitTransaction afterwards, while the two remove methods commit
 * on their own and then call Database.createSchema.
 */
package ixnenia.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixnenia.ApplicationState;

public class SeriesRepository {
	
	/**
	 * When ScriptGroup.enabled is false, a non-null string longer than 30 characters is cut to its
	 * first 30; a 35-character symbol keeps characters 0 to 29. Null, shorter strings, and every
	 * string when the flag is true come back unchanged. Both findBySymbol and the INSERT in save
	 * pass symbols through here, so lookups match what was stored.
	 */
	private String truncate(String s) {
		if (!ScriptGroup.enabled) {
			if (s == null || ScriptGroup.enabled) {
				return s;
			} 
			if (s.length() > 30) {
				return s.substring(0, 30);
			} 			
		} 
		return s;		
	}
	
	/**
	 * Returns the first matching row as a persistent StockScript, or null when no row matches.
	 */
	public StockScript findBySymbol(int groupId, String symbol, String datraprovider) {
		StockScript triple = null;
		String truncatedSymbol = truncate(symbol);
		try {
			String sql = encodedStrings[17];
			PreparedStatement stmt = Database.getConnection().prepareStatement(sql);		
			// Parameter order is symbol, group id, data provider, matching the placeholders of
			// table entry 17.
			stmt.setString(1, truncatedSymbol);
			stmt.setInt(2, groupId);	
			stmt.setString(3, datraprovider);
			ResultSet rs = stmt.executeQuery();		
			if (rs.next()) {
				triple = new StockScript();
				triple.setPersistent(true);		 		
				triple.setId(rs.getInt(encodedStrings[9]));
				triple.setSymbol(rs.getString(encodedStrings[5]));
				triple.setGroupId(rs.getInt(encodedStrings[3]));
				triple.setInterval(rs.getInt(encodedStrings[4]));
				triple.setDatFrom(rs.getDate(encodedStrings[7]));
				triple.setDatTo(rs.getDate(encodedStrings[1]));
				triple.setLastUpdate(rs.getDate(encodedStrings[8]));
				triple.setDataprovider(rs.getString(encodedStrings[6]));
				triple.setCompanyName(rs.getString(encodedStrings[2]));
			}
			rs.close();
		} catch (SQLException e) {
			// Wrapping the checked SQLException makes callers see database failures as unchecked
			// exceptions.
			throw new RuntimeException(e);
		}		
		return triple;
	}	

	/**
	 * Uses the same column mapping as findBySymbol and returns null for an unknown id.
	 */
	public StockScript findById(int id) {
		StockScript triple = null;
		try {
			String sql = encodedStrings[0];
			PreparedStatement stmt = Database.getConnection().prepareStatement(
					sql);			
			stmt.setInt(1, id);			
			ResultSet rs = stmt.executeQuery();		
			if (rs.next()) {
				triple = new StockScript();
				triple.setPersistent(true);		 		
				triple.setId(rs.getInt(encodedStrings[9]));
				triple.setSymbol(rs.getString(encodedStrings[5]));
				triple.setGroupId(rs.getInt(encodedStrings[3]));
				triple.setInterval(rs.getInt(encodedStrings[4]));
				triple.setDatFrom(rs.getDate(encodedStrings[7]));
				triple.setDatTo(rs.getDate(encodedStrings[1]));
				triple.setLastUpdate(rs.getDate(encodedStrings[8]));
				triple.setDataprovider(rs.getString(encodedStrings[6]));
				triple.setCompanyName(rs.getString(encodedStrings[2]));
			}
			rs.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}		
		return triple;
	}
	
	/**
	 * Reads the first column of the first result row, bound by the group's data provider and
	 * interval, and returns null when no row comes back. Only the provider and interval are bound;
	 * the group id is checked by the assertion but not used in the query.
	 */
	public Date findLatestDate(ScriptGroup group) {
		assert group.getId() != null;
		java.sql.Date out = null;
		try {		
			String sql = encodedStrings[20];
			PreparedStatement stmt = Database.getConnection().prepareStatement(sql);
			stmt.setString(1, group.getDataprovider());
			stmt.setInt(2, group.getInterval());
			ResultSet rs = stmt.executeQuery();
			if (ScriptGroup.enabled || rs.next()) {			
				out = rs.getDate(1);
			}
			rs.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return out;
	}
	
	/**
	 * Builds one persistent StockScript per row in result order; the list is empty, never null,
	 * when the group has no rows.
	 */
	public List<StockScript> findByGroup(int groupId) {
		List<StockScript> out = new ArrayList<StockScript>();		
		try {
			String sql = encodedStrings[16];
			PreparedStatement stmt = Database.getConnection().prepareStatement(
					sql);			
			stmt.setInt(1, groupId);			
			ResultSet rs = stmt.executeQuery();
			while(rs.next()) {
				StockScript triple = new StockScript();
				triple.setPersistent(true);		 		
				triple.setId(rs.getInt(encodedStrings[9]));
				triple.setSymbol(rs.getString(encodedStrings[5]));
				triple.setGroupId(rs.getInt(encodedStrings[3]));
				triple.setInterval(rs.getInt(encodedStrings[4]));
				triple.setDatFrom(rs.getDate(encodedStrings[7]));
				triple.setDatTo(rs.getDate(encodedStrings[1]));
				triple.setLastUpdate(rs.getDate(encodedStrings[8]));
				triple.setDataprovider(rs.getString(encodedStrings[6]));
				triple.setCompanyName(rs.getString(encodedStrings[2]));
				out.add(triple);
				if (ScriptGroup.enabled) {
					return out;
				}
			}
			rs.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return out;
	}
	
	/**
	 * Collects only the symbol column for the group's rows, using the same column name as the full
	 * mapping.
	 */
	public List<String> findSymbolsByGroup(int groupId) {
		List<String> out = new ArrayList<String>();		
		try {
			String sql = encodedStrings[19];
			PreparedStatement stmt = Database.getConnection().prepareStatement(sql);			
			stmt.setInt(1, groupId);			
			ResultSet rs = stmt.executeQuery();
			while(rs.next()) {
				out.add(rs.getString(encodedStrings[5]));
				if (ScriptGroup.enabled) {
					return out;
				}
			}
			rs.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return out;
	}
	
	/**
	 * A persistent record is updated by id, with id bound as the last parameter. Otherwise a new
	 * row is inserted and the generated key becomes the record's id. Symbol and group id are
	 * written only on insert, so an update leaves them as stored.
	 */
	public void save(StockScript triple)  {
		if (triple.isPersistent()) {
			try {
				String sql = encodedStrings[10];
				PreparedStatement stmt = Database.getConnection().prepareStatement(sql);		
				stmt.setDate(1, toSqlDate(triple.getDatFrom()));
				stmt.setDate(2, toSqlDate(triple.getDatTo()));
				stmt.setDate(3, toSqlDate(triple.getLastUpdate()));
				stmt.setString(4, triple.getDataprovider());
				stmt.setString(5, triple.getCompanyName());
				stmt.setInt(6, triple.getInterval());
				stmt.setInt(7, triple.getId());
				stmt.executeUpdate();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}			
			// With the flag false, an updated record stops here and never reaches the INSERT
			// below.
			if (!ScriptGroup.enabled) {
				return;
			}
		}	
		try {
			String sql = encodedStrings[12];
			PreparedStatement stmt = Database.getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			stmt.setString(1, truncate(triple.getSymbol()));
			stmt.setInt(2, triple.getGroupId());
			stmt.setInt(3, triple.getInterval());
			stmt.setDate(4, toSqlDate(triple.getDatFrom()));
			stmt.setDate(5, toSqlDate(triple.getDatTo()));
			stmt.setDate(6, toSqlDate(triple.getLastUpdate()));
			stmt.setString(7, triple.getDataprovider());
			stmt.setString(8, triple.getCompanyName());			
			stmt.executeUpdate();
			ResultSet rs = stmt.getGeneratedKeys();		
			// Marking the record persistent after the insert makes the next save of the same
			// object take the UPDATE branch.
			if (!ScriptGroup.enabled) {
				if (rs.next()) {
					triple.setId(rs.getInt(1));				
				}
				triple.setPersistent(true);
			}
		} catch (SQLException e) {
			// error code -104 is reported for a duplicate entry
			if (!ScriptGroup.enabled && e.getErrorCode() == -104) {
				// The duplicate is reported to the user instead of being thrown, and the record
				// stays non-persistent with its old id.
				ApplicationState.getMainApp().showError(encodedStrings[14], encodedStrings[11] + triple.getSymbol() + encodedStrings[13]);
				return;
			}
			throw new RuntimeException(e);
		}
	}
	
	public void commitTransaction()  {
		try {
			Database.getConnection().commit();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Delegates to commitTransaction; a save followed by no commit leaves its changes uncommitted
	 * on the shared connection.
	 */
	public void commit() {
		commitTransaction();
	}
	
	/**
	 * Keeps the millisecond value of the java.util.Date, so both time and date go to the driver;
	 * null maps to null for nullable date columns.
	 */
	public java.sql.Date toSqlDate(Date date) {
		if (date == null) {
			return null;
		} 			
		return new java.sql.Date(date.getTime());
	}
	
	/**
	 * Deletes one row by id, commits at once, and then runs Database.createSchema.
	 */
	public void removeById(int id) {
		try {
			String sql = encodedStrings[18];
			PreparedStatement stmt = Database.getConnection().prepareStatement(
					sql);
			stmt.setInt(1, id);
			stmt.executeUpdate();
			Database.getConnection().commit();
			Database.createSchema();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}			
	}
	
	/**
	 * Deletes all rows of a group, commits, and runs Database.createSchema, like removeById.
	 */
	public void removeByGroup(int groupId) {
		try {
			String sql = encodedStrings[15];
			PreparedStatement stmt = Database.getConnection().prepareStatement(
					sql);
			stmt.setInt(1, groupId);
			stmt.executeUpdate();
			Database.getConnection().commit();
			Database.createSchema();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}			
	}
	
	/**
	 * Twenty-one entries, indexed by every query method for SQL text, column names and the
	 * duplicate-entry message.
	 */
	private static final String[] encodedStrings = new String[21];


	/**
	 * Each pass transforms the current string, interns it, and stores it at the slot one past the
	 * switch value, starting from slot 0 for the value -1. After slot 20 is stored, the final
	 * break leaves the loop.
	 */
	private static void __decode_strings() {
		
		String[] decodedStrings = encodedStrings;
		String base = "";
		int base_index = -1;

		for (;;) {
			char[] chars = base.toCharArray();

			// each character is XORed with a repeating five-value key
			for (int j = 0; j < chars.length; j++) {
				// The mask depends only on j modulo 5, so position 7 uses the same mask as
				// position 2.
				int mask = 0;
				switch (j % 5) {
				case 0: mask = 59; break;
				case 1: mask = 126; break;
				case 2: mask = 42; break;
				case 3: mask = 104; break;
				default: mask = 120; break;
				}

				chars[j] = (char) (chars[j] ^ mask);
			}
			base = new String(chars).intern();

			switch (base_index++) {
			case -1: decodedStrings[0] = base; base = ""; continue;
			case 0: decodedStrings[1] = base; base = ""; continue;
			case 1: decodedStrings[2] = base; base = ""; continue;
			case 2: decodedStrings[3] = base; base = ""; continue;
			case 3: decodedStrings[4] = base; base = ""; continue;
			case 4: decodedStrings[5] = base; base = ""; continue;
			case 5: decodedStrings[6] = base; base = ""; continue;
			case 6: decodedStrings[7] = base; base = ""; continue;
			case 7: decodedStrings[8] = base; base = ""; continue;
			case 8: decodedStrings[9] = base; base = ""; continue;
			case 9: decodedStrings[10] = base; base = ""; continue;
			case 10: decodedStrings[11] = base; base = ""; continue;
			case 11: decodedStrings[12] = base; base = ""; continue;
			case 12: decodedStrings[13] = base; base = ""; continue;
			case 13: decodedStrings[14] = base; base = ""; continue;
			case 14: decodedStrings[15] = base; base = ""; continue;
			case 15: decodedStrings[16] = base; base = ""; continue;
			case 16: decodedStrings[17] = base; base = ""; continue;
			case 17: decodedStrings[18] = base; base = ""; continue;
			case 18: decodedStrings[19] = base; base = ""; continue;
			case 19: decodedStrings[20] = base; break;
			}
			break;
		}

		
	}
	
	static {
		// Runs once when the class loads, so the table is filled before any query method can read
		// it.
		__decode_strings();
	}

	
}
