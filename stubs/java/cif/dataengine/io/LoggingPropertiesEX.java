/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** A logging's additional header records. */
public class LoggingPropertiesEX {

    private final TableRecords infoRecords;

    public LoggingPropertiesEX(TableRecords infoRecords) {
        this.infoRecords = infoRecords;
    }

    public TableRecords getInfoRecords() {
        return infoRecords;
    }
}
