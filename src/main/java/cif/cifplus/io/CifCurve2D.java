package cif.cifplus.io;

import cif.base.Global;
import cif.cifplus.CifLoggingInfo;
import cif.cifplus.CifPlus;
import cif.cifplus.DataSet;
import cif.dataengine.bufferedpool.BufferedCurve;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.LoggingPropertiesEX;
import cif.dataengine.io.ReadMode;
import cif.dataengine.io.WriteMode;

/**
 * Two-dimensional curve stored through a CifPlus file. Every read and write overload goes through
 * one BufferedCurve that is created lazily, and every operation that changes the curve's metadata
 * refreshes the cached LoggingProperties afterwards.
 */
public class CifCurve2D extends LogCurve2D {

    // ------------- private data members --------------
    private CifPlus cifPlus = null;

    /**
     * Stays null until the first readData or writeData call. It is built from the
     * LoggingProperties current at that moment, so any later property change must call reset on
     * it, as the modifying methods below do.
     */
    private BufferedCurve bufferedCurve = null;
    // ----------------- public methods --------------

    /**
     * default CifCurve2D constructor
     *
     * @param category    parental LogCategory
     * @param loggingName curve name
     */

    public CifCurve2D(LogCategory category, String loggingName) {
        super(category, loggingName);

        loggingType = CifLoggingInfo.LOGGING_CURVE2D;
        // The category must be a CifCategory; any other LogCategory makes this cast throw
        // ClassCastException. The CifPlus obtained here is used for every later lookup, so a curve
        // is tied to its category's file for life.
        cifPlus = ((CifCategory) category).getCifPlus();
    }


    /**
     * read data by start index
     *
     * @param startIndex start index of the logging data
     * @param upwardCount the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer the specified buffer to receive the return data
     * @param readMode specified ReadMode
     *
     * @return the total number of records that really read
     */
    public int readData(double startIndex, int upwardCount, int downwardCount,
                        byte[][] buffer, ReadMode readMode) {
        // Created on first use from getLoggingProperties. The same lazy check precedes every read
        // and write overload, so each call only requires that the category's CifPlus has been set.
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        // The return value is the number of records BufferedCurve actually read, which may be
        // fewer than upwardCount plus downwardCount.
        return bufferedCurve.readData2D(startIndex, upwardCount, downwardCount, buffer, readMode);
    }


    /**
     * read data by start index
     *
     * @param startIndex    start index of the logging data
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, int upwardCount, int downwardCount,
                        short[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, upwardCount, downwardCount, buffer, readMode);
    }

    /**
     * read data by start index
     *
     * @param startIndex    start index of the logging data
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, int upwardCount, int downwardCount,
                        int[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, upwardCount, downwardCount, buffer, readMode);
    }


    /**
     * read  data by start index
     *
     * @param startIndex    start index of the logging data
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, int upwardCount, int downwardCount,
                        long[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, upwardCount, downwardCount, buffer, readMode);
    }

    /**
     * read data by start index
     *
     * @param startIndex    start index of the logging data
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, int upwardCount, int downwardCount,
                        float[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, upwardCount, downwardCount, buffer, readMode);
    }

    /**
     * read data by start index
     *
     * @param startIndex    start index of the logging data
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, int upwardCount, int downwardCount,
                        double[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, upwardCount, downwardCount, buffer, readMode);
    }


    /**
     * read data by the specified index and interval level
     *
     * @param startIndex    start index of the logging data
     * @param indexLevel    specified index level
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, double indexLevel, int upwardCount, int downwardCount,
                        byte[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        // Same as the start-index form, but BufferedCurve is also given indexLevel as the sampling
        // interval.
        return bufferedCurve.readData2D(startIndex, indexLevel, upwardCount, downwardCount, buffer, readMode);
    }

    /**
     * read data by the specified index and interval level
     *
     * @param startIndex    start index of the logging data
     * @param indexLevel    specified index level
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, double indexLevel, int upwardCount, int downwardCount,
                        short[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, upwardCount, downwardCount, buffer, readMode);
    }


    /**
     * read data by the specified index and interval level
     *
     * @param startIndex    start index of the logging data
     * @param indexLevel    specified index level
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, double indexLevel, int upwardCount, int downwardCount,
                        int[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, upwardCount, downwardCount, buffer, readMode);
    }

    /**
     * read data by the specified index and interval level
     *
     * @param startIndex    start index of the logging data
     * @param indexLevel    specified index level
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, double indexLevel, int upwardCount, int downwardCount,
                        long[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, upwardCount, downwardCount, buffer, readMode);
    }

    /**
     * read data by the specified index and interval level
     *
     * @param startIndex    start index of the logging data
     * @param indexLevel    specified index level
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, double indexLevel, int upwardCount, int downwardCount,
                        float[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, upwardCount, downwardCount, buffer, readMode);
    }

    /**
     * read data by the specified index and interval level
     *
     * @param startIndex    start index of the logging data
     * @param indexLevel    specified index level
     * @param upwardCount   the number of records above the start index, which must be a positive integer
     * @param downwardCount the number of records below the start index, which must be a positive integer
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records that really read
     */
    public int readData(double startIndex, double indexLevel, int upwardCount, int downwardCount,
                        double[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, upwardCount, downwardCount, buffer, readMode);
    }


