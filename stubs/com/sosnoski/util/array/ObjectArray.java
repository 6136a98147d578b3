// Stand-in for the growable object array used by ixnenia; not the original library.
package com.sosnoski.util.array;

import java.io.Serializable;
import java.util.Arrays;

public class ObjectArray implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object[] array;
    private int size;

    public ObjectArray() {
        this(8);
    }

    public ObjectArray(int capacity) {
        array = new Object[Math.max(capacity, 1)];
    }

    private void ensureCapacity(int min) {
        if (min > array.length) {
            array = Arrays.copyOf(array, Math.max(min, array.length * 2));
        }
    }

    public int size() {
        return size;
    }

    public void add(Object value) {
        ensureCapacity(size + 1);
        array[size++] = value;
    }

    public void set(int index, Object value) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        array[index] = value;
    }

    public void setSize(int newSize) {
        ensureCapacity(newSize);
        Arrays.fill(array, Math.min(size, newSize), array.length, null);
        size = newSize;
    }

    public Object[] toArray() {
        return Arrays.copyOf(array, size);
    }
}
