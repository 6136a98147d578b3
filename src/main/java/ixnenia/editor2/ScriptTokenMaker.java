/*
 * Splits each line of script text into RSyntaxTextArea tokens for highlighting. Each piece gets a
 * numeric token type by testing it against the function registry, two fixed word lists,
 * regular-expression patterns and names declared earlier on the same line. getTokenList cuts the
 * line with its delimiters kept and walks the pieces in order, emitting one token per piece
 * through addToken. segmentOffset records how far into the line it has got, which gives each token
 * its document offset. getWordsToHighlight builds a case-insensitive map from the same registry
 * and the first word list, and all literal text comes from a static table decoded once when the
 * class loads.
 */
package ixnenia.editor2;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.text.Segment;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMaker;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMap;

import ixnenia.annotation.Function;
import ixnenia.script.Debugger;

public class ScriptTokenMaker extends AbstractTokenMaker {
    
    /**
     * The static table is filled during class initialization, which finishes before any instance
     * field initializer runs, so strings[29] is already decoded here even though the table is
     * declared further down.
     */
    protected final String languageName = strings[29];
    
    /**
     * The array position of the next token.
     */
    private int segmentOffset;
    
    /**
     * The token type the current line starts with.
     */
    private int initialTokenType;
    
    private boolean inString;
    
    private Debugger functionRegistry;
    
    private String text;
    
    public ScriptTokenMaker(Debugger functionRegistry) {
        // The superclass constructor runs before this field is assigned, so any call to
        // getWordsToHighlight made during it sees a null registry and returns null; building the
        // map again here, after the registry is stored, fills it.
        this.functionRegistry = functionRegistry;
        this.wordsToHighlight = getWordsToHighlight();
    }
    
    
    /**
     * Adds the token specified to the current linked list of tokens.
     *
     * @param segment
     *            The segment holding the text.
     * @param start
     *            The starting offset of the token in the segment.
     * @param end
     *            The ending offset of the token in the segment.
     * @param tokenType
     *            The token's type.
     * @param startOffset
     *            The offset in the document at which this token occurs.
     */
    @Override
    public void addToken(Segment segment, int start, int end, int tokenType, int startOffset) {    
        // Every branch of getTokenList goes through this method, passing a char array and
        // inclusive start and end indices plus the document offset.
        super.addToken(segment, start, end, tokenType, startOffset);		
    }
    
