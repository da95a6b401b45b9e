/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.mul.io;

import cif.dataengine.io.LogWorkSpace;

import java.io.File;

/** Files kept with a workspace. */
public abstract class MulFiles {

    protected LogWorkSpace workSpace;

    public MulFiles(LogWorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    public abstract boolean fileExists(String fileName);

    public abstract File getFile(String fileName);

    public abstract String[] getFileNames(String suffix);

    public abstract String[] getFileNames();

    public abstract boolean deleteFile(String fileName);

    public abstract boolean deleteFiles(String[] fileNames);

    public abstract boolean renameFile(String fileName, String newName);
}
