/*
 * Sets up a Swing code editor on an RSyntaxTextArea. init stores the text area and Debugger,
 * resolves a completion provider, and on its first call installs auto-completion, a
 * ScriptTokenMaker for syntax styling and a HighlightParser, both built from that Debugger.
 * createCompletionProvider scans sources with JarSourceLoader, turns each annotated method into a
 * FunctionCompletion whose parameters and descriptions come from doclet tags, then adds a fixed
 * set of basic completions. getCode rebuilds the editor text from each line's token list. All keys
 * come from lookupTable, which the static initializer fills when the class loads.
 */
package ixnenia.editor2;

import com.thoughtworks.qdox.model.Annotation;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaMethod;
import com.thoughtworks.qdox.model.JavaParameter;
import com.thoughtworks.qdox.model.JavaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import org.fife.ui.autocomplete.AutoCompletion;
import org.fife.ui.autocomplete.BasicCompletion;
import org.fife.ui.autocomplete.CompletionProvider;
import org.fife.ui.autocomplete.DefaultCompletionProvider;
import org.fife.ui.autocomplete.FunctionCompletion;
import org.fife.ui.autocomplete.ParameterizedCompletion;
import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Token;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.script.Debugger;

/**
 * Generates and returns the code of text area, adds auto-completion and syntax highlighting.
 */

public class CodeEditorPanel extends javax.swing.JPanel {

    /**
     * Assigned only by init, so getCode needs init to have run first.
     */
    protected RSyntaxTextArea textArea;

    private ScriptTokenMaker tokenMaker;
    private HighlightParser parser;
    private Debugger context;

    /**
     * A non-null value marks that init has already installed everything, so later init calls skip
     * reinstalling completion, styling and parsing.
     */
    protected AutoCompletion autoCompletion;
    /**
     * A provider assigned before init is kept; init only resolves one when this is still null.
     */
    protected CompletionProvider completionProvider;

    /**
     * Joins the text of every token, line by line, with '\n' between lines and none at the end, so
     * lines "a" and "b" give "a\nb".
     */
    public String getCode() {
        StringBuilder b = new StringBuilder();
        for (int line = 0; line < textArea.getLineCount(); line += 1) {
          if (line > 0)
            b.append("\n");
          Token tok = textArea.getTokenListForLine(line);
            while (tok != null) {
              // A token without text ends the scan of the current line, and the next line starts.
              if (tok.text == null)
              {
                break;
              }
              // Copies only this token's slice of its character array, textCount chars starting at
              // textOffset.
              b.append(tok.text, tok.textOffset, tok.textCount);
              
              tok = tok.getNextToken();
        }
      }
     return b.toString();
    }
    
    public void init(RSyntaxTextArea textArea, Debugger context) {
        this.textArea = textArea;
        this.context = context;
        if (this.completionProvider == null) {
            // In debug mode the provider is built fresh from scanned sources; otherwise, or if
            // that build gives null, the shared provider from ApplicationState is used.
            if (ApplicationState.isDebugMode())
                this.completionProvider = createCompletionProvider();
            if (this.completionProvider == null)
                this.completionProvider = ApplicationState.getCompletionProvider();
        }
        if (this.autoCompletion == null) {
            int attempts = 0;
            // Polls ApplicationState every 500 ms, and after 60 counted attempts (about 30
            // seconds) reports an error and stops waiting. An interrupted sleep throws before the
            // counter is incremented, so that pass is logged but does not count.
            while (this.completionProvider == null) {
                try {
                    Thread.sleep(500);
                    attempts += 1;
                    this.completionProvider = ApplicationState.getCompletionProvider();

                    if (attempts == 60) {
                        ErrorReporter.reportExceptionWithDetails(new RuntimeException(), lookupTable[1], true);
                        break;
                    }
                } catch (InterruptedException e) {
                    Logger.getLogger(CodeEditorPanel.class.getName()).log(Level.SEVERE, null, e);
                }
            }
            this.autoCompletion = new AutoCompletion(this.completionProvider);
            this.autoCompletion.setParameterAssistanceEnabled(true);
            // Installing attaches the completion popup to this text area; parameter assistance and
            // the description window are switched on around it.
            this.autoCompletion.install(textArea);
            this.autoCompletion.setShowDescWindow(true);
            
            // The token maker gets the same Debugger as the parser; the cast requires the text
            // area's document to be an RSyntaxDocument.
            tokenMaker = new ScriptTokenMaker(context);
            ((RSyntaxDocument) textArea.getDocument()).setSyntaxStyle(tokenMaker);
            textArea.getSyntaxScheme();
            parser = new HighlightParser(context);
            textArea.addParser(parser);
        }
    }

