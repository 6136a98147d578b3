/*
 * ANTLR lexer DFA for decision 13, built from the static tables in ScriptLexer; the base DFA
 * predicts with those tables and calls specialStateTransition for special states. That override
 * maps special states 0 and 1 by whether the next input character lies in 0 to 65535, and reports
 * any other state as a NoViableAltException. The description shown in such errors is built once,
 * when the class loads.
 */
package ixnenia.script;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.DFA;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.NoViableAltException;

class LexerDFA extends DFA
{

    public LexerDFA(ScriptLexer lexer, BaseRecognizer recognizer) {
        super();
        this.lexer = lexer;
        this.recognizer = recognizer;
        // The same number is passed to the NoViableAltException, so error reports name decision
        // 13.
        this.decisionNumber = 13;
        this.eot = ScriptLexer.eotTable;
        this.eof = ScriptLexer.eofTable;
        this.min = ScriptLexer.minTable;
        this.max = ScriptLexer.maxTable;
        this.accept = ScriptLexer.acceptTable;
        this.special = ScriptLexer.specialTable;
        this.transition = ScriptLexer.transitionTable;
    }

    public String getDescription() {
        return description;
    }
    final ScriptLexer lexer;

    /**
     * Each branch of states 0 and 1 sets s to a non-negative target and returns it, so the
     * exception is thrown only for other states; _s keeps the incoming state for the report.
     */
    public int specialStateTransition(int s, IntStream _input) throws NoViableAltException {
        int _s = s;
        // a non-zero parser mode keeps the state unchanged
        if (ScriptParser.mode != 0)
            return s;
        switch ( s ) {
                case 0 : 
                    int LA13_0 = _input.LA(1);
                    s = -1;
                    // End of input (-1) falls outside the range and leads to state 68 rather than
                    // 69.
                    if ( (LA13_0 >= 0 && LA13_0 <= 65535) ) {s = 69;}
                    else s = 68;

                    if ( s>=0 ) return s;
                    break;
                case 1 : 
                    int LA13_1 = _input.LA(1);
                    s = -1;
                    if ( (LA13_1 >= 0 && LA13_1 <= 65535) ) {s = 71;}
                    else s = 70;

                    if ( s>=0 ) return s;
                    break;
        }

        NoViableAltException nvae =
            new NoViableAltException(getDescription(), 13, _s, _input);
        error(nvae);
        throw nvae;
    }
    private static final String description;

    static {
        String encodedString = "";

        char[] chars = null;
        int count = 0;
        int index = 0;
        int encryptionConstant = 0;
        char xorChar = 0;
        chars = encodedString.toCharArray();
        count = chars.length;
        // Each character is XORed with a key chosen by its index modulo 5, and the interned result
        // becomes the description.
        for (index = 0; index < count; index++)
        {              
              switch (index % 5)
              {
              
                case 0 :                 
                  encryptionConstant = 21;
                  break;
                  
                case 1 :
                  encryptionConstant = 94;
                  break;
                  
                case 2 :
                  encryptionConstant = 114;
                  break;
                  
                case 3 :
                  encryptionConstant = 62;
                  break;
                  
                default :
                  encryptionConstant = 99;
              }
              xorChar = chars[index];
              xorChar = (char)((int) xorChar ^ encryptionConstant);
              chars[index] = xorChar;
        }
        description = new String(chars).intern();      
  }
}
