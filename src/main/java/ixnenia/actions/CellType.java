package ixnenia.actions;

/**
 * The kind of value found in a column of an imported CSV file.
 */
enum CellType {
    Symbol, String, Integer, Double, Date, YMDDate, DMYDate, MDYDate,
    HMTime, HMSTime, HMDateTime, HMSDateTime, Open, High, Low, Close, Volume
}
