/*
 * Lets the user map the columns of delimited text files to bar fields, then imports every row as a
 * price bar into a script group. loadFiles reads up to 1000 lines of the first file, guesses the
 * delimiter and column types, and shows a preview with skipped rows in gray. startImport hands the
 * work to a new thread. runImport turns each line of each file into a Bar, finds or creates a
 * StockScript per symbol, and writes to one QuoteStore per symbol id. Date and time parsers are
 * built from a run's first matching token and reused afterwards. loadFiles must come first,
 * because it sets files and enables the import button.
 */
package ixnenia.actions;

import au.com.bytecode.opencsv.CSVReader;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

import org.jdesktop.swingx.JXHeader;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.model.Bar;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.QuoteStore;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.SettingsStore;
import ixnenia.model.StockScript;
import ixnenia.feed.FileHistoryProvider;
import ixnenia.support.AutoCompleteDocument;
import ixnenia.support.StopWatch;

public class CsvImportPanel extends javax.swing.JPanel {

    /**
     * Owner of the surrounding dialog flow. goBack and cancel use it to show or dispose its
     * dialog, and goBack registers this panel with it.
     */
    ImportHost host;
    /**
     * Files chosen for import, set by loadFiles. Only the first is previewed and analysed, but
     * runImport processes all of them in list order with the settings guessed from that first
     * file.
     */
    List<File> files;
    /**
     * Provider name used to list the groups offered in groupBox and as the data provider of every
     * StockScript that runImport creates.
     */
    static final String dataProviderName;

    /**
     * Column-type labels. Each is an item of the column combos, and runImport and applyValue
     * compare selections to them with equals, so the combo items and these constants must be the
     * same strings.
     */
    static final String symbolHeader;
    static final String openHeader;
    static final String highHeader;
    static final String lowHeader;
    static final String closeHeader;
    static final String volumeHeader;
    static final String dateHeader;
    static final String timeHeader;
    static final String dateTimeHeader;
    static final String ignoreHeader;
    /**
     * Indexed UI and settings text, 74 entries from index 0 to 73, read by fixed indices. Indices
     * 10 to 26 serve as keys both in restoreSettings and in the map built by showCompositeDialog,
     * so one index must stand for the same control in both places.
     */
    private static final String[] texts;
    /**
     * Column combos in token order: entry i gives the type of the i-th field of a line. The order
     * they are added in the constructor is the column order, and the list's size caps how many
     * fields are read.
     */
    List<JComboBox> columnBoxes = new ArrayList<JComboBox>();
    /**
     * One open QuoteStore per symbol id for the file being imported. Each is opened on the first
     * bar of a symbol, all are closed at the end of each file, and the map is cleared after each
     * file and when runImport ends.
     */
    Map<Integer, QuoteStore> storesBySymbolId = new HashMap<Integer, QuoteStore>();
    SeriesRepository symbolDao = new SeriesRepository();
    //Format fields.
    DateFormat dateFormat = null;
    /**
     * These formats, with dateFormat above, are built by runImport from the first token of a date,
     * time or date-time column. Null means not built yet; they are reset at the start of each run
     * and then reused for every later line and file.
     */
    DateFormat timeFormat = null;
    DateFormat dateTimeFormat = null;
    String sourceName;
    StopWatch importTimer = new StopWatch();
    //Workflow fields.
    private boolean skipSavedSettings;
    /**
     * True only while loadFiles runs. While it is set, refreshPreview and reloadFiles do nothing,
     * which keeps them off the half-built preview and prevents a nested loadFiles while loadFiles
     * itself changes the spinner and separator.
     */
    private boolean loadingFiles;
    private boolean dirty;
    /**
     * Set when a token fails to parse during runImport. It blocks bar writing and makes the
     * end-of-file step delete the current symbol's data instead of rebuilding its history.
     */
    private boolean hadErrors;
    //Internal buffers.
    private List<StockScript> symbols = null;

