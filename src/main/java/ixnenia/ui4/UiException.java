/*
 * Checked exception carrying a message. getLookAndFeelName reads the look and feel that is active
 * when it is called.
 */
package ixnenia.ui4;

import javax.swing.UIManager;

public class UiException extends Exception {
    public UiException(String message) {
        super(message);
    }

    public String getLookAndFeelName() {
        return UIManager.getLookAndFeel().getName();
    }
}
