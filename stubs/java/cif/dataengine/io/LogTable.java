/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

public abstract class LogTable extends Logging {

    protected TableRecords bufferRecords;

    public LogTable(LogCategory category, String loggingName) {
        super(category, loggingName);
    }

    public abstract int readTableFields(TableFields fields);

    public abstract String getTableTemplateFileName();

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract int writeTableRecords(TableRecords records);

    public abstract int readTableRecords(TableRecords records);
}
