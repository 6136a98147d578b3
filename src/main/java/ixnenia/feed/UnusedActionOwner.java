package ixnenia.feed;

import java.awt.event.ActionEvent;

/**
 * Owner of UnusedFirstAction, UnusedSecondAction and UnusedThirdAction. Its panel is not
 * in the tree: nothing creates one.
 */
class UnusedActionOwner {

    static void handleFirstAction(UnusedActionOwner owner, ActionEvent e) {
    }

    static void handleSecondAction(UnusedActionOwner owner, ActionEvent e) {
    }

    static void handleThirdAction(UnusedActionOwner owner, ActionEvent e) {
    }
}
