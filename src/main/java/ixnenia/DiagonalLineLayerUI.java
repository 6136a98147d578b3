/*
 * Layer UI that paints the wrapped component normally, then draws a red line from the top-left
 * corner to the fixed point (500, 500), whatever the layer size.
 */
package ixnenia;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

class DiagonalLineLayerUI extends AbstractLayerUI<JComponent> {

   final Main mainApp;

   DiagonalLineLayerUI(Main mainApp) {
       this.mainApp = mainApp;
   }

   @Override
   protected void paintLayer(Graphics2D graphics, JXLayer<? extends JComponent> layer) {
       super.paintLayer(graphics, layer);
       graphics.setColor(Color.RED);
       graphics.drawLine(0, 0, 500, 500);
   }
}
