/*
 * Writes curve samples of one logging item of a CifPlus file, selected by ID, turning Java arrays
 * of each primitive type into bytes laid out per depth sample. The constructor and reset read the
 * item's layout from LoggingProperties and derive sampleByteSize, the bytes of one depth sample,
 * and realCount, the number of depth samples the span holds; every write method relies on both.
 * Each write clips its count to realCount, fills a ByteBuffer taken from the shared writeBuffer,
 * moves its position to its limit and hands it to cifPlus.writeCurve. The byte offset passed along
 * is sampleByteSize times a sample number, which comes either from a depth through
 * CifPlus.getDepthSampleNo or from an index given directly. Variants taking arrayIndex write one
 * array element per sample with one writeCurve call each, while the others write a whole run of
 * samples in one call, and any exception is printed and turned into a return of -1.
 */
package cif.cifplus;

import cif.base.Global;
import cif.dataengine.bufferedpool.BaseWriter;
import cif.dataengine.io.LoggingProperties;

import java.nio.ByteBuffer;

/**
 * CifPlus曲线写
 */
public class CifWriter extends BaseWriter {

	/**
	 * File object this writer feeds; the constructor asks it for the item's LoggingProperties and
	 * every write method passes its filled buffer to its writeCurve.
	 */
	private CifPlus cifPlus;
	/**
	 * Item identifier used once to look up properties and then on every writeCurve call; reset
	 * replaces the layout fields but keeps this value.
	 */
	private int ID;
	/**
	 * cifLoggingType picks the size formula in getSampleByteSize, and realCifDataType sets the
	 * bytes per value; codes 20, 21 and 22 of realCifDataType also switch the short, int and long
	 * writers onto their converter paths.
	 */
	private byte cifLoggingType, cifDataType, realCifDataType;
	/**
	 * Depth span and step of the item; realCount, every depth-to-sample conversion and the
	 * per-iteration depth step of the arrayIndex depth writers all use them.
	 */
	private double cifStartDepth, cifDepthLevel, cifEndDepth;
	/**
	 * arrayNum is the count of array elements in one 3D depth sample and timeSampleNum the values
	 * in one element, or in one sample for 1D and 2D items; both size the buffers and drive the
	 * flattening loops.
	 */
	private int arrayNum, timeSampleNum;
	/**
	 * Stride of every byte offset in this class; it is -1 for a logging type getSampleByteSize
	 * does not handle and stays 0 if the constructor fails before reaching it.
	 */
	int sampleByteSize = 0;
	//按统一深度步长，曲线可以存的道数
	int realCount;
	/**
	 * Created once with the writer and reused by every write method through getInitBuffer, so all
	 * writes on one writer go through this single CifPlusBuffer.
	 */
	private final CifPlusBuffer writeBuffer = new CifPlusBuffer(CifPlus.BLOCK_SIZE);

	/**
	 * Reads the layout of item ID and derives the sizes; getSampleByteSize must run after the type
	 * and count fields are set because it reads them, and realCount needs the three depth fields
	 * set just above it.
	 */
	public CifWriter(CifPlus cifPlus, int ID) {
		try {
			this.cifPlus = cifPlus;
			this.ID = ID;
			LoggingProperties logProperties = cifPlus.getLoggingProperties(ID);
			this.cifLoggingType = logProperties.getLoggingType();
			this.cifDataType = logProperties.getDataType();
			this.realCifDataType = logProperties.getRealDataType();
			this.arrayNum = logProperties.getArrayNum();
			this.timeSampleNum = logProperties.getTimeSampleNum();
			this.cifStartDepth = logProperties.getStartDepth();
			this.cifEndDepth = logProperties.getEndDepth();
			this.cifDepthLevel = logProperties.getDepthLevel();
			sampleByteSize = this.getSampleByteSize();
			// Rounds span divided by step and adds one for the first sample: start 1000, end 1010,
			// step 0.125 gives 80 + 1e-5 + 1.5 = 81.50001, cast to 81; the 1e-5 lifts a quotient
			// that floating error left just under a half, such as 79.4999999, so it rounds as 79.5
			// would.
			this.realCount = (int) ((cifEndDepth - cifStartDepth) / cifDepthLevel + 1e-5 + 1.5);
		} catch (Exception ex) {
			// A failure here is only printed, so the object is still built and keeps whatever
			// fields were set before the exception, with the rest at their defaults.
			ex.printStackTrace();
		}
	}

	/**
	 * Bytes of one depth sample: for 1D and 2D items the size Global.sizeof gives for
	 * realCifDataType times timeSampleNum, for 3D items also times arrayNum, so a size of 4 with 8
	 * elements of 250 values gives 8000; any other logging type returns -1.
	 */
	private int getSampleByteSize() {
		if (this.cifLoggingType == CifLoggingInfo.LOGGING_CURVE1D
				|| this.cifLoggingType == CifLoggingInfo.LOGGING_CURVE2D) {
			return Global.sizeof(this.realCifDataType) * this.timeSampleNum;
		} else if (this.cifLoggingType == CifLoggingInfo.LOGGING_CURVE3D) {
			return Global.sizeof(this.realCifDataType) * this.arrayNum * this.timeSampleNum;
		}
		return -1;
	}

