// Stand-in for the docking framework used by ixnenia's ChartActions; not the original library.
// A perspective here is only a named entry; it carries no layout.
package de.javasoft.swing.jydocking;

public class Perspective {
    private final String id;

    public Perspective(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
