/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.baseutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

    /** Deletes a folder and all it holds. */
    public static boolean deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() ? !deleteDirectory(child) : !child.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** Copies a folder and all it holds; makes the destination. */
    public static boolean copyDirectory(String src, String dest) {
        File[] children = new File(src).listFiles();
        if (children == null || !(new File(dest).isDirectory() || new File(dest).mkdirs())) {
            return false;
        }
        for (File child : children) {
            String target = dest + File.separator + child.getName();
            if (!(child.isDirectory() ? copyDirectory(child.getPath(), target) : copyFile(child.getPath(), target))) {
                return false;
            }
        }
        return true;
    }

    public static boolean copyFile(String src, String dest) {
        try {
            Files.copy(new File(src).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
