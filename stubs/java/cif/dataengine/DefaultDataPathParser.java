/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine;

/** Reads a data path written as its elements joined by "|". */
public class DefaultDataPathParser {

    public static DataPath parse(String pathString) {
        return new DataPath(pathString.split("\\|"));
    }
}
