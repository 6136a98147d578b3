package ixnenia.script;

public class ValueSlot {

    protected ValueSlot() { }
    Boolean flagOne ;
    Boolean flagTwo ;
    Object value ;
}
