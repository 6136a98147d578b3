package ixnenia.ui4;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.FormatStringValue;

/** Utilities for configuring SwingX table cell formatting. */
public class TableFormats {
    private static final String decoded;

    static {
        // Decode the number format pattern
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded = new String(chars).intern();
    }

    /**
     * Apply default table cell formatting for numbers and dates,
     * and set up column sorting.
     */
    public static void configureRenderers(JXTable table) {
        // Customize formatting for double (financial) fields
        table.setDefaultRenderer(Double.class,
            new DefaultTableRenderer(new FormatStringValue(new DecimalFormat(decoded))));
        // Customize formatting for date fields
        table.setDefaultRenderer(Date.class, new DefaultTableRenderer(
            new FormatStringValue(SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM))));
        // Set up for sorting (not related to cell formatting, but a convenient place)
        final ValueComparator vc = new ValueComparator();
        for (int c = 0; c < table.getColumnCount(); ++c)
            table.getColumnExt(c).setComparator(vc);
    }
}
