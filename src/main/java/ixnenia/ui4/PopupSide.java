package ixnenia.ui4;

/**
 * Where {@link AutoCompleteField} shows its list of completions.
 */
public enum PopupSide {
    BELOW,
    RIGHT
}
