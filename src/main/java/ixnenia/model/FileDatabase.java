/*
 * Keeps a static JDBC connection that is opened on first use, with a URL chosen by whether a given
 * file exists, plus helpers that run a schema statement and a shutdown statement on it. Unlike
 * Database.getConnection, this getConnection connects on its first call, and an SQLException there
 * is logged and ends the process.
 */
package ixnenia.model;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileDatabase {

	private static final String strings[];

	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	private static Connection connection;


	// the texts are stored masked with a five-step XOR cycle
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask(i));
		}
		return new String(chars).intern();
	}


	private static int mask(int index) {
		switch (index % 5) {
		case 0:
			return 33;
		case 1:
			return 116;
		case 2:
			return 117;
		case 3:
			return 24;
		default:
			return 119;
		}
	}


	public static Connection getConnection() {
		if ( connection == null ) {
			try {
				connect();
			} catch (SQLException ex) {
				Logger.getLogger(Database.class.getName()).log(Level.SEVERE, null, ex);
				System.exit(-1);
			}
		}
		return connection;
	}


    private static void connect() throws SQLException {
        try {
            // If this class fails to load, the failure is logged and connect returns with
            // connection still null, so getConnection then returns null.
            Class.forName(strings[2]);
        } catch (Exception ex) {
            Logger.getLogger(Database.class.getName()).log(Level.SEVERE, strings[6], ex);
            return;
        }
        File dbfile = new File(strings[3]);
        // A missing strings[3] file selects URL strings[5] and an existing one selects strings[1];
        // both use user strings[4] and an empty password.
        if ( !dbfile.exists() ) {
        	connection = DriverManager.getConnection(strings[5], strings[4], "");
        	return;
        } else
        connection = DriverManager.getConnection(strings[1], strings[4],
        		"");
	}


	public static void createSchema() throws SQLException {
		connection.createStatement().execute(strings[0]);
	}


	/**
	 * Runs strings[7] before closing, so the connection must be open; this method does not call
	 * getConnection.
	 */
	public static void shutdown() throws SQLException {
		connection.createStatement().execute(strings[7]);
		connection.close();
	}


};
