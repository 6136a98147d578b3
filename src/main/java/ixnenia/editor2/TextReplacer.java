/*
 * Overwrites text in an RSyntaxDocument when run: replace removes as many characters as the
 * replacement holds, starting at offset, then inserts the replacement there. With offset 10 and
 * "abc", characters 10 to 12 are overwritten and the length is unchanged. A bad location is logged
 * at SEVERE.
 */
package ixnenia.editor2;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;

class TextReplacer implements Runnable {

    TextReplacer(final HighlightParser highlightParser, final RSyntaxDocument doc, final int offset, final String replacement) {
        parser = highlightParser;
        document = doc;
        this.offset = offset;
        text = replacement;
    }

    public void run() {
        try {
            document.replace(offset, text.length(), text, null);
        } catch (BadLocationException ex) {
            Logger.getLogger(HighlightParser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    final HighlightParser parser;
    final RSyntaxDocument document;
    final int offset;
    final String text;
}
