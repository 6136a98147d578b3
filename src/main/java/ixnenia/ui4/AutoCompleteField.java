/*
 * Wraps one text field in a panel and filters a caller-supplied collection of strings into a
 * pop-up list of completions. updateMatches rebuilds the list model and creates the pop-up the
 * first time it is needed. The pop-up is a JScrollPane placed in the root pane's POPUP_LAYER,
 * beside or below the field, so it is not a child of this panel. Package-level listener classes
 * reach the private state through the static ...Of helpers. Highlighting a list row stores it as
 * pendingText; acceptIndex copies a chosen row into the field through setText.
 */
package ixnenia.ui4;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import ixnenia.Main;

// Text field with a pop-up list of completions.
public class AutoCompleteField extends JPanel {
    /**
     * Used doubled, so the list shows at most 10 rows: 3 matches give 3 rows, 14 matches give 10
     * rows and a scroll bar.
     */
    private static final int VISIBLE_ROWS = 5;

    /**
     * Listeners are notified in registration order. The list keeps duplicates, and remove drops
     * only the first equal entry.
     */
    private final List<ActionListener> actionListeners;
    /**
     * The same Action object is bound to Escape on both the panel and the pop-up list, so Escape
     * behaves the same whichever of them holds focus.
     */
    private final Action cancelAction;
    /**
     * Bound to Enter on the text field and again on the pop-up list, for the same reason as
     * cancelAction.
     */
    private final Action enterAction;

    private JTextField textField;
    private JScrollPane scrollPane;
    /**
     * list and scrollPane stay null until createPopup runs, and removePopup sets them back to
     * null; callers must check list before using either.
     */
    private JList list;
    private String prefixText;
    private String suffixText;
    private String infoText;
    private String hintText;
    private String selectedText;
    private String pendingText;
    /**
     * True only while setText writes the field, so that updateMatches ignores the edit it causes.
     */
    private boolean updatingText;
    /**
     * Replaced with fresh lists on each updateMatches run that gets past its early returns; null
     * before the first such run.
     */
    private Collection<String> matches;
    private Collection<String> secondaryMatches;
    /**
     * setItems stores the caller's collection itself, so later changes to it show up in the next
     * match run.
     */
    private Collection<String> items = new ArrayList<String>();
    private PopupSide popupSide;
    /**
     * Pixel cap on the pop-up's height, applied in showPopup.
     */
    private short maxHeight;

    /**
     * Order matters: buildLayout creates textField, and every later step registers listeners or
     * key bindings on it.
     */
    public AutoCompleteField() {
        super();

        this.actionListeners = new ArrayList<ActionListener>();
        this.popupSide = PopupSide.BELOW;
        this.cancelAction = new HidePopupAction(this);
        this.maxHeight = 150;

        buildLayout();

        // textField is null until buildLayout has run, so these registrations must come after it.
        this.textField.getDocument().addDocumentListener(new DocumentChangeListener(this));
        this.textField.addFocusListener(new AutoCompleteFocusListener(this));

        this.addAncestorListener(new PopupAncestorListener(this));

        // Enter goes in the field's default (focused) input map, so it fires only while the field
        // itself has focus.
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        this.enterAction = new AcceptCompletionAction(this, strings[1]);
        this.textField.getInputMap().put(enter, strings[1]);
        this.textField.getActionMap().put(strings[1], enterAction);
        this.textField.addKeyListener(new AutoCompleteKeyListener(this));

        // Bound on the panel with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape fires while the
        // child text field has focus.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, strings[0]);
        this.getActionMap().put(strings[0], cancelAction);

        if(flowFlag != 0) {
            ++Main.flowCounter;
        }
    }
    
    public void addActionListener(ActionListener listener) {
        this.actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        this.actionListeners.remove(listener);
    }

    /**
     * The event carries this panel as its source and a null action command, so listeners cannot
     * tell events apart by command.
     */
    private void fireActionPerformed() {
        ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);

