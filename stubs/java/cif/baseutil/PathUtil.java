/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.baseutil;

import java.io.File;

public class PathUtil {

    /** The last element of a path. */
    public static String getName(String path) {
        return new File(path).getName();
    }

    /** The file name without folder and without its last extension. */
    public static String getBaseName(String path) {
        String name = getName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension without the dot; "" when there is none. */
    public static String getExtension(String path) {
        String name = getName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    /** The folder of a path, with a trailing separator. */
    public static String getFullPath(String path) {
        String parent = new File(path).getAbsoluteFile().getParent();
        return parent == null ? "" : parent + File.separator;
    }
}
