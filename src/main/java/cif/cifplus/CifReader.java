package cif.cifplus;

import cif.base.Global;
import cif.dataengine.bufferedpool.BaseReader;
import cif.dataengine.io.LoggingProperties;

import java.nio.ByteBuffer;

/**
 * Reads the curve data of one logging from a CifPlus.
 */
public class CifReader extends BaseReader {

    /**
     * reference to CifPlus which this reader sit in.
     */
    private CifPlus cifPlus;

    /**
     * id of the logging in the parent Cif+
     */
    private int ID;

    /**
     * parent Cif+'s logging data type
     */
    private byte cifLoggingType;


    /**
     * parent cifplus's time sample curve data type.
     */
    private byte cifDataType;

    /**
     * start depth of current logging data.
     */
    private double cifStartDepth;

    /**
     * depth polling level.
     */
    private double cifDepthLevel;

    /**
     * end depth of parent cif+.
     */
    private double cifEndDepth;

    /**
     * array curve number.
     */
    private int arrayNum;

    /**
     * time sample count of each depth point.
     */
    private int timeSampleNum;

    /**
     * size of one sample
     */
    private int sampleByteSize;

    /**
     * real data type of data in the cif+;
     */
    private byte realCifDataType;

    /**
     * reader
     *
     * @param cifPlus parent cif+
     * @param ID id of the logging
     */
    public CifReader(CifPlus cifPlus, int ID) {

        // Any exception from fetching the properties is printed and swallowed. Fields not yet
        // assigned keep their zero defaults, so sampleByteSize stays 0 if the failure comes before
        // it.
        try {
            this.cifPlus = cifPlus;
            this.ID = ID;
            LoggingProperties logProperties = cifPlus.getLoggingProperties(ID);

            cifLoggingType = logProperties.getLoggingType();
            realCifDataType = logProperties.getRealDataType();
            cifDataType = logProperties.getDataType();
            arrayNum = logProperties.getArrayNum();
            timeSampleNum = logProperties.getTimeSampleNum();
            cifStartDepth = logProperties.getStartDepth();
            cifDepthLevel = logProperties.getDepthLevel();
            cifEndDepth = logProperties.getEndDepth();
            // Must run after the assignments above, since getSampleByteSize reads
            // cifLoggingType, realCifDataType, arrayNum and timeSampleNum.
            sampleByteSize = getSampleByteSize();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * reset.
     *
     * @param loggingProperties logging properties
     */
    public void reset(LoggingProperties loggingProperties) {
        // As in the constructor, a failure while reading the properties is printed and swallowed.
        // Fields assigned before the failure take the new values and the rest keep the old ones.
        try {
            
            // The ID and the cifPlus reference stay as they were.
            cifLoggingType = loggingProperties.getLoggingType();
            realCifDataType = loggingProperties.getRealDataType();
            cifDataType = loggingProperties.getDataType();
            arrayNum = loggingProperties.getArrayNum();
            timeSampleNum = loggingProperties.getTimeSampleNum();
            cifStartDepth = loggingProperties.getStartDepth();
            cifEndDepth = loggingProperties.getEndDepth();
            cifDepthLevel = loggingProperties.getDepthLevel();
            // Must stay last for the same reason as in the constructor: the size depends on the
            // fields just reassigned.
            sampleByteSize = getSampleByteSize();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * get size of sample buffer.
     *
     * @return size of sample buffer (unit with bytes).
     */
    private int getSampleByteSize() {

        // Logging types 1 and 2 hold timeSampleNum values per depth sample. Type 3 holds arrayNum
        // curves of timeSampleNum values each. If Global.sizeof(realCifDataType) is 4,
        // timeSampleNum is 8 and arrayNum is 3, that is 32 and 96 bytes.
        if (cifLoggingType == CifLoggingInfo.LOGGING_CURVE1D
                || cifLoggingType == CifLoggingInfo.LOGGING_CURVE2D) {
            return Global.sizeof(realCifDataType) * timeSampleNum;
        } else if (cifLoggingType == CifLoggingInfo.LOGGING_CURVE3D) {
            return Global.sizeof(realCifDataType) * arrayNum * timeSampleNum;
        }

        // Any other logging type gives -1, and readBuffer then multiplies that into its offset and
        // buffer size.
        return -1;
    }

    /**
     * compute the real read count.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @return  real data count
     */
    private int computeEffectiveDataCount(double startDepth, int dataCount) {
        double dataEndDepth = startDepth + dataCount * cifDepthLevel;
        int count;

        // dataEndDepth is the depth just past the last requested sample. The 1e-05 tolerance keeps
        // a request that ends on cifEndDepth, give or take rounding, from being clipped. With
        // start 100, dataCount 20 and level 0.125, dataEndDepth is 102.5, so the request is
        // clipped.
        if (dataEndDepth - cifEndDepth > 1e-05) {
            // The clipped count runs from startDepth through cifEndDepth inclusive. With start
            // 100, end 101 and level 0.125 it is (int)(8 + 1e-05) + 1 = 9. The added 1e-05 stops a
            // quotient such as 7.9999999 from truncating to 7. The result is not floored at zero,
            // so a startDepth far enough past cifEndDepth gives zero or a negative count.
            count = (int) ((cifEndDepth - startDepth) / cifDepthLevel + 1e-05) + 1;
        } else {
            count = dataCount;
        }

        return count;
    }

    /**
     * This is the sample-index counterpart of the depth version. It limits dataCount so the read
     * stops at the last depth sample of the logging.
     */
    private int computeEffectiveDataCount(int sampleIndex, int dataCount) {
        // Total depth samples across the whole logging, taken from the start depth, end depth and
        // level.
        int totalCount = CifPlus.getDepthSampleCount(cifStartDepth, cifEndDepth, cifDepthLevel);

        // A request that fits is passed through. Otherwise the count is cut at the last sample: a
        // total of 100, sampleIndex 90 and dataCount 20 gives 10. A sampleIndex at or past the
        // total yields zero or less.
        if (sampleIndex + dataCount < totalCount) {
            return dataCount;
        }

        return totalCount - sampleIndex;
    }

    /**
     * read buffer from CIF+.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @return return buffer
     */
    private ByteBuffer readBuffer(double startDepth, int dataCount) {
        try {
            // Byte offset of startDepth within this logging's curve data: sampleByteSize times the
            // sample number CifPlus.getDepthSampleNo gives relative to cifStartDepth.
            int offset = sampleByteSize * CifPlus.getDepthSampleNo(cifStartDepth, startDepth, cifDepthLevel);
            // The read covers dataCount whole depth samples. With sampleByteSize 32 and dataCount
            // 9 that is 288 bytes.
            int bufferSize = sampleByteSize * dataCount;

            return cifPlus.readCurve(ID, offset, bufferSize);

        } catch (Exception ex) {
            // Any failure is printed and reported as null, which the callers turn into -1.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * read buffer from CIF+.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @return buffer
     */
    private ByteBuffer readBuffer(int sampleIndex, int dataCount) {

        try {
            // With sampleIndex 10 and sampleByteSize 32 the offset is 320 bytes. Reading 5 samples
            // then takes 160 bytes.
            int offset = sampleByteSize * sampleIndex;
            int bufferSize = sampleByteSize * dataCount;
            return cifPlus.readCurve(ID, offset, bufferSize);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /*
     *********************************************************************************
     * read data from start depth, and use depth as border
     *********************************************************************************
     */
    /**
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(double startDepth, int dataCount, byte[] data) {
        // count is limited by cifEndDepth first. The buffer is read for that count and only then
        // cut to data.length, so a short data array still costs the full read.
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        // -1 marks a failed read and is distinct from a valid count of 0.
        if (buffer == null) {
            return -1;
        }

        if (data.length < count) {
            count = data.length;
        }

        buffer.get(data, 0, count);

        return count;
    }

    /**
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(double startDepth, int dataCount, short[] data) {
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }

        if (data.length < count) {
            count = data.length;
        }

        // In this branch the buffer holds one byte per value, so exactly count bytes are taken and
        // each is widened to a short. Otherwise two bytes per value are read through a short view.
        if (realCifDataType == 20) // unsigned
        {
            byte[] bs = new byte[count];
            buffer.get(bs);
            for (int i = 0; i < bs.length; i++) {
                data[i] = UnsignedDataTypeConverter.unsignedByte2Short(bs[i]);
            }
        } else {
            // The view starts at the buffer's current position and uses the byte order of the
            // buffer returned by readCurve.
            buffer.asShortBuffer().get(data, 0, count);
        }

        return count;
    }

    /**
     * read one dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(double startDepth, int dataCount, int[] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }

        // Two stored bytes per value here, decoded into an int one pair at a time. The other
        // branch reads four-byte ints through an int view.
        if (realCifDataType == 21) // unsigned
        {
            byte[] bs = new byte[2];
            for (int i = 0; i < count; i++) {
                buffer.get(bs);
                data[i] = UnsignedDataTypeConverter.unsignedShort2Int(bs);
            }
        } else {
            buffer.asIntBuffer().get(data, 0, count);
        }

        return count;
    }

    /**
     * read one dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(double startDepth, int dataCount, long[] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }

        // Four stored bytes per value here, decoded into a long. The other branch reads eight-byte
        // longs through a long view.
        if (realCifDataType == 22) // unsigned
        {
            byte[] bs = new byte[4];
            
            for (int i = 0; i < count; i++) {
                buffer.get(bs);
                data[i] = UnsignedDataTypeConverter.unsignedInt2Long(bs);
            }
            
        } else {
            buffer.asLongBuffer().get(data, 0, count);
        }

        return count;
    }

    /**
     * read one dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(double startDepth, int dataCount, float[] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }

        buffer.asFloatBuffer().get(data, 0, count);

        return count;
    }

    /**
     * read one dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(double startDepth, int dataCount, double[] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }
        
        buffer.asDoubleBuffer().get(data, 0, count);

        return count;
    }

    /**
     * read multi-sampled two dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(double startDepth, int dataCount, byte[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        // srcData spans the whole effective range before it is cut to data.length. Every row is
        // transferred from the buffer, but only the first data.length rows are copied out. Each
        // data[i] must hold at least timeSampleNum values.
        byte[] srcData = new byte[count * timeSampleNum];
        buffer.get(srcData);
        int flatOffset = 0;
        
        if (data.length < count) {
            count = data.length;
        }
        
        // Rows are packed back to back, so row i starts at i × timeSampleNum in srcData.
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += timeSampleNum;
        }

        return count;
    }

    /**
     * read multi-sampled two dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(double startDepth, int dataCount, short[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        // Here the cut to data.length happens before srcData is sized, so only the rows copied out
        // are decoded.
        if (data.length < count) {
            count = data.length;
        }
        short[] srcData = new short[count * timeSampleNum];

        if (realCifDataType == 20) // unsigned
        {
            // One stored byte per value, so count × timeSampleNum bytes cover all copied rows.
            byte[] bs = new byte[count * timeSampleNum];
            buffer.get(bs);
            for (int i = 0; i < bs.length; i++) {
                srcData[i] = UnsignedDataTypeConverter.unsignedByte2Short(bs[i]);
            }
        } else {
            buffer.asShortBuffer().get(srcData);
        }

        int flatOffset = 0;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += timeSampleNum;
        }

        return count;
    }

    /**
     * read multi-sampled two dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(double startDepth, int dataCount, int[][] data) {

        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }
        
        int[] srcData = new int[count * timeSampleNum];
        if (realCifDataType == 21) // unsigned
        {
            // Two bytes are consumed per value, for count × timeSampleNum values.
            byte[] bs = new byte[2];
            for (int i = 0; i < count * timeSampleNum; i++) {
                buffer.get(bs);
                srcData[i] = UnsignedDataTypeConverter.unsignedShort2Int(bs);
            }
        } else {
            buffer.asIntBuffer().get(srcData);
        }

        int flatOffset = 0;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += timeSampleNum;
        }

        return count;
    }

    /**
     * read multi-sampled two dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(double startDepth, int dataCount, long[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }
        
        long[] srcData = new long[count * timeSampleNum];
        if (realCifDataType == 22) // unsigned
        {
            byte[] bs = new byte[4];
            for (int i = 0; i < count * timeSampleNum; i++) {
                buffer.get(bs);
                srcData[i] = UnsignedDataTypeConverter.unsignedInt2Long(bs);
            }
        } else {
            buffer.asLongBuffer().get(srcData);
        }

        
        int flatOffset = 0;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += timeSampleNum;
        }

        return count;
    }

    /**
     * read multi-sampled two dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(double startDepth, int dataCount, float[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        float[] srcData = new float[count * timeSampleNum];
        buffer.asFloatBuffer().get(srcData);
        int flatOffset = 0;
        
        if (data.length < count) {
            count = data.length;
        }
        
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += timeSampleNum;
        }

        return count;
    }

    /**
     * read multi-sampled two dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(double startDepth, int dataCount, double[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        double[] srcData = new double[count * timeSampleNum];
        buffer.asDoubleBuffer().get(srcData);
        int flatOffset = 0;
        
        if (data.length < count) {
            count = data.length;
        }
        
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += timeSampleNum;
        }

        return count;
    }

    /**
     * read single-sampled two dimentional data from start depth, arrayIndex is
     * the index of curve.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, int arrayIndex, byte[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        byte[] srcData = new byte[count * arrayNum * timeSampleNum];
        buffer.get(srcData);
        // Each depth sample holds arrayNum curves of timeSampleNum values, and this starts at
        // curve arrayIndex of the first sample. With arrayNum 3, timeSampleNum 8 and arrayIndex 2,
        // the rows start at 16, 40 and 64. arrayIndex must lie in 0..arrayNum-1.
        int flatOffset = arrayIndex * timeSampleNum;
        
        if (data.length < count) {
            count = data.length;
        }
        
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            // Stepping by one whole depth sample reaches the same curve at the next depth.
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read single-sampled two dimentional data from start depth,
     * arrayIndex is the index of curve.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, int arrayIndex, int[][] data) {

        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }
        // The cut to data.length comes first, so only count depth samples of every curve are
        // decoded, not just curve arrayIndex.
        int[] srcData = new int[count * arrayNum * timeSampleNum];
        if (realCifDataType == 21) // unsigned
        {
            byte[] bs = new byte[2];
            for (int i = 0; i < count * arrayNum * timeSampleNum; i++) {
                buffer.get(bs);
                srcData[i] = UnsignedDataTypeConverter.unsignedShort2Int(bs);
            }
        } else {
            buffer.asIntBuffer().get(srcData);
        }

        
        int flatOffset = arrayIndex * timeSampleNum;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read single-sampled two dimentional data from start depth,
     * arrayIndex is the index of curve.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, int arrayIndex, short[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }
        short[] srcData = new short[count * arrayNum * timeSampleNum];

        if (realCifDataType == 20) // unsigned
        {
            byte[] bs = new byte[count * arrayNum * timeSampleNum];
            buffer.get(bs);
            for (int i = 0; i < bs.length; i++) {
                srcData[i] = UnsignedDataTypeConverter.unsignedByte2Short(bs[i]);
            }
        } else {
            buffer.asShortBuffer().get(srcData);
        }
        
        int flatOffset = arrayIndex * timeSampleNum;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read single-sampled two dimentional data from start depth, arrayIndex is
     * the index of curve.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, int arrayIndex, long[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }
        long[] srcData = new long[count * arrayNum * timeSampleNum];
        if (realCifDataType == 22) // unsigned
        {
            byte[] bs = new byte[4];
            for (int i = 0; i < count * arrayNum * timeSampleNum; i++) {
                buffer.get(bs);
                srcData[i] = UnsignedDataTypeConverter.unsignedInt2Long(bs);
            }
        } else {
            buffer.asLongBuffer().get(srcData);
        }

        
        int flatOffset = arrayIndex * timeSampleNum;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read single-sampled two dimentional data from start depth, arrayIndex is
     * the index of curve.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, int arrayIndex, float[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        float[] srcData = new float[count * arrayNum * timeSampleNum];
        buffer.asFloatBuffer().get(srcData);
        int flatOffset = arrayIndex * timeSampleNum;
        
        if (data.length < count) {
            count = data.length;
        }
        
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }
    
    /**
     * read single-sampled two dimentional data from start depth, arrayIndex is
     * the index of curve.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, int arrayIndex, double[][] data) {
        
        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }
        
        double[] srcData = new double[count * arrayNum * timeSampleNum];
        buffer.asDoubleBuffer().get(srcData);
        int flatOffset = arrayIndex * timeSampleNum;
        
        if (data.length < count) {
            count = data.length;
        }
        
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data[i], 0, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /*
     *********************************************************************************
     * read data from the sample index, and use sample index as border.
     *********************************************************************************
     */
    /**
     * read one dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(int sampleIndex, int dataCount, byte[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }

        if (data.length < count) {
            count = data.length;
        }
        buffer.get(data, 0, count);

        return count;
    }

    /**
     * read one dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(int sampleIndex, int dataCount, short[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }

        // Same widening as the depth-based version: one stored byte per value, count bytes in all.
        if (realCifDataType == 20) // unsigned
        {
            byte[] bs = new byte[count];
            buffer.get(bs);
            for (int i = 0; i < bs.length; i++) {
                data[i] = UnsignedDataTypeConverter.unsignedByte2Short(bs[i]);
            }
        } else {
            buffer.asShortBuffer().get(data, 0, count);
        }

        return count;
    }

    /**
     * read one dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(int sampleIndex, int dataCount, int[] data) {

        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        if (data.length < count) {
            count = data.length;
        }

        // Two stored bytes per value are decoded into each int.
        if (realCifDataType == 21) // unsigned
        {
            byte[] bs = new byte[2];
            for (int i = 0; i < count; i++) {
                buffer.get(bs);
                data[i] = UnsignedDataTypeConverter.unsignedShort2Int(bs);
            }
        } else {
            buffer.asIntBuffer().get(data, 0, count);
        }

        return count;
    }

    /**
     * read one dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(int sampleIndex, int dataCount, float[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        if (data.length < count) {
            count = data.length;
        }

        buffer.asFloatBuffer().get(data, 0, count);

        return count;
    }

    /**
     * read one dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(int sampleIndex, int dataCount, double[] data) {

        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (data.length < count) {
            count = data.length;
        }
        if (buffer == null) {
            return -1;
        }
        
        buffer.asDoubleBuffer().get(data, 0, count);

        return count;
    }

    /**
     * read one dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData1D(int sampleIndex, int dataCount, long[] data) {

        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (data.length < count) {
            count = data.length;
        }
        if (buffer == null) {
            return -1;
        }

        if (realCifDataType == 22) // unsigned
        {
            byte[] bs = new byte[4];
            for (int i = 0; i < count; i++) {
                buffer.get(bs);
                data[i] = UnsignedDataTypeConverter.unsignedInt2Long(bs);
            }
        } else {
            buffer.asLongBuffer().get(data, 0, count);
        }

        return count;
    }

    //*******************multi-samples******************
    /**
     * read multi-sampled two dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(int sampleIndex, int dataCount, byte[] data) {

        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        byte[] srcData = new byte[count * timeSampleNum];

        buffer.get(srcData);

        // Flat output takes as many whole rows of timeSampleNum as fit. data.length 50 with
        // timeSampleNum 8 gives 6 rows and leaves the last 2 elements untouched. A timeSampleNum
        // of 0 makes this division throw ArithmeticException.
        int readCount = data.length / timeSampleNum;

        if (readCount < count) {
            count = readCount;
        }
        // The copy length is count × timeSampleNum, which never exceeds data.length after the cut
        // above.
        System.arraycopy(srcData, 0, data, 0, count * timeSampleNum);

        return count;
    }

    /**
     * read multi-sampled two dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(int sampleIndex, int dataCount, long[] data) {

        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }

        // The cut comes before decoding, so nothing beyond the rows data can hold is read.
        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }

        if (realCifDataType == 22) // unsigned
        {
            // Unsigned values are decoded straight into data, four bytes each, for count ×
            // timeSampleNum values.
            byte[] bs = new byte[4];
            for (int i = 0; i < count * timeSampleNum; i++) {
                buffer.get(bs);
                data[i] = UnsignedDataTypeConverter.unsignedInt2Long(bs);
            }
        } else {
            // The signed path decodes into srcData first and then copies the same count ×
            // timeSampleNum values.
            long[] srcData = new long[count * timeSampleNum];
            buffer.asLongBuffer().get(srcData);
            System.arraycopy(srcData, 0, data, 0, count * timeSampleNum);
        }

        return count;
    }

    /**
     * read multi-sampled two dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(int sampleIndex, int dataCount, double[] data) {

        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        // srcData holds the full effective range even when data has room for fewer rows.
        double[] srcData = new double[count * timeSampleNum];
        buffer.asDoubleBuffer().get(srcData);
        
        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }
        
        System.arraycopy(srcData, 0, data, 0, count * timeSampleNum);

        return count;
    }

    /**
     * read multi-sampled two dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(int sampleIndex, int dataCount, float[] data) {

        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }

        float[] srcData = new float[count * timeSampleNum];

        buffer.asFloatBuffer().get(srcData);
        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }
        System.arraycopy(srcData, 0, data, 0, count * timeSampleNum);

        return count;
    }

    /**
     * read multi-sampled two dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(int sampleIndex, int dataCount, int[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }

        if (realCifDataType == 21) // unsigned
        {
            byte[] bs = new byte[2];
            // Two bytes per value are decoded straight into data, rows packed back to back.
            for (int i = 0; i < count * timeSampleNum; i++) {
                buffer.get(bs);
                data[i] = UnsignedDataTypeConverter.unsignedShort2Int(bs);
            }
        } else {
            int[] srcData = new int[count * timeSampleNum];
            buffer.asIntBuffer().get(srcData);
            System.arraycopy(srcData, 0, data, 0, count * timeSampleNum);
        }

        return count;
    }

    /**
     * read multi-sampled two dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData2D(int sampleIndex, int dataCount, short[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }

        if (realCifDataType == 20) // unsigned
        {
            // One stored byte per value, so bs.length equals the count × timeSampleNum values
            // written to data.
            byte[] bs = new byte[count * timeSampleNum];
            buffer.get(bs);
            for (int i = 0; i < bs.length; i++) {
                data[i] = UnsignedDataTypeConverter.unsignedByte2Short(bs[i]);
            }
        } else {
            short[] srcData = new short[count * timeSampleNum];
            buffer.asShortBuffer().get(srcData);
            System.arraycopy(srcData, 0, data, 0, count * timeSampleNum);
        }

        return count;
    }

    /**
     * read single-sampled two dimentional data from sample start index, arrayIndex 
     * is the index of curve.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, int arrayIndex, int[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        // Each output row is timeSampleNum values for one depth. The cut here limits both the
        // decoding and the copy.
        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }

        int[] srcData = new int[count * arrayNum * timeSampleNum];

        if (realCifDataType == 21) // unsigned
        {
            byte[] bs = new byte[2];
            for (int i = 0; i < count * arrayNum * timeSampleNum; i++) {
                buffer.get(bs);
                srcData[i] = UnsignedDataTypeConverter.unsignedShort2Int(bs);
            }
        } else {
            buffer.asIntBuffer().get(srcData);
        }

        // Start at curve arrayIndex of the first depth sample. The source offset steps by a whole
        // depth sample while the destination advances by one row.
        int flatOffset = arrayIndex * timeSampleNum;
        for (int i = 0; i < count; i++) {
            // Row i lands at i × timeSampleNum in the flat output.
            System.arraycopy(srcData, flatOffset, data, i * timeSampleNum, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read single-sampled two dimentional data from sample start index,
     * arrayIndex is the index of curve.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, int arrayIndex, short[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }

        short[] srcData = new short[count * arrayNum * timeSampleNum];

        if (realCifDataType == 20) // unsigned
        {
            byte[] bs = new byte[count * arrayNum * timeSampleNum];
            buffer.get(bs);
            for (int i = 0; i < bs.length; i++) {
                srcData[i] = UnsignedDataTypeConverter.unsignedByte2Short(bs[i]);
            }
        } else {
            buffer.asShortBuffer().get(srcData);
        }

        int flatOffset = arrayIndex * timeSampleNum;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data, i * timeSampleNum, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read single-sampled two dimentional data from sample start index,
     * arrayIndex is the index of curve.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, int arrayIndex, double[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        // Here srcData spans every depth sample read, before the cut to the rows data can hold.
        double[] srcData = new double[count * arrayNum * timeSampleNum];

        buffer.asDoubleBuffer().get(srcData);

        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }

        int flatOffset = arrayIndex * timeSampleNum;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data, i * timeSampleNum, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read single-sampled two dimentional data from sample start index,
     * arrayIndex is the index of curve.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, int arrayIndex, long[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }

        long[] srcData = new long[count * arrayNum * timeSampleNum];

        if (realCifDataType == 22) // unsigned
        {
            byte[] bs = new byte[4];
            for (int i = 0; i < count * arrayNum * timeSampleNum; i++) {
                buffer.get(bs);
                srcData[i] = UnsignedDataTypeConverter.unsignedInt2Long(bs);
            }
        } else {
            buffer.asLongBuffer().get(srcData);
        }

        int flatOffset = arrayIndex * timeSampleNum;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data, i * timeSampleNum, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read multi-sampled two dimentional data from sample start index,
     * arrayIndex is the index of curve.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, int arrayIndex, byte[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        // The whole effective range is transferred before the cut, and only curve arrayIndex of
        // each row is copied out.
        byte[] srcData = new byte[count * arrayNum * timeSampleNum];

        buffer.get(srcData);

        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }

        int flatOffset = arrayIndex * timeSampleNum;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data, i * timeSampleNum, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read multi-sampled two dimentional data from sample start index,
     * arrayIndex is the index of curve.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param arrayIndex array curve index
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, int arrayIndex, float[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        float[] srcData = new float[count * arrayNum * timeSampleNum];

        buffer.asFloatBuffer().get(srcData);

        int readCount = data.length / timeSampleNum;
        if (readCount < count) {
            count = readCount;
        }
        int flatOffset = arrayIndex * timeSampleNum;
        for (int i = 0; i < count; i++) {
            System.arraycopy(srcData, flatOffset, data, i * timeSampleNum, timeSampleNum);
            flatOffset += arrayNum * timeSampleNum;
        }

        return count;
    }

    /**
     * read multi-sampled three dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, byte[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        // Fills the whole of data, so data.length must not exceed the count × sampleByteSize bytes
        // read, or BufferUnderflowException is thrown. The return value is depth samples, not
        // values copied.
        buffer.get(data);

        return count;
    }

    /**
     * read multi-sampled three dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, short[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        // Same contract as the byte version: data.length may not exceed the shorts left in the
        // buffer.
        if (realCifDataType == 20) // unsigned
        {
            for (int i = 0; i < data.length; i++) {
                data[i] = UnsignedDataTypeConverter.unsignedByte2Short(buffer.get());
            }
        } else {
            buffer.asShortBuffer().get(data);
        }

        return count;
    }

    /**
     * read multi-sampled three dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, int[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        // data.length may not exceed the ints left in the buffer, and count is returned regardless
        // of how many values were copied.
        if (realCifDataType == 21) // unsigned
        {
            byte[] bs = new byte[2];
            for (int i = 0; i < data.length; i++) {
                buffer.get(bs);
                data[i] = UnsignedDataTypeConverter.unsignedShort2Int(bs);
            }
        } else {
            buffer.asIntBuffer().get(data);
        }

        return count;
    }

    /**
     * read multi-sampled three dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, long[] data) {

        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }

        if (realCifDataType == 22) // unsigned
        {
            byte[] bs = new byte[4];
            for (int i = 0; i < data.length; i++) {
                buffer.get(bs);
                data[i] = UnsignedDataTypeConverter.unsignedInt2Long(bs);
            }
        } else {
            buffer.asLongBuffer().get(data);
        }

        return count;
    }

    /**
     * read multi-sampled three dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, float[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        buffer.asFloatBuffer().get(data);

        return count;
    }

    /**
     * read multi-sampled three dimentional data from sample start index.
     *
     * @param sampleIndex sample index
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(int sampleIndex, int dataCount, double[] data) {
        
        int count = computeEffectiveDataCount(sampleIndex, dataCount);
        ByteBuffer buffer = readBuffer(sampleIndex, count);
        if (buffer == null) {
            return -1;
        }
        
        buffer.asDoubleBuffer().get(data);

        return count;
    }
    
    /**
     * read multi-sampled three dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, byte[][][] data) {

        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }

        // The layout is depth first, then curve, then time sample. data[i][j] receives curve j at
        // depth i, so each data[i] needs arrayNum rows of at least timeSampleNum values.
        byte[] srcData = new byte[count * arrayNum * timeSampleNum];
        buffer.get(srcData);
        // srcData already holds every depth sample read, and this cut only limits how many are
        // copied out.
        if (data.length < count) {
            count = data.length;
        }

        int flatOffset = 0;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < arrayNum; j++) {
                System.arraycopy(srcData, flatOffset, data[i][j], 0, timeSampleNum);
                // flatOffset advances continuously, with no gap between curves or depths.
                flatOffset += timeSampleNum;
            }
        }

        return count;
    }
    
    /**
     * read multi-sampled three dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, short[][][] data) {

        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }

        short[] srcData = new short[count * arrayNum * timeSampleNum];
        if (realCifDataType == 20) // unsigned
        {
            for (int i = 0; i < srcData.length; i++) {
                srcData[i] = UnsignedDataTypeConverter.unsignedByte2Short(buffer.get());
            }
        } else {
            buffer.asShortBuffer().get(srcData);
        }
        if (data.length < count) {
            count = data.length;
        }

        int flatOffset = 0;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < arrayNum; j++) {
                System.arraycopy(srcData, flatOffset, data[i][j], 0, timeSampleNum);
                flatOffset += timeSampleNum;
            }
        }

        return count;
    }

    /**
     * read multi-sampled three dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, int[][][] data) {

        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }

        int[] srcData = new int[count * arrayNum * timeSampleNum];
        if (realCifDataType == 21) // unsigned
        {
            byte[] bs = new byte[2];
            for (int i = 0; i < srcData.length; i++) {
                buffer.get(bs);
                srcData[i] = UnsignedDataTypeConverter.unsignedShort2Int(bs);
            }
        } else {
            buffer.asIntBuffer().get(srcData);
        }
        if (data.length < count) {
            count = data.length;
        }

        int flatOffset = 0;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < arrayNum; j++) {
                System.arraycopy(srcData, flatOffset, data[i][j], 0, timeSampleNum);
                flatOffset += timeSampleNum;
            }
        }

        return count;
    }

    /**
     * read multi-sampled three dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, long[][][] data) {

        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }

        long[] srcData = new long[count * arrayNum * timeSampleNum];
        if (realCifDataType == 22) // unsigned
        {
            byte[] bs = new byte[4];
            for (int i = 0; i < srcData.length; i++) {
                buffer.get(bs);
                srcData[i] = UnsignedDataTypeConverter.unsignedInt2Long(bs);
            }
        } else {
            buffer.asLongBuffer().get(srcData);
        }
        if (data.length < count) {
            count = data.length;
        }

        int flatOffset = 0;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < arrayNum; j++) {
                System.arraycopy(srcData, flatOffset, data[i][j], 0, timeSampleNum);
                flatOffset += timeSampleNum;
            }
        }

        return count;
    }

    /**
     * read multi-sampled three dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, float[][][] data) {

        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }

        float[] srcData = new float[count * arrayNum * timeSampleNum];
        buffer.asFloatBuffer().get(srcData);
        if (data.length < count) {
            count = data.length;
        }

        int flatOffset = 0;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < arrayNum; j++) {
                System.arraycopy(srcData, flatOffset, data[i][j], 0, timeSampleNum);
                flatOffset += timeSampleNum;
            }
        }

        return count;
    }
    
    /**
     * read multi-sampled three dimentional data from start depth.
     *
     * @param startDepth start depth
     * @param dataCount data count
     * @param data data
     * @return real data count which was read.
     */
    public int readData3D(double startDepth, int dataCount, double[][][] data) {

        int count = computeEffectiveDataCount(startDepth, dataCount);
        ByteBuffer buffer = readBuffer(startDepth, count);
        if (buffer == null) {
            return -1;
        }

        double[] srcData = new double[count * arrayNum * timeSampleNum];
        buffer.asDoubleBuffer().get(srcData);
        if (data.length < count) {
            count = data.length;
        }

        int flatOffset = 0;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < arrayNum; j++) {
                System.arraycopy(srcData, flatOffset, data[i][j], 0, timeSampleNum);
                flatOffset += timeSampleNum;
            }
        }

        return count;
    }
}
