/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import cif.dataengine.mul.io.MulWorkspaceEx;

import java.util.ArrayList;
import java.util.List;

/** A workspace of a data source: a group of wells; lists them on first use. */
public abstract class LogWorkSpace {

    protected LogDataSource dataSource;
    protected String workSpaceName;
    protected List<LogWell> logWellList = new ArrayList<>();
    protected boolean listCreated;
    protected String lastErrorMsg;
    private MulWorkspaceEx mulWorkspaceEx;

    public LogWorkSpace(LogDataSource dataSource, String workSpaceName) {
        this.dataSource = dataSource;
        this.workSpaceName = workSpaceName;
    }

    public LogDataSource getDataSource() {
        return dataSource;
    }

    public String getWorkSpaceName() {
        return workSpaceName;
    }

    public String getLastErrorMsg() {
        return lastErrorMsg;
    }

    public int getWellCount() {
        if (!listCreated) {
            listLogWell();
        }
        return logWellList.size();
    }

    public LogWell getLogWell(int index) {
        if (!listCreated) {
            listLogWell();
        }
        return logWellList.get(index);
    }

    /** The well of this name, ignoring case, or null. */
    public LogWell getLogWell(String name) {
        for (int i = 0; i < getWellCount(); i++) {
            if (logWellList.get(i).getWellName().equalsIgnoreCase(name)) {
                return logWellList.get(i);
            }
        }
        return null;
    }

    /** The workspace's extension (zones and files), made once by the format. */
    public MulWorkspaceEx getMulWorkspaceEx() {
        if (mulWorkspaceEx == null) {
            mulWorkspaceEx = createMulWorkspaceExInstance();
        }
        return mulWorkspaceEx;
    }

    protected abstract MulWorkspaceEx createMulWorkspaceExInstance();

    public abstract boolean rename(String newWorkSpaceName);

    public abstract void listLogWell();

    public abstract WellProperties getWellProperties(int index);

    public abstract boolean deleteWell(String wellName);

    public abstract boolean copyWellFrom(LogWell srcWell, String desWellName);

    public abstract LogWell createWell(String wellName);

    public abstract LogWell appendWell(String wellName);
}
