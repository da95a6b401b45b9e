/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import cif.dataengine.grant.LogUser;
import cif.dataengine.query.FindCategoryArgs;
import cif.dataengine.query.FoundCategoryInfo;

import java.util.ArrayList;
import java.util.List;

/** A data source of one format: a group of workspaces; lists them on first use. */
public abstract class LogDataSource {

    protected String connectParam;
    protected String dataSourceType;
    protected List<LogWorkSpace> logWorkSpaceList = new ArrayList<>();
    protected boolean listCreated;
    protected String lastErrorMsg;

    public String getConnectParam() {
        return connectParam;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public String getLastErrorMsg() {
        return lastErrorMsg;
    }

    public int getWorkSpaceCount() {
        if (!listCreated) {
            listLogWorkSpace();
        }
        return logWorkSpaceList.size();
    }

    public LogWorkSpace getLogWorkSpace(int index) {
        if (!listCreated) {
            listLogWorkSpace();
        }
        return logWorkSpaceList.get(index);
    }

    /** The workspace of this name, ignoring case, or null. */
    public LogWorkSpace getLogWorkSpace(String name) {
        for (int i = 0; i < getWorkSpaceCount(); i++) {
            if (logWorkSpaceList.get(i).getWorkSpaceName().equalsIgnoreCase(name)) {
                return logWorkSpaceList.get(i);
            }
        }
        return null;
    }

    public abstract String getDataSourceName();

    public abstract boolean createDataSource(String connectParam);

    public abstract boolean connect(String connectParam);

    public abstract boolean rename(String newDataSourceName);

    public abstract void disconnect();

    public abstract void listLogWorkSpace();

    public abstract LogWorkSpace createWorkSpace(String workSpaceName);

    public abstract boolean deleteWorkSpace(String workSpaceName);

    public abstract List<FoundCategoryInfo> findCategory(FindCategoryArgs args);

    public abstract List<FoundCategoryInfo> findCategory(FindCategoryArgs args, int indexFrom, int indexTo);

    public abstract int queryCategoryCount(FindCategoryArgs args);

    public abstract LogUser getLoginUser();
}
