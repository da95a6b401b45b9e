/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** One logging of a category: a curve, table, document, TDS curve or image set. */
public abstract class Logging {

    protected byte loggingType;
    protected String loggingName;
    protected LogCategory category;
    protected LoggingProperties loggingProperties;

    public Logging(LogCategory category, String loggingName) {
        this.category = category;
        this.loggingName = loggingName;
    }

    public String getName() {
        return loggingName;
    }

    public byte getLoggingType() {
        return loggingType;
    }

    public LogCategory getCategory() {
        return category;
    }

    /** Drops the cached properties, so the next getLoggingProperties reads them again. */
    public void updateLoggingProperties() {
        loggingProperties = null;
    }

    public abstract LoggingProperties getLoggingProperties();

    public abstract boolean rename(String newLoggingName);
}
