/*
 * Adapts a one-dimensional logging curve stored in a CIF file to the LogCurve1D interface. Every
 * readData and writeData overload lazily creates one BufferedCurve and delegates to it, so all
 * reads and writes share that buffer. The buffer is built from the owning CifCategory's CifPlus
 * object and the curve's properties. Property-changing methods call CifPlus with the curve's ID,
 * then reload loggingProperties and reset the buffer so it matches the new unit, depth, name or
 * time settings. The ID is looked up by loggingName on each use, so loggingName must always match
 * the name in the file.
 */
package cif.cifplus.io;

import cif.base.Global;
import cif.cifplus.CifLoggingInfo;
import cif.cifplus.CifPlus;
import cif.cifplus.DataSet;
import cif.dataengine.bufferedpool.BufferedCurve;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.LoggingPropertiesEX;
import cif.dataengine.io.ReadMode;
import cif.dataengine.io.WriteMode;

/**
 * 读取CIF文件的一维测井曲线数据读写器
 */
public class CifCurve1D extends LogCurve1D {
	private CifPlus cifPlus = null;
	/**
	 * Stays null until the first read or write. removeBufferedTarget clears it, and the next data
	 * access builds a fresh one from the current properties.
	 */
	private BufferedCurve bufferedCurve = null;

	public CifCurve1D(LogCategory category, String loggingName) {
		super(category, loggingName);
		loggingType = CifLoggingInfo.LOGGING_CURVE1D;
		// The category must be a CifCategory; any other type makes this cast throw
		// ClassCastException.
		this.cifPlus = ((CifCategory) category).getCifPlus();
	}

