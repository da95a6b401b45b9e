/*
 * Connects one three-dimensional logging curve, stored through a CifPlus handle, to the LogCurve3D
 * interface. Each read and write overload first creates a BufferedCurve on demand from the shared
 * CifPlus and the curve's properties, then forwards the call to one of its readData3D or
 * writeData3D methods. That BufferedCurve therefore holds all cached samples. Metadata edits
 * (unit, depth shift, depth range, scales, name, time parameters) go straight to CifPlus by
 * logging ID, then re-read the properties. Most of them also reset the buffer, so cached data
 * matches the new layout. The logging ID is looked up by name on every call, so the name field
 * must track the stored name.
 */
package cif.cifplus.io;

import cif.base.Global;
import cif.cifplus.CifLoggingInfo;
import cif.cifplus.CifPlus;
import cif.cifplus.DataSet;
import cif.dataengine.bufferedpool.Array3D;
import cif.dataengine.bufferedpool.BufferedCurve;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve3D;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.LoggingPropertiesEX;
import cif.dataengine.io.ReadMode;
import cif.dataengine.io.WriteMode;

/**
 * Each instance is built for one curve name inside a category, and the category must be a
 * CifCategory, because the constructor casts it to reach the CifPlus handle.
 */
public class CifCurve3D extends LogCurve3D {

    /**
     * Handle to the open data store, taken from the category. Every metadata call and the
     * BufferedCurve work through it.
     */
    private CifPlus cifPlus = null;
    /**
     * Null until the first read or write, and null again after removeBufferedTarget. Every data
     * method recreates it from the current properties when it finds it null.
     */
    private BufferedCurve bufferedCurve = null;

    /**
     * Only stores references: no data is read and no BufferedCurve is created until a data method
     * runs.
     */
    public CifCurve3D(LogCategory category, String loggingName) {
        super(category, loggingName);
        // Tags the object with the 3D curve logging type from CifLoggingInfo.
        this.loggingType = CifLoggingInfo.LOGGING_CURVE3D;
        // A category of any other LogCategory subclass fails here with a ClassCastException.
        this.cifPlus = ((CifCategory) category).getCifPlus();
    }