    /**
     * read data by start index
     *
     * @param startIndex    start index of the logging data
     * @param dataCount     the total number of records expecting to read
     * @param buffer        the specified buffer to receive the return data
     * @param readMode      specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, int dataCount, byte[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        // Reads dataCount records starting at startIndex and returns how many were actually read.
        return bufferedCurve.readData2D(startIndex, dataCount, buffer, readMode);
    }


    /**
     * read data by start index
     *
     * @param startIndex  start index of the logging data
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, int dataCount, short[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, dataCount, buffer, readMode);
    }


    /**
     * read data by start index
     *
     * @param startIndex  start index of the logging data
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, int dataCount, int[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, dataCount, buffer, readMode);
    }


    /**
     * read data by start index
     *
     * @param startIndex  start index of the logging data
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, int dataCount, long[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, dataCount, buffer, readMode);
    }


    /**
     * read data by start index
     *
     * @param startIndex  start index of the logging data
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, int dataCount, float[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, dataCount, buffer, readMode);
    }


    /**
     * read data by start index
     *
     * @param startIndex  start index of the logging data
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, int dataCount, double[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, dataCount, buffer, readMode);
    }


    /**
     * read data by start index and specified interval level
     *
     * @param startIndex  start index of the logging data
     * @param indexLevel  specified index level
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, double indexLevel, int dataCount, byte[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, dataCount, buffer, readMode);
    }


    /**
     * read data by start index and specified interval level
     *
     * @param startIndex  start index of the logging data
     * @param indexLevel  specified index level
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, double indexLevel, int dataCount, short[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, dataCount, buffer, readMode);
    }


    /**
     * read data by start index and specified interval level
     *
     * @param startIndex  start index of the logging data
     * @param indexLevel  specified index level
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, double indexLevel, int dataCount, int[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, dataCount, buffer, readMode);
    }


    /**
     * read data by start index and specified interval level
     *
     * @param startIndex  start index of the logging data
     * @param indexLevel  specified index level
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, double indexLevel, int dataCount, long[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, dataCount, buffer, readMode);
    }


    /**
     * read data by start index and specified interval level
     *
     * @param startIndex  start index of the logging data
     * @param indexLevel  specified index level
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    public int readData(double startIndex, double indexLevel, int dataCount, float[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, dataCount, buffer, readMode);
    }


    /**
     * read data by start index and specified interval level
     *
     * @param startIndex  start index of the logging data
     * @param indexLevel  specified index level
     * @param dataCount   the total number of records expecting to read
     * @param buffer      the specified buffer to receive the return data
     * @param readMode    specified ReadMode
     * @return the total number of records really read
     */
    @Override
    public int readData(double startIndex, double indexLevel, int dataCount, double[][] buffer, ReadMode readMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.readData2D(startIndex, indexLevel, dataCount, buffer, readMode);
    }


    /**
     * write data by specified index
     *
     * @param startIndex    start index of the logging data
     * @param dataCount     the total number of records expecting to write
     * @param buffer        the buffer holding the data to write
     * @param writeMode     specified WriteMode
     * @return the total number of records really wrote
     */
    public int writeData(double startIndex, int dataCount, byte[][] buffer, WriteMode writeMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        // Goes through the same BufferedCurve as the reads, so flush writes back whatever it holds
        // and disposeCachedData drops it.
        return bufferedCurve.writeData2D(startIndex, dataCount, buffer, writeMode);
    }


    /**
     * write data by specified index
     *
     * @param startIndex  start index of the logging data
     * @param dataCount   the total number of records expecting to write
     * @param buffer      the buffer holding the data to write
     * @param writeMode   specified WriteMode
     * @return the total number of records really wrote
     */
    public int writeData(double startIndex, int dataCount, short[][] buffer, WriteMode writeMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.writeData2D(startIndex, dataCount, buffer, writeMode);
    }


    /**
     * write data by specified index
     *
     * @param startIndex  start index of the logging data
     * @param dataCount   the total number of records expecting to write
     * @param buffer      the buffer holding the data to write
     * @param writeMode   specified WriteMode
     * @return the total number of records really wrote
     */
    public int  writeData(double startIndex, int dataCount, int[][] buffer, WriteMode writeMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.writeData2D(startIndex, dataCount, buffer, writeMode);
    }


