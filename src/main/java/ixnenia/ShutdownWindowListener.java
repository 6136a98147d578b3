/*
 * On a window-closing request, marks Main as closing, hides it, waits for its worker thread to
 * finish, logs a message and shuts down the Database. The wait comes before Database.shutdown, so
 * the database is shut down only once the worker is gone or the wait is abandoned.
 */
package ixnenia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixnenia.model.Database;

class ShutdownWindowListener extends WindowAdapter {
    final Main main;
    private static final String infoMessage;

    // decodes the obfuscated log message
    static {
        char[] chars = "".toCharArray();
        // Each char is XORed with one of five keys picked by index mod 5; index 6, for example,
        // uses 33.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        infoMessage = new String(chars).intern();
    }

    ShutdownWindowListener(Main main) {
        this.main = main;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        boolean suspended = ApplicationState.suspended != 0;
        
        try {
            main.setClosing(true);
            main.setVisible(false);
            // Polls every 100 ms, and a null worker ends the wait at once. An interrupt is logged
            // and, unless suspended, the wait goes on; when suspended, it breaks out.
            while (main.getWorkerThread() != null && main.getWorkerThread().isAlive()) {
                try {
                    Thread.sleep(100);
                    continue;
                } catch (InterruptedException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                    if (!suspended) {
                        continue;
                    }
                }
                break;
            }
            Logger.getLogger(Main.class.getName()).log(Level.INFO, infoMessage);
            Database.shutdown();
        } catch (SQLException ex) {
            ErrorReporter.reportException(ex);
        }
    }
}
