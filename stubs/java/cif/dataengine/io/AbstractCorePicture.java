/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import java.io.InputStream;

/** The core pictures of a category, grouped by table name. */
public abstract class AbstractCorePicture {

    protected LogCategory category;

    public AbstractCorePicture(LogCategory category) {
        this.category = category;
    }

    public abstract int getCorePictureImageCount(String tableName);

    public abstract String[] getCorePictureImageNames(String tableName);

    public abstract InputStream getCorePictureImage(String tableName, String imageName);

    public abstract boolean setCorePictureImage(String tableName, String imageName, InputStream inputStream);

    public abstract boolean deleteCorePictureImage(String tableName, String imageName);

    public abstract void deleteAllCorePictureImages(String tableName);

    public abstract boolean renameCorePictureImage(String tableName, String imageName, String newName);
}
