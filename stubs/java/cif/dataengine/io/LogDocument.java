/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

public abstract class LogDocument extends Logging {

    public LogDocument(LogCategory category, String loggingName) {
        super(category, loggingName);
    }

    public abstract void flushDoc();

    public abstract int readDoc(long offset, int byteSize, byte[] buffer);

    public abstract int writeDoc(long offset, int byteSize, byte[] buffer);
}
