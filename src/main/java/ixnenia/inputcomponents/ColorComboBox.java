/*
 * Provides a Swing combo box for picking a color from thirteen preset AWT colors plus one special
 * last entry. Every row is drawn as a swatch with a label by one inner class that serves as both
 * list renderer and editor. The static initializer builds the shared name map and item array once.
 * Picking the shared inheritedValue entry opens a JColorChooser. Picking any other entry copies
 * its color into the color field, and either way a property change is fired afterwards.
 */
package ixnenia.inputcomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public class ColorComboBox extends JComboBox {
    public static final String colorProperty;
    public static final Value inheritedValue;
    /**
     * Maps each of the thirteen preset colors to its display name; Value(Color) looks names up
     * here and falls back to an RGB label for any other color.
     */
    private static Map<Color, String> colorNames;
    /**
     * Shared template list: thirteen preset Values followed by inheritedValue, so items.length - 1
     * is the index of the special slot in every model.
     */
    private static Object[] items;
    /**
     * Last color taken from a selection or from setColor; handed to the chooser dialog as its
     * starting color.
     */
    private Color color;

    private static final String[] strings;
    private static final String[] listenerStrings;

    static {
        colorProperty = decode("");
        strings = new String[]{decode(""), decode(""), decode("")};

        // inheritedValue has no color, so the renderer draws only its label, without a swatch.
        inheritedValue = new Value(localize(strings[2]), null);

        Map<Color, String> m = colorNames = new HashMap<Color, String>();
        m.put(Color.BLACK, localize(decode("")));
        m.put(Color.BLUE, localize(decode("")));
        m.put(Color.CYAN, localize(decode("")));
        m.put(Color.DARK_GRAY, localize(decode("")));
        m.put(Color.GRAY, localize(decode("")));
        m.put(Color.GREEN, localize(decode("")));
        m.put(Color.LIGHT_GRAY, localize(decode("")));
        m.put(Color.MAGENTA, localize(decode("")));
        m.put(Color.ORANGE, localize(decode("")));
        m.put(Color.PINK, localize(decode("")));
        m.put(Color.RED, localize(decode("")));
        m.put(Color.WHITE, localize(decode("")));
        m.put(Color.YELLOW, localize(decode("")));

        items = new Object[]{new Value(Color.BLACK), new Value(Color.BLUE), new Value(Color.CYAN), new Value(Color.DARK_GRAY), new Value(Color.GRAY),
                new Value(Color.GREEN), new Value(Color.LIGHT_GRAY), new Value(Color.MAGENTA), new Value(Color.ORANGE), new Value(Color.PINK),
                new Value(Color.RED), new Value(Color.WHITE), new Value(Color.YELLOW), inheritedValue};

        // Index 0 is the name of the property change fired after each action, index 1 the chooser
        // dialog title.
        listenerStrings = new String[]{decodeListenerString(""), decodeListenerString("")};
    }

    public ColorComboBox() {
        super(items);
        setRenderer(new Renderer());
        // Editable mode lets the closed box show a Value that is not in the list, such as a color
        // from the chooser, through the Renderer editor.
        setEditable(true);
        setEditor(new Renderer());
        // Starts with an empty Value, so the closed box paints neither swatch nor label until a
        // color is chosen.
        setSelectedItem(new Value(null, null));
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if(getSelectedItem() == inheritedValue) {
                    // showDialog returns null when the user cancels, and then the color field
                    // stays unchanged.
                    Color c = JColorChooser.showDialog(SwingUtilities.getAncestorOfClass(Dialog.class, ColorComboBox.this), ColorComboBox.localize(listenerStrings[1]), ColorComboBox.this.color);
                    if(c != null) setColor(c);
                }
                else
                    ColorComboBox.this.color = ((Value)getSelectedItem()).color;

                // Both values are null, which AWT property support still delivers, so listeners
                // call getColor for the new color.
                ColorComboBox.this.firePropertyChange(listenerStrings[0], null, null);
            }
        });
    }

    /**
     * Rebuilds the model from the preset items with a fresh last entry: labelled strings[1] and
     * carrying c when c is given, or labelled strings[0] with no color when c is null.
     */
    public void setInheritedColor(Color c) {
        Object[] newItems = new Object[items.length];
        System.arraycopy(items, 0, newItems, 0, items.length);
        if(c != null)
            newItems[items.length - 1] = new Value(localize(strings[1]), c);
        else
            newItems[items.length - 1] = new Value(localize(strings[0]), null);
        setModel(new DefaultComboBoxModel<>(newItems));
    }

    public void setColor(Color c) {
        // A null color selects the last slot and copies that slot's color, which is c after
        // setInheritedColor(c) even though getColor reports null there.
        if(c == null) {setSelectedIndex(items.length - 1); color = ((Value)getItemAt(items.length - 1)).color; return;}
        // Value has no equals, so this new instance matches no row; the editable box still shows
        // it with its name or RGB label.
        setSelectedItem(new Value(c));
        color = c;
    }

    public Color getColor() {
        // The last slot always reports null; a Value outside the list has index -1 and returns its
        // own color.
        if(getSelectedIndex() == items.length - 1) return null;
        return ((Value)getSelectedItem()).color;
    }

    /**
     * Pairs a display label with a color; either may be null, and the renderer skips the missing
     * part.
     */
    public static class Value {
        String label;
        Color color;

        Value(Color color) {
            this.color = color;
            label = colorNames.get(color);

            // Preset colors keep their mapped name; others get an RGB label, e.g. new Color(10,
            // 20, 30) becomes [10,20,30].
            if(label != null) return;
            StringBuffer sb = new StringBuffer();
            sb.append('[').append(color.getRed()).append(',').append(color.getGreen()).append(',').append(color.getBlue()).append(']');
            label = sb.toString();
        }

        Value(String label, Color color) {
            this.label = label;
            this.color = color;
        }
    }

    /**
     * One instance draws list rows and another acts as the closed box's editor; paint needs value
     * set first through getListCellRendererComponent or setItem.
     */
    private class Renderer extends JComponent implements ListCellRenderer, ComboBoxEditor {
        private int swatchSize = 9;
        private Value value;

        Renderer() {
            super();
            // Height is one font line plus two pixels so the label fits; the preferred width is
            // fixed at 50.
            setPreferredSize(new Dimension(50, getFontMetrics(ColorComboBox.this.getFont()).getHeight() + 2));
            setOpaque(true);
            setFocusable(true);
        }

        @Override
        public void paint(Graphics g) {
            Color tempColor = g.getColor();
            Dimension d = getSize();

            // Focus overrides the background set by the caller, so a focused component paints
            // highlighted.
            if(isFocusOwner()) {
                g.setColor(SystemColor.textHighlight);
            }
            else {
                g.setColor(this.getBackground());
            }
            g.fillRect(0, 0, d.width, d.height);

            // Centres the 9-pixel swatch vertically and reuses that offset as left margin; e.g.
            // height 20 gives x = 5, an outline from 5 to 14, and text at 19 on baseline 14.
            int x = (d.height - swatchSize) / 2;
            if(value.color != null)	{
                g.setColor(Color.black);
                g.drawRect(x, x, swatchSize, swatchSize);
                g.setColor(value.color);
                g.fillRect(x + 1, x + 1, swatchSize - 1, swatchSize - 1);
            }

            if(value.label != null) {
                if(isFocusOwner()) {
                    g.setColor(SystemColor.textHighlightText);
                }
                else {
                    g.setColor(this.getForeground());
                }
                // Without a swatch the label moves left to a fixed 5-pixel indent.
                if(value.color != null)
                    g.drawString(value.label, x + swatchSize + 5, x + swatchSize);
                else
                    g.drawString(value.label, 5, x + swatchSize);
            }

            g.setColor(tempColor);
        }

        @Override
        public void setEnabled(boolean isEnabled) {
            // Disabled shows the control background; both factory methods set their own background
            // after this call.
            setBackground(isEnabled ? SystemColor.text : SystemColor.control);
            super.setEnabled(isEnabled);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object item, int index, boolean isSelected, boolean cellHasFocus) {
            value = (Value)item;
            setEnabled(list.isEnabled());
            // Runs after setEnabled so the selection colors replace its background.
            setBackground(isSelected ? SystemColor.textHighlight : SystemColor.text);
            setForeground(isSelected ? SystemColor.textHighlightText : SystemColor.textText);
            return this;
        }

        @Override
        public Component getEditorComponent() {
            setEnabled(ColorComboBox.this.isEnabled());
            // The editor follows the combo box's own focus to highlight the closed box.
            setBackground(ColorComboBox.this.isFocusOwner() ? SystemColor.textHighlight : SystemColor.text);
            setForeground(ColorComboBox.this.isFocusOwner() ? SystemColor.textHighlightText : SystemColor.textText);
            return this;
        }

        @Override
		public void setItem(Object anObject) {
            // Only Value items can be shown; the combo box passes its current selection here.
            value = (Value)anObject;
        }

        @Override
		public Object getItem() {
            return value;
        }

        /**
         * The editor holds no text, so selecting and action listeners have nothing to act on.
         */
        @Override
		public void selectAll() {}

        @Override
		public void addActionListener(ActionListener l) {}

        @Override
		public void removeActionListener(ActionListener l) {}
    }

    private static String localize(String key) {
    	// Returns the key unchanged, so labels appear exactly as decoded.
    	return key;
    }

    /**
     * Each char is XORed with one of five keys picked by its position modulo 5, and a
     * one-character input first has its low bit flipped; results are interned.
     */
    private static String decode(String s) {
		char[] c = s.toCharArray();

		// single characters get an extra mask on their first char
		if (c.length == 1) c[0] ^= 1;

		for (int ix = 0; ix < c.length; ++ix) {
    		switch (ix%5) {
	    		case 0: c[ix]^=58; break;
	    		case 1: c[ix]^=70; break;
	    		case 2: c[ix]^=104; break;
	    		case 3: c[ix]^=97; break;
	    		default: c[ix]^=1; break;
    		}
    	}

    	return new String(c).intern();
  	}

    /**
     * Same position-cycled XOR as decode but with its own five keys and no single-character case;
     * only listenerStrings uses it.
     */
    private static String decodeListenerString(String s) {
		char[] c = s.toCharArray();

		for (int ix = 0; ix < c.length; ++ix) {
    		switch (ix%5) {
	    		case 0: c[ix]^=70; break;
	    		case 1: c[ix]^=56; break;
	    		case 2: c[ix]^=89; break;
	    		case 3: c[ix]^=41; break;
	    		default: c[ix]^=105; break;
    		}
    	}

    	return new String(c).intern();
  	}

}
