/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** A curve kept as depth records, each with its own fields of float samples. */
public abstract class LogTDSCurve extends Logging {

    public LogTDSCurve(LogCategory category, String loggingName) {
        super(category, loggingName);
    }

    protected abstract void loadBlockOffset();

    protected abstract void locateCifData(int recordIndex);

    public abstract int add(DepthRecord depthRecord);

    public abstract int remove(int recordIndex);

    public abstract int getRecordsCount();

    public abstract DepthRecord getDepthRecord(int recordIndex);

    public abstract int readData(int recordIndex, String fieldName, float[] data);

    public abstract int readData(int recordIndex, int fieldIndex, float[] data);

    public abstract int writeData(int recordIndex, String fieldName, float[] data);

    public abstract int writeData(int recordIndex, int fieldIndex, float[] data);

    public abstract void flush();
}
