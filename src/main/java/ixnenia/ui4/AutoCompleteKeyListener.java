/*
 * Sends Up and Down arrow presses from the text field to the visible pop-up list, so the arrows
 * move the list's selection while typing stays in the field. Released and typed events go through
 * the same path.
 */
package ixnenia.ui4;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JList;

class AutoCompleteKeyListener implements KeyListener {
    final AutoCompleteField owner;

    AutoCompleteKeyListener(AutoCompleteField owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        JList list = AutoCompleteField.getListOf(this.owner);

        if(list == null) {
            return;
        }

        // isShowing is false while the pop-up is hidden, so the arrows then keep their normal
        // meaning in the field.
        boolean listVisible = list.isShowing();

        if(!listVisible) {
            return;
        }

        if(AutoCompleteField.flowFlag != 0) {
            event.consume();
            return;
        }

        if(event.getKeyCode() != KeyEvent.VK_DOWN && event.getKeyCode() != KeyEvent.VK_UP) {
            return;
        }

        // The event is retargeted to the list before dispatch, then consumed so the field does not
        // also act on the arrow key.
        event.setSource(AutoCompleteField.getListOf(this.owner));
        AutoCompleteField.getListOf(this.owner).dispatchEvent(event);

        event.consume();
    }

    @Override
    public void keyReleased(KeyEvent event) {
        this.keyPressed(event);
    }

    /**
     * Typed events carry VK_UNDEFINED as their key code, so with the flag at zero they reach the
     * early return and are never forwarded.
     */
    @Override
    public void keyTyped(KeyEvent event) {
        this.keyPressed(event);
    }
}