    /**
     * This is used to retrieve the start of line and end of line comment strings.
     * @return An array with the start of line and end of line comment strings.
     */
    public String[] getLineCommentStartAndEnd() {
        // A null end string means the comment simply runs to the end of the line.
        return new String[] { strings[0], null };
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean getMarkOccurrencesOfTokenType(int type) {
        // Types 14 and 15 are the ones getTokenList gives to declared names and to the second word
        // list or unmatched words, so only those get occurrence marking.
        return type == 15 || type == 14;
    }
    
    /**
     * Returns a map of all words that can be highlighted by language.
     * @return A map of words that can be highlighted, as well as their type, in this language.
     */
    public TokenMap getWordsToHighlight() {
        if (functionRegistry == null) return null;
        // The true argument makes lookups ignore case, matching the equalsIgnoreCase test
        // getTokenList uses for the same words.
        TokenMap tokenMap = new TokenMap(true);
        for (List<Method> methods : functionRegistry.getFunctions().values()) {
            for (Method method : methods) {
                // Each registered method must carry the Function annotation, otherwise
                // getAnnotation returns null and calling value() throws a NullPointerException.
                tokenMap.put(method.getAnnotation(Function.class).value(), 5);
            }
        }
        // This list is the same one getTokenList tests in its keyword branch, so the map and the
        // line tokenizer give these words the same type 4.
        this.addTokens(tokenMap, 4, strings[16], strings[12], strings[15], strings[28], strings[19], strings[5], strings[8], strings[24], strings[7], strings[3], strings[9], strings[14], strings[22], strings[6]);
        return tokenMap;
    }
    
    private void addTokens(TokenMap tokenMap, int type, String ... words) {
        for (String string : words) {
            tokenMap.put(string, type);
        }
    }
    
    private boolean matchesAny(boolean fullMatch, String word, String ... options) {
        for (String option : options) {
            // fullMatch true compares case-sensitively, false ignores case, so "If" matches "if"
            // only when fullMatch is false; with no options the result is false.
            if (fullMatch) {
                if (word.equals(option)) {
                    return true;
                }
            } else if (word.equalsIgnoreCase(option)) {
                return true;
            }
        }
        return false;
    }
    
    private boolean followsWith(String text, String word, int index, char character, String string) {
        // position is the index in text of the character being examined, starting just past word,
        // so it lands on the first non-blank character if one is found.
        int position = index + word.length();
        final String subsequence = text.substring(index + word.length());        
        for (char c : subsequence.toCharArray()) {
            if (c == ' ' || c == '\t') {
                position++;
            } else if (c == character) {
                // Example with character '=' and string "==": for "x = 1", word "x" at index 0,
                // position skips the space to 2 and "= 1" does not start with "==", so the result
                // is true; for "x == 1" it is false.
                return string == null || text.length() <= position || !text.startsWith(string, position);
            } else {
                return false;
            }
        }
        // Reached when only spaces or tabs follow the word, or nothing at all, so a trailing word
        // never counts as followed by the character.
        return false;
    }
    
    public void hl(RSyntaxTextArea rSTA, int offs, int len,
                               Color c, boolean released) {
        
    }
    
    /**
     * Splits a line of text into a linked list of tokens.
     * @return The first token of the line.
     */
    public Token getTokenList(Segment segment, int initialTokenType, int startOffset) {
        resetTokenList();
        int off = segment.offset;
        int end = off + segment.count;
        // off becomes startOffset minus segment.offset; with startOffset 100 and segment.offset
        // 40, off is 60 and the first token lands at 60 + 40 = 100.
        off = startOffset - off;
        
        this.segmentOffset = segment.offset;
        this.initialTokenType = initialTokenType;
        
        // Set while an unfinished string is joined with the following tokens.
        boolean expectFunction = false;        
        // The piece of the shared array that belongs to this line, indexed from 0, which is what
        // currentIndex and followsWith measure against.
        String rawString = new String(segment.array).substring(segment.offset, end);
        int currentIndex = 0;
        // The true flag makes every delimiter character come back as its own token, so the pieces
        // laid end to end rebuild the line exactly and lengths can be summed into offsets.
        StringTokenizer stz = new StringTokenizer(rawString, strings[20], true);
        String string = null;
        List<String> declared = new ArrayList<>();
        while (stz.hasMoreTokens()) {
            if (expectFunction) {
                // While joining, the piece grows by the next token and currentIndex stays at the
                // join's start, so offsets and look-behind still refer to where the joined text
                // begins.
                string += stz.nextToken();
            } else {
                string = stz.nextToken();
            }
            // The part before the first '.', or the whole piece, used below so that a member
            // access on a name declared earlier on this line gets the declared type.
            String baseVar = null;
            if (string.contains("")) {
                baseVar = string.substring(0, string.indexOf('.'));
            } else {
                baseVar = string;
            }
            // Branches are tried in order and the first match wins, so a registry function name
            // followed by '(' beats every later test, including the keyword lists.
            if (functionRegistry.isFunction(string) && followsWith(rawString, string, currentIndex, '(', null)) {
                // The token takes the registry's spelling of the name but the length of the text
                // as typed.
                this.addToken(functionRegistry.getFunctionName(string).toCharArray(), 0, string.length() - 1, 5, off + segmentOffset);
                segmentOffset += string.length();
            } else if (functionRegistry.isVariable(string) && currentIndex > 0 && rawString.length() > currentIndex + 1
                    && rawString.charAt(currentIndex - 1) == '$') {
                this.addToken(string.toCharArray(), 0, string.length() - 1, 21, off + segmentOffset);
                segmentOffset += string.length();
            } else if (matchesAny(false, string, strings[16], strings[12], strings[15], strings[28], strings[19], strings[5], strings[8], strings[24], strings[7], strings[3], strings[9], strings[14], strings[22], strings[6])) {
                this.addToken(string.toUpperCase().toCharArray(), 0, string.length() - 1, 4, off + segmentOffset);
                segmentOffset += string.length();
            } else if (string.startsWith("") && string.endsWith("")) {
                this.addToken(string.toCharArray(), 0, string.length() - 1, 10, off + segmentOffset);
                segmentOffset += string.length();
                expectFunction = false;
            } else if (string.startsWith("")) {
                if (stz.hasMoreElements()) {
                    expectFunction = true;
                } else {
                    this.addToken(string.toCharArray(), 0, string.length() - 1, 10, off + segmentOffset);
                    segmentOffset += string.length();
                    expectFunction = false;
                }
            } else if (string.equals("") && rawString.length() > currentIndex + 1 && rawString.charAt(currentIndex + 1) == '/') {
                // When the next character is '/', everything from this piece to the end of the
                // line becomes one type 1 token and the loop stops.
                this.addToken(rawString.toCharArray(), currentIndex, rawString.length() - 1, 1, off + segmentOffset);
                segmentOffset += rawString.length() - currentIndex;
                break;
            } else if (string.matches(strings[2]) && followsWith(rawString, string, currentIndex, '=', strings[21])) {
                // declared is rebuilt on every call, so only names assigned earlier on the same
                // line are recognized.
                declared.add(string);
                this.addToken(string.toCharArray(), 0, string.length() - 1, 14, off + segmentOffset);
                segmentOffset += string.length();
            } else if (declared.contains(baseVar)) {
                this.addToken(string.toCharArray(), 0, string.length() - 1, 14, off + segmentOffset);
                segmentOffset += string.length();
            } else if (matchesAny(false, string, strings[4], strings[18], strings[27], strings[13], strings[25], strings[17], strings[11], strings[1], strings[10])) {
                this.addToken(string.toLowerCase().toCharArray(), 0, string.length() - 1, 15, off + segmentOffset);
                segmentOffset += string.length();
            } else if (string.matches(strings[23])) {
                this.addToken(string.toCharArray(), 0, string.length() - 1, 7, off + segmentOffset);
                segmentOffset += string.length();
            } else if (string.matches(strings[26])) {
                this.addToken(string.toCharArray(), 0, string.length() - 1, 7, off + segmentOffset);
                segmentOffset += string.length();
            } else if (matchesAny(true, string, " ", "\t", "", "", "", "", "", "", "", "", "", "\n", "", "", "")) {
                this.addToken(string.toCharArray(), 0, string.length() - 1, 16, off + segmentOffset);
                segmentOffset += string.length();
            } else if (matchesAny(true, string, "", "", "", "", "", "", "", "")) {
                this.addToken(string.toCharArray(), 0, string.length() - 1, 18, off + segmentOffset);
                segmentOffset += string.length();
            } else {
                this.addToken(string.toCharArray(), 0, string.length() - 1, 15, off + segmentOffset);
                segmentOffset += string.length();
            }
            // The running index advances only once a piece is finished, so a join's length is
            // counted once, when it completes.
            if (!expectFunction) {
                currentIndex += string.length();
            }
        }
        
        // Ends the list with a null token, marking that the line carries no open token type into
        // the next line.
        addNullToken();
        
        // Return the first token in our linked list.
        return firstToken;
        
    }
    
    private static final String[] strings;
    
    // Decodes the string table; each character is XORed with a repeating five-value key.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int stringIndex = 0; stringIndex < encoded.length; stringIndex++) {
            char[] chars = encoded[stringIndex].toCharArray();
            // The key value is chosen by the character's position modulo 5, so positions 2, 7 and
            // 12 all use the third value.
            for (int strIndex = 0; strIndex < chars.length; strIndex++) {
                int keyCode;
                switch (strIndex % 5) {
                case 0:
                    keyCode = 124; break;
                case 1:
                    keyCode = 83; break;
                case 2:
                    keyCode = 94; break;
                case 3:
                    keyCode = 88; break;
                default:
                    keyCode = 93; break;
                }
                chars[strIndex] = (char) (chars[strIndex] ^ keyCode);
            }
            // Interning lets equal decoded strings share one instance.
            decoded[stringIndex] = new String(chars).intern();
        }
        strings = decoded;
    }
}