    //Read One Data

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */
    public int readData(double startDepth, int upwardCount, int downwardCount, int readLevel, byte[][] buffer, ReadMode readMode) {
        // Built lazily on the first call from whatever getLoggingProperties returns at that
        // moment. If that lookup fails it returns null, and that null is what the new
        // BufferedCurve receives.
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        // The arguments are reordered here: readLevel moves ahead of upwardCount and downwardCount
        // in the readData3D call. Every overload in this group does the same, so keep them in step
        // when editing one.
        return this.bufferedCurve.readData3D(startDepth, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, int upwardCount, int downwardCount, int readLevel, short[][] buffer, ReadMode readMode) {
        // Forwards the same way as the byte overload. For example, readData(1500.0, 10, 10, 3,
        // buf, mode) becomes readData3D(1500.0, 3, 10, 10, buf, mode).
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, int upwardCount, int downwardCount, int readLevel, int[][] buffer, ReadMode readMode) {
        // The element type of the buffer picks which readData3D overload BufferedCurve runs. This
        // class does no conversion of its own.
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, int upwardCount, int downwardCount, int readLevel, long[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, int upwardCount, int downwardCount, int readLevel, float[][] buffer, ReadMode readMode) {
        // The returned int is BufferedCurve's result, passed through unchanged. This class adds no
        // check on it.
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3D(startDepth, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */
    public int readData(double startDepth, int upwardCount, int downwardCount, int readLevel, double[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3D(startDepth, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int upwardCount, int downwardCount, int readLevel, byte[][] buffer, ReadMode readMode) {
        // This group adds a depthLevel argument, which goes second in the forwarded call, directly
        // after startDepth and ahead of readLevel and the two counts. So readData(1500.0, 0.125,
        // 10, 10, 3, buf, mode) becomes readData3D(1500.0, 0.125, 3, 10, 10, buf, mode).
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int upwardCount, int downwardCount, int readLevel, short[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }


        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int upwardCount, int downwardCount, int readLevel, int[][] buffer, ReadMode readMode) {
        // Same order as the other depthLevel overloads; only the int[][] element type differs.
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int upwardCount, int downwardCount, int readLevel, long[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int upwardCount, int downwardCount, int readLevel, float[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param upwardCount
     * @param downwardCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int upwardCount, int downwardCount, int readLevel, double[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, upwardCount, downwardCount, buffer, readMode);

    }

    //Read More Data

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, int dataCount, int readLevel, byte[][] buffer, ReadMode readMode) {

        // In the count-based reads, dataCount and readLevel swap places in the forwarded call. So
        // readData(2000.0, 50, 4, buf, mode) reaches readData3D(2000.0, 4, 50, buf, mode).
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, int dataCount, int readLevel, short[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, int dataCount, int readLevel, int[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3D(startDepth, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, int dataCount, int readLevel, long[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3D(startDepth, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, int dataCount, int readLevel, float[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */
    @Override
    public int readData(double startDepth, int dataCount, int readLevel, double[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }


        return this.bufferedCurve.readData3D(startDepth, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int dataCount, int readLevel, byte[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }


        // depthLevel goes second and readLevel comes before dataCount, giving
        // readData3D(startDepth, depthLevel, readLevel, dataCount, buffer, readMode).
        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int dataCount, int readLevel, short[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }


        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int dataCount, int readLevel, int[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }


        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int dataCount, int readLevel, long[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }


        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int dataCount, int readLevel, float[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, dataCount, buffer, readMode);

    }

    /**
     * @param startDepth
     * @param dataCount
     * @param readLevel
     * @param buffer
     */

    public int readData(double startDepth, double depthLevel, int dataCount, int readLevel, double[][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.readData3D(startDepth, depthLevel, readLevel, dataCount, buffer, readMode);

    }

    //write

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeDataWithoutBuffer(double startDepth, int dataCount, byte[][][] buffer, WriteMode mode) {
        // Unlike the reads, arguments reach writeData3DWithoutBuffer in the order received. The
        // three-dimensional buffer is passed as is, without the Array3D wrapper that the matching
        // read overloads build.
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.writeData3DWithoutBuffer(startDepth, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeDataWithoutBuffer(double startDepth, int dataCount, short[][][] buffer, WriteMode mode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.writeData3DWithoutBuffer(startDepth, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeDataWithoutBuffer(double startDepth, int dataCount, int[][][] buffer, WriteMode mode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.writeData3DWithoutBuffer(startDepth, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeDataWithoutBuffer(double startDepth, int dataCount, long[][][] buffer, WriteMode mode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.writeData3DWithoutBuffer(startDepth, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeDataWithoutBuffer(double startDepth, int dataCount, float[][][] buffer, WriteMode mode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.writeData3DWithoutBuffer(startDepth, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    @Override
    public int writeDataWithoutBuffer(double startDepth, int dataCount, double[][][] buffer, WriteMode mode) {
        // Creating the BufferedCurve even on this path means a later flush, disposeCachedData or
        // reset has an object to act on.
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.writeData3DWithoutBuffer(startDepth, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    //write more level data

    public int writeData(double startDepth, int writeLevel, int dataCount, byte[][] buffer, WriteMode mode) {
        // Single-level writes keep the caller's order (startDepth, writeLevel, dataCount), whereas
        // the reads swap level and count. Mind this difference when moving a call between a read
        // and a write.
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.writeData3D(startDepth, writeLevel, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeData(double startDepth, int writeLevel, int dataCount, short[][] buffer, WriteMode mode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.writeData3D(startDepth, writeLevel, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeData(double startDepth, int writeLevel, int dataCount, int[][] buffer, WriteMode mode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.writeData3D(startDepth, writeLevel, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeData(double startDepth, int writeLevel, int dataCount, long[][] buffer, WriteMode mode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.writeData3D(startDepth, writeLevel, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeData(double startDepth, int writeLevel, int dataCount, float[][] buffer, WriteMode mode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.writeData3D(startDepth, writeLevel, dataCount, buffer, mode);
    }

    /**
     * @param startDepth
     * @param dataCount
     * @param buffer
     */
    public int writeData(double startDepth, int writeLevel, int dataCount, double[][] buffer, WriteMode mode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }

        return this.bufferedCurve.writeData3D(startDepth, writeLevel, dataCount, buffer, mode);
    }

    /**
     * 释放当前道数据缓冲区, 强迫io从磁盘读取相关参数数据
     *
     */
    public void disposeCachedData() {
        // With no BufferedCurve created yet there is nothing cached, so the call does nothing.
        // Otherwise the BufferedCurve object is kept and reused by the next data call.
        if (this.bufferedCurve == null) {
            return;
        }
        this.bufferedCurve.discardAllBuffer();
    }

    /**
     *
     * <p>写cache</p>
     *
     *
     */
    @Override
    public void flush() {
        // Only acts through an existing BufferedCurve. Before any read or write there is none, and
        // flush returns without work.
        if (this.bufferedCurve != null) {
            this.bufferedCurve.flush();
        }
    }

    /**
     * 移除缓冲区数据
     *
     */
    public void removeBufferedTarget() {
        // Drops the reference without calling flush or discardAllBuffer, so whatever the old
        // BufferedCurve still holds is not flushed here; call flush first when that matters. The
        // next data call builds a new BufferedCurve from getLoggingProperties.
        this.bufferedCurve = null;
    }

    /**
     * 取得性能参数数据信息
     *
     * @return 性能参数数据信息
     */
    public LoggingPropertiesEX getLoggingPropertiesEX() {
        // Fetched from CifPlus on each call by the current logging ID. Nothing is cached in this
        // object, unlike getLoggingProperties.
        return this.cifPlus.getLoggingPropertiesEX(this.getLoggingID());
    }

    /**
     * 切换性能参数数据信息
     *
     * @param loggingPropertiesEX 性能参数数据信息
     */
    public void setLoggingPropertiesEX(LoggingPropertiesEX loggingPropertiesEX) {
        try {
            // A null argument is ignored silently, with no signal to the caller.
            if (loggingPropertiesEX == null) {
                return;
            }
            // Only the info records are handed over. The cached loggingProperties and the
            // BufferedCurve are not refreshed on this path.
            this.cifPlus.setLoggingPropertiesEX(this.getLoggingID(), loggingPropertiesEX.getInfoRecords());
        } catch (Exception ex) {
            // Failures are printed and swallowed. The method returns nothing, so callers cannot
            // tell success from failure.
            ex.printStackTrace();
        }
    }


    /**
     * 转换道单位
     * <p>
     *
     * @param newCurveUnit 新的道单位
     */
    public boolean changeCurveUnit(String newCurveUnit) {
        try {
            if (newCurveUnit == null) {
                return false;
            }
            // Zero from changeLoggingUnit means success. Any other code returns false and leaves
            // the cached properties and buffer as they were.
            int retCode = this.cifPlus.changeLoggingUnit(this.getLoggingID(), newCurveUnit);
            if (retCode != 0) {
                return false;
            }
            this.loggingProperties = this.cifPlus.getLoggingProperties(this.getLoggingID());
            if (this.bufferedCurve != null) {
                // The properties are re-read before the reset, so the buffer is rebuilt from the
                // new unit rather than from the stale cached copy.
                this.bufferedCurve.reset(this.loggingProperties);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 移深
     *
     * @param offset 移动量
     * @return 0成功,其它失败
     */
    public int shiftDepth(double offset) {
        try {
            // Unlike the boolean methods, the CifPlus code is returned to the caller as is, so any
            // non-zero value reaches them unchanged.
            int retCode = this.cifPlus.shiftDepth(this.getLoggingID(), offset);
            if (retCode != 0) {
                return retCode;
            }
            //reinitial
            this.loggingProperties = this.cifPlus.getLoggingProperties(this.getLoggingID());

            if (this.bufferedCurve != null) {
                this.bufferedCurve.reset(this.loggingProperties);
            }

            // Runs last, after the properties are refreshed, so the category range is computed
            // from the shifted depths.
            this.computeCategoryDepthRange();

            return retCode;
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception is reported as -1 after its stack trace is printed.
            return -1;
        }
    }

    /**
     * 修改深度范围
     * <p>
     *
     * @param newStartDepth
     * @param newEndDepth
     * @param preserved
     */

    public int changeDepthRange(double newStartDepth, double newEndDepth, boolean preserved) {
        try {
            // preserved is passed straight to CifPlus, which decides how data outside the new
            // range is treated.
            int retCode = this.cifPlus.changeCifDepthRange(this.getLoggingID(), newStartDepth, newEndDepth, preserved);
            if (retCode != 0) {
                return retCode;
            }
            //reinitial
            this.loggingProperties = this.cifPlus.getLoggingProperties(this.getLoggingID());

            if (this.bufferedCurve != null) {
                this.bufferedCurve.reset(this.loggingProperties);
            }
            // Unlike shiftDepth, this path also discards cached data after the reset, so later
            // reads start from an empty cache.
            this.disposeCachedData();
            // Computed after the properties refresh, as in shiftDepth, so the category range
            // reflects the new start and end depths.
            this.computeCategoryDepthRange();

            return retCode;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * 设置左刻度
     * <p>
     *
     * @param leftScale 左刻度
     * <p>
     */
    public int setLeftScale(double leftScale) {
        try {
            // The current right scale is resent with the new left one, so only the left side
            // changes. With right scale 100, setLeftScale(0) sends (0, 100).
            int retCode = this.cifPlus.modifyScale(this.getLoggingID(), leftScale, this.getRightScale());
            if (retCode != 0) {
                return retCode;
            }
            //reinitial
            this.loggingProperties = this.cifPlus.getLoggingProperties(this.getLoggingID());

            // The BufferedCurve is not reset on this path, unlike after unit, depth or time
            // changes. Only the cached properties are replaced.
            return retCode;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * 设置右刻度
     * <p>
     *
     * @param rightScale 新右刻度
     * <p>
     */
    public int setRightScale(double rightScale) {
        try {
            // Mirror of setLeftScale: the current left scale is resent. With left scale 0,
            // setRightScale(150) sends (0, 150).
            int retCode = this.cifPlus.modifyScale(this.getLoggingID(), this.getLeftScale(), rightScale);
            if (retCode != 0) {
                return retCode;
            }
            //reinitial
            this.loggingProperties = this.cifPlus.getLoggingProperties(this.getLoggingID());

            return retCode;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }



    /**
     * 取得LoggingProperties对象
     * <p>
     */
    public LoggingProperties getLoggingProperties() {
        // Lazy cache: filled from CifPlus on first use and kept until a metadata edit overwrites
        // it. The edit methods assign the field directly rather than clearing it.
        if (this.loggingProperties == null) {
            try {
                this.loggingProperties = this.cifPlus.getLoggingProperties(this.getLoggingID());
            } catch (Exception ex) {
                ex.printStackTrace();
                // On failure null is returned and the field stays null, so the next call tries
                // again.
                return null;
            }
        }

        return this.loggingProperties;
    }

    /**
     * 道命名
     * <p>
     *
     * @param newLoggingName
     * @return true 成功, false 失败
     */
    public boolean rename(String newLoggingName) {
        try {
            // Null or empty names are rejected before any store access.
            if (newLoggingName == null || newLoggingName.isEmpty()) {
                return false;
            }

            // Shortened with a limit of 31 first, so the duplicate check and the stored name both
            // use the shortened form.
            newLoggingName = Global.subLoggingNameString(newLoggingName, 31);

            if (this.category.getLogging(newLoggingName) != null) //重名
            {
                return false;
            }

            // getLoggingID still resolves the old name here, because loggingName is updated only
            // afterwards. Swapping these steps would look up the ID under a name the store does
            // not hold yet.
            int retCode = this.cifPlus.changeLoggingName(this.getLoggingID(), newLoggingName);
            // Only -1 counts as failure; any other return code goes on with the rename.
            if (retCode == -1)
            {
                return false;
            }

            // From here on getLoggingID resolves through the new name, so the property re-read
            // below must come after this assignment.
            this.loggingName = newLoggingName;
            this.loggingProperties = this.cifPlus.getLoggingProperties(this.getLoggingID());

            if (this.bufferedCurve != null) {
                this.bufferedCurve.reset(this.loggingProperties);
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 取得当前道的ID
     * <p>
     * @return loggingID
     */
    public int getLoggingID() {
        // Resolved on every call from the fixed data set name and the current loggingName, with no
        // caching. Each delegating method therefore does one lookup and follows a rename at once.
        return this.cifPlus.getLoggingID(DataSet.LOGGING_SET_NAME, this.loggingName);
    }

    /**
     * 修改时间取样曲线的起始时间和间隙时间.
     * <p>
     * @param newStartTime
     * @param newTimeLevel
     */
    public boolean changeCurveTimeParameter(double newStartTime, double newTimeLevel) {
        try {
            // Zero means success. Otherwise false is returned, with the cached properties and
            // buffer left untouched.
            int retCode = this.cifPlus.changeLoggingTimeParameter(this.getLoggingID(), newStartTime, newTimeLevel);
            if (retCode != 0) {
                return false;
            }
            //reinitial
            this.loggingProperties = this.cifPlus.getLoggingProperties(this.getLoggingID());

            if (this.bufferedCurve != null) {
                // Reset so the buffer picks up the new start time and time level from the
                // refreshed properties.
                this.bufferedCurve.reset(this.loggingProperties);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    //从道读取多道数据到三维数组中


    /**
     * 从道读取多道数据到三维数组中
     * <p>
     * @param startDepth
     * @param dataCount
     * @param buffer
     * @return
     */
    public int readDataWithoutBuffer(double startDepth, int dataCount, byte[][][] buffer, ReadMode readMode) {
        // Wraps the caller's array in a new Array3D on every call, so a single BufferedCurve
        // method serves every element type. The wrapper is not kept after the call.
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, dataCount, new Array3D(buffer), readMode);
    }


    public int readDataWithoutBuffer(double startDepth, int dataCount, short[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, dataCount, new Array3D(buffer), readMode);
    }

    /**
     * Same path as the byte overload; the int[][][] array is wrapped anew for this call only.
     */
    public int readDataWithoutBuffer(double startDepth, int dataCount, int[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, dataCount, new Array3D(buffer), readMode);
    }

    public int readDataWithoutBuffer(double startDepth, int dataCount, long[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, dataCount, new Array3D(buffer), readMode);
    }

    public int readDataWithoutBuffer(double startDepth, int dataCount, float[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, dataCount, new Array3D(buffer), readMode);
    }

    public int readDataWithoutBuffer(double startDepth, int dataCount, double[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, dataCount, new Array3D(buffer), readMode);
    }


    public int readDataWithoutBuffer(double startDepth, double depthLevel, int dataCount, byte[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        // depthLevel is passed between startDepth and dataCount, in the same order this method receives
        // it.
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, depthLevel, dataCount, new Array3D(buffer), readMode);
    }


    /**
     * Same order as the byte depthLevel overload, with a short array wrapped per call.
     */
    public int readDataWithoutBuffer(double startDepth, double depthLevel, int dataCount, short[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, depthLevel, dataCount, new Array3D(buffer), readMode);
    }

    public int readDataWithoutBuffer(double startDepth, double depthLevel, int dataCount, int[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, depthLevel, dataCount, new Array3D(buffer), readMode);
    }

    public int readDataWithoutBuffer(double startDepth, double depthLevel, int dataCount, long[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, depthLevel, dataCount, new Array3D(buffer), readMode);
    }

    public int readDataWithoutBuffer(double startDepth, double depthLevel, int dataCount, float[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, depthLevel, dataCount, new Array3D(buffer), readMode);
    }

    /**
     * Like the others, this overload builds the BufferedCurve on demand, so it can be the first
     * data call on a fresh object.
     */
    public int readDataWithoutBuffer(double startDepth, double depthLevel, int dataCount, double[][][] buffer, ReadMode readMode) {
        if (this.bufferedCurve == null) {
            this.bufferedCurve = new BufferedCurve(this.cifPlus, this.getLoggingProperties());
        }
        return this.bufferedCurve.readData3DWithoutBuffer(startDepth, depthLevel, dataCount, new Array3D(buffer), readMode);
    }

}
