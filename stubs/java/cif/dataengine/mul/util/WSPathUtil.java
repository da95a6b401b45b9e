/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.mul.util;

import cif.dataengine.io.LogWorkSpace;

import java.io.File;

public class WSPathUtil {

    /** <data source>/<workspace>/_workspaceData/<subFolder>, made if missing. */
    public static String getWorkSpaceDataPath(LogWorkSpace workSpace, String subFolder) {
        File dir = new File(workSpace.getDataSource().getConnectParam() + File.separator + workSpace.getWorkSpaceName()
                + File.separator + "_workspaceData" + File.separator + subFolder);
        dir.mkdirs();
        return dir.getPath();
    }
}
