package ixnenia.ui4;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaHighlighter;

/**
 * Highlighter that marks added ranges with an <code>UnderlinePainter</code>.
 */
public class UnderlineHighlighter extends RSyntaxTextAreaHighlighter {
    protected static final Highlighter.HighlightPainter defaultPainter;
    protected Highlighter.HighlightPainter painter;

    public UnderlineHighlighter(Color col) {
        this.painter = (col == null) ? defaultPainter : new UnderlinePainter(col);
    }

    /**
     * Adds a highlight to the view.  Returns a tag that can be used
     * to refer to the highlight.
     *
     * @param p0 the start offset of the range to highlight
     * @param p1 the end offset of the range to highlight
     * @exception javax.swing.text.BadLocationException if the specified location is invalid
     */
    public Object addPainterHighlight(int p0, int p1) throws BadLocationException {
        return addHighlight(p0, p1, painter);
    }

    /**
     * Only layered drawing is accepted; passing <code>false</code> throws
     * an <code>IllegalArgumentException</code>.
     *
     * @param flag the value for painting <code>LayerPainter</code>s
     */
    @Override
    public void setDrawsLayeredHighlights(boolean flag) {
        if(!flag) {
            throw new IllegalArgumentException(errorMessage);
        }

        super.setDrawsLayeredHighlights(true);
    }
    
    private static final String errorMessage;

    static {
        char[] c = "".toCharArray();

        for(int i = 0; i < c.length; ++i) {
            c[i] ^= ((i % 5 != 0) ? ((i % 5 == 1) ? 12 : ((i % 5 == 2) ? 116 : ((i % 5 == 3) ? 26 : 53))) : 65);
        }

        errorMessage = new String(c).intern();
        defaultPainter = new UnderlinePainter(null);
    }
}
