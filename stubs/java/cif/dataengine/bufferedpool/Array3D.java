/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.bufferedpool;

/** Wraps a caller's [depth][array][time] sample array, without copying it. */
public class Array3D {

    /** The wrapped array. */
    final Object data;

    public Array3D(byte[][][] data) {
        this.data = data;
    }

    public Array3D(short[][][] data) {
        this.data = data;
    }

    public Array3D(int[][][] data) {
        this.data = data;
    }

    public Array3D(long[][][] data) {
        this.data = data;
    }

    public Array3D(float[][][] data) {
        this.data = data;
    }

    public Array3D(double[][][] data) {
        this.data = data;
    }
}
