// Stand-in for the growable boolean array used by ixnenia; not the original library.
package com.sosnoski.util.array;

import java.io.Serializable;
import java.util.Arrays;

public class BooleanArray implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean[] array;
    private int size;

    public BooleanArray() {
        this(8);
    }

    public BooleanArray(int capacity) {
        array = new boolean[Math.max(capacity, 1)];
    }

    /** Wraps the given array (no copy) as the contents. */
    public BooleanArray(boolean[] base) {
        array = base;
        size = base.length;
    }

    private void check(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    public int size() {
        return size;
    }

    public boolean get(int index) {
        check(index);
        return array[index];
    }

    public void set(int index, boolean value) {
        check(index);
        array[index] = value;
    }

    public void add(boolean value) {
        if (size == array.length) {
            array = Arrays.copyOf(array, Math.max(1, array.length * 2));
        }
        array[size++] = value;
    }

    public boolean[] toArray() {
        return Arrays.copyOf(array, size);
    }
}
