package ixnenia.support;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

/**
 * Opens the popup on typing and tells the owner how a removal was started.
 */
class ComboKeyHandler extends KeyAdapter {
    final AutoCompleteDocument owner;
    final JComboBox comboBox;

    ComboKeyHandler(AutoCompleteDocument owner, JComboBox comboBox) {
        this.owner = owner;
        this.comboBox = comboBox;
    }

    /**
     * Shows the popup; a backspace lets the owner step back over the completed
     * text (one more character when text was selected), a delete is swallowed.
     *
     * @param e the key event
     */
    @Override
    public void keyPressed(KeyEvent e) {
        if (comboBox.isDisplayable()) {
            comboBox.setPopupVisible(true);
        }
        owner.autoComplete = false;
        switch (e.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE:
                owner.autoComplete = true;
                owner.prefixMode = owner.textComponent.getSelectionStart() != owner.textComponent.getSelectionEnd();
                break;
            case KeyEvent.VK_DELETE:
                e.consume();
                break;
            default:
                break;
        }
    }
}
