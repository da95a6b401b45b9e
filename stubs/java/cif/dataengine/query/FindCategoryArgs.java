/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.query;

/** What to look for: blank items match anything. */
public class FindCategoryArgs {

    private final String wsName;
    private final String wellName;
    private final String wellCn;
    private final String logProject;
    private final String userName;

    public FindCategoryArgs(String wsName, String wellName, String wellCn, String logProject, String userName) {
        this.wsName = wsName;
        this.wellName = wellName;
        this.wellCn = wellCn;
        this.logProject = logProject;
        this.userName = userName;
    }

    public String getWsName() {
        return wsName;
    }

    public String getWellName() {
        return wellName;
    }

    public String getWellCn() {
        return wellCn;
    }

    public String getLogProject() {
        return logProject;
    }

    public String getUserName() {
        return userName;
    }
}
