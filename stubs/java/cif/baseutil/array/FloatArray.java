/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.baseutil.array;

public class FloatArray extends ValueArray<Float> {

    public float[] getArray() {
        float[] array = new float[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }
}