    /**
     * write  data by specified index
     *
     * @param startIndex  start index of the logging data
     * @param dataCount   the total number of records expecting to write
     * @param buffer      the buffer holding the data to write
     * @param writeMode   specified writeMode
     * @return the total number of records really wrote
     */
    public int writeData(double startIndex, int dataCount, long[][] buffer, WriteMode writeMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.writeData2D(startIndex, dataCount, buffer, writeMode);
    }


    /**
     * write data by specified index
     *
     * @param startIndex  start index of the logging data
     * @param dataCount   the total number of records expecting to write
     * @param buffer      the buffer holding the data to write
     * @param writeMode   specified WriteMode
     * @return the total number of records really wrote
     */
    public int writeData(double startIndex, int dataCount, float[][] buffer, WriteMode writeMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.writeData2D(startIndex, dataCount, buffer, writeMode);
    }


    /**
     * write data by specified index
     *
     * @param startIndex    start index of the logging data
     * @param dataCount     the total number of records expecting to write
     * @param buffer        the buffer holding the data to write
     * @param writeMode     specified WriteMode
     * @return the total number of records really wrote
     */
    @Override
    public int writeData(double startIndex, int dataCount, double[][] buffer, WriteMode writeMode) {
        if (bufferedCurve == null) {
            bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
        }
        return bufferedCurve.writeData2D(startIndex, dataCount, buffer, writeMode);
    }


    /**
     * release buffered logging data
     */
    public void disposeCachedData() {
        // If no read or write has happened yet, there is nothing cached to discard.
        if (bufferedCurve == null) {
            return;
        }
        // Only the buffered data is released; the BufferedCurve object itself is kept and reused
        // by later calls.
        bufferedCurve.discardAllBuffer();
    }


    /**
     * write back any buffered data
     */
    @Override
    public void flush() {
        // If no read or write has happened yet, there is nothing to write back, so this does
        // nothing.
        if (bufferedCurve != null) {
            bufferedCurve.flush();
        }
    }


    /**
     * remove the buffered target
     */
    public void removeBufferedTarget() {
        // The reference is dropped without calling flush. Data still held only in the old
        // BufferedCurve is not written by this object after this point. The next read or write
        // creates a fresh BufferedCurve from the current properties.
        bufferedCurve = null;
    }


    /**
     * get LoggingPropertiesEX of this curve
     *
     * @return LoggingPropertiesEX
     */
    public LoggingPropertiesEX getLoggingPropertiesEX() {
        // Extended properties are not cached. Each call asks CifPlus again using the ID of the
        // current name.
        return cifPlus.getLoggingPropertiesEX(getLoggingID());
    }