        for(ActionListener listener : this.actionListeners) {
            listener.actionPerformed(actionEvent);

            if(flowFlag != 0) break;
        }
    }

    public String getText() {
        return this.textField.getText();
    }

    public String getSelectedText() {
        return selectedText;
    }

    /**
     * Records the text as the selection first, then writes the field with updatingText raised so
     * updateMatches returns at once. select(0, 0) leaves the caret at the start with nothing
     * selected.
     */
    public void setText(String text) {
        this.setSelectedText(text);
        this.updatingText = true;
        this.textField.setText(text);
        this.textField.select(0, 0);
        this.updatingText = false;
    }

    public String getPendingText() {
        return pendingText;
    }

    private void setSelectedText(String text) {
        String oldValue = selectedText;
        selectedText = text;
    }

    /**
     * Unlike setText, this does not raise updatingText, so any match update the edit triggers runs
     * normally.
     */
    public void clear() {
        this.selectedText = null;
        this.textField.setText("");
    }

    public int getColumns() {
        return this.textField.getColumns();
    }

    public void setColumns(int value) {
        this.textField.setColumns(value);
    }

    /**
     * Hides the pop-up but keeps it attached for reuse. Clearing pendingText fires a property
     * change with a null new value.
     */
    private void hidePopup() {
        if(flowFlag == 0 && scrollPane == null) {
            return;
        }

        scrollPane.setVisible(false);
        this.setPendingText(null);
    }

    /**
     * Detaches the scroll pane from its parent, the layered pane, and drops both references, so
     * the next update that shows the pop-up builds it again through createPopup.
     */
    private void removePopup() {
        Container parent = scrollPane;

        if(flowFlag == 0) {
            if(parent == null) {
                return;
            }

            parent = scrollPane.getParent();
        }

        parent.remove(scrollPane);
        scrollPane = null;
        list = null;
    }

    /**
     * Matching ignores case and surrounding spaces. For items Alpha, Metal and Beta, the input "
     * AL" trims to "al": Alpha is a prefix match, Metal only contains it, and Beta is dropped.
     */
    private void updateMatches() {
        if(this.updatingText) {
            return;
        }

        String term = textField.getText();

        if(term == null) {
            return;
        }

        term = term.trim();

        // candidates starting with the text come first, those only containing it second
        this.matches = new ArrayList<String>();
        this.secondaryMatches = new ArrayList<String>();
        // An input that trims to empty leaves both lists empty, so the model below is empty and
        // the pop-up is hidden.
        if(term.length() > 0) {
            String lowerTerm = term.toLowerCase();
            for(String item : this.items) {
                String lowerItem = item.toLowerCase();
                if(lowerItem.startsWith(lowerTerm)) {
                    this.matches.add(item);
                } else if(lowerItem.contains(lowerTerm)) {
                    this.secondaryMatches.add(item);
                }
            }
        }

        // Skips the rebuild when the only prefix match is the text already accepted, so accepting
        // a completion does not reopen the pop-up on that same value.
        if(this.matches.size() != 1 || this.selectedText == null || !this.selectedText.equals(this.matches.iterator().next())) {
            DefaultListModel model = new DefaultListModel();

            for(String match : this.matches) {
                model.addElement(match);

                if(flowFlag != 0) break;
            }

            if(!this.secondaryMatches.isEmpty()) {
                for(String match : this.secondaryMatches) {
                    model.addElement(match);

                    if(flowFlag != 0) break;
                }
            }

            // The pop-up is built lazily on the first update that gets this far.
            if(this.list == null) {
                createPopup();
            }

            this.list.setVisibleRowCount(Math.min(VISIBLE_ROWS + VISIBLE_ROWS, model.size()));
            this.list.setModel(model);

            // No candidates hides the pop-up and clears selectedText, so the next focus gain runs
            // matching again.
            if(model.isEmpty()) {
                this.scrollPane.setVisible(false);
                this.setSelectedText(null);
                return;
            }

            // setModel clears the selection, so selecting row 0 fires ListSelectionHandler, which
            // sets pendingText to the first candidate.
            this.list.setSelectedIndex(0);
            this.showPopup();
        }
    }

    /**
     * Requires createPopup to have run and the panel to sit in a root pane. The width is at least
     * the field's width and the height is capped at maxHeight: a preferred size of 120x200, a
     * field 180 wide and a cap of 150 give 180x150.
     */
    private void showPopup() {
        // get the top-level JLayeredPane so we can put the pop-up scrollpane in it
        JLayeredPane lp = this.getRootPane().getLayeredPane();
        // determine the text-fields bounds relative to the layered pane
        Rectangle bounds = SwingUtilities.convertRectangle(this, this.textField.getBounds(), lp);
        // see what popup dimensions are preferred  
        Dimension prefSize = this.scrollPane.getPreferredSize();
        // set the popup bounds, limiting the popup height
        this.scrollPane.setSize(Math.max(prefSize.width, this.textField.getWidth()), Math.min(prefSize.height, this.getMaxHeight()));

        if(flowFlag == 0) {
            switch (this.getPopupSide()) {
                case RIGHT:
                    // RIGHT puts the pop-up's top-left corner at the field's top-right corner.
                    this.scrollPane.setLocation(bounds.x + bounds.width, bounds.y);
                    break;
                case BELOW:
                    // simply position the pop-up right below the text-field
                    this.scrollPane.setLocation(bounds.x, bounds.y + bounds.height);
                    break;
            }
            // bring the pop-up into view
            this.scrollPane.setVisible(true);
        }
    }

    /**
     * Builds the list and scroll pane once. The listeners registered here track the selection as
     * pendingText, react to focus and handle mouse clicks on rows.
     */
    private void createPopup() {
        this.list = new JList();
        this.list.setFont(this.getFont());
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.list.setCellRenderer(new SymbolCellRenderer(this, null));
        this.list.addListSelectionListener(new ListSelectionHandler(this));
        this.list.addFocusListener(new HidePopupFocusListener(this));
        this.list.addMouseListener(new ListClickListener(this));

        // get the top-level JLayeredPane so we can put the pop-up scrollpane in it
        JLayeredPane lp = this.getRootPane().getLayeredPane();

        this.scrollPane = new JScrollPane();
        // With the horizontal bar off, wide entries are handled by showPopup, which widens the
        // pop-up to its preferred width.
        this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrollPane.setViewportView(this.list);
        // The POPUP_LAYER makes the pop-up float above the window's ordinary components.
        lp.add(this.scrollPane, JLayeredPane.POPUP_LAYER);

        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // The Escape and Enter bindings are repeated on the list so both keys still work after
        // focus moves into the pop-up.
        this.list.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, strings[0]);
        this.list.getActionMap().put(strings[0], this.cancelAction);

        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        this.list.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, strings[1]);
        this.list.getActionMap().put(strings[1], this.enterAction);
    }

    private void setPendingText(String text) {
        String oldValue = this.pendingText;
        this.pendingText = text;
        // Observers learn which entry is highlighted through this property change, before anything
        // is accepted.
        this.firePropertyChange(strings[2], oldValue, text);
    }

    public void setItems(Collection<String> items) {
        this.items = items;
    }

    public void setPrefixText(String text) {
        this.prefixText = text;
    }

    public String getPrefixText() {
        return this.prefixText;
    }

    public void setSuffixText(String text) {
        this.suffixText = text;
    }

    public String getSuffixText() {
        return this.suffixText;
    }

    public PopupSide getPopupSide() {
        return this.popupSide;
    }

    public void setPopupSide(PopupSide popupSide) {
        this.popupSide = popupSide;
    }

    public void setInfoText(String text) {
        this.infoText = text;
    }

    public String getInfoText() {
        return this.infoText;
    }

    public void setHintText(String text) {
        this.hintText = text;
    }
    
    public String getHintText() {
        return this.hintText;
    }

    /**
     * The field starts at 20 columns. In GroupLayout its preferred and maximum sizes are both
     * PREFERRED_SIZE, so it does not stretch past its preferred width.
     */
    private void buildLayout() {
        this.textField = new JTextField();
        this.textField.setColumns(20);
        this.textField.putClientProperty(strings[4], strings[3]);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.textField, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.textField, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    @Override
    public boolean requestFocusInWindow() {
        // Focusing the panel hands focus to the inner field, where the key bindings and listeners
        // live.
        return this.textField.requestFocusInWindow();
    }

    public short getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(short maxHeight) {
        this.maxHeight = maxHeight;
    }

    public JTextComponent getTextComponent() {
        return this.textField;
    }

    /**
     * A negative index clears the field and the selection. Otherwise the row is copied in through
     * setText, so matching does not rerun, and selectAll lets the next keystroke replace it. Every
     * path ends by hiding the pop-up, which also clears pendingText.
     */
    private void acceptIndex(int index) {
        if(index >= 0) {
            String selected = (String)this.list.getModel().getElementAt(index);
            this.setText(selected);
            this.textField.selectAll();

            if(flowFlag != 0) {
                this.setText(null);
                this.textField.setText("");
            }
        } else {
            this.setText(null);
            this.textField.setText("");
        }

        this.hidePopup();
    }

    /**
     * Static pass-throughs let the package's listener classes reach private members.
     */
    static void hidePopupOf(AutoCompleteField field) {
        field.hidePopup();
    }

    static void updateMatchesOf(AutoCompleteField field) {
        field.updateMatches();
    }

    static JList getListOf(AutoCompleteField field) {
        return field.list;
    }

    static void removePopupOf(AutoCompleteField field) {
        field.removePopup();
    }

    static void fireActionPerformedOf(AutoCompleteField field) {
        field.fireActionPerformed();
    }

    static void acceptIndexOf(AutoCompleteField field, int index) {
        field.acceptIndex(index);
    }

    static void setPendingTextOf(AutoCompleteField field, String item) {
        field.setPendingText(item);
    }

    static JTextField getTextFieldOf(AutoCompleteField field) {
        return field.textField;
    }

    /**
     * Returns only the prefix matches, not the contains-only ones, and null before the first match
     * run.
     */
    static Collection getMatchesOf(AutoCompleteField field) {
        return field.matches;
    }

    static String getPrefixTextOf(AutoCompleteField field) {
        return field.prefixText;
    }

    static String getSuffixTextOf(AutoCompleteField field) {
        return field.suffixText;
    }

    /**
     * Holds the action-map keys, the pending-text property name and a client-property pair, all
     * built once in the static block below.
     */
    private static final String[] strings;

    // control-flow flag read by the classes of this package
    public static int flowFlag = 0;

    static {
        String[] encoded = { "", "", "", "", "" };
        strings = new String[encoded.length];

        for(int n = 0; n < encoded.length; ++n) {
            char[] c = encoded[n].toCharArray();

            for(int i = 0; i < c.length; ++i) {
                c[i] ^= ((i % 5 != 0) ? ((i % 5 == 1) ? 2 : ((i % 5 == 2) ? 47 : ((i % 5 == 3) ? 106 : 84))) : 114);
            }

            // Interning makes each key the same String instance as any equal string literal.
            strings[n] = new String(c).intern();
        }
    }
}
