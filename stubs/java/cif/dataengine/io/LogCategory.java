/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import cif.dataengine.IDataFormat;
import cif.dataengine.ProgressInfo;
import cif.dataengine.paramcard.AbstractParamCard;

import java.util.ArrayList;

/** A category of a well: a group of loggings; lists them on first use. */
public abstract class LogCategory {

    protected LogWell logWell;
    protected String categoryName;
    protected ArrayList<Logging> loggingList = new ArrayList<>();
    protected boolean listCreated;
    protected String lastErrorMsg;
    private final LogImageSetHelper imageSetHelper = new LogImageSetHelper();

    protected LogCategory(LogWell logWell, String categoryName) {
        this.logWell = logWell;
        this.categoryName = categoryName;
    }

    public LogWell getLogWell() {
        return logWell;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLastErrorMsg() {
        return lastErrorMsg;
    }

    public LogImageSetHelper getLogImageSetHelper() {
        return imageSetHelper;
    }

    public int getLoggingCount() {
        if (!listCreated) {
            listLogging();
        }
        return loggingList.size();
    }

    public Logging getLogging(int index) {
        if (!listCreated) {
            listLogging();
        }
        return loggingList.get(index);
    }

    /** The logging of this name, ignoring case, or null. */
    public Logging getLogging(String name) {
        if (!listCreated) {
            listLogging();
        }
        for (Logging logging : loggingList) {
            if (logging.getName().equalsIgnoreCase(name)) {
                return logging;
            }
        }
        return null;
    }

    private ArrayList<LogTable> getTables(int type) {
        ArrayList<LogTable> tables = new ArrayList<>();
        for (int i = 0; i < getLoggingCount(); i++) {
            if (loggingList.get(i) instanceof LogTable && loggingList.get(i).getLoggingType() == type) {
                tables.add((LogTable) loggingList.get(i));
            }
        }
        return tables;
    }

    /** Common tables are type 5. */
    public int getLogCommonTableCount() {
        return getTables(5).size();
    }

    public LogTable getLogCommonTable(int index) {
        return getTables(5).get(index);
    }

    /** The table of this name, common or discrete: the plug-in asks by name for both. */
    public LogTable getLogCommonTable(String name) {
        Logging logging = getLogging(name);
        return logging instanceof LogTable ? (LogTable) logging : null;
    }

    /** Discrete tables are type 7. */
    public int getLogDiscreteTableCount() {
        return getTables(7).size();
    }

    public LogTable getLogDiscreteTable(int index) {
        return getTables(7).get(index);
    }

    public abstract void listLogging();

    public abstract CategoryProperties getCategoryProperties();

    public abstract boolean modifyCategoryProperties(CategoryProperties properties);

    public abstract boolean rename(String newCategoryName);

    public abstract int deleteLogging(String loggingName);

    public abstract int deleteLoggings(byte loggingType);

    public abstract int deleteLoggings(String[] loggingNames);

    public abstract int deleteAllLoggings();

    public abstract LogCurve createCurve(CurveXD curveXD);

    public abstract LogCurve createCurve(CurveXD curveXD, boolean isCleaningData);

    public abstract LogTable createTable(String tableName, String templateName, byte tableType, TableRecords records);

    public abstract boolean createDocument(String docName, String filePath);

    public abstract LogDocument createDocument(String docName);

    public abstract LogTDSCurve createTDSCurve(String tdsName);

    public abstract int copyLoggingFrom(Logging srcLogging, String suffix);

    public abstract int renameCurves(String[] curveNames, String prefix, String postfix);

    public abstract int saveAsLogging(String loggingName, String newName);

    public abstract double getCategoryStartDepth();

    public abstract double getCategoryEndDepth();

    public abstract double getCategoryDepthLevel();

    public abstract String getCategoryDepthUnit();

    public abstract int modifyCategoryDepthUnit(String newDepthUnit);

    public abstract boolean modifyCategoryDepthRange(double newStartDepth, double newEndDepth);

    public abstract WellProperties getWellProperties();

    public abstract void setWellProperties(WellProperties wellProperties);

    public abstract AbstractParamCard getParamCard();

    public abstract AbstractCorePicture getCorePicture();

    public abstract ProgressInfo getProgressInfo();

    public abstract IDataFormat getDataFormat();

    public abstract boolean isSupportRecycled();

    public abstract int deleteLoggingToRecycled(String loggingName);

    public abstract int deleteAllLoggingToRecycled();

    public abstract ArrayList<LoggingProperties> getRecycledLoggingProperties();

    public abstract long getRecycledLoggingDeleteTime(LoggingProperties recycledLoggingProperties);

    public abstract int restoreRecycledLogging(LoggingProperties recycledLoggingProperties);

    public abstract int restoreAllRecycledLoggings();

    public abstract int removeRecycledLogging(LoggingProperties recycledLoggingProperties);

    public abstract int removeAllRecycledLoggings();
}
