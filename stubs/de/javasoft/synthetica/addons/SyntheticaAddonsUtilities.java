// Stand-in for the look-and-feel helper used by ixnenia's list and editor panels; not the original
// library.
package de.javasoft.synthetica.addons;

import java.awt.Color;

import javax.swing.UIManager;

public final class SyntheticaAddonsUtilities {
    private SyntheticaAddonsUtilities() {
    }

    /** Whether the look and feel's default text background is dark. */
    public static boolean isDefaultTextBackgroundDark() {
        Color c = UIManager.getColor("TextField.background");
        if (c == null) {
            return false;
        }
        return Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null)[2] < 0.5f;
    }
}
