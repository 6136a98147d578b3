// Stand-in for the growable string array used by ixnenia; not the original library.
package com.sosnoski.util.array;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StringArray implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<String> list = new ArrayList<>();

    public void add(int index, String value) {
        if (index < 0 || index > list.size()) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        list.add(index, value);
    }

    public Iterator<String> iterator() {
        return list.iterator();
    }
}
