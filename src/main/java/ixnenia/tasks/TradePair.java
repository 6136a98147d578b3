package ixnenia.tasks;

import ixnenia.model.Script;

/**
 * Holds two scripts, along with a label that describes the
 * relationship. */
public class TradePair {

    public static final String firstName;
    public static final String secondName;
    public static final String thirdName;

    static {
        secondName = decode("");
        thirdName = decode("");
        firstName = decode("");
    }

    private Script first;
    private Script second;
    private String label;

    /**
     * Reverses the XOR masking applied to this class's string constants.
     * @param text the masked text
     * @return the plain text */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for a pairing between two scripts and a label.
     * @param first the first script
     * @param second the second script
     * @param label the label */
    public TradePair(Script first, Script second, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
    }

    /**
     * Accessor for the first script of the pair.
     * @return the first script */
    public Script getFirst() {
        return first;
    }

    /**
     * Mutator for the first script.
     * @param first the first script */
    public void setFirst(Script first) {
        this.first = first;
    }

    /**
     * Accessor for the label.
     * @return the label */
    public String getLabel() {
        return label;
    }

    /**
     * Mutator for the label.
     * @param label the label */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Accessor for the second script of the pair.
     * @return the second script */
    public Script getSecond() {
        return second;
    }

    /**
     * Mutator for the second script.
     * @param second the second script */
    public void setSecond(Script second) {
        this.second = second;
    }

}
