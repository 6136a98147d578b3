/*
 * Checks the text of an RSyntaxTextArea document token by token and flags each token it cannot
 * account for as a parser notice. parse resets the shared result and hands the document to
 * highlight. highlight splits the full text with a StringTokenizer, tracks each token's offset,
 * and runs the token through an ordered series of acceptance checks. These checks consult the
 * Debugger for known and variable names, fixed word tables, patterns, and names assigned earlier
 * in the same text. Tokens from one case-insensitive word list are lowercased in the document by
 * TextReplacer tasks queued on the Swing event thread.
 */
package ixnenia.editor2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.parser.AbstractParser;
import org.fife.ui.rsyntaxtextarea.parser.DefaultParseResult;
import org.fife.ui.rsyntaxtextarea.parser.DefaultParserNotice;
import org.fife.ui.rsyntaxtextarea.parser.ParseResult;

import ixnenia.ErrorReporter;
import ixnenia.script.Debugger;

public class HighlightParser extends AbstractParser {
    /**
     * A single result object is reused and returned by every parse call, so its notices must be
     * cleared before each scan.
     */
    private DefaultParseResult result;
    private boolean taintModeEnabled;
    private boolean warningsEnabled;
    private String lastText;
    /**
     * Supplies the isKnownName and isVariableName lookups that highlight uses to accept tokens.
     */
    Debugger keywords;

    public HighlightParser(Debugger keywords) {
        taintModeEnabled = true;
        warningsEnabled = true;
        result = new DefaultParseResult(this);
        this.keywords = keywords;
    }

    public ParseResult parse(RSyntaxDocument document, String styleKey) {
        // Drops notices from the previous scan and marks every line as parsed, so the whole
        // document is rechecked each time.
        result.clearNotices();
        int lineCount = document.getDefaultRootElement().getElementCount();
        result.setParsedLines(0, lineCount - 1);
        highlight(document);
        return result;
    }

    private boolean followsWith(String allText, String token, int position, char firstChar, String secondPart) {
        // Points just past the token and only moves over spaces and tabs, so when a character is
        // found it is the first non-blank one after the token.
        int tempPosition = position + token.length();
        String followingText = allText.substring(position + token.length());
        for(char c : followingText.toCharArray()) {
            if(c == ' ' || c == '\t') {
                tempPosition++;
            } else if(c != firstChar) {
                return false;
            } else {
                int length;
                if(secondPart == null || (length = allText.length()) <= tempPosition)
                    return true;
                // For example, with text "x == 1", token "x" at 0, firstChar '=' and secondPart
                // "==", the spaces lead to index 2, where "==" starts, so this returns false; with
                // "x = 1" it returns true.
                return !allText.startsWith(secondPart, tempPosition)? true:false;
            }
        }
        return false;
    }

