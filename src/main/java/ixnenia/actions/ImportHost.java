/*
 * Runs the first step of a file import: the user picks one or more files, sees their paths listed,
 * and chooses between two radio options before pressing next. Button clicks reach the private
 * handlers through small listener classes and the static invoke methods. The next handler passes
 * the skip choice and the selected files to a CsvImportPanel held in a second dialog built by the
 * constructor, hides the dialog holding this panel and shows the second one. Chart config keeps
 * the chosen option and the last picked path across runs.
 */
package ixnenia.actions;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;

public class ImportHost extends JPanel {
    /**
     * Second dialog, owned by the main application window, that holds importPanel; it is built
     * once and reused for every import.
     */
    private JDialog dialog;

    private CsvImportPanel importPanel;
    /**
     * Set by chooseFiles; next is enabled only after a non-empty list is stored here, so
     * importFiles works on that list.
     */
    private List<File> selectedFiles;
    /**
     * Stays false until the first loadFiles call returns without throwing, and decides which
     * branch importFiles takes.
     */
    private boolean loaded;

    public ImportHost() {
        super();

        initComponents();
        importPanel = new CsvImportPanel(this);
        dialog = new JDialog(ApplicationState.getMainApp());
        dialog.setTitle(strings[2]);
        dialog.add(importPanel);
        // Sizing before centering with a null parent places the dialog in the middle of the
        // screen.
        dialog.setSize(dialog.getMinimumSize());
        dialog.setLocationRelativeTo(null);
        
        // readBoolean yields null for an absent key; with reuseSaved null the defaults from
        // initComponents stay, skip selected and reuse disabled.
        Boolean reuseSaved = ApplicationState.getChartConfig().readBoolean(strings[0]);
        Boolean hasHistory = ApplicationState.getChartConfig().readBoolean(strings[1]);

        if (reuseSaved != null) {
            // Reuse is enabled when the second key is present at all, whatever value it holds.
            reuseRadio.setEnabled(hasHistory != null);

            if (reuseSaved) {
                reuseRadio.setSelected(true);
                // Returning here avoids selecting skip, which through the ButtonGroup would
                // deselect reuse again.
                return;
            }

            skipRadio.setSelected(true);
        }
    }

    /**
     * Requires this panel to sit inside a JDialog; that dialog shows the file step and is a
     * different one from the dialog field.
     */
    public JDialog getOwnerDialog() {
        return (JDialog) getRootPane().getParent();
    }

    // selecting files
    private void chooseFiles(ActionEvent evt) {
        String lastDirectory = ApplicationState.getChartConfig().readString(strings[4]);

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(true);

        if (lastDirectory != null) {
            fileChooser.setCurrentDirectory(new File(lastDirectory));
        }

        // The chooser's return value is not checked; only the files it returns decide what happens
        // next.
        fileChooser.showOpenDialog(this);
        selectedFiles = Arrays.asList(fileChooser.getSelectedFiles());

        // With no files returned, next is disabled so importFiles cannot run on an empty list.
        if (selectedFiles.isEmpty()) {
            nextButton.setEnabled(false);
            return;
        }

        // The path of the first file, not of its folder, is stored and later passed to
        // setCurrentDirectory.
        ApplicationState.getChartConfig().put(strings[4], 
                selectedFiles.get(0).getPath());

        // Clearing first makes the list show only the current selection.
        fileText.setText(null);

        for (File f : selectedFiles) {
            System.out.println(strings[3] + f.getName());
            appendFileName(f);
        }

        nextButton.setEnabled(true);
    }

