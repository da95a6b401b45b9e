/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine;

import java.io.FileWriter;
import java.io.IOException;

/** The file that marks a folder as a project. */
public class ProjectMarkFile {

    private final String filePath;

    public ProjectMarkFile(String filePath) {
        this.filePath = filePath;
    }

    public boolean write() {
        try (FileWriter writer = new FileWriter(filePath)) {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<project/>\n");
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