    private void highlight(RSyntaxDocument doc) {
        String allText;
        try {
            allText = doc.getText(0, doc.getLength());
        } catch(BadLocationException e) {
            ErrorReporter.reportException(e);
            return;
        }
        int tempPosition = 0;
        String delim = strings[19];
        // Delimiters are returned as tokens too, so the sum of all token lengths so far stays
        // equal to the current token's offset in allText.
        StringTokenizer tokenizer = new StringTokenizer(allText, delim, true);
        // Holds tokens seen just before an assignment; only names assigned earlier in the text are
        // accepted by the later check.
        List<String> varNames = new ArrayList<>();
        while(tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            String varName = (token.contains(""))?
                    token.substring(0, token.indexOf('.')):
                    token;
            // Each accepted case leaves this block early; a token that passes none of the checks
            // reaches the notice at the end.
            check: {
                if (keywords.isKnownName(token)
                        && !followsWith(allText, token, tempPosition, '=', null))
                    break check;
                if (keywords.isVariableName(token)
                        && tempPosition > 0 && allText.charAt(tempPosition - 1) == '$')
                    break check;
                if (matchesAny(false, token, strings[2], strings[25], strings[16], strings[26], strings[24],
                        strings[29], strings[28], strings[23], strings[20], strings[5], strings[9], strings[27],
                        strings[18], strings[22]))
                    break check;
                if (token.equals("")) {
                    // Joins the following tokens onto this one until the end condition holds, so
                    // tempPosition later advances past the whole joined span in one step.
                    while (tokenizer.hasMoreTokens()) {
                        token = token + tokenizer.nextToken();
                        if (token.endsWith(""))
                            break;
                    }
                    break check;
                }
                // Only taken when the next non-blank character is '/'.
                if (token.equals("") && followsWith(allText, token, tempPosition, '/', null)) {
                    // consume the rest of the line
                    while (tokenizer.hasMoreTokens()) {
                        token = token + tokenizer.nextToken();
                        if (token.endsWith("\n"))
                            break;
                    }
                    break check;
                }
                // An assignment target is recorded and accepted, unless secondPart begins at the
                // '='.
                if (followsWith(allText, token, tempPosition, '=', strings[4])) {
                    varNames.add(token);
                    break check;
                }
                if (varNames.contains(varName))
                    break check;
                if (matchesAny(false, token, strings[7], strings[17], strings[21], strings[1], strings[12],
                        strings[10], strings[0], strings[15], strings[3])) {
                    String tempToken = token.toLowerCase();
                    // The replacement is made only when the case actually differs, so tokens
                    // already in lowercase queue no document edit.
                    if (!tempToken.equals(token))
                        replace(doc, tempPosition, tempToken);
                    break check;
                }
                if (token.matches(strings[6]) || token.matches(strings[14]))
                    break check;
                // Whitespace, newlines and the other delimiters returned by the tokenizer are
                // matched case-sensitively and accepted.
                if (matchesAny(true, token, " ", "\t", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "\n", "", "", "", "", ""))
                    break check;
                // Tokens starting with either prefix are exempt; any other token gets a notice at
                // level 1 covering exactly its offset and length.
                if (!token.startsWith(strings[8]) && !token.startsWith(strings[13]))
                    result.addNotice(new DefaultParserNotice(this,
                            strings[11], 1, tempPosition, token.length()));
            }
            // This runs for accepted and flagged tokens alike, including joined spans, which keeps
            // the offset aligned with the text.
            tempPosition += token.length();
        }
    }

    public boolean isTaintModeEnabled() {
        return taintModeEnabled;
    }

    public void setTaintModeEnabled(boolean taintModeEnabled) {
        this.taintModeEnabled = taintModeEnabled;
    }

    public boolean getWarningsEnabled() {
        return warningsEnabled;
    }

    public void setWarningsEnabled(boolean warningsEnabled) {
        this.warningsEnabled = warningsEnabled;
    }

    private boolean matchesAny(boolean caseSensitive, String token, String... targets) {
        // Returns true at the first match; with no targets it returns false.
        for(String t : targets) {
            if(caseSensitive? token.equals(t): token.equalsIgnoreCase(t))
                return true;
        }
        return false;
    }

    private void replace(RSyntaxDocument doc, int offset, String replacement) {
        // The edit is queued on the Swing event thread instead of being made to the document
        // during the scan.
        SwingUtilities.invokeLater(new TextReplacer(this, doc, offset, replacement));
    }

    public void hl(RSyntaxDocument doc, int start, int end, Color color, boolean makeShallow) {
    }

    /**
     * Filled once when the class loads; highlight reads fixed indices from it as delimiters, word
     * lists, patterns, prefixes and the notice message.
     */
    private static final String[] strings;
    static {
        String[] items = new String[30];
        items[0] = decode("");
        items[1] = decode("");
        items[2] = decode("");
        items[3] = decode("");
        items[4] = decode("");
        items[5] = decode("");
        items[6] = decode("");
        items[7] = decode("");
        items[8] = decode("");
        items[9] = decode("");
        items[10] = decode("");
        items[11] = decode("");
        items[12] = decode("");
        items[13] = decode("");
        items[14] = decode("");
        items[15] = decode("");
        items[16] = decode("");
        items[17] = decode("");
        items[18] = decode("");
        items[19] = decode("");
        items[20] = decode("");
        items[21] = decode("");
        items[22] = decode("");
        items[23] = decode("");
        items[24] = decode("");
        items[25] = decode("");
        items[26] = decode("");
        items[27] = decode("");
        items[28] = decode("");
        items[29] = decode("");
        strings = items;
    }

    // Restores a string stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            // The key is chosen by position modulo five, so for example index 7 gives 7 % 5 = 2
            // and uses the third value.
            switch (k % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        // Interning returns the canonical instance for equal text.
        return new String(chars).intern();
    }
}
