package cif.cifplus.io;

import cif.base.Global;
import cif.baseutil.PathUtil;
import cif.cifplus.CifLoggingInfo;
import cif.cifplus.CifPlus;
import cif.cifplus.DataSet;
import cif.dataengine.IDataFormat;
import cif.dataengine.ProgressInfo;
import cif.dataengine.io.AbstractCorePicture;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LogCurve3D;
import cif.dataengine.io.LogDocument;
import cif.dataengine.io.LogImageSet;
import cif.dataengine.io.LogImageSetHelper;
import cif.dataengine.io.LogTDSCurve;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.Logging;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;
import cif.dataengine.paramcard.AbstractParamCard;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * A CifPlus based implementation of LogCategory.
 *
 * @see cif.dataengine.io.LogCategory
 */
public class CifCategory extends LogCategory {
    /**
     * The CifPlus SDK object to use the API of the SDK.
     */
    private CifPlus cifPlus;

    /**
     * True only between a successful open() and close(). It decides whether getters ask the open
     * file or read the header from disk.
     */
    private boolean cifPlusIsOpened = false;
    /**
     * Cache filled on the first getWellProperties call and replaced by setWellProperties.
     */
    private WellProperties wellProperties = null;

    /**
     * Constructs an CifCategory object.
     *
     * @param logWell the LogWell object which contains the Category object.
     * @param categoryName the name of the category.
     */
    public CifCategory(LogWell logWell, String categoryName) {
        super(logWell, categoryName);

        // The file is not opened here; open() or any lazy caller does that on first use.
        cifPlus = new CifPlus();

    }

    /**
     * Sets the cifPlus to null. Afterwards most operations of this category
     * fail.
     */
    public void setCifPlusNull() {
        cifPlus = null;
    }

    /**
     * The file lives under the data source's connect parameter, then the workspace, well and
     * category name. An example is <connect>/<workspace>/<well>/<category>.cifp.
     */
    private String getCifplusFilePath() {
        return logWell.getLogWorkSpace().getDataSource().getConnectParam()
                + File.separator
                + logWell.getLogWorkSpace().getWorkSpaceName()
                + File.separator + logWell.getWellName() + File.separator
                + categoryName + ".cifp";
    }

    /**
     * Opens CifPlus file which is used for this instance.
     *
     * @return 0 if succeeds, -1 if there is no CifPlus object and the error
     * code of the CifPlus file otherwise.
     */
    public int open() {
        // With no CifPlus object, every operation that needs the file returns its failure value
        // instead of throwing.
        if (cifPlus == null) {
            return -1;
        }

        // open() is idempotent. The flag is set only when openCifPlusFile returns 0, so a failed
        // open is retried on the next call.
        if (cifPlusIsOpened) {
            return 0;
        }

        String cifPlusFileName = getCifplusFilePath();
        int retCode = cifPlus.openCifPlusFile(cifPlusFileName, CifPlus.CIFPLUS_OPEN_RW);
        if (retCode == 0) {
            cifPlusIsOpened = true;
        }

        return retCode;
    }

    /**
     * Closes this CifPlus file.
     *
     * @return <code>true</code> if succeeds, <code>false</code> otherwise.
     */
    public boolean close() {
        if (cifPlus == null) {
            return false;
        }

        // The order matters. Buffered targets are dropped while loggingList is still filled and
        // listCreated is still true, because removeAllBufferedTarget does nothing otherwise.
        // Clearing listCreated makes the next access list the file again.
        if (cifPlusIsOpened) {
            removeAllBufferedTarget();
            loggingList.clear();
            cifPlusIsOpened = false;
            listCreated = false;
            return cifPlus.closeCifPlusFile();
        }

        // Closing a category that was never opened counts as success.
        return true;
    }

    /**
     * Gets The category properties for this category.
     *
     * @return The CategoryProperties for this category if succeeds, <code>null</code> otherwise.
     * @see cif.dataengine.io.CategoryProperties
     */
    @Override
    public CategoryProperties getCategoryProperties() {
        if (cifPlus == null) {
            return null;
        }

        if (!listCreated) {
            listLogging();
        }

        return cifPlus.getCategoryProperties();
    }

    public boolean modifyCategoryProperties(CategoryProperties properties) {
        if (cifPlus == null) {
            return false;
        }

        if (!listCreated) {
            listLogging();
        }

        return cifPlus.modifyCategoryProperties(properties);
    }