	/*
	 * 按深度写
	 */
	public int writeData1D(double startDepth, int dataCount, byte[] data) {
		// Writes dataCount samples starting at the depth startDepth in one writeCurve call and
		// returns the count written; the count is clipped first to realCount and then to
		// data.length, and a null data array throws inside the try and comes back as -1.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			// The depth is turned into a sample number by CifPlus.getDepthSampleNo against the
			// item's start and step, and the byte offset is that number times sampleByteSize:
			// sample 12 with 4-byte samples starts at byte 48.
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			// The buffer is requested for whole samples, sampleByteSize bytes each, so its size
			// follows the clipped count.
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Bytes are copied as they are, one per counted sample, from the start of data.
			buffer.put(data, 0, dataCount);
			// Moving position to limit gives writeCurve the same buffer state on every fill path,
			// including the view puts used by the other overloads.
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData1D(double startDepth, int dataCount, short[] data) {
		// Same clipping and depth offset as the byte variant; only the way shorts become bytes
		// differs.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// With realCifDataType code 20 each short is narrowed by short2UnsignedByte into a
			// single byte; any other code writes the shorts through a short view of the buffer.
			if (this.realCifDataType == 20) {
				byte[] bs = new byte[dataCount];
				for (int i = 0; i < bs.length; i++) {
					bs[i] = UnsignedDataTypeConverter.short2UnsignedByte(data[i]);
				}
				buffer.put(bs);
			} else {
				// A put through a view writes into the underlying bytes but leaves the byte
				// buffer's own position unchanged, which is why the next step sets position to
				// limit explicitly.
				buffer.asShortBuffer().put(data, 0, dataCount);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData1D(double startDepth, int dataCount, int[] data) {
		// Int counterpart of the depth-based 1D write, with the same clipping to realCount and
		// data.length and the same offset rule.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 21 sends each int through int2UnsignedShort and puts the result into the byte
			// buffer directly, advancing its position; other codes write the ints through an int
			// view.
			if (this.realCifDataType == 21) {
				for (int i = 0; i < dataCount; i++) {
					buffer.put(UnsignedDataTypeConverter.int2UnsignedShort(data[i]));
				}
			} else {
				buffer.asIntBuffer().put(data, 0, dataCount);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData1D(double startDepth, int dataCount, long[] data) {
		// Long counterpart of the depth-based 1D write with identical clipping and offset.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 22 sends each long through long2UnsignedInt before it is put; other codes write
			// the longs through a long view.
			if (this.realCifDataType == 22) {
				for (int i = 0; i < dataCount; i++) {
					buffer.put(UnsignedDataTypeConverter.long2UnsignedInt(data[i]));
				}
			} else {
				buffer.asLongBuffer().put(data, 0, dataCount);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData1D(double startDepth, int dataCount, float[] data) {
		// Float input has no conversion branch: values go through a float view whatever
		// realCifDataType is, after the usual clipping.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			buffer.asFloatBuffer().put(data, 0, dataCount);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData1D(double startDepth, int dataCount, double[] data) {
		// Double input likewise has no conversion branch; the clipped count of doubles is written
		// through a double view.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			buffer.asDoubleBuffer().put(data, 0, dataCount);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(double startDepth, int dataCount, byte[][] data) {
		// Each row data[i] holds the timeSampleNum values of one depth sample; rows are packed
		// back to back into desData so one writeCurve call covers all dataCount samples.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			byte[] desData = new byte[dataCount * this.timeSampleNum];
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				// System.arraycopy takes exactly timeSampleNum values from each row, so a shorter
				// row throws and returns -1 while extra values in a longer row are ignored; with
				// timeSampleNum 4 the rows land at 0, 4 and 8.
				System.arraycopy(data[i], 0, desData, flatOffset, this.timeSampleNum);
				flatOffset += this.timeSampleNum;
			}
			buffer.put(desData);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(double startDepth, int dataCount, short[][] data) {
		// Short rows are packed the same way before any conversion, so the narrowing below works
		// on one flat array.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			short[] desData = new short[dataCount * this.timeSampleNum];
			int flatOffset = 0;

			for (int i = 0; i < dataCount; i++) {
				System.arraycopy(data[i], 0, desData, flatOffset, this.timeSampleNum);
				flatOffset += this.timeSampleNum;
			}
			// Code 20 narrows all dataCount × timeSampleNum packed shorts to bytes in the same
			// order; otherwise the packed shorts go through a short view.
			if (this.realCifDataType == 20) {
				byte[] bs = new byte[dataCount * this.timeSampleNum];
				for (int i = 0; i < bs.length; i++) {
					bs[i] = UnsignedDataTypeConverter.short2UnsignedByte(desData[i]);
				}
				buffer.put(bs);
			} else {
				buffer.asShortBuffer().put(desData);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(double startDepth, int dataCount, int[][] data) {
		// Int rows are packed into one flat array of dataCount × timeSampleNum values before
		// writing.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int[] desData = new int[dataCount * this.timeSampleNum];
			int flatOffset = 0;

			for (int i = 0; i < dataCount; i++) {
				System.arraycopy(data[i], 0, desData, flatOffset, this.timeSampleNum);
				flatOffset += this.timeSampleNum;
			}
			// Code 21 converts each packed int with int2UnsignedShort in flat order; other codes
			// use an int view.
			if (this.realCifDataType == 21) {
				for (int i = 0; i < dataCount * this.timeSampleNum; i++) {
					buffer.put(UnsignedDataTypeConverter.int2UnsignedShort(desData[i]));
				}
			} else {
				buffer.asIntBuffer().put(desData);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(double startDepth, int dataCount, long[][] data) {
		// Long rows are packed into one flat array before writing, as in the other 2D depth
		// writers.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			long[] desData = new long[dataCount * this.timeSampleNum];
			int flatOffset = 0;

			for (int i = 0; i < dataCount; i++) {
				System.arraycopy(data[i], 0, desData, flatOffset, this.timeSampleNum);
				flatOffset += this.timeSampleNum;
			}
			// Code 22 converts each packed long with long2UnsignedInt; other codes use a long
			// view.
			if (this.realCifDataType == 22) {
				for (int i = 0; i < dataCount * this.timeSampleNum; i++) {
					buffer.put(UnsignedDataTypeConverter.long2UnsignedInt(desData[i]));
				}
			} else {
				buffer.asLongBuffer().put(desData);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData2D(double startDepth, int dataCount, float[][] data) {
		// Float rows are packed and written through a float view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			float[] desData = new float[dataCount * this.timeSampleNum];
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				System.arraycopy(data[i], 0, desData, flatOffset, this.timeSampleNum);
				flatOffset += this.timeSampleNum;
			}
			buffer.asFloatBuffer().put(desData);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);

			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(double startDepth, int dataCount, double[][] data) {
		// Double rows are packed and written through a double view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			double[] desData = new double[dataCount * this.timeSampleNum];
			int flatOffset = 0;

			for (int i = 0; i < dataCount; i++) {
				System.arraycopy(data[i], 0, desData, flatOffset, this.timeSampleNum);
				flatOffset += this.timeSampleNum;
			}
			buffer.asDoubleBuffer().put(desData);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);

			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData3D(double startDepth, int dataCount, byte[][][] data) {
		// data[i][j] is array element j at depth sample i; the flat order is sample, then element,
		// then time value, which is the layout a 3D sampleByteSize of arrayNum × timeSampleNum
		// values describes.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			// desData is sized from the clipped count, so 3 samples of 2 elements of 5 values give
			// 30 entries.
			byte[] desData = new byte[dataCount * this.arrayNum * this.timeSampleNum];
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int flatOffset = 0;
			// With arrayNum 2 and timeSampleNum 5, data[1][0] fills entries 10 to 14 and
			// data[1][1] entries 15 to 19; each data[i] must hold at least arrayNum rows of at
			// least timeSampleNum values or arraycopy throws.
			for (int i = 0; i < dataCount; i++) {
				for (int j = 0; j < arrayNum; j++) {
					System.arraycopy(data[i][j], 0, desData, flatOffset, this.timeSampleNum);
					flatOffset += this.timeSampleNum;
				}
			}
			buffer.put(desData);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);

			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(double startDepth, int dataCount, short[][][] data) {
		// Short cube flattened in the same sample, element, value order before any conversion.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			short[] desData = new short[dataCount * this.arrayNum * this.timeSampleNum];
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				for (int j = 0; j < arrayNum; j++) {
					System.arraycopy(data[i][j], 0, desData, flatOffset, this.timeSampleNum);
					flatOffset += this.timeSampleNum;
				}
			}
			// Code 20 narrows every flattened short to one byte; other codes use a short view.
			if (this.realCifDataType == 20) {
				byte[] bs = new byte[dataCount * this.arrayNum * this.timeSampleNum];
				for (int i = 0; i < bs.length; i++) {
					bs[i] = UnsignedDataTypeConverter.short2UnsignedByte(desData[i]);
				}
				buffer.put(bs);
			} else {
				buffer.asShortBuffer().put(desData);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(double startDepth, int dataCount, int[][][] data) {
		// Int cube flattened in the same order as the byte variant.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int[] desData = new int[dataCount * arrayNum * this.timeSampleNum];
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				for (int j = 0; j < arrayNum; j++) {
					System.arraycopy(data[i][j], 0, desData, flatOffset, this.timeSampleNum);
					flatOffset += this.timeSampleNum;
				}
			}
			// Code 21 converts every flattened int with int2UnsignedShort; other codes use an int
			// view.
			if (this.realCifDataType == 21) {
				for (int i = 0; i < dataCount * arrayNum * this.timeSampleNum; i++) {
					buffer.put(UnsignedDataTypeConverter.int2UnsignedShort(desData[i]));
				}
			} else {
				buffer.asIntBuffer().put(desData);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(double startDepth, int dataCount, long[][][] data) {
		// Long cube flattened in the same order as the byte variant.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			long[] desData = new long[dataCount * arrayNum * this.timeSampleNum];
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				for (int j = 0; j < arrayNum; j++) {
					System.arraycopy(data[i][j], 0, desData, flatOffset, this.timeSampleNum);
					flatOffset += this.timeSampleNum;
				}
			}
			// Code 22 converts every flattened long with long2UnsignedInt; other codes use a long
			// view.
			if (this.realCifDataType == 22) {
				for (int i = 0; i < dataCount * arrayNum * this.timeSampleNum; i++) {
					buffer.put(UnsignedDataTypeConverter.long2UnsignedInt(desData[i]));
				}
			} else {
				buffer.asLongBuffer().put(desData);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData3D(double startDepth, int dataCount, float[][][] data) {
		// Float cube flattened and written through a float view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			float[] desData = new float[dataCount * arrayNum * this.timeSampleNum];
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				for (int j = 0; j < arrayNum; j++) {
					System.arraycopy(data[i][j], 0, desData, flatOffset, this.timeSampleNum);
					flatOffset += this.timeSampleNum;
				}
			}
			buffer.asFloatBuffer().put(desData);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(double startDepth, int dataCount, double[][][] data) {
		// Double cube flattened and written through a double view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			double[] desData = new double[dataCount * arrayNum * this.timeSampleNum];
			int offset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				for (int j = 0; j < arrayNum; j++) {
					System.arraycopy(data[i][j], 0, desData, flatOffset, this.timeSampleNum);
					flatOffset += this.timeSampleNum;
				}
			}
			buffer.asDoubleBuffer().put(desData);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(double startDepth, int arrayIndex, int dataCount, byte[][] data) {
		// Writes only element arrayIndex for dataCount consecutive depths, data[i] holding that
		// element's timeSampleNum values at one depth; each depth gets its own writeCurve call at
		// its own offset, leaving the other elements of each sample untouched.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int bufferSize = this.computeElementByteSize();//写一个字的大小，也就是一次写的字节数
			// The buffer is requested for one element rather than a whole sample, and the same
			// buffer is refilled on every iteration.
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			for (int i = 0; i < dataCount; i++) {
				// rewind sets position back to 0 so each depth fills the buffer from its start
				// instead of appending after the previous element.
				buffer.rewind();
				// The offset is the sample start for this depth plus arrayIndex element widths:
				// with 8000-byte samples and 1000-byte elements, sample 3 element 2 starts at
				// 24000 + 2000 = 26000.
				int offset = this.computeArrayOffset(startDepth, arrayIndex);
				buffer.put(data[i]);
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				// The depth advances by one step so the next iteration resolves to the next
				// sample; the step is added in floating point on each pass.
				startDepth = startDepth + this.cifDepthLevel;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(double startDepth, int arrayIndex, int dataCount, int[][] data) {
		// Int counterpart of the single-element depth writer, one writeCurve call per depth.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int bufferSize = this.computeElementByteSize();
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			for (int i = 0; i < dataCount; i++) {
				buffer.rewind();
				int offset = this.computeArrayOffset(startDepth, arrayIndex);
				// Code 21 converts the element's timeSampleNum ints one by one with
				// int2UnsignedShort; other codes put the whole row data[i] through an int view.
				if (this.realCifDataType == 21) {
					for (int j = 0; j < this.timeSampleNum; j++) {
						buffer.put(UnsignedDataTypeConverter.int2UnsignedShort(data[i][j]));
					}
				} else {
					buffer.asIntBuffer().put(data[i]);
				}
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				startDepth = startDepth + this.cifDepthLevel;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(double startDepth, int arrayIndex, int dataCount, short[][] data) {
		// Short counterpart of the single-element depth writer; the inner block holds one depth's
		// work.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int bufferSize = this.computeElementByteSize();
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			for (int i = 0; i < dataCount; i++) {
				{
					buffer.rewind();
					int offset = this.computeArrayOffset(startDepth, arrayIndex);
					// Code 20 narrows the element's values into a fresh byte array of
					// timeSampleNum entries; other codes put the row through a short view.
					if (this.realCifDataType == 20) {
						byte[] bs = new byte[this.timeSampleNum];
						for (int j = 0; j < bs.length; j++) {
							bs[j] = UnsignedDataTypeConverter.short2UnsignedByte(data[i][j]);
						}
						buffer.put(bs);
					} else {
						buffer.asShortBuffer().put(data[i]);
					}
					buffer.position(buffer.limit());
					cifPlus.writeCurve(this.ID, offset, buffer);
					startDepth = startDepth + this.cifDepthLevel;
				}
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData3D(double startDepth, int arrayIndex, int dataCount, long[][] data) {
		// Long counterpart of the single-element depth writer, one writeCurve call per depth.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int bufferSize = this.computeElementByteSize();
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);

			for (int i = 0; i < dataCount; i++) {
				buffer.rewind();
				int offset = this.computeArrayOffset(startDepth, arrayIndex);
				// Code 22 converts each of the element's longs with long2UnsignedInt; other codes
				// put the row through a long view.
				if (this.realCifDataType == 22) {
					for (int j = 0; j < this.timeSampleNum; j++) {
						buffer.put(UnsignedDataTypeConverter.long2UnsignedInt(data[i][j]));
					}
				} else {
					buffer.asLongBuffer().put(data[i]);
				}
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				startDepth = startDepth + this.cifDepthLevel;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(double startDepth, int arrayIndex, int dataCount, float[][] data) {
		// Float counterpart; rows are written through a float view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int bufferSize = this.computeElementByteSize();
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			for (int i = 0; i < dataCount; i++) {
				// The offset is computed before rewind here, which gives the same result because
				// computeArrayOffset does not touch the buffer.
				int offset = this.computeArrayOffset(startDepth, arrayIndex);
				buffer.rewind();
				buffer.asFloatBuffer().put(data[i]);
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				startDepth = startDepth + this.cifDepthLevel;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(double startDepth, int arrayIndex, int dataCount, double[][] data) {
		// Double counterpart; rows are written through a double view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int bufferSize = this.computeElementByteSize();
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			for (int i = 0; i < dataCount; i++) {
				int offset = this.computeArrayOffset(startDepth, arrayIndex);
				buffer.rewind();
				buffer.asDoubleBuffer().put(data[i]);
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				startDepth = startDepth + this.cifDepthLevel;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	private int computeArrayOffset(double startDepth, int arrayIndex) {
		// Byte offset of element arrayIndex at the depth startDepth: the sample start from
		// getDepthSampleNo times sampleByteSize, plus arrayIndex whole elements of
		// computeElementByteSize bytes.
		int sampleOffset = this.sampleByteSize * CifPlus.getDepthSampleNo(this.cifStartDepth, startDepth, this.cifDepthLevel);
		int elementOffset = arrayIndex * this.computeElementByteSize();
		return sampleOffset + elementOffset;
	}

	private int computeArrayOffset(int sampleIndex, int arrayIndex) {
		// Same offset from a sample index given directly, with no depth conversion; neither
		// sampleIndex nor arrayIndex is checked against the item's bounds here.
		int sampleOffset = this.sampleByteSize * sampleIndex;
		int elementOffset = arrayIndex * this.computeElementByteSize();
		return sampleOffset + elementOffset;
	}

	/**
	 * Bytes of one array element at one depth: the size of realCifDataType times timeSampleNum,
	 * as sampleByteSize is built.
	 */
	private int computeElementByteSize() {
		return Global.sizeof(this.realCifDataType) * this.timeSampleNum;
	}

	/*
	 * 重新配置曲线写属性
	 */
	public void reset(LoggingProperties loggingProperties) {
		// Reloads the layout from new properties and recomputes sampleByteSize and realCount. A
		// failure is printed and leaves the fields set so far.
		try {
			this.cifLoggingType = loggingProperties.getLoggingType();
			this.cifDataType = loggingProperties.getDataType();
			this.realCifDataType = loggingProperties.getRealDataType();
			this.arrayNum = loggingProperties.getArrayNum();
			this.timeSampleNum = loggingProperties.getTimeSampleNum();
			this.cifStartDepth = loggingProperties.getStartDepth();
			this.cifEndDepth = loggingProperties.getEndDepth();
			this.cifDepthLevel = loggingProperties.getDepthLevel();
			this.sampleByteSize = this.getSampleByteSize();
			this.realCount = (int) ((cifEndDepth - cifStartDepth) / cifDepthLevel + 1e-5 + 1.5);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * 按索引写
	 */
	public int writeData1D(int sampleIndex, int dataCount, byte[] data) {
		// Writes count samples starting at sampleIndex. The index is used as given; only
		// dataCount is clipped. One byte is put per sample, count being the smaller of dataCount
		// and data.length, and count is returned.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			// Math.min sizes the buffer for the samples actually put, the same value that count
			// takes just below.
			int bufferSize = this.sampleByteSize * Math.min(dataCount, data.length);
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int count;
			if (data.length > dataCount) {
				count = dataCount;
			} else {
				count = data.length;
			}
			buffer.put(data, 0, count);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return count;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData1D(int sampleIndex, int dataCount, short[] data) {
		// Index-based short write: dataCount is clipped to realCount and the sample index is used
		// as given.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}

			// The index is a sample number already, so index 10 with 2-byte samples starts at byte
			// 20.
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * Math.min(dataCount, data.length);
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int count;
			// count ends as the smaller of the clipped dataCount and data.length, and that is what
			// is written and returned.
			if (data.length > dataCount) {
				count = dataCount;
			} else {
				count = data.length;
			}
			// Code 20 narrows count shorts to bytes; other codes write count shorts through a
			// short view.
			if (this.realCifDataType == 20) {
				byte[] bs = new byte[count];
				for (int i = 0; i < bs.length; i++) {
					bs[i] = UnsignedDataTypeConverter.short2UnsignedByte(data[i]);
				}
				buffer.put(bs);
			} else {
				buffer.asShortBuffer().put(data, 0, count);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return count;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData1D(int sampleIndex, int dataCount, int[] data) {
		// Index-based int write; here dataCount itself is clipped to data.length and then
		// returned.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 21 converts each int with int2UnsignedShort; other codes use an int view.
			if (this.realCifDataType == 21) {
				for (int i = 0; i < dataCount; i++) {
					buffer.put(UnsignedDataTypeConverter.int2UnsignedShort(data[i]));
				}
			} else {
				buffer.asIntBuffer().put(data, 0, dataCount);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData1D(int sampleIndex, int dataCount, long[] data) {
		// Index-based long write with the same clipping as the int variant.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 22 converts each long with long2UnsignedInt; other codes use a long view.
			if (this.realCifDataType == 22) {
				for (int i = 0; i < dataCount; i++) {
					buffer.put(UnsignedDataTypeConverter.long2UnsignedInt(data[i]));
				}
			} else {
				buffer.asLongBuffer().put(data, 0, dataCount);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData1D(int sampleIndex, int dataCount, float[] data) {
		// Index-based float write through a float view, with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			buffer.asFloatBuffer().put(data, 0, dataCount);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData1D(int sampleIndex, int dataCount, double[] data) {
		// Index-based double write through a double view, with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			if (data.length < dataCount) {
				dataCount = data.length;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			buffer.asDoubleBuffer().put(data, 0, dataCount);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(int sampleIndex, int dataCount, byte[] data) {
		// Index-based 2D write of a flat array holding timeSampleNum values per sample, sent in
		// one writeCurve call.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			// Integer division drops a partial trailing sample, so 10 values with timeSampleNum 4
			// allow 2 samples and the last 2 values are not written.
			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Exactly dataCount × timeSampleNum bytes are taken from the start of data.
			buffer.put(data, 0, dataCount * this.timeSampleNum);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(int sampleIndex, int dataCount, long[] data) {
		// Flat long variant; the count is capped by whole samples in data as in the byte variant.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}

			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 22 converts each of the dataCount × timeSampleNum longs with long2UnsignedInt;
			// other codes use a long view.
			if (this.realCifDataType == 22) {
				for (int i = 0; i < dataCount * this.timeSampleNum; i++) {
					buffer.put(UnsignedDataTypeConverter.long2UnsignedInt(data[i]));
				}
			} else {
				buffer.asLongBuffer().put(data, 0, dataCount * this.timeSampleNum);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(int sampleIndex, int dataCount, double[] data) {
		// Flat double variant, written through a double view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}

			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			buffer.asDoubleBuffer().put(data, 0, dataCount * this.timeSampleNum);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(int sampleIndex, int dataCount, float[] data) {
		// Flat float variant, written through a float view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			buffer.asFloatBuffer().put(data, 0, dataCount * this.timeSampleNum);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData2D(int sampleIndex, int dataCount, int[] data) {
		// Flat int variant; the count is capped by whole samples in data.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}

			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 21 converts each int with int2UnsignedShort; other codes use an int view.
			if (this.realCifDataType == 21) {
				for (int i = 0; i < dataCount * this.timeSampleNum; i++) {
					buffer.put(UnsignedDataTypeConverter.int2UnsignedShort(data[i]));
				}
			} else {
				buffer.asIntBuffer().put(data, 0, dataCount * this.timeSampleNum);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData2D(int sampleIndex, int dataCount, short[] data) {
		// Flat short variant; the count is capped by whole samples in data.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 20 narrows dataCount × timeSampleNum shorts to bytes; other codes use a short
			// view.
			if (this.realCifDataType == 20) {
				byte[] bs = new byte[dataCount * this.timeSampleNum];
				for (int i = 0; i < bs.length; i++) {
					bs[i] = UnsignedDataTypeConverter.short2UnsignedByte(data[i]);
				}
				buffer.put(bs);
			} else {
				buffer.asShortBuffer().put(data, 0, dataCount * this.timeSampleNum);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData3D(int sampleIndex, int dataCount, byte[] data) {
		// Index-based 3D write of a flat array already in sample, element, value order, sent in
		// one writeCurve call.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			// A sample here is arrayNum × timeSampleNum values, so 130 values with arrayNum 2 and
			// timeSampleNum 5 allow 13 samples; any remainder is not written.
			int writeCount = data.length / (this.timeSampleNum * this.arrayNum);
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}

			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Exactly dataCount × arrayNum × timeSampleNum bytes are taken from the start of data.
			buffer.put(data, 0, dataCount * this.arrayNum * this.timeSampleNum);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData3D(int sampleIndex, int dataCount, long[] data) {
		// Flat long 3D variant with the same whole-sample cap.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int writeCount = data.length / (this.timeSampleNum * this.arrayNum);
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 22 converts each long with long2UnsignedInt; other codes use a long view.
			if (this.realCifDataType == 22) {
				for (int i = 0; i < dataCount * arrayNum * this.timeSampleNum; i++) {
					buffer.put(UnsignedDataTypeConverter.long2UnsignedInt(data[i]));
				}
			} else {
				buffer.asLongBuffer().put(data, 0, dataCount * arrayNum * this.timeSampleNum);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(int sampleIndex, int dataCount, double[] data) {
		// Flat double 3D variant, written through a double view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int writeCount = data.length / (this.timeSampleNum * this.arrayNum);
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			buffer.asDoubleBuffer().put(data, 0, dataCount * arrayNum * this.timeSampleNum);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData3D(int sampleIndex, int dataCount, float[] data) {
		// Flat float 3D variant, written through a float view with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int writeCount = data.length / (this.timeSampleNum * this.arrayNum);
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			buffer.asFloatBuffer().put(data, 0, dataCount * arrayNum * this.timeSampleNum);
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(int sampleIndex, int dataCount, int[] data) {
		// Flat int 3D variant with the same whole-sample cap.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int writeCount = data.length / (this.timeSampleNum * this.arrayNum);
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 21 converts each int with int2UnsignedShort; other codes use an int view.
			if (this.realCifDataType == 21) {
				for (int i = 0; i < dataCount * arrayNum * this.timeSampleNum; i++) {
					buffer.put(UnsignedDataTypeConverter.int2UnsignedShort(data[i]));
				}
			} else {
				buffer.asIntBuffer().put(data, 0, dataCount * arrayNum * this.timeSampleNum);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(int sampleIndex, int dataCount, short[] data) {
		// Flat short 3D variant with the same whole-sample cap.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int writeCount = data.length / (this.timeSampleNum * this.arrayNum);
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			int offset = this.sampleByteSize * sampleIndex;
			int bufferSize = this.sampleByteSize * dataCount;
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			// Code 20 narrows every short to a byte; other codes use a short view.
			if (this.realCifDataType == 20) {
				byte[] bs = new byte[dataCount * this.arrayNum * this.timeSampleNum];
				for (int i = 0; i < bs.length; i++) {
					bs[i] = UnsignedDataTypeConverter.short2UnsignedByte(data[i]);
				}
				buffer.put(bs);
			} else {
				buffer.asShortBuffer().put(data, 0, dataCount * this.arrayNum * this.timeSampleNum);
			}
			buffer.position(buffer.limit());
			cifPlus.writeCurve(this.ID, offset, buffer);
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	/**
	 * Writes array element arrayIndex for consecutive sample indexes, one writeCurve call per
	 * sample. data is flat with timeSampleNum values per sample and is consumed in order; flatOffset
	 * marks the start of the current sample.
	 */
	public int writeData3D(int sampleIndex, int dataCount, int arrayIndex, int[] data) {
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int bufferSize = this.computeElementByteSize();
			// The count is also capped by whole element chunks in data, so 7 values with
			// timeSampleNum 3 allow 2.
			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			int[] desData = new int[this.timeSampleNum];
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				buffer.rewind();
				int offset = this.computeArrayOffset(sampleIndex, arrayIndex);
				// The current chunk starts at flatOffset and is copied into desData, which holds
				// exactly one element so a view put can take it whole.
				System.arraycopy(data, flatOffset, desData, 0, this.timeSampleNum);

				if (this.realCifDataType == 21) {
					for (int j = 0; j < this.timeSampleNum; j++) {
						buffer.put(UnsignedDataTypeConverter.int2UnsignedShort(desData[j]));
					}
				} else {
					buffer.asIntBuffer().put(desData);
				}
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				// sampleIndex advances before the bound test, so the return counts written
				// samples: with realCount 100, start 98 and dataCount 5, samples 98 and 99 are
				// written, then 100 exceeds 99 and 2 is returned; the test follows each write, so
				// the first index is written before any bound is tested.
				sampleIndex++;
				//若超过文件长度，返回已写的个数
				if (sampleIndex > this.realCount - 1) {
					return i + 1;
				}
				// flatOffset moves to the next chunk only after the bound test, since an early
				// return no longer needs it.
				flatOffset += timeSampleNum;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(int sampleIndex, int dataCount, int arrayIndex, byte[] data) {
		// Byte counterpart of the flat single-element index writer, one writeCurve call per
		// sample.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int bufferSize = this.computeElementByteSize();
			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			byte[] desData = new byte[this.timeSampleNum];
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				buffer.rewind();
				int offset = this.computeArrayOffset(sampleIndex, arrayIndex);
				// Each chunk of timeSampleNum bytes is copied out and put whole into the
				// element-sized buffer.
				System.arraycopy(data, flatOffset, desData, 0, this.timeSampleNum);
				buffer.put(desData);
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				// Same advance and bound test as the int variant: the return is the number of
				// samples written before the index passed realCount - 1.
				sampleIndex++;
				//若超过文件长度，返回已写的个数
				if (sampleIndex > this.realCount - 1) {
					return i + 1;
				}
				flatOffset += timeSampleNum;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;

	}

	public int writeData3D(int sampleIndex, int dataCount, int arrayIndex, short[] data) {
		// Short counterpart of the flat single-element index writer.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int bufferSize = this.computeElementByteSize();
			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			short[] desData = new short[this.timeSampleNum];
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				buffer.rewind();
				int offset = this.computeArrayOffset(sampleIndex, arrayIndex);
				System.arraycopy(data, flatOffset, desData, 0, this.timeSampleNum);
				// Code 20 narrows the chunk into a fresh byte array of timeSampleNum entries;
				// other codes put it through a short view.
				if (this.realCifDataType == 20) {
					byte[] bs = new byte[this.timeSampleNum];
					for (int j = 0; j < bs.length; j++) {
						bs[j] = UnsignedDataTypeConverter.short2UnsignedByte(desData[j]);
					}
					buffer.put(bs);
				} else {
					buffer.asShortBuffer().put(desData);
				}
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				// Same advance and bound test as the int variant.
				sampleIndex++;
				//若超过文件长度，返回已写的个数
				if (sampleIndex > this.realCount - 1) {
					return i + 1;
				}
				flatOffset += timeSampleNum;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData3D(int sampleIndex, int dataCount, int arrayIndex, long[] data) {
		// Long counterpart of the flat single-element index writer.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int bufferSize = this.computeElementByteSize();
			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			long[] desData = new long[this.timeSampleNum];
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				buffer.rewind();
				int offset = this.computeArrayOffset(sampleIndex, arrayIndex);
				System.arraycopy(data, flatOffset, desData, 0, this.timeSampleNum);
				// Code 22 converts each long of the chunk with long2UnsignedInt; other codes put
				// it through a long view.
				if (this.realCifDataType == 22) {
					for (int j = 0; j < timeSampleNum; j++) {
						buffer.put(UnsignedDataTypeConverter.long2UnsignedInt(desData[j]));
					}
				} else {
					buffer.asLongBuffer().put(desData);
				}
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				// Same advance and bound test as the int variant.
				sampleIndex++;
				//若超过文件长度，返回已写的个数
				if (sampleIndex > this.realCount - 1) {
					return i + 1;
				}
				flatOffset += timeSampleNum;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData3D(int sampleIndex, int dataCount, int arrayIndex, float[] data) {
		// Float counterpart of the flat single-element index writer, with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}

			int bufferSize = this.computeElementByteSize();
			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			float[] desData = new float[this.timeSampleNum];
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				buffer.rewind();
				int offset = this.computeArrayOffset(sampleIndex, arrayIndex);
				System.arraycopy(data, flatOffset, desData, 0, this.timeSampleNum);
				buffer.asFloatBuffer().put(desData);
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				// Same advance and bound test as the int variant.
				sampleIndex++;
				//若超过文件长度，返回已写的个数
				if (sampleIndex > this.realCount - 1) {
					return i + 1;
				}
				flatOffset += timeSampleNum;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	public int writeData3D(int sampleIndex, int dataCount, int arrayIndex, double[] data) {
		// Double counterpart of the flat single-element index writer, with no conversion branch.
		try {
			//判断写入的深度位置和个数是否正确
			if (dataCount > realCount) {
				dataCount = realCount;
			}
			int bufferSize = this.computeElementByteSize();
			int writeCount = data.length / this.timeSampleNum;
			if (writeCount < dataCount) {
				dataCount = writeCount;
			}
			ByteBuffer buffer = this.writeBuffer.getInitBuffer(bufferSize);
			double[] desData = new double[this.timeSampleNum];
			int flatOffset = 0;
			for (int i = 0; i < dataCount; i++) {
				buffer.rewind();
				int offset = this.computeArrayOffset(sampleIndex, arrayIndex);
				System.arraycopy(data, flatOffset, desData, 0, this.timeSampleNum);
				buffer.asDoubleBuffer().put(desData);
				buffer.position(buffer.limit());
				cifPlus.writeCurve(this.ID, offset, buffer);
				// Same advance and bound test as the int variant; a failure anywhere in the loop
				// is printed and returns -1, even after some samples were already written.
				sampleIndex++;
				//若超过文件长度，返回已写的个数
				if (sampleIndex > this.realCount - 1) {
					return i + 1;
				}
				flatOffset += timeSampleNum;
			}
			return dataCount;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

}
