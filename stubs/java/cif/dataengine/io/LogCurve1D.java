/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

public abstract class LogCurve1D extends LogCurve {

    public LogCurve1D(LogCategory category, String loggingName) {
        super(category, loggingName);
    }

    public abstract int readData(double startDepth, double depthLevel, int count, double[] buffer, ReadMode mode);

    public abstract int writeData(double startDepth, int count, double[] buffer, WriteMode mode);
}
