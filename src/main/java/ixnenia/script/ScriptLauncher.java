package ixnenia.script;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;

/**
 * Class that parses a script read from a file
 */
public class ScriptLauncher {
    private static final String scriptPath = decode("");

    /**
     * Decodes a string stored XOR-masked with a five-value key
     * @param s Masked string
     * @return Decoded string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0: key = 84; break;
                case 1: key = 6; break;
                case 2: key = 12; break;
                case 3: key = 87; break;
                default: key = 115; break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Parses the script file
     * @param args Command line parameters
     */
    public static void main(String[] args) throws Exception {
        ScriptLexer lexer = new ScriptLexer(new ANTLRFileStream(scriptPath));
        ScriptParser parser = new ScriptParser(new CommonTokenStream(lexer));
        try {
            parser.script();
        } catch(RecognitionException re) {
            re.printStackTrace();
        }
    }
}
