/*
 * Shows script text read-only in a scroll pane with a close button below, and underlines parser or
 * tree-walker error locations in red. Callers pass the text through setText first, because each
 * highlight method walks the stored text line by line to turn a one-based line number and a column
 * into an absolute offset, then hands that range to highlightRange. When ScriptParser.mode is
 * nonzero, the highlight methods mark nothing.
 */
package ixnenia.script;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeRuleReturnScope;

public class ErrorHighlightPanel extends JPanel
{
  public ErrorHighlightPanel()
  {
    initComponents();
  }

  public void setText(String text)
  {
    this.text = text;
    textPane.setText(text);
  }

  public void highlightToken(ParserRuleReturnScope start)
  {
    int mode=ScriptParser.mode;
    int nameLength;
    int dialogPos=0;
    int lineCount=0;

    CommonToken token=(CommonToken)start.getStart();

    // The -1 limit keeps trailing empty lines, so line numbers after a final newline still match;
    // if no line matches, nothing is marked.
    for (String nextLine : text.split("\n", -1))
    {
      lineCount++;
      if (mode!=0) break;

      if (token.getLine()==lineCount)
      {
        dialogPos+=token.getCharPositionInLine();
        String name=token.getText();

        if(name==null)
          nameLength=1;
        else
          nameLength=name.length();

        highlightRange(dialogPos,dialogPos+nameLength,true);
        break;
      }
      // skip the line and its line break
      dialogPos+=nextLine.length()+1;
    }
  }

  public void highlightTree(CommonTree tree)
  {
    int mode=ScriptParser.mode;
    int dialogPos=0;
    int lineCount=0;

    for (String nextLine : text.split("\n", -1))
    {
      lineCount++;
      if (mode!=0) break;

      if (tree.getLine()==lineCount)
      {
        dialogPos+=tree.getToken().getCharPositionInLine();
        CommonToken token=(CommonToken)tree.getToken();
        // Token start and stop indexes are inclusive, so start 10 and stop 12 underline 3
        // characters.
        highlightRange(dialogPos,dialogPos+token.getStopIndex()-token.getStartIndex()+1,true);
        break;
      }
      dialogPos+=nextLine.length()+1;
    }
  }

  /**
   * Works like highlightTree for a tree-walker rule, using the line, column and span of the rule's
   * start node's token.
   */
  public void highlightNode(TreeRuleReturnScope node)
  {
    int mode=ScriptParser.mode;
    int dialogPos=0;
    int lineCount=0;

    CommonTree startNode=(CommonTree)node.getStart();

    for (String nextLine : text.split("\n", -1))
    {
      lineCount++;
      if (mode!=0) break;

      if (startNode.getToken().getLine()==lineCount)
      {
        dialogPos+=startNode.getToken().getCharPositionInLine();
        CommonToken token=(CommonToken)((CommonTree)node.getStart()).getToken();
        highlightRange(dialogPos,dialogPos+token.getStopIndex()-token.getStartIndex()+1,true);
        break;
      }
      dialogPos+=nextLine.length()+1;
    }
  }

  /**
   * Registers a red style and an underlined child style that inherits that colour, then merges it
   * onto start through stop; replace is false, so attributes already on the text stay.
   */
  public void highlightRange(int start,int stop, boolean error)
  {
    Style styleUnderLine,styleError2;
    styleError2=textPane.getStyledDocument().addStyle(strings[6],null);
    StyleConstants.setForeground(styleError2,Color.red);
    styleUnderLine=textPane.getStyledDocument().addStyle(strings[5],styleError2);
    StyleConstants.setUnderline(styleUnderLine,true);
    textPane.getStyledDocument().setCharacterAttributes(start,stop-start,styleUnderLine,false);
  }

  /**
   * The panel's root pane must sit directly in a JDialog, or the cast throws ClassCastException.
   */
  private void closeDialog()
  {
    ((JDialog)getRootPane().getParent()).dispose();
  }

  /**
   * Places the scroll pane in cell (1,1) and the button bar right-aligned in row 3; the layout
   * specs and the button label come from the strings table.
   */
  private void initComponents()
  {
    scrollPane = new JScrollPane();
    textPane = new JTextPane();
    buttonBar = new JPanel();
    closeButton = new JButton();

    CellConstraints cc=new CellConstraints();
    setBorder(Borders.DLU7_BORDER);
    setLayout(new FormLayout(strings[2],strings[1]));

    textPane.setEditable(false);
    scrollPane.setViewportView(textPane);
    add(scrollPane,cc.xy(1,1));

    buttonBar.setLayout(new FormLayout(strings[4],strings[0]));

    closeButton.setText(strings[3]);
    closeButton.addActionListener(new ErrorCloseListener(this));
    buttonBar.add(closeButton,cc.xy(1,1));

    add(buttonBar,cc.xywh(1,3,1,1,CellConstraints.RIGHT,CellConstraints.DEFAULT));
  }

  /**
   * Static package-level route to the private closeDialog.
   */
  static void closeDialogOf(ErrorHighlightPanel panel)
  {
    panel.closeDialog();
  }

  private JScrollPane scrollPane;
  private JTextPane textPane;
  private JPanel buttonBar;
  private JButton closeButton;

  /**
   * Last text given to setText; the computed offsets are right only while it matches the pane's
   * contents.
   */
  String text;
  private static final String[] strings;
  static{
    // decodes the string table
    String[] ENCODED_STRINGS = { "", "", "", "", "", "", "" };
    String[] STRING_TABLE = new String[ENCODED_STRINGS.length];
    int KEY;

    // Each character is XORed with a key chosen by its index modulo 5, and the result is interned;
    // this runs when the class loads, before initComponents reads the table.
    for (int n = 0; n < ENCODED_STRINGS.length; n++)
    {
      char[] VALUE = ENCODED_STRINGS[n].toCharArray();
      for (int i = 0; i < VALUE.length; i++)
      {
        switch (i % 5)
        {
          case 0:
            KEY = 5;
            break;
          case 1:
            KEY = 71;
            break;
          case 2:
            KEY = 8;
            break;
          case 3:
            KEY = 25;
            break;
          default:
            KEY = 70;
            break;
        }
        VALUE[i] = (char)(VALUE[i] ^ KEY);
      }
      STRING_TABLE[n] = new String(VALUE).intern();
    }
    strings = STRING_TABLE;
  }
}
