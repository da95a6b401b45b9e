/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** How a write is done; only passed along, and may be null. */
public class WriteMode {
}
