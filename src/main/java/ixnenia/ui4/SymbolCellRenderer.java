package ixnenia.ui4;

import java.awt.Color;
import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders a completion: a primary match (one that starts with the typed
 * text) between the field's prefix and suffix texts, a secondary match (one
 * that only contains it) in grey.
 */
class SymbolCellRenderer extends DefaultListCellRenderer {
    final AutoCompleteField owner;

    SymbolCellRenderer(AutoCompleteField owner, Object unused) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object text = value;
        Collection matches = AutoCompleteField.getMatchesOf(this.owner);
        boolean primary = matches != null && matches.contains(value);
        if (primary) {
            String prefix = AutoCompleteField.getPrefixTextOf(this.owner);
            String suffix = AutoCompleteField.getSuffixTextOf(this.owner);
            text = (prefix == null ? "" : prefix) + value + (suffix == null ? "" : suffix);
        }
        Component c = super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        if (!primary && !isSelected) {
            c.setForeground(Color.GRAY);
        }
        return c;
    }
}
