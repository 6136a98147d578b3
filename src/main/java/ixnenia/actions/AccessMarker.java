package ixnenia.actions;

/**
 * Marker type of the package-visible constructor of ComboSelectionListener.
 */
class AccessMarker {
}