    static {
        // Assigns each static final text exactly once, before any constructor runs; the
        // constructor's combo models read these header fields.
        volumeHeader = decode("");
        highHeader = decode("");
        dateHeader = decode("");
        closeHeader = decode("");
        lowHeader = decode("");
        ignoreHeader = decode("");
        dataProviderName = decode("");
        timeHeader = decode("");
        openHeader = decode("");
        symbolHeader = decode("");
        dateTimeHeader = decode("");
        // Seventy-four entries, so any index above 73 would throw ArrayIndexOutOfBoundsException
        // when reached.
        texts = new String[]{
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    /** Decodes a stored text by XOR-ing each char with a rotating key. */
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument itself is never changed.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the position modulo 5: positions 0, 5 and 10 share one key,
            // positions 1, 6 and 11 the next, and so on. Because XOR undoes itself, applying
            // decode to its own output gives back the input.
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the JVM's shared instance for equal text, so equal decoded strings are
        // the same object.
        return new String(chars).intern();
    }

    /** Creates the import panel. */
    public CsvImportPanel(ImportHost host) {
        // Must run first, because it creates every combo, spinner and button the rest of the
        // constructor touches.
        initComponents();
        // Stays disabled until loadFiles has found at least one delimiter.
        importButton.setEnabled(false);
        //Set up combos.
        Object[] values = new Object[]{
            symbolHeader,
            dateHeader,
            timeHeader,
            dateTimeHeader,
            openHeader,
            highHeader,
            lowHeader,
            closeHeader,
            volumeHeader,
            ignoreHeader
        };
        // One shared item array backs all twelve new models. Its order fixes the item indices,
        // though selections are matched by value. This also replaces the shorter model that
        // initComponents gave columnBox0.
        columnBox0.setModel(new DefaultComboBoxModel(values));
        columnBox1.setModel(new DefaultComboBoxModel(values));
        columnBox2.setModel(new DefaultComboBoxModel(values));
        columnBox3.setModel(new DefaultComboBoxModel(values));
        columnBox4.setModel(new DefaultComboBoxModel(values));
        columnBox5.setModel(new DefaultComboBoxModel(values));
        columnBox6.setModel(new DefaultComboBoxModel(values));
        columnBox7.setModel(new DefaultComboBoxModel(values));
        columnBox8.setModel(new DefaultComboBoxModel(values));
        columnBox9.setModel(new DefaultComboBoxModel(values));
        columnBox10.setModel(new DefaultComboBoxModel(values));
        columnBox11.setModel(new DefaultComboBoxModel(values));
        // No selected type means applyValue skips that column, unless restoreSettings or the
        // column guess sets one.
        columnBox0.getModel().setSelectedItem(null);
        columnBox1.getModel().setSelectedItem(null);
        columnBox2.getModel().setSelectedItem(null);
        columnBox3.getModel().setSelectedItem(null);
        columnBox4.getModel().setSelectedItem(null);
        columnBox5.getModel().setSelectedItem(null);
        columnBox6.getModel().setSelectedItem(null);
        columnBox7.getModel().setSelectedItem(null);
        columnBox8.getModel().setSelectedItem(null);
        columnBox9.getModel().setSelectedItem(null);
        columnBox10.getModel().setSelectedItem(null);
        columnBox11.getModel().setSelectedItem(null);
        // Added in field order, which is the order runImport reads tokens in.
        columnBoxes.add(columnBox0);
        columnBoxes.add(columnBox1);
        columnBoxes.add(columnBox2);
        columnBoxes.add(columnBox3);
        columnBoxes.add(columnBox4);
        columnBoxes.add(columnBox5);
        columnBoxes.add(columnBox6);
        columnBoxes.add(columnBox7);
        columnBoxes.add(columnBox8);
        columnBoxes.add(columnBox9);
        columnBoxes.add(columnBox10);
        columnBoxes.add(columnBox11);
        this.host = host;
        // Runs after the models exist, so restored selections find their items, and before the
        // combo listeners are attached, so restoring does not fire them.
        restoreSettings();
        reloadGroups();
        //Listeners
        newGroupButton.addActionListener(new NewCompositeListener(this));
        // One listener instance is shared by all twelve combos.
        ComboSelectionListener selectionListener = new ComboSelectionListener(this, null);
        this.columnBox0.addActionListener(selectionListener);
        this.columnBox1.addActionListener(selectionListener);
        this.columnBox2.addActionListener(selectionListener);
        this.columnBox3.addActionListener(selectionListener);
        this.columnBox4.addActionListener(selectionListener);
        this.columnBox5.addActionListener(selectionListener);
        this.columnBox6.addActionListener(selectionListener);
        this.columnBox7.addActionListener(selectionListener);
        this.columnBox8.addActionListener(selectionListener);
        this.columnBox9.addActionListener(selectionListener);
        this.columnBox10.addActionListener(selectionListener);
        this.columnBox11.addActionListener(selectionListener);
    }

    protected final void restoreSettings() {
        // Each stored value is applied only when present; a missing key leaves the control at its
        // current value.
        if (!skipSavedSettings) {
            SettingsStore ddao = new SettingsStore();
            String value = ddao.readString(texts[22]);
            if (value != null) {
                // The value is stored as text and converted here, so non-numeric text throws
                // NumberFormatException out of this method.
                this.skipRowsSpinner.setValue(new Integer(value));
            }
            value = ddao.readString(texts[21]);
            if (value != null) {
                this.separatorBox.setSelectedItem(value);
            }
            value = ddao.readString(texts[16]);
            if (value != null) {
                this.fileNameSymbolBox.setSelected(Boolean.valueOf(value));
            }
            // Index settings are applied by position, so they depend on the item order of
            // dateFormatBox and timeFormatBox.
            Integer ivalue = ddao.readInteger(texts[11]);
            if (ivalue != null) {
                this.dateFormatBox.setSelectedIndex(ivalue);
            }
            ivalue = ddao.readInteger(texts[26]);
            if (ivalue != null) {
                this.timeFormatBox.setSelectedIndex(ivalue);
            }
            // Each column combo has its own key, and showCompositeDialog uses the same
            // key-to-combo pairing when it collects the settings.
            value = ddao.readString(texts[10]);
            if (value != null) {
                this.columnBox0.setSelectedItem(value);
            }
            value = ddao.readString(texts[15]);
            if (value != null) {
                this.columnBox1.setSelectedItem(value);
            }
            value = ddao.readString(texts[19]);
            if (value != null) {
                this.columnBox2.setSelectedItem(value);
            }
            value = ddao.readString(texts[24]);
            if (value != null) {
                this.columnBox3.setSelectedItem(value);
            }
            value = ddao.readString(texts[14]);
            if (value != null) {
                this.columnBox4.setSelectedItem(value);
            }
            value = ddao.readString(texts[13]);
            if (value != null) {
                this.columnBox5.setSelectedItem(value);
            }
            value = ddao.readString(texts[12]);
            if (value != null) {
                this.columnBox6.setSelectedItem(value);
            }
            value = ddao.readString(texts[20]);
            if (value != null) {
                this.columnBox7.setSelectedItem(value);
            }
            value = ddao.readString(texts[23]);
            if (value != null) {
                this.columnBox8.setSelectedItem(value);
            }
            value = ddao.readString(texts[17]);
            if (value != null) {
                this.columnBox9.setSelectedItem(value);
            }
            value = ddao.readString(texts[25]);
            if (value != null) {
                this.columnBox10.setSelectedItem(value);
            }
            value = ddao.readString(texts[18]);
            if (value != null) {
                this.columnBox11.setSelectedItem(value);
            }
        }
    }

    /**
     * Counts the delimiter in the line and tallies the lines that show the same count.
     */
    private void tallyDelimiter(List<RangeSettings> markers, char delimiter, String line) {
        // Counts every occurrence of the delimiter in the line, including any inside quoted
        // fields.
        int count = 0;
        char[] chars = line.toCharArray();
        for (char ch : chars) {
            if (ch == delimiter) {
                count++;
            }
        }
        // Markers hold one entry per delimiter and per distinct count: maxValue is the delimiter
        // count and minValue the number of lines showing it. Example: lines "a,b,c", "d,e,f" and
        // "g,h" leave the comma with two markers, count 2 on 2 lines and count 1 on 1 line.
        boolean found = false;
        for (RangeSettings marker : markers) {
            if (marker.getMarker() == delimiter) {
                if (marker.getMaxValue() == count) {
                    marker.setMinValue(marker.getMinValue() + 1);
                    found = true;
                }
            }
        }
        // A count not seen before for this delimiter starts a new marker at one line.
        if (!found) {
            RangeSettings e = new RangeSettings();
            e.setMarker(delimiter);
            e.setMinValue(1);
            e.setMaxValue(count);
            markers.add(e);
        }
    }

    /**
     * Guesses the field delimiter and the column types from the first lines of the file.
     */
    private void populateColumns(Set<String> separators, File f, List<String> lines) {
        // Tallies are made per line, so a delimiter counts only on lines that contain it.
        List<RangeSettings> markers = new ArrayList<RangeSettings>();
        for (String line : lines) {
            if (line.contains("")) {
                tallyDelimiter(markers, ',', line);
                separators.add("");
            }
            if (line.contains("")) {
                tallyDelimiter(markers, ';', line);
                separators.add("");
            }
            // Tab and space use texts entries as their combo items. The same entries are selected
            // again below, so both places must use the same indices.
            if (line.contains("\t")) {
                tallyDelimiter(markers, '\t', line);
                separators.add(texts[73]);
            }
            if (line.contains(" ")) {
                tallyDelimiter(markers, ' ', line);
                separators.add(texts[72]);
            }
        }
        // Example: a comma with count 4 on 10 lines beats a space with count 6 on 7 lines, by line
        // count. If both covered 10 lines, the space would win by its larger count.
        RangeSettings result = null;
        for (RangeSettings marker : markers) {
            if (result == null) {
                result = marker;
            } //Prefer delimiters giving the same field count on more lines.
            else if (result.getMinValue() < marker.getMinValue()) {
                result = marker;
            } //On a tie, prefer delimiters giving more fields.
            else if (result.getMinValue().equals(marker.getMinValue())) {
                if (result.getMaxValue() < marker.getMaxValue()) {
                    result = marker;
                }
            }
        }
        // The combo is rebuilt from the set of delimiters seen. HashSet order is unspecified, so
        // the item order can differ between loads.
        separatorBox.setModel(new DefaultComboBoxModel(separators.toArray()));
        // With no marker, no delimiter is chosen and the column combos keep their previous
        // selections.
        if (result == null) {
            return;
        }
        // Maps the winning character back to the combo item that stands for it, so the combo shows
        // the delimiter the guess chose.
        if (result.getMarker() == ',') {
            separatorBox.setSelectedItem("");
        } else if (result.getMarker() == ';') {
            separatorBox.setSelectedItem("");
        } else if (result.getMarker() == '\t') {
            separatorBox.setSelectedItem(texts[73]);
        } else if (result.getMarker() == ' ') {
            separatorBox.setSelectedItem(texts[72]);
        }
        // The file is read a second time, now through CSVReader with the chosen delimiter, so
        // quoted fields are split before the column types are guessed.
        try {
            //Predict the columns.
            CSVReader csvr = new CSVReader(
                    new BufferedReader(
                    new FileReader(f)), result.getMarker());
            String[] next;
            List<String[]> readLines = new ArrayList<String[]>();
            int i = 0;
            // At most 1000 records, the same sample size the delimiter guess used.
            while (i < 1000 && ((next = csvr.readNext()) != null)) {
                readLines.add(next);
                i++;
            }
            // Each combo gets its column's first candidate. Combos beyond the inferred column
            // count are cleared and disabled.
            ColumnTypeInferrer inferrer = new ColumnTypeInferrer(readLines);
            populateColumn(this.columnBox0, 0, inferrer);
            populateColumn(this.columnBox1, 1, inferrer);
            populateColumn(this.columnBox2, 2, inferrer);
            populateColumn(this.columnBox3, 3, inferrer);
            populateColumn(this.columnBox4, 4, inferrer);
            populateColumn(this.columnBox5, 5, inferrer);
            populateColumn(this.columnBox6, 6, inferrer);
            populateColumn(this.columnBox7, 7, inferrer);
            populateColumn(this.columnBox8, 8, inferrer);
            populateColumn(this.columnBox9, 9, inferrer);
            populateColumn(this.columnBox10, 10, inferrer);
            populateColumn(this.columnBox11, 11, inferrer);
            //Set number of skipped rows.
            this.skipRowsSpinner.setValue(inferrer.rowCursor);
        } catch (IOException ex) {
            // A read failure is only logged; combos set before it keep their guesses.
            Logger.getLogger(CsvImportPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void populateColumn(JComboBox box, int col, ColumnTypeInferrer inferrer) {
        // Columns the sample does not reach get no type and cannot be edited, so runImport ignores
        // their tokens.
        if (inferrer.getCandidatesByColumn().size() <= col) {
            box.setSelectedIndex(-1);
            box.setEnabled(false);
            return;
        } else {
            box.setEnabled(true);
        }
        // Uses the first candidate listed for the column; the list must not be empty, or get(0)
        // throws.
        RowInfo rowInfo = inferrer.getCandidatesByColumn().get(col).get(0);
        if (rowInfo.dataset == CellType.Symbol) {
            box.setSelectedItem(symbolHeader);
        } else if (rowInfo.dataset == CellType.MDYDate) {
            box.setSelectedItem(dateHeader);
            // Date kinds also choose the parse order. dateFormatBox index 0 is year-month-day, 1
            // is day-month-year and 2 is month-day-year, the same indices setDateFormat reads.
            dateFormatBox.setSelectedIndex(2);
        } else if (rowInfo.dataset == CellType.DMYDate) {
            box.setSelectedItem(dateHeader);
            dateFormatBox.setSelectedIndex(1);
        } else if (rowInfo.dataset == CellType.YMDDate) {
            box.setSelectedItem(dateHeader);
            dateFormatBox.setSelectedIndex(0);
        } else if (rowInfo.dataset == CellType.HMDateTime) {
            // A date-time column always sets year-month-day order. It also picks hour-minute
            // (index 0) or hour-minute-second (index 1) parsing, the indices runImport reads from
            // timeFormatBox.
            box.setSelectedItem(dateTimeHeader);
            dateFormatBox.setSelectedIndex(0);
            timeFormatBox.setSelectedIndex(0);
        } else if (rowInfo.dataset == CellType.HMSDateTime) {
            box.setSelectedItem(dateTimeHeader);
            dateFormatBox.setSelectedIndex(0);
            timeFormatBox.setSelectedIndex(1);
        } else if (rowInfo.dataset == CellType.HMTime) {
            box.setSelectedItem(timeHeader);
            timeFormatBox.setSelectedIndex(0);
        } else if (rowInfo.dataset == CellType.HMSTime) {
            box.setSelectedItem(timeHeader);
            timeFormatBox.setSelectedIndex(1);
        } else if (rowInfo.dataset == CellType.Open) {
            box.setSelectedItem(openHeader);
        } else if (rowInfo.dataset == CellType.High) {
            box.setSelectedItem(highHeader);
        } else if (rowInfo.dataset == CellType.Low) {
            box.setSelectedItem(lowHeader);
        } else if (rowInfo.dataset == CellType.Close) {
            box.setSelectedItem(closeHeader);
        } else if (rowInfo.dataset == CellType.Volume) {
            box.setSelectedItem(volumeHeader);
        }
    }

    public JDialog getParentDialog() {
        // Requires the panel to sit directly in a JDialog's root pane; any other parent makes the
        // cast throw ClassCastException.
        return ((JDialog) getRootPane().getParent());
    }

    public final List<ScriptGroup> reloadGroups() {
        // Groups are listed for dataProviderName only. The combo model is replaced on each call,
        // which drops any earlier items.
        CompositeCalculator dao = new CompositeCalculator();
        List<ScriptGroup> publicComposites = dao.listGroups(dataProviderName);
        this.groupBox.setModel(new DefaultComboBoxModel(publicComposites.toArray()));
        //Unselect any previous selections.
        this.groupBox.setSelectedIndex(-1);
        // Auto-completion is installed again on every reload, on the newly set model.
        AutoCompleteDocument.install(this.groupBox);
        return publicComposites;
    }

    private void setDateFormat(String dateString) throws IllegalArgumentException {
        // Index 0 builds a year-month-day parser and index 1 a day-month-year parser. Any other
        // index, including -1 when nothing is chosen, gives month-day-year.
        if (dateFormatBox.getSelectedIndex() == 0) {
            dateFormat = createYmdFormat(dateString);
        } else if (dateFormatBox.getSelectedIndex() == 1) {
            dateFormat = createDmyFormat(dateString);
        } else {
            dateFormat = createMdyFormat(dateString);
        }
        // Callers catch this exception and report the token as unreadable.
        if (dateFormat == null) {
            throw new IllegalArgumentException();
        }
        // Non-lenient parsing turns out-of-range fields, such as a month of 13, into a
        // ParseException instead of rolling them into the next year.
        dateFormat.setLenient(false);
    }

    void setSkipSavedSettings(boolean skipSavedSettings) {
        this.skipSavedSettings = skipSavedSettings;
    }

    private void appendPreviewLine(String row, Color color) {
        try {
            // Sets the colour on the pane's input attributes, which the next insert uses, so each
            // line carries its own colour.
            MutableAttributeSet keyWord = previewPane.getInputAttributes();
            StyleConstants.setForeground(keyWord, color);
            // A newline goes before the row only when text already exists, so the document never
            // starts with an empty line.
            previewPane.getDocument().insertString(previewPane.getDocument().getLength(),
                    (previewPane.getDocument().getLength() > 0 ? "\n" : "") + row, keyWord);
            // Keeps the view at the top after each append.
            previewPane.setCaretPosition(0);
        } catch (BadLocationException ex) {
            Logger.getLogger(CsvImportPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /** Loads the CSV files and shows a preview of the first one.
     *
     * @param files the files to import
     */
    public void loadFiles(List<File> files) {
        // The loading flag is cleared in the finally block even when a read fails or no delimiter
        // is found.
        try {
            loadingFiles = true;
            Set<String> separators = new HashSet<String>();
            // Stored before reading so that reloadFiles can reuse the list. It must not be empty,
            // since its first file is read below.
            this.files = files;
            //Try to get the separators of the first file.
            File f = files.get(0);
            BufferedReader is = null;
            try {
                is = new BufferedReader(new FileReader(f));
                String line;
                int i = 0;
                StringBuilder sb = new StringBuilder();
                //Trace the 1000 first lines for field delimiter guesses.
                List<String> l = new ArrayList<String>();
                // The same lines go to sb for the preview and to l for the guess.
                while (i < 1000 && ((line = is.readLine()) != null)) {
                    sb.append(line + "\n");
                    l.add(line);
                    i++;
                }
                // Now guess the column indexes.
                populateColumns(separators, f, l);
                // populateColumns has also set the separator, column combos and skip-row spinner
                // read below. If no delimiter was found, the preview is not built and the import
                // button stays disabled.
                if (separators.isEmpty()) {
                    //No separators found => no csv data found.
                    ApplicationState.getMainApp().showError(texts[34], texts[47]);
                    return;
                }
                int skippor = 0;
                i = 0;
                int skipRows = ((Integer) skipRowsSpinner.getValue());
                int count = 1;
                String content = sb.toString();
                previewPane.setText(null);
                // Cuts content at each newline. Example: "a\nb\n" with skipRows 1 appends "a" in
                // gray (count 1) and "b" in black (count 2), then one last empty line, because the
                // text ends with a newline.
                while (i < content.length()) {
                    i = content.indexOf('\n', skippor);
                    if (i == -1) {
                        i = content.length();
                    }
                    appendPreviewLine(content.substring(skippor, i), count > skipRows ? Color.black : Color.gray);
                    skippor = i + 1;
                    count++;
                }
                // Only reached when at least one delimiter was found.
                importButton.setEnabled(true);
            } catch (FileNotFoundException ex) {
                // Read errors are only printed, and the import button keeps its previous state.
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } finally {
            loadingFiles = false;
        }
    }

    private void startImport(ActionEvent evt) {
        // Disabled first, so a second click cannot start another run while this one works.
        importButton.setEnabled(false);
        // The work runs on a new thread, so this method returns right away.
        new Thread(new ValidateAndImportTask(this)).start();
    }

    private void showCompositeDialog(final ScriptGroup composite) {
        // Builds a separate dialog, owned by the main window, for the group's settings.
        final JDialog dlg = new JDialog(ApplicationState.getMainApp());
        dlg.setTitle(texts[71]);
        JXHeader header = new JXHeader();
        header.setTitle(texts[69]);
        header.setDescription(texts[70]);
        header.setMinimumSize(new Dimension(70, 70));
        // texts[30] is the layout constraint for the header, the same one the error dialog uses.
        dlg.add(header, texts[30]);
        // Collects the current choices under the same keys restoreSettings reads, so the map
        // mirrors what the form shows.
        Map<String, String> columnNames = new HashMap<String, String>();
        columnNames.put(texts[10], (String) columnBox0.getSelectedItem());
        columnNames.put(texts[15], (String) columnBox1.getSelectedItem());
        columnNames.put(texts[19], (String) columnBox2.getSelectedItem());
        columnNames.put(texts[24], (String) columnBox3.getSelectedItem());
        columnNames.put(texts[14], (String) columnBox4.getSelectedItem());
        columnNames.put(texts[13], (String) columnBox5.getSelectedItem());
        columnNames.put(texts[12], (String) columnBox6.getSelectedItem());
        columnNames.put(texts[20], (String) columnBox7.getSelectedItem());
        columnNames.put(texts[23], (String) columnBox8.getSelectedItem());
        columnNames.put(texts[17], (String) columnBox9.getSelectedItem());
        columnNames.put(texts[25], (String) columnBox10.getSelectedItem());
        columnNames.put(texts[18], (String) columnBox11.getSelectedItem());
        columnNames.put(texts[22], String.valueOf(this.skipRowsSpinner.getValue()));
        columnNames.put(texts[21], (String) this.separatorBox.getSelectedItem());
        columnNames.put(texts[16], String.valueOf(this.fileNameSymbolBox.isSelected()));
        columnNames.put(texts[11], String.valueOf(this.dateFormatBox.getSelectedIndex()));
        columnNames.put(texts[26], String.valueOf(this.timeFormatBox.getSelectedIndex()));
        // symbols is null if no import has reached the end of a file.
        dlg.add(new CompositeSettingsPanel(composite, symbols, columnNames));
        // Sized to this panel's minimum size.
        dlg.setSize(getMinimumSize());
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
    }

    private void runImport(ScriptGroup composite) {
        // Clears per-run state, so the parsers are rebuilt from this run's tokens rather than a
        // previous run's.
        hadErrors = false;
        dateFormat = null;
        timeFormat = null;
        dateTimeFormat = null;
        BufferedReader is = null;
        // Declared outside the file loop, so the smallest gap found carries over to later symbols
        // and files of the run.
        Integer interval = null;
        Long oldDate = null;
        FileHistoryProvider dly = new FileHistoryProvider();
        CompositeCalculator cdao = new CompositeCalculator();
        symbols = null;
        String line = null;
        try {
            // The previous file's reader is closed before the next is opened; the last one is
            // closed after the loop.
            for (File file : files) {
                if (is != null) {
                    is.close();
                }
                is = new BufferedReader(new FileReader(file));
                // A group not yet stored is saved first, tied to the file history provider with
                // interval 0 and no auto update, before its id is given to symbols.
                if (!composite.isPersistent()) {
                    composite.setAutoUpdate(false);
                    composite.setDataprovider(dly.getName());
                    composite.setInterval(0);
                    cdao.saveGroup(composite);
                }
                // Reset per file, so a symbol never carries over from one file to the next.
                StockScript currentSymbol = null;
                //0 is the index of the FIRST line.
                int currentLineIndex = 0;
                // Labelled so that a failed token can leave both the token loop and the line loop
                // at once.
                lines:
                while (true) {
                    //Skip the number of configured lines if any.
                    try {
                        int skipRows = ((Integer) skipRowsSpinner.getValue());
                        while (currentLineIndex < skipRows) {
                            is.readLine();
                            currentLineIndex++;
                        }
                    } catch (NumberFormatException ex1) {
                        ApplicationState.getMainApp().showError(texts[34], texts[35]);
                        return;
                    }
                    //The line of interest.
                    line = is.readLine();
                    currentLineIndex++;
                    //EOF.
                    if (line == null) {
                        break;
                    }
                    // StringTokenizer treats every character of the separator text as a delimiter
                    // and merges runs of them. An empty field therefore yields no token, and the
                    // later fields shift one column left.
                    StringTokenizer st = new StringTokenizer(line, (String) this.separatorBox.getSelectedItem());
                    Date oldSeriesDate = null;
                    Date oldSeriesTargetDate = null;
                    String tokenThatWork = null;
                    Bar quote = new Bar();
                    int i = 0;
                    // Take the symbol from the file name if so chosen.
                    if (this.fileNameSymbolBox.isSelected() && currentSymbol == null) {
                        // With the file-name option, the symbol is made once per file from the
                        // part of the name before the first match of the texts[44] pattern, then
                        // saved and registered. A failed registration ends the whole run.
                        tokenThatWork = file.getName().split(texts[44])[0];
                        currentSymbol = new StockScript();
                        currentSymbol.setSymbol(tokenThatWork);
                        currentSymbol.setGroupId(composite.getId());
                        currentSymbol.setInterval(0);
                        currentSymbol.setDataprovider(dataProviderName);
                        currentSymbol.setLastUpdate(new Date());
                        currentSymbol.setDatFrom(oldSeriesDate);
                        symbolDao.save(currentSymbol);
                        boolean result = dly.register(currentSymbol);
                        if (!result) {
                            return;
                        }
                    }
                    String symbol = null;
                    // The file-name symbol is the default; a mapped symbol column overwrites it
                    // for the line.
                    if (this.fileNameSymbolBox.isSelected()) {
                        symbol = currentSymbol.getSymbol();
                    }
                    // At each line, sequentially parse the columns into fields based on the chosen column types.
                    // Tokens beyond the last column box are not read.
                    while (st.hasMoreElements() && i < columnBoxes.size()) {
                        //Process each token in turn.
                        String columnType = (String) columnBoxes.get(i).getSelectedItem();
                        String token = st.nextToken();
                        token = token.trim();
                        try {
                            // Ignored columns still consume their token, which keeps later tokens
                            // aligned with their combos.
                            if (ignoreHeader.equals(columnType)) {
                                i++;
                                continue;
                            }
                            if (symbolHeader.equals(columnType)) {
                                //At each line, check whether the symbol has changed.
                                symbol = token;
                                // On the first symbol or a change of symbol, the previous one is
                                // saved. The next is looked up by group id, name and provider
                                // before a new one is made.
                                if (currentSymbol == null
                                        || !currentSymbol.getSymbol().equals(token)) {
                                    //Write the previous script before switching.
                                    if (currentSymbol != null) {
                                        symbolDao.save(currentSymbol);
                                    }
                                    //Prefer persisted symbols.
                                    currentSymbol = symbolDao.findBySymbol(composite.getId().intValue(), token, composite.getDataprovider());
                                    // Cleared so that the gap to the previous symbol's last bar is
                                    // not taken as an interval.
                                    oldDate = null;
                                    ApplicationState.getMainApp().setBusy(true, true, texts[41] + token);
                                    // Unknown symbols are created, saved and registered; a failed
                                    // registration ends the whole run.
                                    if (currentSymbol == null) {
                                        currentSymbol = new StockScript();
                                        currentSymbol.setSymbol(token);
                                        currentSymbol.setGroupId(composite.getId());
                                        currentSymbol.setInterval(0);
                                        currentSymbol.setDataprovider(dataProviderName);
                                        currentSymbol.setLastUpdate(new Date());
                                        currentSymbol.setDatFrom(oldSeriesDate);
                                        symbolDao.save(currentSymbol);
                                        boolean result = dly.register(currentSymbol);
                                        if (!result) {
                                            return;
                                        }
                                    }
                                }
                                i++;
                                continue;
                            }
                            // Built only once per run, from the first time token. A token it
                            // cannot handle is reported, sets hadErrors and ends this file.
                            if (timeHeader.equals(columnType) && timeFormat == null) {
                                try {
                                    int selectionIndex = timeFormatBox.getSelectedIndex();
                                    if (selectionIndex == 0) {
                                        timeFormat = createHourMinuteFormat(token);
                                    } else {
                                        timeFormat = createHourMinuteSecondFormat(token);
                                    }
                                    timeFormat.setLenient(false);
                                } catch (Exception ex) {
                                    applyValue(timeHeader, token, file.getName(), currentLineIndex);
                                    this.hadErrors = true;
                                    break lines;
                                }
                            }
                            // The date parser is likewise built once, from the first date token;
                            // setDateFormat throws when no parser results.
                            if (dateHeader.equals(columnType) && dateFormat == null) {
                                try {
                                    setDateFormat(token);
                                } catch (Exception ex) {
                                    applyValue(dateHeader, token, file.getName(), currentLineIndex);
                                    this.hadErrors = true;
                                    break lines;
                                }
                            }
                            // Splits the token into a date head and a time tail: with hour-minute
                            // the last 4 characters are the time, otherwise the last 6. Example: a
                            // 12-character token with hour-minute gives an 8-character date part
                            // and a 4-character time part. A token shorter than the tail throws
                            // and is reported.
                            if (dateTimeHeader.equals(columnType) && dateTimeFormat == null) {
                                try {
                                    int selectionIndex = timeFormatBox.getSelectedIndex();
                                    if (selectionIndex == 0) {
                                        timeFormat = createHourMinuteFormat(token.substring(token.length() - 4));
                                        setDateFormat(token.substring(0, token.length() - 4));
                                    } else {
                                        timeFormat = createHourMinuteSecondFormat(token.substring(token.length() - 6));
                                        setDateFormat(token.substring(0, token.length() - 6));
                                    }
                                } catch (Exception ex) {
                                    applyValue(dateTimeHeader, token, file.getName(), currentLineIndex);
                                    this.hadErrors = true;
                                    break lines;
                                }
                                //Combine the date and the time pattern.
                                dateTimeFormat = new SimpleDateFormat(((SimpleDateFormat) dateFormat).toPattern()
                                        + ((SimpleDateFormat) timeFormat).toPattern());
                                // The combined pattern is the date pattern followed directly by
                                // the time pattern, so the time must follow the date with nothing
                                // between them. The casts above hold because the create methods in
                                // this class return SimpleDateFormat.
                                dateTimeFormat.setLenient(false);
                            }
                            // Only a date column updates the date range; a date-time column does
                            // not.
                            if (dateHeader.equals(columnType)) {
                                //Track the date range of the series.
                                if (currentSymbol == null || currentSymbol.getDatFrom() == null) {
                                    // The first date of a symbol without a start date moves the
                                    // group's downloadFrom earlier when it comes before it, or
                                    // sets it when unset, and then saves the group.
                                    oldSeriesDate = dateFormat.parse(token);
                                    if (composite.getDownloadFrom() != null) {
                                        if (composite.getDownloadFrom().after(oldSeriesDate)) {
                                            composite.setDownloadFrom(oldSeriesDate);
                                            cdao.saveGroup(composite);
                                        }
                                    } else {
                                        composite.setDownloadFrom(oldSeriesDate);
                                        cdao.saveGroup(composite);
                                    }
                                    // With no current symbol yet, the date changes only the group.
                                    if (currentSymbol != null) {
                                        currentSymbol.setDatFrom(oldSeriesDate);
                                    }
                                } else {
                                    // Later dates only ever move the symbol's end date forward, so
                                    // rows out of date order never shrink the range.
                                    oldSeriesTargetDate = dateFormat.parse(token);
                                    if (currentSymbol.getDatTo() != null) {
                                        if (currentSymbol.getDatTo().before(oldSeriesTargetDate)) {
                                            currentSymbol.setDatTo(oldSeriesTargetDate);
                                        }
                                    } else {
                                        currentSymbol.setDatTo(oldSeriesTargetDate);
                                    }
                                }
                            }
                            //No more validation errors... now populate the series entry.
                            applyValue(quote, columnType, token);
                        } catch (NumberFormatException ex) {
                            //Failed to parse such a value. Show a warning.
                            applyValue(columnType, token, file.getName(), currentLineIndex);
                            // Both failure kinds show the same dialog, set hadErrors and leave the
                            // line loop, so later lines of the file are not read.
                            this.hadErrors = true;
                            break lines;
                        } catch (ParseException ex) {
                            //Failed to parse such a date. Show a warning.
                            applyValue(columnType, token, file.getName(), currentLineIndex);
                            this.hadErrors = true;
                            break lines;
                        }
                        // Advances to the next combo only after a parsed token; ignored and symbol
                        // columns advance before their continue.
                        i++;
                    }
                    // A line missing a date, open, high, low, close or symbol shows an error and
                    // leaves the line loop without setting hadErrors, so bars already written for
                    // the file are kept.
                    if (quote.getDate() == null) {
                        ApplicationState.getMainApp().showError(texts[37], texts[28] + file.getName() + "\n" + texts[43] + currentLineIndex);
                        break;
                    }
                    if (quote.getOpen() == null) {
                        ApplicationState.getMainApp().showError(texts[37], texts[28] + file.getName() + "\n" + texts[39] + currentLineIndex);
                        break;
                    }
                    if (quote.getHigh() == null) {
                        ApplicationState.getMainApp().showError(texts[37], texts[28] + file.getName() + "\n" + texts[36] + currentLineIndex);
                        break;
                    }
                    if (quote.getLow() == null) {
                        ApplicationState.getMainApp().showError(texts[37], texts[28] + file.getName() + "\n" + texts[33] + currentLineIndex);
                        break;
                    }
                    if (quote.getClose() == null) {
                        ApplicationState.getMainApp().showError(texts[37], texts[28] + file.getName() + "\n" + texts[45] + currentLineIndex);
                        break;
                    }
                    if (symbol == null) {
                        ApplicationState.getMainApp().showError(texts[37], texts[28] + file.getName() + "\n" + texts[46] + currentLineIndex);
                        break;
                    }
                    // Volume is optional and defaults to zero.
                    if (quote.getTicks() == null) {
                        quote.setTicks(0L);
                    }
                    //Persist the series.
                    if (!hadErrors) {
                        // A store is opened on a symbol's first bar in the file and moved with
                        // skipToEnd before its first write.
                        QuoteStore worker = storesBySymbolId.get(currentSymbol.getId());
                        if (worker == null) {
                            worker = new QuoteStore();
                            this.storesBySymbolId.put(currentSymbol.getId(), worker);
                            worker.open(currentSymbol.getId(), false);
                            worker.skipToEnd();
                        }
                        //Track the smallest interval between two bars.
                        if (oldDate != null
                                && (interval == null
                                || interval > quote.getDate().getTime() - oldDate)) {
                            // Keeps the smallest gap in milliseconds between consecutive bars of a
                            // symbol and stores it in seconds on both the symbol and the group.
                            // Example: bars 300000 ms apart give an interval of 300.
                            interval = (int) (quote.getDate().getTime() - oldDate);
                            if (interval > 0) {
                                //The interval is stored in seconds.
                                currentSymbol.setInterval(interval / 1000);
                                composite.setInterval(interval / 1000);
                                cdao.saveGroup(composite);
                                symbolDao.save(currentSymbol);
                            }
                        } else if (currentSymbol != null
                                && interval != null
                                && (currentSymbol.getInterval() == 0
                                || currentSymbol.getInterval() > interval)) {
                            // On a symbol's first bar oldDate is null, so this branch copies the
                            // run's current interval to the symbol when it has none or a larger
                            // one. A non-positive interval is dropped instead.
                            if (interval > 0) {
                                currentSymbol.setInterval(interval / 1000);
                            } else {
                                interval = null;
                            }
                            symbolDao.save(currentSymbol);
                        }
                        // Remembered to measure the gap to the next bar of the same symbol.
                        oldDate = quote.getDate().getTime();
                        worker.writeRecord(quote);
                    }
                }
                //Close the workers when each file ends, not for each single bar.
                QuoteStore worker;
                // Every store of the file is closed before history is rebuilt or data is deleted.
                for (QuoteStore worker1 : storesBySymbolId.values()) {
                    worker = worker1;
                    worker.close();
                }
                // Reloaded after every file, so the settings dialog later sees all symbols of the
                // group.
                symbols = symbolDao.findByGroup(composite.getId());
                //Persist the last symbol.
                if (!hadErrors && currentSymbol != null) {
                    symbolDao.save(currentSymbol);
                    for (StockScript s : symbols) {
                        ApplicationState.getMainApp().setBusy(true, true, texts[38] + s.getSymbol());
                        worker = storesBySymbolId.get(currentSymbol.getId());
                        if (worker == null) {
                            // Shown when no store was opened for currentSymbol's id in this file.
                            ApplicationState.getMainApp().showError(texts[37], texts[40] + s.getSymbol());
                        } else {
                            worker.rebuildHistory(s, false);
                        }
                    }
                } else if (currentSymbol != null) {
                    //Drop the data of a failed import and stop.
                    worker = storesBySymbolId.get(currentSymbol.getId());
                    if (worker != null) {
                        worker.deleteFile(currentSymbol.getSymbol(), currentSymbol.getId());
                        symbolDao.removeById(currentSymbol.getId());
                    }
                    // Changes made so far are committed even on failure, and the break then skips
                    // the remaining files.
                    symbolDao.commitTransaction();
                    cdao.commit();
                    break;
                }
                // Commits once per file, after all of its bars.
                symbolDao.commitTransaction();
                cdao.commit();
                //The closed workers of this file are not reused by the next one.
                storesBySymbolId.clear();
            }
            if (is != null) {
                is.close();
            }
        } catch (FileNotFoundException ex) {
            // Read failures are shown with their message.
            ApplicationState.getMainApp().showError(texts[37], texts[42] + ex.getMessage());
        } catch (IOException ex) {
            ApplicationState.getMainApp().showError(texts[37], texts[42] + ex.getMessage());
        } catch (Throwable ex) {
            // Any other Throwable goes to the error reporter together with the line being
            // processed.
            ErrorReporter.reportExceptionWithDetails(ex, line, false);
        } finally {
            // Runs on every exit, including the early returns, so no store map entries outlive the
            // run.
            this.storesBySymbolId.clear();
        }
        // Reached only when the method does not return early from inside the loop.
        ApplicationState.getMainApp().setBusy(false, false, null);
    }

    private void applyValue(String tokenThatWork, String token, String fileName, int currentLineIndex) {
        // Shows a dialog naming the column type, token, file and line number, with an
        // ImportErrorPanel for the failing pair.
        JDialog dlg = new JDialog(ApplicationState.getMainApp());
        dlg.setTitle(texts[27]);
        JXHeader header = new JXHeader();
        header.setTitle(tokenThatWork + texts[29]);
        header.setDescription(texts[28] + fileName
                + "\n" + tokenThatWork
                + texts[31] + token
                + texts[32] + currentLineIndex);
        header.setMinimumSize(new Dimension(500, 70));
        dlg.add(header, texts[30]);
        dlg.add(new ImportErrorPanel(tokenThatWork, token));
        // Sized to the dialog's minimum size after the header's minimum width of 500 has been set.
        dlg.setSize(dlg.getMinimumSize());
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
    }

    /**
     * Stores the parsed value of a column in the bar.
     */
    private void applyValue(Bar series, String columnType, String value) throws NumberFormatException, ParseException {
        //Return if no column type is chosen.
        if (columnType == null) {
            return;
        }
        // Symbol and ignored columns never reach this method, because runImport handles them
        // before calling it.
        if (columnType.equals(openHeader)) {
            series.setOpen(Double.parseDouble(value));
        } else if (columnType.equals(highHeader)) {
            series.setHigh(Double.parseDouble(value));
        } else if (columnType.equals(lowHeader)) {
            series.setLow(Double.parseDouble(value));
        } else if (columnType.equals(closeHeader)) {
            series.setClose(Double.parseDouble(value));
        } else if (columnType.equals(volumeHeader)) {
            series.setTicks(Long.parseLong(value));
        } else if (columnType.equals(dateHeader)) {
            // The first date or time column sets the bar's date, and the second adds its parsed
            // epoch milliseconds. Example: in a UTC default zone, a time of 09:30 parses to
            // 34200000 ms, which is added to the date's midnight value.
            if (series.getDate() == null) {
                series.setDate(dateFormat.parse(value));
            } else {
                series.getDate().setTime(series.getDate().getTime()
                        + dateFormat.parse(value).getTime());
            }
        } else if (columnType.equals(dateTimeHeader)) {
            // The combined date-time parser replaces any date already set.
            series.setDate(dateTimeFormat.parse(value));
        } else if (columnType.equals(timeHeader)) {
            if (series.getDate() == null) {
                series.setDate(timeFormat.parse(value));
            } else {
                series.getDate().setTime(series.getDate().getTime()
                        + timeFormat.parse(value).getTime());
            }
        }
    }

    /**
     * Returns the length of the field with the given index in a date or time string.
     */
    public static Integer findDateSeparatorIndex(String dateString, int index) {
        // Example: for "12.34.5678", index 0 returns 2, index 1 returns 2 and index 2 returns 4,
        // the widths of the three digit groups.
        int count = 0;
        int indexOfLastDate = 0;
        for (int i = 0; i < dateString.length(); i++) {
            // Characters '0' to '9' belong to a field and are skipped.
            if (dateString.charAt(i) >= 48 && dateString.charAt(i) <= 57) {
                continue;
            }
            // A non-digit before the wanted field marks its start and moves the count on. A
            // non-digit that is the last character ends the current field instead.
            if (count != index && i + 1 != dateString.length()) {
                indexOfLastDate = i;
                count++;
                continue;
            }
            // For index 1 the field starts after a separator, so one is subtracted; for index 0
            // the field starts at position 0 and nothing is subtracted.
            if (index == 1) {
                return i - indexOfLastDate - 1;
            }
            return i - indexOfLastDate;
        }
        // With no separator after the field, the width runs to the end of the string. Example: the
        // last field of "12.34.5678" starts after the separator at position 5, giving 10 - 1 - 5 =
        // 4.
        return dateString.length() - 1 - indexOfLastDate;
    }

    private String repeatChar(char ch, int length) {
        StringBuilder result = new StringBuilder();
        // A one-digit field still gets two letters, so "9" becomes "dd". SimpleDateFormat parsing
        // ignores the letter count for numeric fields that are separated from their neighbours.
        if (length == 1) {
            length = 2;
        }
        for (int i = 0; i < length; i++) {
            result.append(ch);
        }
        return result.toString();
    }

    /**
     * Creates a date parser for the given field order.
     */
    private DateFormat createDateFormat(String dateString, char ch, char ch0, char ch1) {
        // A string matching the texts[1] pattern gets a pattern without separators, sized by
        // length. Up to 6 characters gives two letters per field. Longer strings get four year
        // letters, placed last when the year comes last and first otherwise. Example:
        // year-month-day order with 8 characters gives "yyyyMMdd", and day-month-year gives
        // "ddMMyyyy".
        if (dateString.matches(texts[1])) {
            if (dateString.length() <= 6) {
                return new SimpleDateFormat("" + ch + ch + ch0 + ch0 + ch1 + ch1);
            } else if (ch1 == 'y') {
                return new SimpleDateFormat("" + ch + ch + ch0 + ch0 + ch1 + ch1 + ch1 + ch1);
            } else {
                return new SimpleDateFormat("" + ch + ch + ch + ch + ch0 + ch0 + ch1 + ch1);
            }
        }
        // Otherwise, each field's width and both separator characters are copied from the string.
        // Example: "12.34.5678" in day-month-year order gives "dd.MM.yyyy".
        Integer index0 = findDateSeparatorIndex(dateString, 0);
        Integer index1 = findDateSeparatorIndex(dateString, 1);
        Integer index2 = findDateSeparatorIndex(dateString, 2);
        // The second separator comes after the first field, the first separator and the second
        // field, at index0 + index1 + 1.
        String af = repeatChar(ch, index0) + dateString.charAt(index0)
                + repeatChar(ch0, index1) + dateString.charAt(index0 + index1 + 1)
                + repeatChar(ch1, index2);
        return new SimpleDateFormat(af);
    }

    /**
     * Year-month-day order, selected by dateFormatBox index 0.
     */
    private DateFormat createYmdFormat(String dateString) {
        return createDateFormat(dateString, 'y', 'M', 'd');
    }

    /**
     * Day-month-year order, selected by index 1.
     */
    private DateFormat createDmyFormat(String dateString) {
        return createDateFormat(dateString, 'd', 'M', 'y');
    }

    /**
     * Month-day-year order, selected by index 2 or when nothing is selected.
     */
    private DateFormat createMdyFormat(String dateString) {
        return createDateFormat(dateString, 'M', 'd', 'y');
    }

    private DateFormat createHourMinuteFormat(String dateString) {
        // A string matching the texts[1] pattern gets the fixed pattern texts[9].
        if (dateString.matches(texts[1])) {
            return new SimpleDateFormat(texts[9]);
        }
        // The width of the hour field is also the position of the separator after it. Example: for
        // "9:30" the width is 1, so ':' at position 1 becomes the separator.
        Integer index = findDateSeparatorIndex(dateString, 0);
        findDateSeparatorIndex(dateString, 1);
        // When texts[8] or texts[7] appears in the string, the hour pattern texts[6] and the
        // suffix texts[5] are used instead of texts[0].
        boolean isAM = dateString.contains(texts[8]) || dateString.contains(texts[7]);
        String format = (isAM ? texts[6] : texts[0]) + dateString.charAt(index) + texts[3] + (isAM ? texts[5] : "");
        return new SimpleDateFormat(format);
    }

    private DateFormat createHourMinuteSecondFormat(String dateString) {
        // Same scheme with a second separator, taken at hour width plus minute width plus one.
        // Example: for "9:30:15" that is position 4.
        if (dateString.matches(texts[1])) {
            return new SimpleDateFormat(texts[2]);
        }
        Integer index = findDateSeparatorIndex(dateString, 0);
        Integer index1 = findDateSeparatorIndex(dateString, 1);
        findDateSeparatorIndex(dateString, 2);
        boolean isAM = dateString.contains(texts[8]) || dateString.contains(texts[7]);
        String result = (isAM ? texts[6] : texts[0]) + dateString.charAt(index) + texts[3] + dateString.charAt(index + index1 + 1) + texts[4] + (isAM ? texts[5] : "");
        return new SimpleDateFormat(result);
    }

    private void cancel(ActionEvent evt) {
        // Disposes this panel's dialog first, then the host's owner dialog.
        getParentDialog().dispose();
        host.getOwnerDialog().dispose();
    }

    private void refreshPreview(ChangeEvent e) {
        // Skipped while loadFiles runs, since loadFiles builds the preview itself.
        if (this.loadingFiles) {
            return;
        }
        int skippor = 0;
        int i = 0;
        int skipRows = ((Integer) skipRowsSpinner.getValue());
        int count = 1;
        // Recolours the text already shown instead of reading the file again, so only the spinner
        // value changes the result.
        String content = previewPane.getText();
        previewPane.setText(null);
        // Same line splitting and colouring as in loadFiles: lines numbered up to the spinner
        // value are gray.
        while (i < content.length()) {
            i = content.indexOf('\n', skippor);
            if (i == -1) {
                i = content.length();
            }
            appendPreviewLine(content.substring(skippor, i), count > skipRows ? Color.black : Color.gray);
            skippor = i + 1;
            count++;
        }
    }

    private void clearSelections() {
        // All twelve combos lose their type and the preview is emptied, ready for the next load.
        columnBox0.setSelectedIndex(-1);
        columnBox1.setSelectedIndex(-1);
        columnBox2.setSelectedIndex(-1);
        columnBox3.setSelectedIndex(-1);
        columnBox4.setSelectedIndex(-1);
        columnBox5.setSelectedIndex(-1);
        columnBox6.setSelectedIndex(-1);
        columnBox7.setSelectedIndex(-1);
        columnBox8.setSelectedIndex(-1);
        columnBox9.setSelectedIndex(-1);
        columnBox10.setSelectedIndex(-1);
        columnBox11.setSelectedIndex(-1);
        previewPane.setText(null);
    }

    private void goBack(ActionEvent evt) {
        // Clears the form before handing the panel back, so a reopened panel starts without old
        // mappings.
        clearSelections();
        //Set this panel as the last.
        host.setImportPanel(this);
        // Hides rather than disposes, so the panel and its dialog can be shown again.
        getParentDialog().setVisible(false);
        host.getOwnerDialog().setVisible(true);
    }

    private void reloadFiles() {
        // Ignored while a load is running, so loadFiles never re-enters itself.
        if (this.loadingFiles) {
            return;
        }
        // Reuses the file list from the last load, so files must already have been set.
        loadFiles(files);
    }

    private void onGroupSelected() {
    }

    /** Builds the form components and their layout. */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        DefaultComponentFactory compfac = DefaultComponentFactory.getInstance();

        optionsPanel = new javax.swing.JPanel();
        groupLabel = new javax.swing.JLabel();
        groupBox = new javax.swing.JComboBox();
        newGroupButton = new javax.swing.JButton();
        skipRowsLabel = new javax.swing.JLabel();
        skipRowsSpinner = new javax.swing.JSpinner();
        separatorLabel = new javax.swing.JLabel();
        separatorBox = new org.jdesktop.swingx.JXComboBox();
        symbolLabel = new javax.swing.JLabel();
        fileNameSymbolBox = new javax.swing.JCheckBox();
        columnsLabel = compfac.createLabel(texts[60]);
        columnBox0 = new javax.swing.JComboBox();
        columnBox1 = new javax.swing.JComboBox();
        columnBox2 = new javax.swing.JComboBox();
        columnBox3 = new javax.swing.JComboBox();
        columnBox4 = new javax.swing.JComboBox();
        columnBox5 = new javax.swing.JComboBox();
        columnBox6 = new javax.swing.JComboBox();
        columnBox7 = new javax.swing.JComboBox();
        columnBox8 = new javax.swing.JComboBox();
        columnBox9 = new javax.swing.JComboBox();
        columnBox10 = new javax.swing.JComboBox();
        columnBox11 = new javax.swing.JComboBox();
        dateFormatLabel = new javax.swing.JLabel();
        dateFormatBox = new javax.swing.JComboBox();
        timeFormatLabel = new javax.swing.JLabel();
        timeFormatBox = new javax.swing.JComboBox();
        previewScroll = new javax.swing.JScrollPane();
        previewPane = new javax.swing.JTextPane();
        buttonPanel = new javax.swing.JPanel();
        backButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        CellConstraints cc = new CellConstraints();

        setBorder(com.jgoodies.forms.factories.Borders.DLU7_BORDER);
        // Row and column specs for this panel and its sub-panels come from texts entries.
        setLayout(new com.jgoodies.forms.layout.FormLayout(
                texts[49]
        , texts[68]));

        optionsPanel.setLayout(new com.jgoodies.forms.layout.FormLayout(
                texts[51], texts[59]));

        // Link the column sizes to avoid wrong resizing.
        ((com.jgoodies.forms.layout.FormLayout) optionsPanel.getLayout()).setColumnGroups(new int[][]{{3, 5, 7, 9, 11}});

        groupLabel.setText(texts[63]);
        optionsPanel.add(groupLabel, cc.xy(1, 1));

        // Group selections reach this panel through a listener that holds a reference to it.
        groupBox.addActionListener(new GroupComboListener(this));

        optionsPanel.add(groupBox, cc.xywh(3, 1, 3, 1));

        newGroupButton.setText(texts[53]);

        optionsPanel.add(newGroupButton, cc.xy(7, 1));

        skipRowsLabel.setText(texts[52]);

        optionsPanel.add(skipRowsLabel, cc.xy(1, 3));

        // Starts at 0, and the arrows step between 0 and 50. setValue, as used by the column guess
        // and restoreSettings, is not bound by these limits.
        skipRowsSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50, 1));
        skipRowsSpinner.addChangeListener(new SkipRowsListener(this));

        optionsPanel.add(skipRowsSpinner, cc.xy(3, 3));

        separatorLabel.setText(texts[64]);

        optionsPanel.add(separatorLabel, cc.xy(1, 5));

        // Separator changes reach this panel through SeparatorListener.
        separatorBox.addActionListener(new SeparatorListener(this));
        optionsPanel.add(separatorBox, cc.xy(3, 5));

        // The symbol label reuses the symbol header text.
        symbolLabel.setText(symbolHeader);

        optionsPanel.add(symbolLabel, cc.xy(1, 7));

        fileNameSymbolBox.setText(texts[54]);

        optionsPanel.add(fileNameSymbolBox, cc.xywh(3, 7, 3, 1));

        optionsPanel.add(columnsLabel, cc.xy(1, 9));

        // The constructor replaces this model with the full ten-item list.
        columnBox0.setModel(new javax.swing.DefaultComboBoxModel(new String[]{symbolHeader, openHeader, highHeader, lowHeader, closeHeader, volumeHeader, dateHeader}));

        // Combos sit five per row in layout columns 3 to 11, on rows 9, 11 and 13, matching the
        // equal-width column group set above.
        optionsPanel.add(columnBox0, cc.xy(3, 9));

        optionsPanel.add(columnBox1, cc.xy(5, 9));

        optionsPanel.add(columnBox2, cc.xy(7, 9));

        optionsPanel.add(columnBox3, cc.xy(9, 9));

        optionsPanel.add(columnBox4, cc.xy(11, 9));

        optionsPanel.add(columnBox5, cc.xy(3, 11));

        optionsPanel.add(columnBox6, cc.xy(5, 11));

        optionsPanel.add(columnBox7, cc.xy(7, 11));

        optionsPanel.add(columnBox8, cc.xy(9, 11));

        optionsPanel.add(columnBox9, cc.xy(11, 11));

        optionsPanel.add(columnBox10, cc.xy(3, 13));

        optionsPanel.add(columnBox11, cc.xy(5, 13));

        dateFormatLabel.setText(texts[55]);

        optionsPanel.add(dateFormatLabel, cc.xy(1, 15));

        // Item order matters: indices 0, 1 and 2 are read as year-month-day, day-month-year and
        // month-day-year.
        dateFormatBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{texts[61], texts[62], texts[66]}));

        optionsPanel.add(dateFormatBox, cc.xywh(3, 15, 3, 1));

        timeFormatLabel.setText(texts[67]);

        optionsPanel.add(timeFormatLabel, cc.xy(1, 17));

        // Index 0 is hour-minute and index 1 is hour-minute-second; the box starts disabled.
        timeFormatBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{texts[65], texts[56]}));
        timeFormatBox.setEnabled(false);

        optionsPanel.add(timeFormatBox, cc.xywh(3, 17, 3, 1));

        previewScroll.setViewportView(previewPane);

        // The preview spans all eleven layout columns of the options panel.
        optionsPanel.add(previewScroll, cc.xywh(1, 19, 11, 1));

        add(optionsPanel, cc.xy(1, 1));

        buttonPanel.setLayout(new com.jgoodies.forms.layout.FormLayout(
                texts[50], texts[49]));

        // Link the column sizes to avoid wrong resizing.
        ((com.jgoodies.forms.layout.FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][]{{1, 3, 5}});

        backButton.setText(texts[57]);
        backButton.addActionListener(new BackListener(this));

        buttonPanel.add(backButton, cc.xy(1, 1));

        importButton.setText(texts[58]);
        importButton.addActionListener(new StartImportListener(this));

        buttonPanel.add(importButton, cc.xy(3, 1));

        cancelButton.setText(texts[48]);
        cancelButton.addActionListener(new CancelImportListener(this));

        buttonPanel.add(cancelButton, cc.xy(5, 1));

        // Right-aligned in the second row of this panel.
        add(buttonPanel, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    }
    /**
     * Package-level static entry points that forward to private instance methods. They let other
     * classes of the package, such as the listeners made in initComponents and the constructor,
     * reach those methods through a panel reference.
     */
    static void startImport(CsvImportPanel panel, ActionEvent evt) {
        panel.startImport(evt);
    }

    static void cancel(CsvImportPanel panel, ActionEvent evt) {
        panel.cancel(evt);
    }

    static void goBack(CsvImportPanel panel, ActionEvent evt) {
        panel.goBack(evt);
    }

    static void refreshPreview(CsvImportPanel panel, ChangeEvent e) {
        panel.refreshPreview(e);
    }

    static void onGroupSelected(CsvImportPanel panel) {
        panel.onGroupSelected();
    }

    static void reloadFiles(CsvImportPanel panel) {
        panel.reloadFiles();
    }

    /**
     * Runs the whole import on the calling thread.
     */
    static void invokeRunImport(CsvImportPanel panel, ScriptGroup composite) {
        panel.runImport(composite);
    }

    /**
     * Meaningful after invokeRunImport returns, since each run resets it at its start.
     */
    static boolean hadErrors(CsvImportPanel panel) {
        return panel.hadErrors;
    }

    static void invokeShowCompositeDialog(CsvImportPanel panel, ScriptGroup composite) {
        panel.showCompositeDialog(composite);
    }

    /**
     * These getters expose private components to package classes.
     */
    static JComboBox getGroupCombo(CsvImportPanel panel) {
        return panel.groupBox;
    }

    static javax.swing.JCheckBox getFileNameSymbolBox(CsvImportPanel panel) {
        return panel.fileNameSymbolBox;
    }

    static javax.swing.JButton getImportButton(CsvImportPanel panel) {
        return panel.importButton;
    }

    static JComboBox getTimeFormatBox(CsvImportPanel panel) {
        return panel.timeFormatBox;
    }

    /**
     * Created in initComponents, and null until the constructor has called it.
     */
    private javax.swing.JButton backButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton newGroupButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox columnBox0;
    private javax.swing.JComboBox columnBox1;
    private javax.swing.JComboBox columnBox10;
    private javax.swing.JComboBox columnBox11;
    private javax.swing.JComboBox columnBox2;
    private javax.swing.JComboBox columnBox3;
    private javax.swing.JComboBox columnBox4;
    private javax.swing.JComboBox columnBox5;
    private javax.swing.JComboBox columnBox6;
    private javax.swing.JComboBox columnBox7;
    private javax.swing.JComboBox columnBox8;
    private javax.swing.JComboBox columnBox9;
    private javax.swing.JLabel columnsLabel;
    private javax.swing.JComboBox groupBox;
    private javax.swing.JLabel groupLabel;
    private javax.swing.JComboBox dateFormatBox;
    private javax.swing.JLabel dateFormatLabel;
    private javax.swing.JCheckBox fileNameSymbolBox;
    private javax.swing.JButton importButton;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JTextPane previewPane;
    private javax.swing.JScrollPane previewScroll;
    private org.jdesktop.swingx.JXComboBox separatorBox;
    private javax.swing.JLabel separatorLabel;
    private javax.swing.JSpinner skipRowsSpinner;
    private javax.swing.JLabel skipRowsLabel;
    private javax.swing.JLabel symbolLabel;
    private javax.swing.JComboBox timeFormatBox;
    private javax.swing.JLabel timeFormatLabel;
}
