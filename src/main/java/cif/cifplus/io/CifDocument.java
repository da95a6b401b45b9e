/*
 * Represents a document stored inside the CifPlus container of a CifCategory. It holds only the
 * container and its logging name, and each operation resolves the numeric logging ID from that
 * name through getLoggingID. Reads, writes, flushes and renames are passed on to CifPlus, and the
 * cached loggingProperties are refreshed after operations that can change them.
 */
package cif.cifplus.io;

import cif.base.Global;
import cif.cifplus.CifPlus;
import cif.cifplus.CifLoggingInfo;
import cif.cifplus.DataSet;
import cif.dataengine.ProgressInfo;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogDocument;
import cif.dataengine.io.LoggingProperties;

/**
 * 存储于 CifPlus 中的逻辑“文件”
 * @see LogCategory
 */
public class CifDocument extends LogDocument {

    /**
     * This is the owning category's container, reached through a cast, so the category passed in
     * must be a CifCategory.
     */
    private CifPlus cifPlus = null;
    
    public CifDocument(LogCategory category, String docName) {
        super(category, docName);
        loggingType = CifLoggingInfo.LOGGING_DOC;
        this.cifPlus = ((CifCategory)category).getCifPlus();
    }
    
    @Override
    public void flushDoc() {
        // A negative ID means there is no entry under this name in the LOGGING_SET_NAME set, so
        // there is nothing to flush.
        int id = getLoggingID();
        if(id > -1) {
            try {
                cifPlus.flushDoc(id);
                updateLoggingProperties(); // the size may have changed
            } catch (Exception ex) {
                ex.printStackTrace();
            } 
        }
    }
    
    /**
     * Returns the CifPlus result, or -1 when the call throws.
     */
    public int readDoc(String filePath) {
        try {
            return cifPlus.readDoc(getLoggingID(), filePath);
        } catch(Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    
    public ProgressInfo getProgressInfo() {
        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.initProgress(cifPlus.getProgress());
        return progressInfo;
    }
    
    @Override
    public LoggingProperties getLoggingProperties() {
        // The properties are loaded lazily; a failure is not cached, so the next call tries again.
        if(loggingProperties == null) {
            try {
                loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return loggingProperties;
    }
    
    public boolean rename(String newLoggingName) {
        try {
            if(newLoggingName == null || newLoggingName.isEmpty())
                return false;
            // The new name goes through Global.subLoggingNameString with a limit of 31, so the
            // stored name may differ from the argument.
            newLoggingName = Global.subLoggingNameString(newLoggingName, 31);
            int retCode = cifPlus.changeLoggingName(getLoggingID(), newLoggingName);
            if(retCode == -1) {
                return false;
            }
            loggingName = newLoggingName;
            // This has to come after the assignment above, because getLoggingID looks the entry up
            // by the new loggingName.
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The ID is looked up by name on every call rather than cached, so it still resolves after a
     * rename.
     */
    public int getLoggingID() {
        return cifPlus.getLoggingID(DataSet.LOGGING_SET_NAME, loggingName);
    }

    @Override
    public int readDoc(long offset, int byteSize, byte[] buffer) {
        return cifPlus.readDoc(getLoggingID(), offset, byteSize, buffer);
    }

    @Override
    public int writeDoc(long offset, int byteSize, byte[] buffer) {
        updateLoggingProperties(); // the write may raise the size
        return cifPlus.writeDoc(getLoggingID(), offset, byteSize, buffer);
    }
}
