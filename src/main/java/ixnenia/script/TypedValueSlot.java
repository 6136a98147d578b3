package ixnenia.script;

public class TypedValueSlot {

    protected TypedValueSlot() { }
    Boolean flagOne ;
    Boolean flagTwo ;
    Object value ;
}
