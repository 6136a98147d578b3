/*
 * ANTLR parser DFA for decision 21 that takes its transition tables from the loop arrays in
 * ScriptParser. It adds no special-state handling, so prediction runs entirely on the inherited
 * table-driven logic, and getDescription supplies the text for prediction errors.
 */
package ixnenia.script;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.DFA;

class ParserLoopDFA extends DFA 
{

    /**
     * The parser and the base recognizer are stored, and the fields point at the shared static
     * arrays rather than at copies.
     */
    public ParserLoopDFA(ScriptParser parser, BaseRecognizer recognizer) {
        super();
        this.parser = parser;
        this.recognizer = recognizer;
        // Decision number that the base DFA reports when prediction fails.
        this.decisionNumber = 21;
        this.eot = ScriptParser.loopEot;
        this.eof = ScriptParser.loopEof;
        this.min = ScriptParser.loopMin;
        this.max = ScriptParser.loopMax;
        this.accept = ScriptParser.loopAccept;
        this.special = ScriptParser.loopSpecial;
        this.transition = ScriptParser.loopTransition;
    }

    public String getDescription() {
        return description;
    }
    final ScriptParser parser;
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
        // Builds the description when the class loads by XORing each character with a key chosen
        // by its index modulo 5, then interning the result.
        for (index = 0; index < count; index++)
        {              
              switch (index % 5)
              {
              
                case 0 :                 
                  encryptionConstant = 37;
                  break;
                  
                case 1 :
                  encryptionConstant = 54;
                  break;
                  
                case 2 :
                  encryptionConstant = 7;
                  break;
                  
                case 3 :
                  encryptionConstant = 80;
                  break;
                  
                default :
                  encryptionConstant = 84;
              }
              xorChar = chars[index];
              xorChar = (char)((int) xorChar ^ encryptionConstant);
              chars[index] = xorChar;
        }
        description = new String(chars).intern();      
  }
}
