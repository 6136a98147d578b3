package ixnenia.script;

/**
 * Class to keep the relation between an argument name and the argument value
 */
public class ArgDef {
    public String name;
    public String value;
    public int index;
    public boolean isDefault;
    private static final String defaultValueMarker = decode("");

    /**
     * Decodes a string stored XOR-masked with a five-value key
     * @param s Masked string
     * @return Decoded string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0: key = 91; break;
                case 1: key = 31; break;
                case 2: key = 46; break;
                case 3: key = 11; break;
                default: key = 40; break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Create a new argument definition
     * @param name Name of the argument
     * @param value Argument value
     */
    public ArgDef(String name, String value) {
        this.name=name;
        this.value=value;
        this.isDefault=this.value.equals(defaultValueMarker);
    }

    /**
     * Create a new argument definition with a position
     * @param name Name of the argument
     * @param value Argument value
     * @param index Position of the argument
     */
    public ArgDef(String name, String value, int index) {
        this(name, value);
        this.index=index;
    }
    
    public ArgDef(ArgDef def, int index) {
        this(def.name, def.value);
        this.index=index;
    }
}
