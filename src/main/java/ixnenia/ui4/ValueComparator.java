/*
 * Serves as the sort comparator that TableFormats.configureRenderers puts on every column; only
 * the type of the first argument picks the branch.
 */
package ixnenia.ui4;

import java.util.Comparator;

import javax.swing.JButton;

/** 
 * Compares values that implement the <code>Comparable</code> interface.
 * Values of type <code>JButton</code> compare as equal; any other type
 * causes a <code>RuntimeException</code>. */
final class ValueComparator implements Comparator {
    /**
     * Built once in the static initializer and used as the start of the exception message,
     * followed by the class of the value.
     */
    private static final String decoded;

    static {
        // Decode the error message prefix
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded = new String(chars).intern();
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Only o1 is checked; o2 is cast and passed to compareTo whatever its type. A null o1
        // reaches the throw, where getClass raises NullPointerException instead.
        if (o1 instanceof Comparable)
            return ((Comparable) o1).compareTo((Comparable) o2);
        else if (o1 instanceof JButton)
            return 0;
        else
            throw new RuntimeException(decoded + o1.getClass());
    }
}