    /**
     * Static and rebuilt on every call, scanning the sources again each time.
     */
    public static CompletionProvider createCompletionProvider() {
        DefaultCompletionProvider provider = new DefaultCompletionProvider();
        // Sets the characters that open and close a parameter list, with the separator taken from
        // the table.
        provider.setParameterizedCompletionParams('(', lookupTable[40], ')');

        // scanJars has to run before getDocBuilder's sources are read below.
        JarSourceLoader controller = new JarSourceLoader();
        controller.scanJars();

        // Iterate over all the classes and create completions
        for (JavaSource src : controller.getDocBuilder().getSources())
            for (JavaClass cls : src.getClasses()) {
                for (JavaMethod meth : cls.getMethods()) {
                    // Search for the annotation
                    for (Annotation a : meth.getAnnotations()) {
                        // Only methods carrying an annotation of the matching type become
                        // completions, one completion per matching annotation.
                        if (a.getType().getValue().equals(lookupTable[3])) {

                            // Stays null when the method reports no return type.
                            String type = null;
                            if (meth.getReturnType() != null)
                                type = meth.getReturnType().getJavaClass().getName();

                            String value = getValue(a);
                            FunctionCompletion completion = new FunctionCompletion(provider, value, type);
                            completion.setShortDescription(meth.getComment());

                            // The return description is set only when the tag exists and its text
                            // is non-empty.
                            DocletTag returnTag = meth.getTagByName(lookupTable[37]);
                            if (returnTag != null)
                                if (!returnTag.getValue().isEmpty())
                                    completion.setReturnValueDescription(returnTag.getValue());

                            List<ParameterizedCompletion.Parameter> params = new ArrayList<>();
                            DocletTag[] paramsTag = meth.getTagsByName(lookupTable[34]);
                            // i walks the @param-style tags and j walks the method's parameters. j
                            // advances only while parameters remain, so with two parameters and
                            // three tags the third tag reuses parameter 1 with an empty type. A
                            // skipped type still uses up both its tag and its parameter.
                            for (int i = 0, j = 0; i < paramsTag.length; i++) {
                                String p = "";
                                if (meth.getParameterTypes().length > j) {
                                    p = meth.getParameters()[j++].getType().getValue();
                                    if (p.contains(""))
                                        p = p.substring(p.lastIndexOf("") + 1);

                                    // Parameters of these types get no entry in the completion
                                    if (p.equals(lookupTable[27])
                                            || p.equals(lookupTable[10])
                                            || p.equals(lookupTable[41])
                                            || p.equals(lookupTable[35])
                                            || p.equals(lookupTable[20])
                                            || p.equals(lookupTable[11])
                                            || p.equals(lookupTable[18])
                                            || p.equals(lookupTable[43])
                                            || p.equals(lookupTable[19]))
                                        continue;
                                }

                                // j has already been advanced, so j - 1 is the parameter just
                                // paired with tag i.
                                JavaParameter parameter = meth.getParameters()[j - 1];

                                String paramName = parameter.getName();
                                if (parameter.isVarArgs())
                                    p += lookupTable[7];

                                ParameterizedCompletion.Parameter completionParam = new ParameterizedCompletion.Parameter(p, paramName);

                                // The description is the tag text after the first
                                // paramName.length() characters: for name "count" and tag "count
                                // number of items" it is " number of items", leading space kept.
                                if (paramsTag[i].getValue().length() > paramName.length())
                                    completionParam.setDescription(paramsTag[i].getValue().substring(paramName.length()));
                                params.add(completionParam);
                            }
                            // Parameters are attached only after all tags are processed.
                            completion.setParams(params);

                            provider.addCompletion(completion);
                        }
                    }
                }
            }
        
        // Fixed completions, each with a replacement text and a summary but no short description.
        provider.addCompletion(new BasicCompletion(provider, lookupTable[38], null, lookupTable[31]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[24], null, lookupTable[4]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[36], null, lookupTable[14]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[28], null, lookupTable[5]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[32], null, lookupTable[22]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[12], null, lookupTable[15]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[42], null, lookupTable[33]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[39], null, lookupTable[6]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[25], null, lookupTable[9]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[29], null, lookupTable[23]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[13], null, lookupTable[17]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[26], null, lookupTable[30]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[2], null, lookupTable[16]));
        provider.addCompletion(new BasicCompletion(provider, lookupTable[8], null, lookupTable[21]));

        return provider;
    }

