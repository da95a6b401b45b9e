/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine;

import cif.dataengine.io.LogCategory;

import java.io.File;
import java.util.Arrays;

/** Where data lies: format type, data source folder, workspace, well, category, in that order. */
public class DataPath {

    private final String[] elements;

    public DataPath(String... elements) {
        this.elements = elements;
    }

    public DataPath(LogCategory category) {
        this(category.getLogWell().getLogWorkSpace().getDataSource().getDataSourceType(),
                category.getLogWell().getLogWorkSpace().getDataSource().getConnectParam(),
                category.getLogWell().getLogWorkSpace().getWorkSpaceName(),
                category.getLogWell().getWellName(), category.getCategoryName());
    }

    /** The first level elements joined as a path; the type is left out unless withType. */
    public String toString(int level, boolean withType) {
        return String.join(File.separator, Arrays.copyOfRange(elements, withType ? 0 : 1, Math.min(level, elements.length)));
    }
}
