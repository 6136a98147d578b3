/*
 * Holds one process-wide JDBC connection that obtainConnection creates on first use and that
 * getConnection, createSchema and shutdown then reuse. The SQL, URL parts, property keys and
 * messages it uses sit in a strings table that the static block unmasks once, when the class
 * loads. The address comes from setUrl if that was called before the first connection, otherwise
 * from the application settings. A failed connection attempt is shown or reported to the user and
 * then ends the process.
 */
package ixnenia.model;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JOptionPane;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.support.AppConfig;

public class Database {

	private static final String strings[];

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Shared by every static method; it stays null until connect succeeds, and getConnection
	 * returns it as is.
	 */
	private static Connection connection;

	private static String url;


	// the texts are stored masked with a five-step XOR cycle
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each char is XORed with the mask for its position, so index 7 uses 7 % 5 = 2 and
			// mask 9; running decode twice gives back the input.
			chars[i] = (char) (chars[i] ^ mask(i));
		}
		return new String(chars).intern();
	}


	private static int mask(int index) {
		switch (index % 5) {
		case 0:
			return 49;
		case 1:
			return 79;
		case 2:
			return 9;
		case 3:
			return 44;
		default:
			return 88;
		}
	}


	public static Connection getConnection() {
		return connection;
	}


	/**
	 * Must be called before the first obtainConnection to take effect, because connect reads it
	 * only while connection is still null.
	 */
	public static void setUrl(String url) {
		Database.url = url;
	}


	public static Connection obtainConnection() {
		if ( connection == null ) {
			try {
				connect();
			} catch (SQLException ex) {
				ErrorReporter.reportException(ex);
				System.exit(-1);
			}
		}
		return connection;
	}


    private static void connect() throws SQLException {
        try {
            // If this class cannot be loaded, the error is reported and connect returns with
            // connection still unset.
            Class.forName(strings[10]);
        } catch (Exception ex) {
			ErrorReporter.reportException(ex);
        	return;
        }
		String addr = url;
		if ( addr == null ) {
        	Properties props = AppConfig.loadSettings();
			// In debug mode the working directory is printed and two settings are overridden, so
			// the address uses the strings[3] value instead of the saved one.
			if ( ApplicationState.isDebugMode() ) {
				System.out.println(strings[2]
						+ new File("").getAbsolutePath());
				props.setProperty(strings[13], strings[3]);
				props.setProperty(strings[9], strings[5]);
			}
			addr = AppConfig.getDataDirectory()
					+ props.getProperty(strings[13]);
		}
        try {
            // The address is appended to the strings[7] prefix, with user strings[11] and an empty
            // password.
            connection = DriverManager.getConnection(strings[7] + addr,
            		strings[11], "");
        } catch (SQLException ex) {
            ex.printStackTrace();
			try {
				// getMessage may be null; startsWith then throws, and the outer catch reports that
				// Throwable instead of showing a dialog.
				boolean includesAppDir = ex.getMessage()
					.startsWith(strings[8]);
				if ( includesAppDir ) {
					JOptionPane.showMessageDialog(null, strings[4],
						strings[12], JOptionPane.ERROR_MESSAGE);
					System.exit(-1);
				}
				ErrorReporter.reportException(ex);
				JOptionPane.showMessageDialog (null,
					strings[6] + ex.getLocalizedMessage(),
					strings[12], JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
				
			} catch (Throwable th) {
				ErrorReporter.reportException(th);
			}
        }
    }


	public static void createSchema() throws SQLException {
		System.out.println(strings[0]);
		connection.createStatement().execute(
				strings[1]);
	}


	public static void shutdown() throws SQLException {
		// Runs strings[14] on the open connection before closing it, so connection must already be
		// set.
		connection.createStatement().execute(strings[14]);
		connection.close();
	}


};
