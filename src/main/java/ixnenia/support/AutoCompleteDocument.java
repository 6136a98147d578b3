/*
 * Turns an editable combo box into an autocompleting field by serving as the document of its text
 * editor. Each insertion is matched case-insensitively as a prefix against the model's items. A
 * match is selected and its full text is written in, with the part not yet typed left selected.
 * Failed input is rolled back to the current selection. Handlers for mouse, action, property, key
 * and focus events are given this document. The filtering flag stops the document from reacting to
 * its own selection changes.
 */
package ixnenia.support;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import ixnenia.ErrorReporter;
import ixnenia.ui4.TableComboBox;

@SuppressWarnings("unused")
public class AutoCompleteDocument extends PlainDocument{
	JComboBox comboBox;
	ComboBoxModel model;
	JTextComponent textComponent;
	/**
	 * True only inside setSelectedValue; while it is set, remove and insertString drop every edit.
	 */
	boolean filtering = false;
	boolean osMatch;
	/**
	 * When true, remove never deletes text and only moves the selection start; prefixMode then
	 * also steps it back one character.
	 */
	boolean autoComplete = false;
	boolean prefixMode;
	KeyListener keyListener;
	FocusListener focusListener;
	
	public static boolean bypass;
	public AutoCompleteDocument(final JComboBox comboBox){
		super();
		this.comboBox = comboBox;
		model = comboBox.getModel();
		Object selectedItem = null;
		// Child 0 of the accessible context is checked for a ComboPopup so its list can get a
		// mouse handler; a TableComboBox gets the handler on its table instead.
		Accessible accessibleChild = comboBox.getAccessibleContext().getAccessibleChild(0);
		if (comboBox instanceof TableComboBox) {
			((TableComboBox)comboBox).getTable().addMouseListener(new ComboMouseHandler(this, comboBox));
		}else if(accessibleChild instanceof ComboPopup){
			JList list = ((ComboPopup)accessibleChild).getList();
			list.addMouseListener(new ComboListMouseHandler(this, comboBox, list));
		}
		comboBox.addActionListener(new ComboActionHandler(this));
		comboBox.addPropertyChangeListener(new ComboEditorListener(this));
		keyListener = new ComboKeyHandler(this, comboBox);
		// osMatch records whether one system property's value starts with a fixed prefix.
		osMatch = System.getProperty(strings[1]).startsWith(strings[0]);
		focusListener = new ComboFocusHandler(this, comboBox);
		// Must run after keyListener and focusListener are created, because bindEditor attaches
		// them to the editor component.
		bindEditor(comboBox.getEditor());
		selectedItem = comboBox.getSelectedItem();
		// Seeding the text from the selection and then calling setCaret(0) leaves the whole text
		// selected, so the first keystroke replaces it.
		if(selectedItem!=null){
			setText(selectedItem.toString());
		}
		setCaret(0);
	}
	
