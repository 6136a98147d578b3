/*
 * Token stream over a lexer or another token source that also exposes its current buffer position.
 */
package ixnenia.script;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.TokenSource;

public class TokenBuffer extends CommonTokenStream
{
  public TokenBuffer(){}
  
  public TokenBuffer(ScriptLexer lexer)
  {
    super(lexer);
  }

  public TokenBuffer(TokenSource source, int channel)
  {
    super(source, channel);
  }

  /**
   * Returns the inherited protected position p directly.
   */
  public int currentIndex()
  {
    return p;
  }

}
