/*
 * Reads the application's settings file once into a shared Properties object and derives from it
 * the directory where data files live. getDataDirectory calls loadSettings, so the first call to
 * either one loads the file, and a load failure shows an error dialog and ends the process. For
 * the environment-based choice, it builds paths under an environment variable. On a first run,
 * when a flag file is absent and no database connection exists, it also copies initial files and
 * creates a subdirectory before returning the data path.
 */
package ixnenia.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;

import ixnenia.ErrorReporter;
import ixnenia.model.Database;

/**
 * Static class for deriving settings and configuration values that the app
 * must use, including the directory for data files created by the application.
 */
public class AppConfig {

    /**
     * Null until the first loadSettings call, then holds the loaded settings for every later
     * caller.
     */
    private static Properties settings;

    /**
     * Masked constants referred to by index throughout the class; each is unmasked once, during
     * class initialization.
     */
    private static final String[] lookupStrings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    /**
     * Reverses the XOR masking applied to this class's string constants.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5, so the key pattern
        // repeats every five characters and running the routine twice returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static Properties loadSettings() {
        try {
            if (settings == null) {
                settings = new Properties();
                // The file is read only on the first call; later calls return the cached object
                // unchanged.
                settings.load(new FileInputStream(lookupStrings[11]));
            }
        } catch (IOException ex) {
            // A read failure is fatal, so callers never get back partly loaded settings.
            JOptionPane.showMessageDialog(null, lookupStrings[12], lookupStrings[10], JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }
        return settings;
    }

    public static String getDataDirectory() {
        // The setting under index 4 selects one of three outcomes: a fixed path, an empty path, or
        // a path built from an environment variable.
        String dirType = loadSettings().getProperty(lookupStrings[4]);
        if (lookupStrings[8].equals(dirType)) {
            return lookupStrings[5];
        }
        if (lookupStrings[6].equals(dirType)) {
            return "";
        }
        String dir = System.getenv(lookupStrings[2]);
        if (dir == null) {
            // An unset environment variable also yields an empty path.
            return "";
        }
        // These paths are plain concatenations onto the environment value; no separator is added
        // here.
        String copyDir = dir + lookupStrings[7];
        String subDir = dir + lookupStrings[9];
        String flagFile = dir + lookupStrings[0];
        String dataDir = dir + lookupStrings[1];
        // First run: copy the initial files and create the sub directory
        if (!new File(flagFile).exists() && Database.getConnection() == null) {
            try {
                FileCopier.copy(new File(lookupStrings[3]), new File(copyDir));
                new File(subDir).mkdir();
            } catch (IOException ex) {
                // A copy failure is reported but not rethrown, so the data path is still returned.
                ErrorReporter.reportException(ex);
            }
        }
        return dataDir;
    }

}
