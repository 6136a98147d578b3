// Stand-in for the tabbed pane of the docking framework used by ixnenia; not the original library.
package de.javasoft.swing;

import javax.swing.JTabbedPane;

public class JYTabbedPane extends JTabbedPane {
}