    /**
     * Reads the named annotation parameter and drops its first and last character, so "\"abc\""
     * gives abc.
     */
    private static String getValue(Annotation a) {
        String value = (String) a.getNamedParameter(lookupTable[0]);
        return value.substring(1, value.length() - 1); // remove double quotes
    }

    /**
     * Overwrites exactly value.length() characters from offset, so the document length does not
     * change. The caret is saved first and restored afterwards because replaceRange moves it.
     */
    private void replace(RSyntaxTextArea textArea, int offset, String value) {
        int caretPos = textArea.getCaretPosition();
        textArea.replaceRange(value, offset, offset + value.length());
        textArea.setCaretPosition(caretPos);
    }

    /**
     * Returns true when word matches any candidate, exactly or ignoring case; with no candidates
     * it returns false.
     */
    private boolean eq(boolean caseSensitive, String word, String... comparableWords) {
        for (String s : comparableWords)
            if (caseSensitive) {
                if (word.equals(s))
                    return true;
            } else if (word.equalsIgnoreCase(s))
                return true;
        return false;
    }

    /**
     * Skips the symbol, then spaces and tabs, and checks that the first other character is
     * expected. For "x = 1" with symbol "x" at 0 and expected '=', it returns true. With word
     * "==", "x == 1" returns false because "==" starts at the '=' position. Reaching the end of
     * the text returns false.
     */
    private boolean followsWith(String text, String symbol, int pos, char expected, String word) {
        pos += symbol.length();
        for (char c : text.substring(pos).toCharArray())
            if (c == ' ' || c == '\t') {
                pos += 1;
                continue;
            } else {
                if (c == expected) {
                    if (word == null)
                        return true;
                    if (text.length() > pos)
                        return !text.startsWith(word, pos);
                    return true;
                }
                return false;

            }
        return false;
    }

    public static int guard = 0;
    /**
     * Filled once by the static block below; the class reads entries only by index.
     */
    private static final String[] lookupTable;
    static
    {
      // Encoded entries, decoded by XOR with a repeating five-value mask
      String[] encoded = {
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "",
          "", "", "", ""
      };
      // Each character is XORed with a mask chosen by its position modulo 5; position 7 gives 7 %
      // 5 = 2, mask 92.
      String[] decoded = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
        char[] chars = encoded[i].toCharArray();
        for (int j = 0; j < chars.length; j++) {
          int mask;
          switch (j % 5) {
            case 0:
              mask = 4;
              break;
            case 1:
              mask = 35;
              break;
            case 2:
              mask = 92;
              break;
            case 3:
              mask = 51;
              break;
            default:
              mask = 85;
              break;
          }
          chars[j] = (char) (chars[j] ^ mask);
        }
        // Interned, so equal decoded strings share one instance; the comparisons above still use
        // equals.
        decoded[i] = new String(chars).intern();
      }
      // Published only after every entry has been decoded.
      lookupTable = decoded;
    }
}
