/*
 * Wraps one logging table in the cif store. Fields, template name and counts are read straight
 * from the store, while record reads are served from a row buffer that is loaded on first use. The
 * logging id is looked up by name on each call, so a rename that changes loggingName also changes
 * the id that later calls resolve. Writes go to the store first, and the buffer and cached
 * properties are refreshed only when the store reports success; rows of type 7 tables are sorted
 * by depth both when loaded and before writing.
 */
package cif.cifplus.io;

import cif.base.Global;
import cif.cifplus.CifPlus;
import cif.cifplus.DataSet;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;

public class CifTable extends LogTable {
    public CifTable(LogCategory logCategory, String loggingName, byte loggingType) {
        super(logCategory, loggingName);
        this.loggingType = loggingType;
        cifPlus = ((CifCategory)logCategory).getCifPlus();
    }
    private final CifPlus cifPlus;
    /**
     * Loads rows into bufferRecords only while it is null; after that the existing buffer, which
     * writeTableRecords fills, is kept. Always returns true.
     */
    protected boolean checkBufferRecords() {
        if (null == bufferRecords) {
            bufferRecords = new TableRecords();
            cifPlus.readTableRecords(this.getLoggingID(), bufferRecords);
            if (loggingType == 7)
                bufferRecords.sortByDepth();
        }
        return true;
    }
    @Override
    public int readTableFields(TableFields fields) {
        try {
            fields.setTemplateName(getTableTemplateFileName());
            return cifPlus.readTableFields(this.getLoggingID(), fields);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    @Override
    public String getTableTemplateFileName() {
        try {
            return cifPlus.getTableTemplateName(this.getLoggingID());
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * The count comes from the cached properties; if they cannot be read, the resulting exception
     * is caught and -1 is returned.
     */
    @Override
    public int getRowCount() {
        try {
            return getLoggingProperties().getRecordNum();
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    @Override
    public int getColumnCount() {
        try {
            return getLoggingProperties().getFieldNum();
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    @Override
    public int writeTableRecords(TableRecords tableRecords) {
        if (null == tableRecords) return -1;
        if (loggingType == 7)
            tableRecords.sortByDepth();
        // Only the passed records are written. A nonzero store code is returned unchanged, and
        // the buffer and properties are refreshed only on success.
        int retCode = cifPlus.writeTable(this.getLoggingID(), tableRecords);
        if(retCode != 0) return retCode;
        if(null == bufferRecords) bufferRecords = new TableRecords();
        // Copies every written row into the buffer; how they combine with rows already there is
        // left to TableRecords.readTableRecords.
        tableRecords.readTableRecords(0, tableRecords.getRecordsNum(), bufferRecords);
        loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
        return 0;
    }
    /**
     * Rejects negative arguments and any range past the row count, and, when rows exist, a start
     * at or past the end. With 10 rows, (8, 2) is read but (10, 0) is refused; with no rows, (0,
     * 0) passes. Returns 0 on success and -1 otherwise.
     */
    public int readTableRecords(int indexToRead, int readingNumber, TableRecords tableRecords) {
        if (indexToRead < 0 || readingNumber < 0 || indexToRead + readingNumber > getRowCount())
            return -1;
        if (getRowCount() != 0 && indexToRead >= getRowCount())
            return -1;
        checkBufferRecords();
        bufferRecords.readTableRecords(indexToRead, readingNumber, tableRecords);
        return 0;
    }
    @Override
    public int readTableRecords(TableRecords tableRecords) {
        checkBufferRecords();
        bufferRecords.readTableRecords(0, getRowCount(), tableRecords);
        return 0;
    }
    public LoggingProperties getLoggingProperties() {
        if (null == loggingProperties) {
            try {
                loggingProperties = cifPlus.getLoggingProperties(this.getLoggingID());
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return loggingProperties;
    }
    /**
     * The name is updated before the properties are reloaded, because getLoggingID resolves the id
     * from loggingName and must find it under the new name.
     */
    public boolean rename(String newLoggingName) {
        try {
            if(null == newLoggingName || newLoggingName.isEmpty()) return false;
            newLoggingName = Global.subLoggingNameString(newLoggingName, 31);
            int retCode = cifPlus.changeLoggingName(this.getLoggingID(), newLoggingName);
            if(retCode == -1) return false;
            loggingName = newLoggingName;
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    public int getLoggingID() {
        return cifPlus.getLoggingID(DataSet.LOGGING_SET_NAME, loggingName);
    }
}
