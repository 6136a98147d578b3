/*
 * ANTLR parser DFA for decision 11 whose special state 0 settles the choice with the parser's
 * semanticPredicate: state 14 when it holds, state 2 otherwise. The predicate is evaluated at the
 * position where prediction began, and the stream is then put back where it was. A dead end in any
 * other state either flags a failed speculative parse while backtracking or throws a
 * NoViableAltException.
 */
package ixnenia.script;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.DFA;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.TokenStream;

class ParserPredicateDFA extends DFA {

    public ParserPredicateDFA(ScriptParser parser, BaseRecognizer recognizer) {
        super();
        this.parser = parser;
        this.recognizer = recognizer;
        this.decisionNumber = 11;
        this.eot = ScriptParser.predicateEot;
        this.eof = ScriptParser.predicateEof;
        this.min = ScriptParser.predicateMin;
        this.max = ScriptParser.predicateMax;
        this.accept = ScriptParser.predicateAccept;
        this.special = ScriptParser.predicateSpecial;
        this.transition = ScriptParser.predicateTransition;
    }

    public String getDescription() {
        return description;
    }
    final ScriptParser parser;

    public int specialStateTransition(int s, IntStream _input) throws NoViableAltException {
        TokenStream input = (TokenStream)_input;
        int _s = s;
        // a non-zero parser mode keeps the state unchanged
        if (ScriptParser.mode != 0)
            return s;
        switch ( s ) {
                case 0 : 
                    // Reads one token of lookahead before the current index is saved.
                    input.LA(1);
                     
                    int index11_0 = input.index();

                    // rewind() with no argument returns to the last mark, which the base DFA's
                    // predict sets when prediction starts, so the predicate sees the decision's
                    // first token; seek afterwards restores the saved index.
                    input.rewind();
                    s = -1;
                    if ( (parser.semanticPredicate()) ) {s = 14;}

                    else {s = 2;}

                    input.seek(index11_0);
                    if ( s>=0 ) return s;
                    break;
        }
        // While backtracking, a dead end sets failed and returns -1, so the speculative parse
        // stops without an exception; otherwise the error is reported and thrown.
        if (ScriptParser.getState(parser).backtracking>0) {
            ScriptParser.getSharedState(parser).failed=true;
            return -1;
        }
        NoViableAltException nvae =
            new NoViableAltException(getDescription(), 11, _s, input);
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
        // XORs each character with a key chosen by its index modulo 5 and interns the result as
        // the description.
        for (index = 0; index < count; index++)
        {              
              switch (index % 5)
              {
              
                case 0 :                 
                  encryptionConstant = 82;
                  break;
                  
                case 1 :
                  encryptionConstant = 79;
                  break;
                  
                case 2 :
                  encryptionConstant = 21;
                  break;
                  
                case 3 :
                  encryptionConstant = 40;
                  break;
                  
                default :
                  encryptionConstant = 33;
              }
              xorChar = chars[index];
              xorChar = (char)((int) xorChar ^ encryptionConstant);
              chars[index] = xorChar;
        }
        description = new String(chars).intern();      
  }
}
