/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

public abstract class LogCurve3D extends LogCurve {

    public LogCurve3D(LogCategory category, String loggingName) {
        super(category, loggingName);
    }

    /** Reads element arrayIndex of count samples: buffer[sample][time]. */
    public abstract int readData(double startDepth, int count, int arrayIndex, double[][] buffer, ReadMode mode);

    /** Writes count whole samples: buffer[sample][element][time]. */
    public abstract int writeDataWithoutBuffer(double startDepth, int count, double[][][] buffer, WriteMode mode);
}
