package ixnenia.script;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;
import com.sosnoski.util.array.ObjectArray;

/**
 * A script variable kept in a scope of ScriptHandler: a single value, or elements set one by one
 * (a[i] = x).
 */
public class Variable {
    public String name;
    /** What the variable was declared as: "boolean", "array" or "value". */
    public String type;
    /** True until a value is assigned to a variable declared without one. */
    public boolean unset;
    int id;
    private Object value;
    private ObjectArray elements;
    /** True while the DoubleArray held is a copy of this variable's own (see setElement). */
    private boolean ownArray;

    /**
     * A variable declared without a value (var x;): holds the boolean given until a value is assigned.
     */
    public Variable(String name, int id, boolean value) {
        this.name = name;
        this.id = id;
        this.type = "boolean";
        this.value = Boolean.valueOf(value);
        this.unset = true;
    }

    /**
     * A variable of elements (a[i] = x), made with room for the given number of elements.
     */
    public Variable(String name, int size, int id) {
        this.name = name;
        this.id = id;
        this.type = "array";
        this.elements = new ObjectArray(size);
        this.elements.setSize(size);
    }

    /**
     * A variable declared with a whole number (var x = 5;); numbers are kept as Double like every
     * number of a script.
     */
    public Variable(String name, Integer value, int id) {
        this.name = name;
        this.id = id;
        this.type = "value";
        this.value = value == null ? null : Double.valueOf(value.doubleValue());
    }

    /**
     * @return the value; for a variable of elements, a DoubleArray of them (a BooleanArray if they are
     * booleans), missing numbers as NaN
     */
    public Object getValue() {
        if (elements == null) {
            ownArray = false;
            return value;
        }
        Object[] list = elements.toArray();
        boolean booleans = false;
        for (Object object : list) {
            if (object instanceof Boolean) {
                booleans = true;
            } else if (object != null && !(object instanceof Number)) {
                return elements;
            }
        }
        if (booleans) {
            BooleanArray ans = new BooleanArray(list.length);
            for (Object object : list) {
                ans.add(object instanceof Boolean && ((Boolean) object).booleanValue());
            }
            return ans;
        }
        DoubleArray ans = new DoubleArray(list.length);
        for (Object object : list) {
            ans.add(object instanceof Number ? ((Number) object).doubleValue() : Double.NaN);
        }
        return ans;
    }

    public void setValue(Object value) {
        this.value = value;
        this.elements = null;
        this.ownArray = false;
        this.unset = false;
    }

    /**
     * Sets the value of a parameter passed by reference.
     */
    public void setSubscriptValue(Object value) {
        setValue(value);
    }

    /**
     * @return element i: of the elements set one by one, or of the array the variable holds
     */
    public Object getElement(int i) {
        if (elements != null) {
            Object[] list = elements.toArray();
            return i >= 0 && i < list.length ? list[i] : null;
        }
        if (value instanceof DoubleArray) {
            DoubleArray array = (DoubleArray) value;
            return i >= 0 && i < array.size() ? Double.valueOf(array.get(i)) : null;
        }
        if (value instanceof BooleanArray) {
            BooleanArray array = (BooleanArray) value;
            return i >= 0 && i < array.size() ? Boolean.valueOf(array.get(i)) : null;
        }
        return null;
    }

    /**
     * Sets element i, growing the elements as needed; a variable holding a DoubleArray gets the number
     * set in its own copy of that array.
     */
    public void setElement(Object element, int i) {
        if (elements == null && value instanceof DoubleArray && element instanceof Number) {
            DoubleArray array = (DoubleArray) value;
            if (!ownArray) {
                // the array may be held elsewhere too ($close, the caller's variable): change a copy
                array = new DoubleArray(array.toArray());
                value = array;
                ownArray = true;
            }
            while (array.size() <= i) {
                array.add(Double.NaN);
            }
            array.set(i, ((Number) element).doubleValue());
            return;
        }
        if (elements == null) {
            int size = value instanceof DoubleArray ? ((DoubleArray) value).size()
                    : value instanceof BooleanArray ? ((BooleanArray) value).size() : 0;
            ObjectArray list = new ObjectArray(Math.max(size, i + 1));
            list.setSize(size);
            for (int j = 0; j < size; j++) {
                list.set(j, getElement(j));
            }
            elements = list;
            value = null;
        }
        if (elements.size() <= i) {
            elements.setSize(i + 1);
        }
        elements.set(i, element);
        unset = false;
    }
}