	public int readData(double startDepth, int upwardCount, int downwardCount,
			byte[] buffer, ReadMode mode) {
		// The first call of any overload builds the buffer from the current properties, and later
		// calls reuse it. If getLoggingProperties failed and returned null, that null is what the
		// buffer receives.
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, upwardCount, downwardCount,buffer, mode);
	}

	public int readData(double startDepth, int upwardCount, int downwardCount,
			short[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, upwardCount, downwardCount,
				buffer, mode);
	}

	public int readData(double startDepth, int upwardCount, int downwardCount,
			int[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, upwardCount, downwardCount,
				buffer, mode);
	}

	public int readData(double startDepth, int upwardCount, int downwardCount,
			long[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, upwardCount, downwardCount,
				buffer, mode);
	}

	public int readData(double startDepth, int upwardCount, int downwardCount,
			float[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, upwardCount, downwardCount,
				buffer, mode);
	}

	public int readData(double startDepth, int upwardCount, int downwardCount,
			double[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, upwardCount, downwardCount,
				buffer, mode);
	}

	/**
	 * These overloads also pass depthLevel through to the matching readData1D overload; the value
	 * is not checked or converted here.
	 */
	public int readData(double startDepth, double depthLevel, int upwardCount,
			int downwardCount, byte[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, upwardCount,
				downwardCount, buffer, mode);
	}

	public int readData(double startDepth, double depthLevel, int upwardCount,
			int downwardCount, short[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, upwardCount,
				downwardCount, buffer, mode);
	}

	public int readData(double startDepth, double depthLevel, int upwardCount,
			int downwardCount, int[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, upwardCount,
				downwardCount, buffer, mode);
	}

	public int readData(double startDepth, double depthLevel, int upwardCount,
			int downwardCount, long[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, upwardCount,
				downwardCount, buffer, mode);
	}

	public int readData(double startDepth, double depthLevel, int upwardCount,
			int downwardCount, float[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, upwardCount,
				downwardCount, buffer, mode);
	}

	public int readData(double startDepth, double depthLevel, int upwardCount,
			int downwardCount, double[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, upwardCount,
				downwardCount, buffer, mode);
	}

	/**
	 * These overloads take a single dataCount instead of separate upward and downward counts,
	 * again passed through unchanged.
	 */
	public int readData(double startDepth, int dataCount, byte[] buffer,
			ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, dataCount, buffer, mode);
	}

	public int readData(double startDepth, int dataCount, short[] buffer,
			ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, dataCount, buffer, mode);
	}

	public int readData(double startDepth, int dataCount, int[] buffer,
			ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, dataCount, buffer, mode);
	}

	public int readData(double startDepth, int dataCount, long[] buffer,
			ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, dataCount, buffer, mode);
	}

	public int readData(double startDepth, int dataCount, float[] buffer,
			ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, dataCount, buffer, mode);
	}

	public int readData(double startDepth, int dataCount, double[] buffer,
			ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, dataCount, buffer, mode);
	}

	public int readData(double startDepth, double depthLevel, int dataCount,
			byte[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}

		return bufferedCurve.readData1D(startDepth, depthLevel, dataCount,
				buffer, mode);

	}

	public int readData(double startDepth, double depthLevel, int dataCount,
			short[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}

		return bufferedCurve.readData1D(startDepth, depthLevel, dataCount,
				buffer, mode);
	}

	public int readData(double startDepth, double depthLevel, int dataCount,
			int[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, dataCount,
				buffer, mode);
	}

	public int readData(double startDepth, double depthLevel, int dataCount,
			long[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, dataCount,
				buffer, mode);
	}

	public int readData(double startDepth, double depthLevel, int dataCount,
			float[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, dataCount,
				buffer, mode);
	}

	@Override
	public int readData(double startDepth, double depthLevel, int dataCount,
			double[] buffer, ReadMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.readData1D(startDepth, depthLevel, dataCount,
				buffer, mode);
	}

	/**
	 * Writes go into the same BufferedCurve that reads use; flush is what pushes buffered data to
	 * the file.
	 */
	public int writeData(double startDepth, int dataCount, byte[] buffer,
			WriteMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.writeData1D(startDepth, dataCount, buffer, mode);
	}

	public int writeData(double startDepth, int dataCount, short[] buffer,
			WriteMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.writeData1D(startDepth, dataCount, buffer, mode);
	}

	public int writeData(double startDepth, int dataCount, int[] buffer,
			WriteMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.writeData1D(startDepth, dataCount, buffer, mode);
	}

	public int writeData(double startDepth, int dataCount, long[] buffer,
			WriteMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.writeData1D(startDepth, dataCount, buffer, mode);
	}

	public int writeData(double startDepth, int dataCount, float[] buffer,
			WriteMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.writeData1D(startDepth, dataCount, buffer, mode);
	}

	@Override
	public int writeData(double startDepth, int dataCount, double[] buffer,
			WriteMode mode) {
		if (bufferedCurve == null) {
			bufferedCurve = new BufferedCurve(cifPlus, getLoggingProperties());
		}
		return bufferedCurve.writeData1D(startDepth, dataCount, buffer, mode);
	}

	/**
	 * Does not flush before discarding, so callers who want pending writes kept must call flush
	 * first. It does nothing if no buffer has been created yet.
	 */
	public void disposeCachedData() {
		if (bufferedCurve == null) {
			return;
		}
		bufferedCurve.discardAllBuffer();

	}

	@Override
	public void flush() {
		// 强制落地
		if (bufferedCurve != null) {
			// No buffer is created just to flush, so a curve that was never read or written does
			// nothing here.
			bufferedCurve.flush();
		}
	}
	
	/**
	 * Drops the reference without flushing or discarding, so any unflushed writes in the old
	 * buffer are no longer reachable through this object.
	 */
	public void removeBufferedTarget() {
		bufferedCurve = null;
	}

	public LoggingPropertiesEX getLoggingPropertiesEX() {
		return cifPlus.getLoggingPropertiesEX(getLoggingID());
	}

	public void setLoggingPropertiesEX(
			LoggingPropertiesEX loggingPropertiesEX) {
		try {
			// A null argument is ignored silently. Exceptions are printed and swallowed, so the
			// caller cannot tell whether the update succeeded.
			if (loggingPropertiesEX == null) {
				return;
			}
			 cifPlus.setLoggingPropertiesEX(getLoggingID(), loggingPropertiesEX.getInfoRecords());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean changeCurveUnit(String newCurveUnit) {
		try {
			// A null unit is rejected before the file is touched.
			if (newCurveUnit == null) {
				return false;
			}
			int retCode = cifPlus.changeLoggingUnit(getLoggingID(),
					newCurveUnit);
			// On a nonzero code, the cached properties and the buffer keep their old unit.
			if (retCode != 0) {
				return false;
			}
			// Properties are reloaded before the reset so the buffer picks up the new unit.
			loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
			if (bufferedCurve != null) {
				bufferedCurve.reset(loggingProperties);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int shiftDepth(double depthShift) {
		try {
			// Returns CifPlus's code unchanged, where 0 means success, or -1 if an exception was
			// thrown.
			int retCode = cifPlus.shiftDepth(getLoggingID(), depthShift);
			if (retCode != 0) {
				return retCode;
			}
			loggingProperties = cifPlus.getLoggingProperties(getLoggingID());

			if (bufferedCurve != null) {
				bufferedCurve.reset(loggingProperties);//Buffered处理
			}
			// The curve's depth range has moved, so the category's overall depth range is
			// recomputed.
			computeCategoryDepthRange();

			return retCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int changeDepthRange(double newStartDepth, double newEndDepth,
			boolean preserved) {
		try {
			int retCode = cifPlus.changeCifDepthRange(getLoggingID(), newStartDepth, newEndDepth, preserved);
			if (retCode != 0) {
				return retCode;
			}
			loggingProperties = cifPlus.getLoggingProperties(getLoggingID());

			if (bufferedCurve != null) {
				bufferedCurve.reset(loggingProperties);//Buffered处理
			}
			
			// The buffer is reset to the new depth range first, and its cached data is then
			// discarded, so nothing from the old range is kept.
			disposeCachedData();
			computeCategoryDepthRange();
			return retCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int setLeftScale(double leftScale) {
		try {
			// Only the left scale changes; the current right scale is passed back unchanged. The
			// buffer is not reset because scales do not affect it.
			int retCode = cifPlus.modifyScale(getLoggingID(), leftScale,
					getRightScale());
			if (retCode != 0) {
				return retCode;
			}
			loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
			return retCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int setRightScale(double rightScale) {
		try {
			int retCode = cifPlus.modifyScale(getLoggingID(), getLeftScale(),
					rightScale);
			if (retCode != 0) {
				return retCode;
			}
			loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
			return retCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public LoggingProperties getLoggingProperties() {
		// 公用一个曲线属性
		if (loggingProperties == null) {
			try {
				loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return loggingProperties;
	}

	public boolean rename(String newLoggingName) {
		try {
			if (newLoggingName == null || newLoggingName.isEmpty()) {
				return false;
			}
			// The name is shortened with a limit of 31 before the duplicate check. Two names that
			// differ only beyond that limit therefore count as duplicates.
			newLoggingName = Global.subLoggingNameString(newLoggingName,
					31);
			if (this.category.getLogging(newLoggingName) != null) {//新测井名不能重复
				return false;
			}
			int retCode = cifPlus.changeLoggingName(getLoggingID(),
					newLoggingName);
			// Only -1 counts as failure here, unlike the other methods, which treat any nonzero
			// code as failure.
			if (retCode == -1) {
				return false;
			}
			// loggingName must be updated before the next getLoggingID call, because that call
			// finds the ID by the current name; reloading first would look up the old name.
			this.loggingName = newLoggingName;
			loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
			if (bufferedCurve != null) {
				bufferedCurve.reset(loggingProperties);//Buffered
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * return自身的cifLoggingID(即loggingID)
	 */
	public int getLoggingID() {
		// Resolves the ID from the fixed logging data set name and the current loggingName on
		// every call; nothing is cached.
		return cifPlus.getLoggingID(DataSet.LOGGING_SET_NAME, loggingName);
	}

	public boolean changeCurveTimeParameter(double newStartTime, double newTimeLevel) {
		try {
			int retCode = cifPlus.changeLoggingTimeParameter(
					getLoggingID(), newStartTime, newTimeLevel);
			// A nonzero code returns false and leaves the properties and buffer unchanged.
			if (retCode != 0) {
				return false;
			} 
			loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
			if (bufferedCurve != null) {
				bufferedCurve.reset(loggingProperties);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}

}
