/*
 * Looks up and saves a single Symbol through prepared statements whose SQL, column name and
 * default texts come from a string table decoded when the class loads. The Symbol's active flag
 * picks the save path. findStrategy sets the flag when a row matches, and saveStrategy updates
 * active symbols and inserts inactive ones, then marks them active so a later save updates them.
 * commit commits and then calls Database.createSchema.
 */
package ixnenia.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StrategyDao {

	// string table, decoded once when the class is loaded
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			STRINGS[i] = decode(encoded[i]);
	}

	/**
	 * Uses the same position-keyed XOR scheme as RunDao's table, with its own five keys, and
	 * interns the results.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 125;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 67;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Always returns a new Symbol. Only when the query on the given strategy finds a row is the
	 * Symbol made active, given the table's default label and comment, and its symbol read from
	 * that first row. Otherwise it keeps its constructed defaults.
	 */
	public Symbol findStrategy (String strategy) {
		ResultSet rs;
		Symbol symbol = new Symbol();
		try {
			List<Integer> bondIds = new ArrayList<Integer>();
			Connection con = Database.obtainConnection();
			PreparedStatement preparedStatement = 
					con.prepareStatement(STRINGS[3]);
			preparedStatement.setString (1, strategy);
			rs = preparedStatement.executeQuery();
			if (rs.next()) {
				symbol.setActive(true);
				symbol.setLabel(STRINGS[4]);
				symbol.setComment(STRINGS[5]);				
				symbol.setSymbol(rs.getString(STRINGS[2]));
			}
			
			rs.close();
			return symbol;
		} catch (SQLException e) {
			throw new RuntimeException(e);						
		}	
	}

// save strategy
	public void saveStrategy(Symbol symbol) {
		PreparedStatement preparedStatement = null;
		
		// Active symbols are updated, with label, comment and symbol bound as parameters 1 to 3;
		// the method returns before reaching the insert path.
		if (symbol.isActive()) {
		try {
			Connection con = Database.obtainConnection();
			preparedStatement = con.prepareStatement(STRINGS[0]);

// label  
			preparedStatement.setString (1, symbol.getLabel());
// comments
			preparedStatement.setString (2, symbol.getComment());
			preparedStatement.setString  (3, symbol.getSymbol());
			preparedStatement.executeUpdate();
		} 
		catch (SQLException e) {
			throw new RuntimeException(e);			
		}
		return;
		}
		

		// Inactive symbols are inserted. Marking one active afterwards sends the next save of the
		// same object to the update branch.
		try {
			Connection con = Database.obtainConnection();
			preparedStatement = con.prepareStatement(STRINGS[1]
					, PreparedStatement.RETURN_GENERATED_KEYS);

// label  
			preparedStatement.setString (1, symbol.getLabel());
// comments
			preparedStatement.setString (2, symbol.getComment());
			preparedStatement.setString  (3, symbol.getSymbol());
			preparedStatement.executeUpdate();
			ResultSet rs = preparedStatement.getGeneratedKeys();
			symbol.setActive(true);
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
			c.commit();
			// The commit happens before Database.createSchema, matching RunDao's commit order.
			Database.createSchema();
		} catch (SQLException e) {
			throw new RuntimeException (e);
		}
	}
	/**
	 * Returns null for null input; otherwise keeps the same millisecond instant.
	 */
	public java.sql.Date toSqlDate (java.util.Date date) {
		if (date == null)
			return null;
		return new java.sql.Date(date.getTime());
	}
}