	public static void install(JComboBox comboBox){
		// Made editable first so the editor is shown and typing reaches this document; the new
		// instance stays reachable through the listeners it registers.
		comboBox.setEditable(true);
		new AutoCompleteDocument(comboBox);
	}
	void bindEditor(ComboBoxEditor editor){
		// Listeners come off the previous editor component first, so a rebind never leaves them on
		// two components; the editor component must be a JTextComponent or the cast fails.
		if(textComponent!=null){
			textComponent.removeKeyListener(keyListener);
			textComponent.removeFocusListener(focusListener);
		}
		if(editor!=null){
			textComponent = (JTextComponent)editor.getEditorComponent();
			textComponent.addKeyListener(keyListener);
			textComponent.addFocusListener(focusListener);
			textComponent.setDocument(this);
		}
	}
	@Override
	public void remove(int offset, int length) throws BadLocationException{
		if(filtering)
			return;
		// Nothing is deleted here: a backspace at offset 3 in prefix mode selects from 2 to the
		// end, so the next key replaces that tail.
		if(autoComplete){
			if(offset>0&&prefixMode)
				offset--;
			setCaret(offset);
			return;
		}
		super.remove(offset,length);
	}
	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException{
		if (filtering){
			return;
		}
		super.insertString(offset, str, a);
		// Example: items Apple and Banana, empty text, typing b gives the text b. findMatch
		// returns Banana, the document is rewritten to Banana, and setCaret(1) selects anana.
		Object item = findMatch(getText(0, getLength()));
		if(item!=null){
			setSelectedValue(item);
		}else{
			item = comboBox.getSelectedItem();
			offset -= str.length();
		}
		if(item!=null){
			setText(item.toString());
		}else{
			// With neither a match nor a selection, the document ends up empty.
			setText(null);
		}
		setCaret(offset + str.length());
	}
	private void setText(String text){
		try{
			// Calls the superclass methods directly, so the filtering and autoComplete checks in
			// the overrides are skipped.
			super.remove(0, getLength());
			super.insertString(0, text, null);
		}catch(BadLocationException e){
			ErrorReporter.reportException(e);
		}
	}
	private void setCaret(int start){
		int end = getLength();
		// Puts the caret at the end, then moveCaretPosition drags it back to start, selecting from
		// start to the end; if start equals the length, nothing is selected.
		if(textComponent.getText().length() >= end)
			textComponent.setCaretPosition(getLength());
		textComponent.moveCaretPosition(start);
	}
	private void setSelectedValue(Object selected){
		// Any editor update that this selection change triggers comes back through remove and
		// insertString, which ignore it while the flag is set.
		filtering = true;
		model.setSelectedItem(selected);
		filtering = false;
	}
	private Object findMatch(String str){
		// The current selection is preferred, so it is kept while it still matches, even if an
		// earlier element also matches; otherwise the first match wins, null elements are skipped,
		// and an empty string matches any element.
		Object item = model.getSelectedItem();
		if(item!=null&&startsWithIgnoreCase(item.toString(), str)){
			return item;
		}
		int size = model.getSize();
		for (int index = 0; index < size; index++){
			item = model.getElementAt(index);
			if(item!=null){
				if (startsWithIgnoreCase(item.toString(), str))
					return item;
			}
		}
		return null;
	}
	private boolean startsWithIgnoreCase(String str1, String str2){
		// Both sides are upper-cased in the default locale before the prefix test.
		return str1.toUpperCase().startsWith(str2.toUpperCase());
	}
	private static void runDemo(){
		// Builds a five-item combo, installs the document and shows it in a frame that exits the
		// program when closed.
		JComboBox comboBox = new JComboBox(new Object[]{strings[2], strings[3], strings[6], strings[5], strings[4]});
		install(comboBox);
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.getContentPane().add(comboBox);
		f.pack();
		f.setVisible(true);
	}
	public static void main(String args[]){
		// Starts the demo on the event dispatch thread, where Swing components must be created.
		SwingUtilities.invokeLater(new ShowDemoTask());
	}

	/**
	 * Package-level static access to the private caret and text helpers for other classes in this
	 * package.
	 */
	static void moveCaret(AutoCompleteDocument acd, int pos) { acd.setCaret(pos); }
	static void replaceText(AutoCompleteDocument acd, String t) { acd.setText(t); }
	static void showDemo(){ runDemo(); }

	private static String[] decode(String[] encoded){
		String[] decoded = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++){
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			// each character is XOR-masked with a rolling five-value key
			while(i < chars.length){
				int mask;
				switch(i % 5){
					case 0: mask = 90; break;
					case 1: mask = 55; break;
					case 2: mask = 35; break;
					case 3: mask = 114; break;
					default: mask = 77; break;
				}
				chars[i] ^= mask;
				i++;
			}
			// Interned, so equal decoded values share one instance; index n of the input gives
			// index n of the output.
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
	
	private static final String[] strings = decode(new String[]{
		/* 0 */	"",
		/* 1 */	"",
		/* 2 */	"",
		/* 3 */	"",
		/* 4 */	"",
		/* 5 */	"",
		/* 6 */	""
	});
}
