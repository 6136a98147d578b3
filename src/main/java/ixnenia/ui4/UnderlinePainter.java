/*
 * Layer painter that draws a spaced line under a text range. All drawing happens in paintLayer and
 * paint does nothing, so it draws only under a highlighter that paints layered highlights.
 */
package ixnenia.ui4;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

public class UnderlinePainter extends LayeredHighlighter.LayerPainter {
    protected Color color;

    public UnderlinePainter(Color c) {
        this.color = c;
    }

    @Override
    public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {
        // painting is done in paintLayer
    }

    @Override
    public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view) {
        // A null color falls back to the component's selection color each time it paints.
        g.setColor((this.color == null) ? c.getSelectionColor() : this.color);

        Rectangle alloc = null;
        // When the range covers the whole view, the view's allocation is used directly; otherwise
        // the view maps just the sub-range to a shape.
        if(offs0 == view.getStartOffset() && offs1 == view.getEndOffset()) {
            if(bounds instanceof Rectangle)
                alloc = (Rectangle) bounds;
            else
                alloc = bounds.getBounds();
        } else {
            try {
                Shape shape = view.modelToView(offs0, Position.Bias.Forward, offs1, Position.Bias.Backward, bounds);
                alloc = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();
            } catch (BadLocationException e) {
                // A bad offset returns null, so no painted area is reported.
                return null;
            }
        }

        FontMetrics fm = c.getFontMetrics(c.getFont());
        Graphics2D g2d = (Graphics2D) g;
        g2d.setStroke(new SpacedStroke(new BasicStroke(1), 1.3f, 2f));
        // The line sits 3 pixels below the font descent line: y=10, height 20 and a descent of 4
        // give 10+20-4+3=29.
        int baseline = alloc.y + alloc.height - fm.getDescent() + 3;
        g2d.drawLine(alloc.x, baseline, alloc.x + alloc.width, baseline);

        return alloc;
    }
}
