/*
 * Paints only those highlights whose implementation class name contains markerName. Every painter
 * gets one shared rectangle built from the component's bounds and insets. install stores the
 * component and deinstall clears it, so paint relies on install having run first.
 */
package ixnenia.ui4;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

// Paints only the highlights whose class name contains a marker, using the component's inner bounds.
public class FilteredHighlighter extends DefaultHighlighter {
    private JTextComponent component;

    @Override
    public final void install(JTextComponent component) {
        super.install(component);

        this.component = component;
    }

    @Override
    public final void deinstall(JTextComponent component) {
        super.deinstall(component);

        this.component = null;
    }

    @Override
    public final void paint(Graphics graphics) {
        Highlighter.Highlight[] highlights = this.getHighlights();

        // The outer loop only finds the first matching highlight. The inner loop then paints that
        // one and each later match, and the break ends the outer loop after that single pass.
        for(int i = 0, len = highlights.length; i < len; ++i) {
            Highlighter.Highlight highlight = highlights[i];

            // indexOf greater than -1 means the class name contains the marker.
            if(!(highlight.getClass().getName().indexOf(markerName) > -1)) {
                continue;
            }
            
            // Built in the component's own coordinates, computed once and reused for every match.
            // Bounds of 200x30 with insets of 2 on each side give x=2, y=2, width 200, height 26;
            // the width is not reduced by the insets.
            Rectangle alloc = this.component.getBounds();
            Insets insets = this.component.getInsets();
            alloc.x = insets.left;
            alloc.y = insets.top;
            alloc.height -= insets.top + insets.bottom;

            for(; i < len; ++i) {
                highlight = highlights[i];
                
                if(!(highlight.getClass().getName().indexOf(markerName) > -1)) {
                    continue;
                }
                
                Highlighter.HighlightPainter painter = highlight.getPainter();
                painter.paint(graphics, highlight.getStartOffset(), highlight.getEndOffset(), alloc, this.component);
            }

            break;
        }
    }

    private static final String markerName;

    static {
        char[] c = "".toCharArray();

        for(int i = 0; i < c.length; ++i) {
            c[i] ^= ((i % 5 != 0) ? ((i % 5 == 1) ? 93 : ((i % 5 == 2) ? 38 : ((i % 5 == 3) ? 15 : 113))) : 66);
        }

        markerName = new String(c).intern();
    }
}
