package ixnenia.script;

public class FlagSlot {

    protected FlagSlot() { }
    Boolean flag ;
}
