/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.baseutil.array;

import java.util.ArrayList;

/** A growable list of values of one type. */
public abstract class ValueArray<T> {

    protected final ArrayList<T> values = new ArrayList<>();

    public int getSize() {
        return values.size();
    }

    public void add(T value) {
        values.add(value);
    }

    public T get(int index) {
        return values.get(index);
    }
}
