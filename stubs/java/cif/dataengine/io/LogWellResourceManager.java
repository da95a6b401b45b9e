/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import java.io.InputStream;
import java.io.OutputStream;

/** Named resources kept with a well, optionally under parent folders. */
public abstract class LogWellResourceManager {

    protected LogWell well;

    public LogWellResourceManager(LogWell well) {
        this.well = well;
    }

    public abstract InputStream readResource(String name);

    public abstract InputStream readResource(String parentName, String name);

    public abstract InputStream readResource(String[] parentNames, String name);

    public abstract boolean writeResource(String name, InputStream inputStream);

    public abstract boolean writeResource(String parentName, String name, InputStream inputStream);

    public abstract boolean writeResource(String[] parentNames, String name, InputStream inputStream);

    public abstract OutputStream getResourceOutputStream(String name);

    public abstract OutputStream getResourceOutputStream(String parentName, String name);

    public abstract OutputStream getResourceOutputStream(String[] parentNames, String name);

    public abstract boolean removeResource(String parentName);

    public abstract boolean removeResource(String parentName, String name);

    public abstract boolean removeResource(String[] parentNames);

    public abstract boolean removeResource(String[] parentNames, String name);

    public abstract int getResourceCount();

    public abstract int getResourceCount(String parentName);

    public abstract int getResourceCount(String[] parentNames);

    public abstract long getResourceSize(String name);

    public abstract long getResourceSize(String parentName, String name);

    public abstract long getResourceSize(String[] parentNames, String name);
}