    /**
     * Fetches all loggings in the category.
     */
    public void listLogging() {
        try {
            if (cifPlus == null) {
                return;
            }

            // The file is opened before the listCreated check, so every caller of listLogging also
            // gets an opened file.
            int retCode = open();
            if (retCode != 0) {
                return;
            }

            if (listCreated) {
                return;
            }

            // Only loggings in the "Default" group are listed; recycled ones live in "RECYCLE".
            // Logging types not handled in the switch are skipped silently.
            loggingList.clear();
            ArrayList<LoggingProperties> curvePros
                    = cifPlus.getLoggingProperties(DataSet.LOGGING_SET_NAME);
            for (LoggingProperties pro : curvePros) {
                switch (pro.getLoggingType()) {
                    case CifLoggingInfo.LOGGING_CURVE1D:

                        loggingList.add(new CifCurve1D(this,
                                pro.getLoggingName()));

                        break;
                    case CifLoggingInfo.LOGGING_CURVE2D:
                        loggingList.add(new CifCurve2D(this,
                                pro.getLoggingName()));
                        break;
                    case CifLoggingInfo.LOGGING_CURVE3D:
                        loggingList.add(new CifCurve3D(this,
                                pro.getLoggingName()));
                        break;
                    case CifLoggingInfo.LOGGING_DOC:
                        loggingList.add(new CifDocument(this,
                                pro.getLoggingName()));
                        break;
                    case CifLoggingInfo.LOGGING_COMMON_TABLE:
                    case CifLoggingInfo.LOGGING_PARAM_TABLE:
                    case 7:
                    case CifLoggingInfo.LOGGING_DEPTH_REFERENCE:
                        loggingList.add(
                                new CifTable(this, pro.getLoggingName(),
                                        pro.getLoggingType()));
                        break;
                    case CifLoggingInfo.LOGGING_TDS:
                        loggingList.add(new CifTDSCurve(this, pro.getLoggingName()));
                        break;
                }
            }

            // Image sets are appended after the CifPlus loggings, so they follow them in
            // loggingList.
            LogImageSetHelper helper = getLogImageSetHelper();

            for (int i = 0; i < helper.getImageSetCount(); i++) {
                LogImageSet imageSet = helper.getImageSet(i);
                loggingList.add(imageSet);
            }
            // Set only after a complete pass. If an exception is thrown, the flag stays false and
            // the next call lists the file again.
            listCreated = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes all curve targets which the Curve object includes.
     */
    public void removeAllBufferedTarget() {
        // Nothing can be buffered before the list exists, so an unlisted category is left alone.
        if (!listCreated) {
            return;
        }

        Logging logging = null;

        for (int i = 0; i < loggingList.size(); i++) {
            logging = loggingList.get(i);

            if (logging instanceof LogCurve) {
                ((LogCurve) logging).removeBufferedTarget();
            }
        }
    }

    private void resetCategoryDepthRangeAndDepLevel() {
        if (cifPlus == null) {
            return;
        }

        double startDepth = 99999.0, endDepth = -99999.0, depLevel = 99999.0;
        Logging logging = null;

        for (int i = 0; i < loggingList.size(); i++) {
            logging = loggingList.get(i);

            if (logging instanceof LogCurve) {
                double tempStartDepth = ((LogCurve) logging).getStartDepth();
                double tempEndDepth = ((LogCurve) logging).getEndDepth();
                double tempDepLevel = ((LogCurve) logging).getDepthLevel();

                // Keeps the smallest start depth. A curve whose start is within 1.0E-5 above the
                // current minimum also replaces it. The sentinels 99999.0 and -99999.0 are
                // overwritten by the first curve. If the list holds no curves, they reach
                // resetDepth unchanged.
                if (tempStartDepth - startDepth < 1.0E-5) {
                    startDepth = tempStartDepth;
                }

                // Keeps the largest end depth, using the same 1.0E-5 tolerance in the opposite
                // direction.
                if (endDepth - tempEndDepth < 1.0E-5) {
                    endDepth = tempEndDepth;
                }

                // The category depth level becomes the finest step among the curves. For example,
                // curves stepping 0.125 and 0.1 leave depLevel at 0.1.
                if (tempDepLevel - depLevel < 1.0E-5) {
                    depLevel = tempDepLevel;
                }
            }
        }

        cifPlus.resetDepth(startDepth, endDepth, depLevel);
    }

    /**
     * Deletes a logging. If the value of parameter loggingName is
     * <code>null</code> or empty, a error code -1 will be returned and
     * lastErrorMsg holds the detail error message.
     *
     * @param loggingName the name of the logging to be delete.
     *
     * @return 0 if succeeds and error code otherwise.
     */
    public int deleteLogging(String loggingName) {
        try {
            if (cifPlus == null) {
                return -1;
            }

            if (loggingName == null || loggingName.trim().isEmpty()) {
                lastErrorMsg = ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.deleteLogging.lastErrorMsg1");
                return -1;
            }

            if (!listCreated) {
                listLogging();
            }

            Logging logging = getLogging(loggingName);

            // The cif data referenced by a TDS curve is deleted while the curve still exists. The
            // lookup needs the curve's logging ID and its table records.
            if (logging instanceof LogTDSCurve) {
                deleteTimeDataSampleCifID(loggingName);
            }

            int retCode = 0;

            // Image sets are removed through the helper and leave retCode at 0, so they also take
            // the success branch below.
            if (logging instanceof LogImageSet) {
                LogImageSetHelper helper = getLogImageSetHelper();
                helper.removeImageSet(loggingName);
            } else {
                retCode = cifPlus.deleteLogging(DataSet.LOGGING_SET_NAME, loggingName);
            }

            switch (retCode) {
                case -7:
                    lastErrorMsg = ResourceBundle
                            .getBundle("cif/cifplus/io/Bundle")
                            .getString("CifCategory.deleteLogging.lastErrorMsg2");
                    break;
                case 0:
                    if (logging instanceof LogCurve) {
                        ((LogCurve) logging).removeBufferedTarget();
                    }

                    loggingList.remove(logging);
                    // Recomputes the category range from the remaining curves so that it does not
                    // still cover the deleted one.
                    resetCategoryDepthRangeAndDepLevel();
                    break;
                default:
                    lastErrorMsg = ResourceBundle
                            .getBundle("cif/cifplus/io/Bundle")
                            .getString("CifCategory.deleteLogging.lastErrorMsg3");
                    break;
            }

            return retCode;
        } catch (Exception ex) {
            ex.printStackTrace();

            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.deleteLogging.lastErrorMsg4");
            return -1;
        }
    }

    /**
     * Creates a curve for the category. If curveName exists, return null.
     *
     * @param curveXD logging property which specifies properties to be created.
     * @param isCleaningData flag whether create the logging data.
     *
     * @return LogCurve if succeeds, null otherwise.
     */
    public LogCurve createCurve(CurveXD curveXD, boolean isCleaningData) {

        try {


            if (cifPlus == null) {
                return null;
            }

            if (!listCreated) {
                listLogging();
            }

            String curveName = curveXD.getCurveName();

            // The name checks run after listing so that the duplicate test below sees every
            // existing logging.
            if (curveName == null || curveName.trim().isEmpty()) {
                return null;
            }

            if (getLogging(curveXD.getCurveName()) != null) {
                return null;
            }

            LogCurve curve = null;

            int retCode
                    = cifPlus.createCurve(DataSet.LOGGING_SET_NAME, curveXD, isCleaningData);

            // CifPlus reports success for curve creation with a positive value. Only then is a
            // matching CifCurve object added.
            if (retCode > 0) {
                if (curveXD instanceof Curve1D) {
                    curve = new CifCurve1D(this, curveXD.getCurveName());
                } else if (curveXD instanceof Curve2D) {
                    curve = new CifCurve2D(this, curveXD.getCurveName());
                } else if (curveXD instanceof Curve3D) {
                    curve = new CifCurve3D(this, curveXD.getCurveName());
                }


                loggingList.add(curve);
            }

            return curve;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Creates a curve for the category. If curveName exists, return null.
     *
     * @param curveXD logging property which specifies properties to be created.
     *
     * @return LogCurve if succeeds, null otherwise.
     */
    public LogCurve createCurve(CurveXD curveXD) {

        try {


            if (cifPlus == null) {
                return null;
            }

            if (!listCreated) {
                listLogging();
            }

            String curveName = curveXD.getCurveName();

            if (curveName == null || curveName.trim().isEmpty()) {
                return null;
            }

            if (getLogging(curveXD.getCurveName()) != null) {
                return null;
            }

            LogCurve curve = null;

            int retCode
                    = cifPlus.createCurve(DataSet.LOGGING_SET_NAME, curveXD);

            if (retCode > 0) {
                if (curveXD instanceof Curve1D) {
                    curve = new CifCurve1D(this, curveXD.getCurveName());
                } else if (curveXD instanceof Curve2D) {
                    curve = new CifCurve2D(this, curveXD.getCurveName());
                } else if (curveXD instanceof Curve3D) {
                    curve = new CifCurve3D(this, curveXD.getCurveName());
                }


                loggingList.add(curve);
            }

            return curve;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }


    }

    /**
     * Creates a table for the category. If tableName exists, return null.
     *
     * @param tableName table name
     * @param templateName template name which is created this table
     * @param tableType table type
     * @param tableRecords records to be created
     *
     * @return LogTable if succeeds, null otherwise.
     * @see cif.dataengine.io.LogTable
     */
    public LogTable createTable(String tableName, String templateName, byte tableType,
            TableRecords tableRecords) {

        try {


            if (cifPlus == null) {
                return null;
            }

            if (tableName == null || tableName.trim().isEmpty()) {
                return null;
            }

            // A missing records object or field set is replaced by an empty one, so the table is
            // created without records.
            if (tableRecords == null || tableRecords.getTableFields() == null) {
                tableRecords = new TableRecords(new TableFields());
            }

            if (!listCreated) {
                listLogging();
            }

            if (getLogging(tableName) != null) {
                return null;
            }

            int retCode
                    = cifPlus.createTable(tableType, DataSet.LOGGING_SET_NAME, tableName,
                            templateName, tableRecords);

            // Table creation fails only on a negative result; zero counts as success.
            if (retCode < 0) {
                return null;
            }

            LogTable table = new CifTable(this, tableName, tableType);

            loggingList.add(table);


            return table;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Creates a document for the category. If docName exists, return false.
     *
     * @param docName the name of the created document
     * @param filePath the file path to specify the content of the created
     * document.
     *
     * @return <code>true</code> if success, <code>false</code> otherwise.
     */
    public boolean createDocument(String docName, String filePath) {

        try {


            if (cifPlus == null) {
                return false;
            }

            if (docName == null || docName.trim().isEmpty()) {
                return false;
            }

            if (!listCreated) {
                listLogging();
            }

            if (getLogging(docName) != null) {
                return false;
            }

            int retCode
                    = cifPlus.createDoc(DataSet.LOGGING_SET_NAME, docName, filePath);

            // This overload fails only on a negative result, while createDocument(String) needs a
            // positive one.
            if (retCode < 0) {
                return false;
            }

            CifDocument document = new CifDocument(this, docName);
            loggingList.add(document);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Creates a document for the category. If docName exists, return null.
     *
     * @param docName the name of the created document
     *
     * @return LogDocument if success, null otherwise.
     * @see cif.dataengine.io.LogDocument
     */
    public LogDocument createDocument(String docName) {

        try {

            if (cifPlus == null) {
                return null;
            }

            if (docName == null || docName.trim().isEmpty()) {
                return null;
            }

            if (!listCreated) {
                listLogging();
            }

            if (getLogging(docName) != null) {
                return null;
            }

            LogDocument doc = null;

            int retCode
                    = cifPlus.createDoc(DataSet.LOGGING_SET_NAME, docName);

            // Only a positive result counts as success; zero returns null and adds nothing.
            if (retCode > 0) {
                doc = new CifDocument(this, docName);
                loggingList.add(doc);
            }

            return doc;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    public ProgressInfo getProgressInfo() {
        if (cifPlus == null) {
            return null;
        }

        // Opens lazily. A failed open is not reported, and the progress is still read.
        if (!cifPlusIsOpened) {
            open();
        }

        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.initProgress(cifPlus.getProgress());

        return progressInfo;
    }

    /**
     * Gets the id of a logging.
     *
     * @param loggingName the logging name
     *
     * @return >=0 if succeeds, error code otherwise.
     */
    public int getLoggingID(String loggingName) {
        // -7 signals a missing CifPlus object and -1 a blank name; otherwise the CifPlus lookup
        // result is returned.
        if (cifPlus == null) {
            return -7;
        }

        if (loggingName == null || loggingName.trim().isEmpty()) {
            return -1;
        }

        if (!cifPlusIsOpened) {
            open();
        }

        return cifPlus.getLoggingID(DataSet.LOGGING_SET_NAME, loggingName);
    }

    /**
     * Rename the category.
     *
     * @param newCategoryName the new category name.
     *
     * @return <code>true</code> if succeeds, <code>false</code> otherwise.
     */
    public boolean rename(String newCategoryName) {
        try {
            // The file is closed before renaming so that no open handle points at the old path.
            // Closing also clears the logging list, which is rebuilt under the new name on next
            // use.
            close();

            String wellPath = logWell.getLogWorkSpace().getDataSource()
                    .getConnectParam() + File.separator
                    + logWell.getLogWorkSpace().getWorkSpaceName()
                    + File.separator + logWell.getWellName();

            File file = new File(
                    wellPath + File.separator + categoryName + ".cifp");

            String newFileName = wellPath + File.separator + newCategoryName + ".cifp";
            File newFile = new File(newFileName);

            // An existing target file is never overwritten.
            if (newFile.exists()) {
                lastErrorMsg = ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.rename.lastErrorMsg1");
                return false;
            }

            if (!file.renameTo(newFile)) {
                lastErrorMsg = ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.rename.lastErrorMsg2");
                return false;
            }

            File categoryDir = new File(wellPath + File.separator + categoryName);
            File newCategoryDir = new File(wellPath + File.separator + newCategoryName);

            // A directory with the category's name beside the .cifp file is renamed with it, but
            // only when one exists.
            if (categoryDir.exists() && categoryDir.isDirectory()) {
                if (!categoryDir.renameTo(newCategoryDir)) {
                    lastErrorMsg = ResourceBundle
                            .getBundle("cif/cifplus/io/Bundle")
                            .getString("CifCategory.rename.lastErrorMsg3");
                    return false;
                }
            }

            // categoryName changes only after both renames succeeded, so getCifplusFilePath
            // follows the file afterwards.
            categoryName = newCategoryName;

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Copies logging of other category to this category.
     *
     * The new logging is named after the source logging plus curveSuffix; for
     * documents the suffix is put before the file extension. If a logging with
     * that name already exists in this category, nothing is copied. Copying
     * between a time based and a depth based category is refused. If the depth
     * units differ, the depth unit of the copied curve or common table is
     * converted to the one of this category.
     *
     * @param srcLogging specified the source logging to be copied.
     * @param curveSuffix specifies the curve postfix.The new copied logging
     * name is the name of source logging plus curveSuffix.
     *
     * @return 0 if succeeds, a negative value otherwise.
     */
    @Override
    public int copyLoggingFrom(Logging srcLogging, String curveSuffix) {
        if (cifPlus == null) {
            return -1;
        }

        if (!listCreated) {
            listLogging();
        }

        String srcLoggingName = srcLogging.getName();
        String desLoggingName = "";

        // For documents the suffix goes before the extension. For example, "report.txt" with
        // suffix "_1" becomes "report_1.txt".
        if (srcLogging instanceof LogDocument) {
            desLoggingName
                    = PathUtil.getBaseName(srcLoggingName) + curveSuffix + "."
                    + PathUtil.getExtension(srcLoggingName);
        } else {
            desLoggingName = srcLoggingName + curveSuffix;
        }

        // An existing destination name is never overwritten.
        if (getLogging(desLoggingName) != null) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.copyLoggingFrom.lastErrorMsg1");
            return -1;
        }

        LogCategory srcCategory = srcLogging.getCategory();
        String srcDepthUnit = srcCategory.getCategoryDepthUnit();
        String desDepthUnit = getCategoryDepthUnit();

        // A depth unit of "s" marks a time based category. Copying is refused only when exactly
        // one side is time based. Two depth based categories with different units are still
        // allowed and converted below.
        if (srcDepthUnit.equalsIgnoreCase("s")
                || desDepthUnit.equalsIgnoreCase("s")) {
            if (!srcDepthUnit.equalsIgnoreCase(desDepthUnit)) {
                lastErrorMsg = ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.copyLoggingFrom.lastErrorMsg2");
                return -1;
            }
        }



        int retCode = -1;

        if (srcCategory instanceof CifCategory) {

            try {

                CifPlus srcCifPlus;

                // Image sets are not copied through CifPlus. For them the helper both copies the
                // data and supplies the new Logging object (case 21 below).
                if (!(srcLogging instanceof LogImageSet)) {
                    srcCifPlus
                            = ((CifCategory) srcLogging
                                    .getCategory()).getCifPlus();

                    // The destination logging is created under desLoggingName in this file's
                    // "Default" group. A negative result aborts before anything is added to
                    // loggingList.
                    retCode
                            = cifPlus.copyLoggingsFrom(srcCifPlus, DataSet.LOGGING_SET_NAME,
                                    srcLoggingName, DataSet.LOGGING_SET_NAME, desLoggingName);
                    if (retCode < 0) {
                        return retCode;
                    }
                }

                byte loggingType = srcLogging.getLoggingType();

                Logging newLogging = null;

                switch (loggingType) {
                    case CifLoggingInfo.LOGGING_CURVE1D:
                        newLogging
                                = new CifCurve1D(this, desLoggingName);
                        break;
                    case CifLoggingInfo.LOGGING_CURVE2D:
                        newLogging
                                = new CifCurve2D(this, desLoggingName);
                        break;
                    case CifLoggingInfo.LOGGING_CURVE3D:
                        newLogging
                                = new CifCurve3D(this, desLoggingName);
                        break;
                    case CifLoggingInfo.LOGGING_DOC:
                        newLogging
                                = new CifDocument(this, desLoggingName);
                        break;
                    case CifLoggingInfo.LOGGING_COMMON_TABLE:
                    case CifLoggingInfo.LOGGING_PARAM_TABLE:
                    case 7:
                    case CifLoggingInfo.LOGGING_DEPTH_REFERENCE:
                        newLogging
                                = new CifTable(this, desLoggingName, loggingType);
                        break;
                    case CifLoggingInfo.LOGGING_TDS:
                        newLogging = new CifTDSCurve(this, desLoggingName);
                        break;
                    case 21:
                        LogImageSetHelper helper = getLogImageSetHelper();
                        newLogging = helper.copyFrom((LogImageSet) srcLogging);
                        break;
                }

                loggingList.add(newLogging);
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        } else {
            // Sources from another category implementation are copied through the generic
            // read/write path. Only a result of -1 aborts; any other value continues to the unit
            // conversion.
            retCode = copyLogging(srcLogging, desLoggingName);
            if (retCode == -1) {
                return retCode;
            }
        }

        byte loggingType = srcLogging.getLoggingType();





        // This comparison is case-sensitive, unlike the check above, so units that differ only in
        // case still pass through the switch. Only curves (types 1 to 3) and tables of types 5 and
        // 7 are converted. Any other logging type keeps the source unit.
        if (!desDepthUnit.equals(srcDepthUnit)) {
            switch (loggingType) {
                case CifLoggingInfo.LOGGING_CURVE1D:
                case CifLoggingInfo.LOGGING_CURVE2D:
                case CifLoggingInfo.LOGGING_CURVE3D:

                    try {
                        cifPlus.changeLoggingDepthUnit(getLoggingID(desLoggingName),
                                desDepthUnit);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return -1;
                    }

                    break;
                case CifLoggingInfo.LOGGING_COMMON_TABLE:
                case 7:
                    changeTableDepthUnit(getLogCommonTable(desLoggingName),
                            desDepthUnit);
                    break;
            }
        }

        return 0;
    }

    /**
     * Documents and tables are handed to their own copy routines. Curves are rebuilt from the
     * source properties under the new name, then filled sample by sample. Any other logging type
     * gives -1.
     */
    private int copyLogging(Logging srcLogging, String newLoggingName) {


        LoggingProperties loggingProperties = srcLogging.getLoggingProperties();
        int loggingType = srcLogging.getLoggingType();
        CurveXD curve = null;

        switch (loggingType) {
            case CifLoggingInfo.LOGGING_CURVE1D:
            case CifLoggingInfo.LOGGING_CURVE2D:
            case CifLoggingInfo.LOGGING_CURVE3D:
                break;
            case CifLoggingInfo.LOGGING_DOC:
                return copyDoc((LogDocument) srcLogging, newLoggingName);
            case CifLoggingInfo.LOGGING_COMMON_TABLE:
            case CifLoggingInfo.LOGGING_PARAM_TABLE:
            case 7:
            case CifLoggingInfo.LOGGING_DEPTH_REFERENCE:
                return copyTable((LogTable) srcLogging, newLoggingName);
            default:
                // TDS curves and image sets have no copy path here.
                return -1;
        }

        switch (loggingType) {
            case CifLoggingInfo.LOGGING_CURVE1D:
                curve = new Curve1D();
                break;
            case CifLoggingInfo.LOGGING_CURVE2D:
                curve = new Curve2D();
                break;
            case CifLoggingInfo.LOGGING_CURVE3D:
                curve = new Curve3D();
                break;
            default:
                break;
        }

        curve.getInfoFromLoggingProperties(loggingProperties);
        curve.setCurveName(newLoggingName);

        return copyCurve(srcLogging, curve);
    }

    private int copyTable(LogTable srcTable, String newTableName) {
        TableRecords tableRecords = new TableRecords();
        TableFields tableFields = new TableFields();

        srcTable.readTableFields(tableFields);
        tableRecords.init(srcTable.getRowCount(), tableFields);
        srcTable.readTableRecords(tableRecords);

        LogTable desTable
                = createTable(newTableName, srcTable.getTableTemplateFileName(),
                        srcTable.getLoggingType(), tableRecords);

        if (desTable == null) {
            return -1;
        }

        return 0;
    }

    private int copyDoc(LogDocument srcDocument, String newDocName) {
        LogDocument desDocument = createDocument(newDocName);
        if (desDocument == null) {
            return -1;
        }

        LoggingProperties properties = srcDocument.getLoggingProperties();
        int dataCount = properties.getDocSize();
        int readCount = 4 * 1024 * 1024;
        int indexToRead = 0;

        byte[] dataDoc = null;

        // Documents are copied in chunks of at most 4 MiB (4 * 1024 * 1024 bytes). For example, a
        // 10 MiB document is read as 4, 4 and 2 MiB. An empty document skips the loop but is still
        // flushed.
        int readingNum = (readCount > dataCount ? dataCount : readCount);

        while (indexToRead < dataCount) {
            if (dataCount - indexToRead < readingNum) {
                readingNum = dataCount - indexToRead;
            }
            dataDoc = new byte[readingNum];
            srcDocument.readDoc(indexToRead, readingNum, dataDoc);
            desDocument.writeDoc(indexToRead, readingNum, dataDoc);

            indexToRead += readingNum;
        }

        desDocument.flushDoc();
        return 0;
    }

    /**
     * The target curve is created first. If createCurve refuses (for example, the name already
     * exists), nothing is read from the source.
     */
    private int copyCurve(Logging srcLogging, CurveXD curveXD) {
        LogCurve curve = createCurve(curveXD);
        if (curve == null) {
            return -1;
        }

        LoggingProperties properties = srcLogging.getLoggingProperties();
        double startDep = curveXD.getStartDepth();
        double depLevel = curveXD.getDepthLevel();
        byte curveType = curveXD.getCurveType();
        // Counts samples including both end points and rounds to the nearest integer, so small
        // floating errors in the depth range do not lose a sample. For example, start 1000.0, end
        // 1010.0 and level 0.125 give 80 + 1.5 = 81.5, which truncates to 81 samples.
        int dataCount
                = (int) (((curveXD.getEndDepth() - startDep) / depLevel) + 1.5);
        int readCount = computeReadRowCount(curveType, properties);
        int indexToRead = 0;
        double readDep = startDep;

        // A curve shorter than one chunk is copied in a single pass of dataCount rows.
        int readingNum = (readCount > dataCount ? dataCount : readCount);

        double[] data1D = null;
        double[][] data2D = null, sliceData = null;
        double[][][] data3D = null;
        LogCurve1D srcCurve1D;
        LogCurve2D srcCurve2D;
        LogCurve3D srcCurve3D;

        switch (curveType) {

            case CifLoggingInfo.LOGGING_CURVE1D:

                srcCurve1D = (LogCurve1D) srcLogging;

                while (indexToRead < dataCount) {
                    // Shrinks the final chunk to the rows still left. For example, 81 samples read
                    // 65536 at a time become a single 81-row chunk.
                    if (dataCount - indexToRead < readingNum) {
                        readingNum = dataCount - indexToRead;
                    }
                    data1D = new double[readingNum];
                    srcCurve1D.readData(readDep, depLevel, readingNum, data1D, null);
                    ((LogCurve1D) curve).writeData(readDep, readingNum, data1D, null);

                    indexToRead += readingNum;
                    // Advances the depth by exactly the rows just written, so the next chunk
                    // starts at the following sample rather than repeating the last one.
                    readDep += readingNum * depLevel;
                }
                ((LogCurve1D) curve).flush();
                break;
            case CifLoggingInfo.LOGGING_CURVE2D:
                srcCurve2D = (LogCurve2D) srcLogging;

                while (indexToRead < dataCount) {
                    if (dataCount - indexToRead < readingNum) {
                        readingNum = dataCount - indexToRead;
                    }
                    data2D = new double[readingNum][properties.getTimeSampleNum()];
                    srcCurve2D.readData(readDep, depLevel, readingNum, data2D, null);
                    ((LogCurve2D) curve).writeData(readDep, readingNum, data2D, null);

                    indexToRead += readingNum;
                    readDep += readingNum * depLevel;
                }
                ((LogCurve2D) curve).flush();
                break;
            case CifLoggingInfo.LOGGING_CURVE3D:
                int arrayNum = properties.getArrayNum();
                int timeSampleNum = properties.getTimeSampleNum();

                srcCurve3D = (LogCurve3D) srcLogging;

                while (indexToRead < dataCount) {
                    if (dataCount - indexToRead < readingNum) {
                        readingNum = dataCount - indexToRead;
                    }

                    // The source is read one array slice at a time as [row][sample]. Each slice is
                    // then transposed into the [row][array][sample] layout that the target write
                    // expects.
                    data3D = new double[readingNum][arrayNum][timeSampleNum];

                    for (int i = 0; i < arrayNum; i++) {
                        sliceData = new double[readingNum][timeSampleNum];
                        srcCurve3D.readData(readDep, readingNum, i, sliceData, null);

                        for (int j = 0; j < readingNum; j++) {
                            System.arraycopy(sliceData[j], 0, data3D[j][i], 0, timeSampleNum);
                        }
                    }

                    ((LogCurve3D) curve).writeDataWithoutBuffer(readDep, readingNum, data3D, null);

                    indexToRead += readingNum;
                    readDep += readingNum * depLevel;
                }
                ((LogCurve3D) curve).flush();
                break;
        }

        return 0;
    }

    private int computeReadRowCount(byte curveType, LoggingProperties logPros) {
        // The chunk size is chosen so that one chunk of raw samples stays near 512 KB, whatever
        // the curve shape. A row larger than that is copied one row at a time.
        int allowMaxSize = 512 * 1024; // Allow max size reading: 512KB;

        int size = Global.sizeof(logPros.getDataType());

        switch (curveType) {
            case CifLoggingInfo.LOGGING_CURVE1D:
                // For example, if Global.sizeof reports 8 bytes for the data type, a 1D curve is
                // copied 65536 rows at a time. A 2D curve with 256 time samples is copied 256 rows
                // at a time (524288 / 8 / 256).
                return (allowMaxSize / size);
            case CifLoggingInfo.LOGGING_CURVE2D:
                return Math.max(1, allowMaxSize / size / logPros.getTimeSampleNum());
            case CifLoggingInfo.LOGGING_CURVE3D:
                return Math.max(1, allowMaxSize / size / logPros.getArrayNum() / logPros
                        .getTimeSampleNum());
        }

        // Only curve types 1 to 3 have a row count; any other type yields -1.
        return -1;
    }

    /**
     * Returns a new list rather than loggingList itself. Because of this, deleteLoggings can
     * remove entries from loggingList while it iterates over the result.
     */
    private ArrayList<Logging> getSpecifiedLogging(byte loggingType) {
        if (!listCreated) {
            listLogging();
        }

        ArrayList<Logging> loggings;

        loggings = new ArrayList<Logging>();

        for (Logging log : loggingList) {
            if (log.getLoggingType() == loggingType) {
                loggings.add(log);
            }
        }

        return loggings;
    }

    /**
     * Stops at the first failure. Loggings deleted before that point stay deleted and are already
     * out of loggingList. Unlike deleteLogging, this does not recompute the category depth range.
     */
    private int deleteLoggings(ArrayList<Logging> deleteLoggings) {
        if (cifPlus == null) {
            return -1;
        }

        if (!listCreated) {
            listLogging();
        }

        String loggingName = null;
        int retCode = 0;

        for (Logging logging : deleteLoggings) {
            try {
                loggingName = logging.getName();

                // As in deleteLogging, a TDS curve's cif data goes while the curve still exists.
                if (logging instanceof LogTDSCurve) {
                    deleteTimeDataSampleCifID(loggingName);
                }

                retCode
                        = cifPlus
                        .deleteLogging(DataSet.LOGGING_SET_NAME, loggingName);

                switch (retCode) {
                    case -7:
                        lastErrorMsg
                                = loggingName
                                + ResourceBundle
                                .getBundle("cif/cifplus/io/Bundle")
                                .getString("CifCategory.deleteLoggings.lastErrorMsg1");
                        return -7;
                    case 0:
                        if (logging instanceof LogCurve) {
                            ((LogCurve) logging).removeBufferedTarget();
                        }

                        loggingList.remove(logging);
                        break;
                    default:
                        lastErrorMsg
                                = loggingName
                                + ResourceBundle
                                .getBundle("cif/cifplus/io/Bundle")
                                .getString("CifCategory.deleteLoggings.lastErrorMsg2");
                        return -1;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                lastErrorMsg = loggingName + ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.deleteLoggings.lastErrorMsg3");
                return -1;

            }
        }

        return 0;
    }

    /**
     * Deletes all the loggings with the specified logging type.
     *
     * @param loggingType the Type of the logging to be deleted
     *
     * @return 0 if succeeds, a negative value otherwise.
     */
    public int deleteLoggings(byte loggingType) {
        return deleteLoggings(getSpecifiedLogging(loggingType));
    }

    /**
     * Deletes the loggings with the given names from the category.
     *
     * @param curveNames curve names which should be deleted.
     *
     * @return 0 if succeeds, the error code of the first failed deletion
     * otherwise.
     */
    public int deleteLoggings(String[] curveNames) {
        if (curveNames == null) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.deleteLoggings.lastErrorMsg4");
            return -1;
        }

        if (!listCreated) {
            listLogging();
        }

        int retCode = 0;

        // Stops at the first failed name. Names earlier in the array have already been deleted.
        for (int i = 0; i < curveNames.length; i++) {


            retCode
                    = deleteLogging(curveNames[i]);

            if (retCode != 0) {
                return retCode;
            }
        }

        return 0;
    }

    /**
     * Delete all loggings in current category.
     *
     * @return 0 if every deletion succeeds, the result of the last failed one otherwise.
     */
    public int deleteAllLoggings() {
        if (cifPlus == null) {
            return -1;
        }

        if (!listCreated) {
            listLogging();
        }

        String loggingName = null;
        int retCode = 0;
        int failed = 0;
        int size = loggingList.size();
        for (int i = 0; i < size; i++) {
            // Takes the first entry not yet tried: a successful deleteLogging removes it from
            // loggingList, a failed one stays there and is stepped over. The count is captured
            // beforehand so the loop runs once per original entry.
            loggingName = loggingList.get(failed).getName();
            int ret = deleteLogging(loggingName);
            if (ret != 0) {
                retCode = ret;
                failed++;
            }
        }

        return retCode;
    }

    /**
     * Renames curve names in the category. Set prefix to empty when rename
     * the curve without prefix; ditto for postfix.
     *
     * @param curveNames curve names which should be renamed.
     * @param prefix new curve name prefix.
     * @param postfix new curve name postfix.
     *
     * @return 0 if succeeds, -1 otherwise.
     */
    public int renameCurves(String[] curveNames, String prefix, String postfix) {
        if (curveNames == null) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.renameCurves.lastErrorMsg1");
            return -1;
        }

        if (!listCreated) {
            listLogging();
        }

        String newName = null;
        Logging logging = null;

        for (int i = 0; i < curveNames.length; i++) {
            logging = getLogging(curveNames[i]);

            if (logging == null) {
                lastErrorMsg = curveNames[i] + ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.renameCurves.lastErrorMsg2");
                return -1;
            }

            // prefix and postfix must not be null: Java string concatenation would insert the
            // text "null" into the name. Renames done for earlier names are kept when a later one
            // fails.
            newName = prefix + curveNames[i] + postfix;

            if (getLogging(newName) != null) {
                lastErrorMsg = newName + ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.renameCurves.lastErrorMsg3");
                return -1;
            }

            if (!logging.rename(newName)) {
                lastErrorMsg = curveNames[i] + ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.renameCurves.lastErrorMsg4");
                return -1;
            }
        }

        return 0;
    }

    public int saveAsLogging(String curveName, String newName) {
        if (cifPlus == null) {
            return -1;
        }

        if (curveName == null || curveName.trim().isEmpty() || newName == null || newName
                .trim().isEmpty()) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.saveAsLogging.lastErrorMsg1");
            return -1;
        }

        if (!listCreated) {
            listLogging();
        }

        Logging srcLog = getLogging(curveName);

        if (srcLog == null) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.saveAsLogging.lastErrorMsg2");
            return -1;
        }

        Logging logging = getLogging(newName);

        if (logging != null) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.saveAsLogging.lastErrorMsg3");
            return -1;
        }

        int retCode = 0;

        try {

            // The copy is made inside the same CifPlus file, which acts as both source and
            // destination.
            retCode
                    = cifPlus.copyLoggingsFrom(cifPlus, DataSet.LOGGING_SET_NAME, curveName,
                            DataSet.LOGGING_SET_NAME, newName);

            if (retCode < 0) {
                lastErrorMsg = ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.saveAsLogging.lastErrorMsg4");
                return retCode;
            }

            byte loggingType = srcLog.getLoggingType();

            switch (loggingType) {
                case CifLoggingInfo.LOGGING_CURVE1D:
                    logging = new CifCurve1D(this, newName);
                    break;
                case CifLoggingInfo.LOGGING_CURVE2D:
                    logging = new CifCurve2D(this, newName);
                    break;
                case CifLoggingInfo.LOGGING_CURVE3D:
                    logging = new CifCurve3D(this, newName);
                    break;
                case CifLoggingInfo.LOGGING_DOC:
                    logging = new CifDocument(this, newName);
                    break;
                case CifLoggingInfo.LOGGING_COMMON_TABLE:
                case CifLoggingInfo.LOGGING_PARAM_TABLE:
                case 7:
                case CifLoggingInfo.LOGGING_DEPTH_REFERENCE:
                    logging = new CifTable(this, newName, loggingType);
                    break;
                case CifLoggingInfo.LOGGING_TDS:
                    logging = new CifTDSCurve(this, newName);
                    break;
            }

            loggingList.add(logging);
        } catch (Exception ex) {
            ex.printStackTrace();

            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.saveAsLogging.lastErrorMsg5");
            return retCode;
        }

        return 0;
    }

    /**
     * Gets The start depth of the category.
     *
     * @return The start depth of the category if succeeds,
     * <code>Double.NaN</code> if errors happen.
     */
    public double getCategoryStartDepth() {
        if (cifPlus == null) {
            return Double.NaN;
        }

        // When the file is not open, the value comes from the file header, read by path, without
        // opening it. The same applies to the other category getters below.
        if (cifPlusIsOpened) {
            return cifPlus.getStartDepth();
        } else {
            return cifPlus.getMainHeadItems(getCifplusFilePath()).startDepth;
        }
    }

    /**
     * Gets The end depth of the category.
     *
     * @return The end depth of the category if succeeds,
     * <code>Double.NaN</code> if errors happen.
     */
    public double getCategoryEndDepth() {
        if (cifPlus == null) {
            return Double.NaN;
        }

        if (cifPlusIsOpened) {
            return cifPlus.getEndDepth();
        } else {
            return cifPlus.getMainHeadItems(getCifplusFilePath()).endDepth;
        }
    }

    /**
     * Opens the file on first use. A failed open is ignored, so the returned object may not have a
     * file open.
     */
    public CifPlus getCifPlus() {
        if (!cifPlusIsOpened) {
            open();
        }

        return cifPlus;
    }

    /**
     * Compacts this cifPlus.
     *
     * this operation is used to free space of the cif plus file after deleting
     * curve data or table records from it.
     *
     * @param desFileName destination file name.
     *
     * @return <code>true</code> if succeeds, <code>false</code> otherwise.
     *
     * @exception Exception thrown by the CifPlus compaction
     */
    public boolean cifPlusCompact(String desFileName) throws Exception {
        if (cifPlus == null) {
            return false;
        }

        // The file must be open before it can be compacted; a failed open returns false without
        // compacting.
        int retCode = open();

        if (retCode != 0) {
            return false;
        }

        return cifPlus.compact(desFileName);

    }

    /**
     * Modifies the depth unit of the category.
     *
     * @param newDepthUnit new depth unit.
     *
     * @return 0 if succeeds, -1 otherwise.
     */
    @Override
    public int modifyCategoryDepthUnit(String newDepthUnit) {
        if (cifPlus == null) {
            return -1;
        }

        if (newDepthUnit == null) {
            return -1;
        }

        // Returns early when the unit is unchanged. Without this check, changeTableDepthUnit below
        // would rescale every table depth column a second time.
        if (newDepthUnit.equals(getCategoryDepthUnit())) {
            return 0;
        }

        if (!listCreated) {
            listLogging();
        }


        // The file's depth unit is changed first. Tables are then rescaled, every logging's
        // properties are re-read, and finally the buffered targets are dropped. Buffers filled
        // before this point were read under the old unit.
        cifPlus.modifyDepthUnit(newDepthUnit);

        for (int i = 0; i < getLogCommonTableCount(); i++) {
            changeTableDepthUnit(getLogCommonTable(i), newDepthUnit);
        }

        for (int i = 0; i < getLogDiscreteTableCount(); i++) {
            changeTableDepthUnit(getLogDiscreteTable(i), newDepthUnit);
        }

        for (Logging log : loggingList) {
            log.updateLoggingProperties();
        }

        removeAllBufferedTarget();

        return 0;
    }

    private void changeTableDepthUnit(LogTable table, String newDepthUnit) {
        TableRecords tableRecords = new TableRecords();
        table.readTableRecords(tableRecords);

        TableFields tableFields = tableRecords.getTableFields();

        boolean converted = false;

        for (int j = 0; j < table.getColumnCount(); j++) {
            // Only columns of data type 11 are rescaled. All other columns are written back with
            // their values as read.
            if (tableFields.getDataType(j) != 11) {
                continue;
            }

            for (int k = 0; k < table.getRowCount(); k++) {
                double depth = tableRecords.getRecordDoubleData(k, j);

                // The conversion looks only at the target unit and never at the current one, so
                // callers must make sure the unit really changes. Running it twice would scale the
                // values twice. 0.3048 is metres per foot, so 1000 feet becomes 304.8 metres.
                if (newDepthUnit.equals("meter")) {
                    tableRecords.setRecordDoubleData(k, j, depth * 0.3048);
                    converted = true;
                } else if (newDepthUnit.equals("feet")) {
                    tableRecords.setRecordDoubleData(k, j, depth / 0.3048);
                    converted = true;
                }
            }
        }

        // Units other than "meter" or "feet" leave converted false, so the table is not rewritten at
        // all.
        if (converted) {
            table.writeTableRecords(tableRecords);
        }
    }

    /**
     * Gets the depth unit of the category.
     *
     * @return The depth unit of the category if succeeds, <code>null</code>
     * otherwise.
     */
    @Override
    public String getCategoryDepthUnit() {
        if (cifPlus == null) {
            return null;
        }

        if (cifPlusIsOpened) {
            return cifPlus.getDepthUnit();
        } else {
            return cifPlus.getMainHeadItems(getCifplusFilePath()).depthUnit;
        }
    }

    /**
     * Gets the category parameter card.
     *
     * @return the parameters card
     */
    public AbstractParamCard getParamCard() {
        return new CifParamCard(this);
    }

    public AbstractCorePicture getCorePicture() {
        return new CifCorePicture(this);
    }

    /**
     * Modifies the depth range of this category.
     *
     * @param newStartDepth new start depth.
     * @param newEndDepth new end depth.
     *
     * @return <code>true</code> if succeeds, <code>false</code> otherwise.
     */
    public boolean modifyCategoryDepthRange(double newStartDepth,
            double newEndDepth) {
        if (cifPlus == null) {
            return false;
        }

        if (!listCreated) {
            listLogging();
        }

        // Only the start and end depth are passed, so the depth level is left as it is.
        cifPlus.resetDepth(newStartDepth, newEndDepth);
        return true;
    }

    /**
     * Gets the category depth level.
     *
     * @return the category depth level.
     */
    public double getCategoryDepthLevel() {
        if (cifPlus == null) {
            return Double.NaN;
        }

        if (cifPlusIsOpened) {
            return cifPlus.getDepthLevel();
        } else {
            return cifPlus.getMainHeadItems(getCifplusFilePath()).depthLevel;
        }
    }

    /**
     * Gets the WellProperties which contains some specified attributes of the
     * category.
     *
     * @return The WellProperties.
     */
    public WellProperties getWellProperties() {
        // The first call reads the properties through getCifPlus, which opens the file if needed.
        // Later calls return the cached object.
        if (wellProperties == null) {
            wellProperties = getCifPlus().getWellProperties();
        }

        return wellProperties;
    }

    /**
     * Sets the WellProperties to the category.
     *
     * @param wellProperties the WellProperties to be set.
     */
    public void setWellProperties(WellProperties wellProperties) {
        this.wellProperties = wellProperties;

        // Updates the cache first, then writes the same object to the file.
        getCifPlus().setWellProperties(wellProperties);
    }

    /**
     * Removes recycled logging.
     *
     * @param recycledLoggingProperties the recycled logging properties
     *
     * @return 0 if succeeds, -1 otherwise.
     */
    public int removeRecycledLogging(LoggingProperties recycledLoggingProperties) {
        try {
            if (!listCreated) {
                listLogging();
            }
            // Deletes by ID because a recycled logging is no longer reachable by name in the
            // "Default" group.
            int ret = cifPlus.deleteLogging(recycledLoggingProperties.getID());

            if (ret == 0) {
                return 0;
            } else {
                lastErrorMsg = ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.removeRecycledLogging.lastErrorMsg");
                return -1;
            }
        } catch (Exception ex) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.removeRecycledLogging.lastErrorMsg");
            return -1;
        }
    }

    /**
     * Removes all recycled logging.
     *
     * @return 0 if succeeds, -1 otherwise.
     */
    public int removeAllRecycledLoggings() {
        if (cifPlus == null) {
            return -1;
        }

        if (!listCreated) {
            listLogging();
        }

        int retCode = 0;
        ArrayList<LoggingProperties> recycledPropertiesList
                = cifPlus.getLoggingProperties(DataSet.RECYCLE_SET_NAME);

        // Continues after a failure; any failure makes the result -1.
        for (int i = 0; i < recycledPropertiesList.size(); i++) {
            if (removeRecycledLogging(recycledPropertiesList
                    .get(i)) != 0) {
                retCode = -1;
            }
        }

        return retCode;
    }

    /**
     * Restores recycled logging and removes it from recycled logging list.
     *
     * @param recycledLoggingProperties the recycled logging properties
     *
     * @return 0 if succeeds, a negative value otherwise.
     */
    public int restoreRecycledLogging(
            LoggingProperties recycledLoggingProperties) {
        String loggingName = recycledLoggingProperties.getLoggingName();

        Logging existLogging = getLogging(loggingName);

        int ret = 0;

        // Restoring is refused with -6 when a logging of the same name already exists in
        // "Default". This keeps names unique in that group.
        if (existLogging != null) {
            ret = -6;
            lastErrorMsg = loggingName + ResourceBundle
                    .getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.restoreRecycledLogging.lastErrorMsg");
            return ret;
        }

        // Moves the logging back from "RECYCLE" to "Default", keeping its name.
        ret
                = cifPlus.changeLoggingName(recycledLoggingProperties.getID(),
                        DataSet.LOGGING_SET_NAME, loggingName);

        if (ret == 0) {
            Logging newLogging = null;

            switch (recycledLoggingProperties.getLoggingType()) {
                case CifLoggingInfo.LOGGING_CURVE1D:
                    newLogging = new CifCurve1D(this, loggingName);
                    break;
                case CifLoggingInfo.LOGGING_CURVE2D:
                    newLogging = new CifCurve2D(this, loggingName);
                    break;
                case CifLoggingInfo.LOGGING_CURVE3D:
                    newLogging = new CifCurve3D(this, loggingName);
                    break;
                case CifLoggingInfo.LOGGING_DOC:
                    newLogging = new CifDocument(this, loggingName);
                    break;
                case CifLoggingInfo.LOGGING_COMMON_TABLE:
                case CifLoggingInfo.LOGGING_PARAM_TABLE:
                case 7:
                case CifLoggingInfo.LOGGING_DEPTH_REFERENCE:
                    newLogging
                            = new CifTable(this, loggingName,
                                    recycledLoggingProperties
                                    .getLoggingType());
                    break;
                case CifLoggingInfo.LOGGING_TDS:
                    newLogging = new CifTDSCurve(this, loggingName);
                    break;
            }

            if (newLogging == null) {
                return -1;
            }

            loggingList.add(newLogging);
            // Recycling narrowed the range to the loggings left; the restored one widens it again.
            resetCategoryDepthRangeAndDepLevel();
        }

        return ret;
    }

    public int restoreAllRecycledLoggings() {
        if (cifPlus == null) {
            return -1;
        }

        if (!listCreated) {
            listLogging();
        }

        int retCode = 0;
        ArrayList<LoggingProperties> recycledPropertiesList
                = cifPlus.getLoggingProperties(DataSet.RECYCLE_SET_NAME);

        // Same as removeAllRecycledLoggings: any failure makes the result -1.
        for (int i = 0; i < recycledPropertiesList.size(); i++) {
            if (restoreRecycledLogging(recycledPropertiesList
                    .get(i)) != 0) {
                retCode = -1;
            }
        }

        return retCode;
    }

    public int deleteLoggingToRecycled(String loggingName) {
        try {

            if (cifPlus == null) {
                return -1;
            }

            if (loggingName == null || loggingName.trim().isEmpty()) {
                lastErrorMsg = ResourceBundle
                        .getBundle("cif/cifplus/io/Bundle")
                        .getString("CifCategory.deleteLogging.lastErrorMsg");
                return -1;
            }

            if (!listCreated) {
                listLogging();
            }

            Date date = new Date();

            // The change time is stamped before the move. getRecycledLoggingDeleteTime later
            // reports it as the deletion time. The ID is looked up by name in "Default", so it
            // must be read before the logging leaves that group.
            // An unknown name gives -7 here.
            int retCode = cifPlus.setLoggingLastChangeTime(getLoggingID(loggingName), date
                    .getTime());

            // Moving to the recycle bin is done by renaming the logging into the "RECYCLE" group
            // under the same name; no data is removed.
            if (retCode != -7) {
                retCode
                        = cifPlus.changeLoggingName(getLoggingID(loggingName),
                                DataSet.RECYCLE_SET_NAME, loggingName);
            }

            switch (retCode) {
                case -7:
                    lastErrorMsg = ResourceBundle
                            .getBundle("cif/cifplus/io/Bundle")
                            .getString("CifCategory.deleteLogging.lastErrorMsg2");
                    break;
                case 0:
                    Logging logging = getLogging(loggingName);

                    if (logging instanceof LogCurve) {
                        ((LogCurve) logging).removeBufferedTarget();
                    }

                    loggingList.remove(logging);
                    break;
                default:
                    lastErrorMsg = ResourceBundle
                            .getBundle("cif/cifplus/io/Bundle")
                            .getString("CifCategory.deleteLogging.lastErrorMsg3");
                    break;
            }

            // Runs whatever the rename result was, so the range is recomputed even when nothing
            // moved.
            resetCategoryDepthRangeAndDepLevel();
            return retCode;
        } catch (Exception ex) {
            ex.printStackTrace();

            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle")
                    .getString("CifCategory.deleteLogging.lastErrorMsg4");
            return -1;
        }
    }

    public int deleteAllLoggingToRecycled() {
        if (cifPlus == null) {
            return -1;
        }

        if (!listCreated) {
            listLogging();
        }

        String loggingName = null;
        int retCode = 0;
        int failed = 0;
        int size = loggingList.size();
        for (int i = 0; i < size; i++) {
            // Same pattern as deleteAllLoggings: a successful move to the recycle group removes
            // the entry from loggingList, a failed one is stepped over and its code returned.
            loggingName = loggingList.get(failed).getName();
            int ret = deleteLoggingToRecycled(loggingName);
            if (ret != 0) {
                retCode = ret;
                failed++;
            }
        }

        return retCode;
    }

    public ArrayList<LoggingProperties> getRecycledLoggingProperties() {
        if (!listCreated) {
            listLogging();
        }

        return cifPlus.getLoggingProperties(DataSet.RECYCLE_SET_NAME);
    }

    public boolean isSupportRecycled() {
        return true;
    }

    public long getRecycledLoggingDeleteTime(
            LoggingProperties recycledLoggingProperties) {
        if (!listCreated) {
            listLogging();
        }

        return cifPlus.getLoggingLastChangeTime(recycledLoggingProperties.getID());
    }

    /**
     * Creates a TDS(Time Data Sample) curve for this category.
     *
     * @param tdsName TDS curve name
     *
     * @return LogTDSCurve if succeeds, null otherwise.
     * @see cif.dataengine.io.LogTDSCurve
     */
    public LogTDSCurve createTDSCurve(String tdsName) {
        if (cifPlus == null) {
            return null;
        }

        if (tdsName == null || tdsName.trim().isEmpty()) {
            return null;
        }

        // The list is built before the new curve is added, so the curve is not listed twice.
        if (!listCreated) {
            listLogging();
        }


        int retCode = cifPlus.createTDSCurve(DataSet.LOGGING_SET_NAME, tdsName);

        // Only a negative result counts as failure.
        if (retCode < 0) {
            return null;
        }

        LogTDSCurve tdsCurve = new CifTDSCurve(this, tdsName);

        loggingList.add(tdsCurve);

        return tdsCurve;
    }

    /**
     * Column 0 of each TDS record holds a cif data ID. Negative values mean no data is attached
     * and are skipped.
     */
    protected void deleteTimeDataSampleCifID(String tdsName) throws Exception {
        int loggingID = cifPlus.getLoggingID(DataSet.LOGGING_SET_NAME, tdsName);

        TableRecords tableRecords = new TableRecords();
        cifPlus.readTableRecords(loggingID, tableRecords);

        int cifID = -1;

        for (int i = 0; i < tableRecords.getRecordsNum(); i++) {
            cifID = tableRecords.getRecordIntData(i, 0);
            if (cifID >= 0) {
                cifPlus.deleteCifData(cifID);
            }
        }
    }

    public IDataFormat getDataFormat() {
        return cifPlus;
    }
}
