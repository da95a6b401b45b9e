/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import java.util.ArrayList;
import java.util.List;

/** A well of a workspace: a group of categories; lists them on first use. */
public abstract class LogWell {

    protected LogWorkSpace logWorkSpace;
    protected String wellName;
    protected List<LogCategory> categoryList = new ArrayList<>();
    protected boolean listCreated;
    protected String lastErrorMsg;

    public LogWell(LogWorkSpace logWorkSpace, String wellName) {
        this.logWorkSpace = logWorkSpace;
        this.wellName = wellName;
    }

    public LogWorkSpace getLogWorkSpace() {
        return logWorkSpace;
    }

    public String getWellName() {
        return wellName;
    }

    public String getLastErrorMsg() {
        return lastErrorMsg;
    }

    public int getCategoryCount() {
        if (!listCreated) {
            listLogCategory();
        }
        return categoryList.size();
    }

    public LogCategory getLogCategory(int index) {
        if (!listCreated) {
            listLogCategory();
        }
        return categoryList.get(index);
    }

    /** The category of this name, ignoring case, or null. */
    public LogCategory getLogCategory(String name) {
        for (int i = 0; i < getCategoryCount(); i++) {
            if (categoryList.get(i).getCategoryName().equalsIgnoreCase(name)) {
                return categoryList.get(i);
            }
        }
        return null;
    }

    public abstract void listLogCategory();

    public abstract boolean rename(String newWellName);

    public abstract WellProperties getWellProperties();

    public abstract void modifyWellProperties(WellProperties properties);

    public abstract LogCategory createCategory(CategoryProperties properties);

    public abstract boolean deleteCategory(String categoryName);

    public abstract boolean copyCategoryFrom(LogCategory srcCategory, String desCategoryName);

    public abstract LogCategory appendCategory(String categoryName);

    public abstract void updateCategory(String categoryName);

    public abstract LogWellResourceManager getWellResourceManager();
}