    private void appendFileName(File f) {
        try {
            MutableAttributeSet as = fileText.getInputAttributes();
            StyleConstants.setForeground(as, Color.BLACK);

            // A newline is added only when the document already holds text, so files a and b give
            // "a\nb" with no leading break.
            fileText.getDocument().insertString(fileText.getDocument().getLength(), 
                    (fileText.getDocument().getLength() > 0 ? "\n" : "") + f.getAbsolutePath(), as);
        } catch (BadLocationException ex) {
            Logger.getLogger(ImportHost.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void importFiles(ActionEvent evt) {
        // The flag is set before loadFiles is called in either branch below.
        importPanel.setSkipSavedSettings(skipRadio.isSelected());

        // remember the chosen option
        if (!skipRadio.isSelected()) {
            ApplicationState.getChartConfig().put(strings[0], true);
        } else {
            ApplicationState.getChartConfig().put(strings[0], false);
        }

        // Once a first load has succeeded, the second dialog is shown before loading and errors
        // are not caught here. On the first attempt the files load before any dialog changes, so a
        // failure is reported through ErrorReporter, the file step stays on screen and loaded
        // stays false, letting next be pressed again.
        if (loaded) {
            getOwnerDialog().setVisible(false);
            dialog.setVisible(true);
            importPanel.loadFiles(selectedFiles);
        } else {
            try {
                importPanel.loadFiles(selectedFiles);

                getOwnerDialog().setVisible(false);
                this.getDialog().setVisible(true);
                loaded = true;
            } catch (Throwable ex) {
                ErrorReporter.reportException(ex);
            }
        }
    }

    /**
     * Disposes only the dialog of the file step; the second dialog is left as it is.
     */
    private void closeDialog(ActionEvent evt) {
        ((JDialog) getRootPane().getParent()).dispose();
    }

    private void initComponents() {
        filePanel = new JPanel();
        fileLabel = new JLabel();
        fileScroll = new JScrollPane();
        fileText = new JTextPane();
        chooseButton = new JButton();
        optionsLabel = new JLabel();
        optionsPanel = new JPanel();
        skipRadio = new JRadioButton();
        reuseRadio = new JRadioButton();
        buttonPanel = new JPanel();
        backButton = new JButton();
        nextButton = new JButton();
        cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DLU7_BORDER);
        // Column and row specs for every FormLayout, like all texts below, come from the strings
        // table.
        setLayout(new FormLayout(
                strings[19], 
                strings[12]));

        filePanel.setLayout(new FormLayout(
                strings[15], 
                strings[16]));

        fileLabel.setText(strings[10]);
        filePanel.add(fileLabel, cc.xy(1, 1));

        fileScroll.setViewportView(fileText);
        filePanel.add(fileScroll, cc.xy(3, 1));

        chooseButton.setText(strings[9]);
        chooseButton.addActionListener(new ChooseFilesListener(this));
        filePanel.add(chooseButton, cc.xywh(3, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        optionsLabel.setText(strings[7]);
        filePanel.add(optionsLabel, cc.xy(1, 5));

        optionsPanel.setLayout(new FormLayout(
                strings[17],
                strings[11]));
        ((FormLayout) optionsPanel.getLayout()).setColumnGroups(new int[][]{{1, 3}});

        skipRadio.setText(strings[18]);
        skipRadio.setSelected(true);
        optionsPanel.add(skipRadio, cc.xy(1, 1));

        reuseRadio.setText(strings[6]);
        // Disabled by default; the constructor enables it only when the second config key exists.
        reuseRadio.setEnabled(false);
        optionsPanel.add(reuseRadio, cc.xy(3, 1));

        filePanel.add(optionsPanel, cc.xy(3, 5));

        add(filePanel, cc.xy(1, 1));

        buttonPanel.setLayout(new FormLayout(
                strings[8], 
                strings[11]));
        ((FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][]{{1, 3, 5}});

        backButton.setText(strings[5]);
        // Back stays disabled and has no listener attached.
        backButton.setEnabled(false);
        buttonPanel.add(backButton, cc.xy(1, 1));

        nextButton.setText(strings[14]);
        // chooseFiles enables next once at least one file is picked.
        nextButton.setEnabled(false);
        nextButton.addActionListener(new ImportFilesListener(this));
        buttonPanel.add(nextButton, cc.xy(3, 1));

        cancelButton.setText(strings[13]);
        cancelButton.addActionListener(new CloseImportListener(this));
        buttonPanel.add(cancelButton, cc.xy(5, 1));

        add(buttonPanel, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        // The group makes the two options exclusive, which the constructor relies on when it
        // selects one of them.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(skipRadio);
        buttonGroup.add(reuseRadio);
    }                 

    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        String[] encoded = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""};
        String[] decoded = new String[encoded.length];

        // Same five-key XOR cycle by position mod 5 as in ImportErrorPanel, only with other keys.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();

            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 27;
                        break;
                    default:
                        key = 116;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            decoded[index] = new String(chars).intern();
        }

        strings = decoded;
    }

    private JLabel fileLabel;
    private JLabel optionsLabel;
    private JPanel filePanel;
    public CsvImportPanel getImportPanel() {
        return importPanel;
    }

    /**
     * Replacing the panel does not change what the dialog shows, since the constructor added the
     * original one to it.
     */
    public void setImportPanel(CsvImportPanel value) {
        importPanel = value;
    }

    public JDialog getDialog() {
        return dialog;
    }

    public void setDialog(JDialog value) {
        dialog = value;
    }

    /**
     * Static bridges let the listener classes in this package call the private handlers; the event
     * is passed on but the handlers do not read it.
     */
    static void invokeChooseFiles(ImportHost host, ActionEvent evt) {
        host.chooseFiles(evt);
    }

    static void invokeImportFiles(ImportHost host, ActionEvent evt) {
        host.importFiles(evt);
    }

    static void invokeCloseDialog(ImportHost host, ActionEvent evt) {
        host.closeDialog(evt);
    }

    private JScrollPane fileScroll;
    private JTextPane fileText;
    private JButton chooseButton;
    private JPanel optionsPanel;
    private JRadioButton skipRadio;
    private JRadioButton reuseRadio;
    private JPanel buttonPanel;
    private JButton backButton;
    private JButton nextButton;
    private JButton cancelButton;
}
