// Stand-in for the growable double array used by ixnenia; not the original library.
package com.sosnoski.util.array;

import java.io.Serializable;
import java.util.Arrays;

public class DoubleArray implements Serializable {
    private static final long serialVersionUID = 1L;

    private double[] array;
    private int size;
    private final int growth;

    public DoubleArray() {
        this(8, 0);
    }

    public DoubleArray(int capacity) {
        this(capacity, 0);
    }

    public DoubleArray(int capacity, int growth) {
        array = new double[Math.max(capacity, 1)];
        this.growth = growth;
    }

    /** Wraps the given array (no copy) as the contents. */
    public DoubleArray(double[] base) {
        array = base;
        size = base.length;
        growth = 0;
    }

    private void ensureCapacity(int min) {
        if (min > array.length) {
            int step = growth > 0 ? growth : array.length;
            array = Arrays.copyOf(array, Math.max(min, array.length + Math.max(step, 1)));
        }
    }

    private void check(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    public int size() {
        return size;
    }

    public double get(int index) {
        check(index);
        return array[index];
    }

    public void set(int index, double value) {
        check(index);
        array[index] = value;
    }

    public void add(double value) {
        ensureCapacity(size + 1);
        array[size++] = value;
    }

    public void add(int index, double value) {
        if (index < 0 || index > size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        ensureCapacity(size + 1);
        System.arraycopy(array, index, array, index + 1, size - index);
        array[index] = value;
        size++;
    }

    public void remove(int index) {
        check(index);
        System.arraycopy(array, index + 1, array, index, size - index - 1);
        size--;
    }

    public void setSize(int newSize) {
        ensureCapacity(newSize);
        if (newSize > size) {
            Arrays.fill(array, size, newSize, 0d);
        }
        size = newSize;
    }

    public void clear() {
        size = 0;
    }

    public double[] toArray() {
        return Arrays.copyOf(array, size);
    }
}
