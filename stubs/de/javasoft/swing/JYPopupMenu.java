// Stand-in for the popup menu class used by ixnenia's DatasetPanel; not the original library.
package de.javasoft.swing;

import javax.swing.JPopupMenu;

public class JYPopupMenu extends JPopupMenu {
}
