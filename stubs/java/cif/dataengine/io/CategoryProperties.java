/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** A category's named text items. */
public class CategoryProperties {

    private static final String[] NAMES = {"categoryName", "creator", "date", "logCompany", "logNo", "logProject", "logTeam"};
    private final String[] values = {"", "", "", "", "", "", ""};

    public int getItemNum() {
        return NAMES.length;
    }

    public String getItemName(int i) {
        return NAMES[i];
    }

    public String getValue(int i) {
        return values[i];
    }

    public void setValue(int i, String value) {
        values[i] = value == null ? "" : value;
    }

    public String getCategoryName() {
        return values[0];
    }

    public void setCategoryName(String value) {
        setValue(0, value);
    }

    public String getCreator() {
        return values[1];
    }

    public void setCreator(String value) {
        setValue(1, value);
    }

    public String getDate() {
        return values[2];
    }

    public void setDate(String value) {
        setValue(2, value);
    }

    public String getLogCompany() {
        return values[3];
    }

    public void setLogCompany(String value) {
        setValue(3, value);
    }

    public String getLogNo() {
        return values[4];
    }

    public void setLogNo(String value) {
        setValue(4, value);
    }

    public String getLogProject() {
        return values[5];
    }

    public void setLogProject(String value) {
        setValue(5, value);
    }

    public String getLogTeam() {
        return values[6];
    }

    public void setLogTeam(String value) {
        setValue(6, value);
    }
}
