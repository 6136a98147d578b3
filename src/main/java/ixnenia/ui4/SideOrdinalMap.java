/*
 * Maps each PopupSide ordinal to a fixed number: BELOW to 1, RIGHT to 2 and any other constant to
 * 0. Each NoSuchFieldError catch skips an entry whose constant is absent at run time.
 */
package ixnenia.ui4;

class SideOrdinalMap {
    static final int[] ordinalMap;

    static {
        ordinalMap = new int[PopupSide.values().length];
        try {
            SideOrdinalMap.ordinalMap[PopupSide.BELOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SideOrdinalMap.ordinalMap[PopupSide.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
