/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.baseutil.array;

public class ShortArray extends ValueArray<Short> {

    public short[] getArray() {
        short[] array = new short[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }
}
