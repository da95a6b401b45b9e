/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** A set of images kept beside a category by the host (logging type 21). */
public abstract class LogImageSet extends Logging {

    public LogImageSet(LogCategory category, String loggingName) {
        super(category, loggingName);
        loggingType = 21;
    }
}