    /**
     * set LoggingPropertiesEX of this curve
     *
     * @param loggingPropertiesEX the specified LoggingPropertiesEX
     */
    public void setLoggingPropertiesEX(LoggingPropertiesEX loggingPropertiesEX){
        try {
            // A null argument is ignored without error. Any exception from CifPlus is printed and
            // swallowed, so the caller cannot tell whether the update took effect.
            if (loggingPropertiesEX == null) {
                return;
            }

            // Only the info records of the given LoggingPropertiesEX are stored.
            cifPlus.setLoggingPropertiesEX(getLoggingID(), loggingPropertiesEX.getInfoRecords());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * change curve unit
     * @param newCurveUnit the new unit expecting to change to
     * @return true for successful while false for failed
     */
    public boolean changeCurveUnit(String newCurveUnit){
        try {
            // A null unit fails at once, and CifPlus is not called.
            if (newCurveUnit == null) {
                return false;
            }
            int retCode = cifPlus.changeLoggingUnit(getLoggingID(), newCurveUnit);
            if (retCode != 0) {
                return false;
            }

            // The cached properties are refreshed only after CifPlus reports success. The buffered
            // curve is then reset so that later reads and writes use the new unit.
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            if (bufferedCurve != null) {
                bufferedCurve.reset(loggingProperties);
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * shift depth by specified shift
     * @param offset the specified shift
     * @return 0 for successful, otherwise failed
     */
    public int shiftDepth(double offset) {
        try {
            int retCode = cifPlus.shiftDepth(getLoggingID(), offset);
            if (retCode != 0) {
                // A non-zero code from CifPlus is passed to the caller unchanged. The cached
                // properties and buffers stay as they were. An exception returns -1 instead.
                return retCode;
            }
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            if (bufferedCurve != null) {
                bufferedCurve.reset(loggingProperties);
            }
            // The category depth range is recomputed only after the properties are refreshed. It
            // therefore reflects the shifted depths, and it is not touched when the shift fails.
            computeCategoryDepthRange();
            return retCode;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return -1;
        }
    }


    /**
     * change depth range
     * @param newStartDepth the new start depth
     * @param newEndDepth the new end depth
     * @param preserve indicate if to preserve old data
     * @return 0 for successful, otherwise failed
     */
    public int changeDepthRange(double newStartDepth, double newEndDepth, boolean preserve) {
        try {
            int retCode = cifPlus.changeCifDepthRange(getLoggingID(), newStartDepth, newEndDepth, preserve);
            if (retCode != 0) {
                return retCode;
            }
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            if (bufferedCurve != null) {
                bufferedCurve.reset(loggingProperties);
            }
            // The buffered curve is first reset to the new properties and then has all its buffers
            // discarded. This stops records cached for the old depth range from being returned for
            // the new one, while the same BufferedCurve object is kept for later I/O.
            disposeCachedData();
            computeCategoryDepthRange();
            return retCode;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return -1;
        }
    }


    /**
     * set left scale
     * @param leftScale the new left scale
     * @return 0 for successful, otherwise failed
     */
    public int setLeftScale(double leftScale) {
        try {
            // The current right scale is read and passed back so that only the left bound changes.
            // For example, with scales 0 and 100, setLeftScale(10) asks CifPlus for 10 and 100.
            int retCode = cifPlus.modifyScale(getLoggingID(), leftScale, getRightScale());
            if (retCode != 0) {
                return retCode;
            }
            // The cached properties are replaced so that getLeftScale and getRightScale see the
            // new values.
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());

            return retCode;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return -1;
        }
    }


    /**
     * set right scale
     * @param rightScale the new right scale
     * @return 0 for successful, otherwise failed
     */
    public int setRightScale(double rightScale) {
        try {
            // The current left scale is read and passed back so that only the right bound changes.
            int retCode = cifPlus.modifyScale(getLoggingID(), getLeftScale(), rightScale);
            if (retCode != 0) {
                return retCode;
            }
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());

            return retCode;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return -1;
        }
    }


    /**
     *  Get all properties( left/right scale, null value, unit,  depth range, etc)
     * @return the specified LoggingProperties
     */
    public LoggingProperties getLoggingProperties() {
        // Properties are fetched once and cached. On an exception this returns null and leaves the
        // cache null, so the next call tries CifPlus again.
        if (loggingProperties == null) {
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


    /**
     * rename
     * @param newLoggingName the new name for this curve
     * @return true for successful while false for failed
     */
    public boolean rename(String newLoggingName) {
        try {
            if (newLoggingName == null || newLoggingName.isEmpty()) {
                return false;
            }
            // The name is passed through Global.subLoggingNameString with a limit of 31 before the
            // duplicate check. The check therefore compares the stored form of the name, so two
            // requested names that map to the same stored name are treated as duplicates.
            newLoggingName = Global.subLoggingNameString(newLoggingName, 31);
            // A name already used in this category is refused before anything in CifPlus is
            // changed. The file is left untouched in that case.
            if (category.getLogging(newLoggingName) != null){
                return false;
            }

            int retCode = cifPlus.changeLoggingName(getLoggingID(), newLoggingName);
            // Only -1 from changeLoggingName is taken as failure here. Any other code goes on to
            // update the name and refresh the properties.
            if (retCode == -1) {
                return false;
            }
            // loggingName must be updated before the next getLoggingID call. The refresh on the
            // following line resolves the ID by the new name, and it would fail to find the curve
            // under the old one.
            loggingName = newLoggingName;
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            if (bufferedCurve != null)
                bufferedCurve.reset(loggingProperties);
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * get this curve ID in CifPlus class
     * @return CifPlus logging ID
     */
    public int getLoggingID() {
        // The ID is looked up by the current loggingName in the "Default" group on every call. It
        // is never cached, so it stays correct only while loggingName matches the name stored in
        // CifPlus.
        return cifPlus.getLoggingID(DataSet.LOGGING_SET_NAME, loggingName);
    }


    /**
     * change time parameter
     *
     * @param newStartTime new start time
     * @param newTimeLevel new interval time
     * @return true for successful while false for failed
     */
    public boolean changeCurveTimeParameter(double newStartTime, double newTimeLevel) {
        try {
            int retCode = cifPlus.changeLoggingTimeParameter(getLoggingID(), newStartTime, newTimeLevel);
            // On failure the cached properties and buffers are left unchanged.
            if (retCode != 0) {
                return false;
            }
            // The properties are refreshed and the buffered curve is reset so that later reads and
            // writes use the new start time and interval.
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            if (bufferedCurve != null) {
                bufferedCurve.reset(loggingProperties);
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

}
