/*
 * Draws a button at 80% opacity by painting through a copy of the Graphics with an SRC_OVER alpha
 * composite. The copy is then disposed, so the caller's Graphics keeps its original composite.
 */
package ixnenia.ui4;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

public class TranslucentButton extends JButton {

    public TranslucentButton(String text) {
        super(text);
        this.setOpaque(false);
    }

    public void paint(Graphics g) {
        float alpha = 0.8f;
        Graphics2D alt = (Graphics2D) g.create();
        alt.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        super.paint(alt);
        alt.dispose();
    }
}
