/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.bufferedpool;

import cif.dataengine.IDataFormat;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.ReadMode;
import cif.dataengine.io.WriteMode;
import java.lang.reflect.Array;

/**
 * Reads and writes the samples of one curve through the reader and writer its format gives for its
 * properties. Nothing is cached: every call goes straight through, in the caller's array type. The
 * modes are ignored and may be null. An up/down read starts {@code upward} samples above the depth.
 * A read at another depth level takes, for each output sample i, the stored sample at
 * {@code depth + i * level}, and stops at the first one the reader does not return.
 */
public class BufferedCurve {

    /** Reads {@code count} samples from {@code depth} into {@code buffer}. */
    private interface Read {
        int at(double depth, int count, Object buffer);
    }

    private final IDataFormat dataFormat;
    private LoggingProperties properties;
    private BaseReader reader;
    private BaseWriter writer;

    /** The properties may be null; reads and writes then return 0 until a reset gives some. */
    public BufferedCurve(IDataFormat dataFormat, LoggingProperties properties) {
        this.dataFormat = dataFormat;
        this.properties = properties;
    }

    /** Takes new properties; the reader and writer are built again from them. */
    public void reset(LoggingProperties properties) {
        this.properties = properties;
        reader = null;
        writer = null;
    }

    /** Nothing is held back, so there is nothing to write out. */
    public void flush() {
    }

    /** Nothing is cached, so there is nothing to drop. */
    public void discardAllBuffer() {
    }

    public int readData1D(double depth, int count, byte[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int count, byte[] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, int upward, int downward, byte[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int upward, int downward, byte[] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, int count, short[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int count, short[] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, int upward, int downward, short[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int upward, int downward, short[] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, int count, int[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int count, int[] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, int upward, int downward, int[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int upward, int downward, int[] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, int count, long[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int count, long[] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, int upward, int downward, long[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int upward, int downward, long[] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, int count, float[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int count, float[] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, int upward, int downward, float[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int upward, int downward, float[] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, int count, double[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int count, double[] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read1D);
    }

    public int readData1D(double depth, int upward, int downward, double[] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read1D);
    }

    public int readData1D(double depth, double level, int upward, int downward, double[] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read1D);
    }

    public int writeData1D(double depth, int count, byte[] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData1D(depth, count, buffer);
    }

    public int writeData1D(double depth, int count, short[] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData1D(depth, count, buffer);
    }

    public int writeData1D(double depth, int count, int[] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData1D(depth, count, buffer);
    }

    public int writeData1D(double depth, int count, long[] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData1D(depth, count, buffer);
    }

    public int writeData1D(double depth, int count, float[] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData1D(depth, count, buffer);
    }

    public int writeData1D(double depth, int count, double[] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData1D(depth, count, buffer);
    }

    public int readData2D(double depth, int count, byte[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int count, byte[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, int upward, int downward, byte[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int upward, int downward, byte[][] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, int count, short[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int count, short[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, int upward, int downward, short[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int upward, int downward, short[][] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, int count, int[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int count, int[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, int upward, int downward, int[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int upward, int downward, int[][] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, int count, long[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int count, long[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, int upward, int downward, long[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int upward, int downward, long[][] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, int count, float[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int count, float[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, int upward, int downward, float[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int upward, int downward, float[][] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, int count, double[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int count, double[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, this::read2D);
    }

    public int readData2D(double depth, int upward, int downward, double[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, this::read2D);
    }

    public int readData2D(double depth, double level, int upward, int downward, double[][] buffer, ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, this::read2D);
    }

    public int writeData2D(double depth, int count, byte[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData2D(depth, count, buffer);
    }

    public int writeData2D(double depth, int count, short[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData2D(depth, count, buffer);
    }

    public int writeData2D(double depth, int count, int[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData2D(depth, count, buffer);
    }

    public int writeData2D(double depth, int count, long[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData2D(depth, count, buffer);
    }

    public int writeData2D(double depth, int count, float[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData2D(depth, count, buffer);
    }

    public int writeData2D(double depth, int count, double[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData2D(depth, count, buffer);
    }

    public int readData3D(double depth, int arrayIndex, int count, byte[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int count, byte[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int upward, int downward, byte[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int upward, int downward, byte[][] buffer,
            ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int count, short[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int count, short[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int upward, int downward, short[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int upward, int downward, short[][] buffer,
            ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int count, int[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int count, int[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int upward, int downward, int[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int upward, int downward, int[][] buffer,
            ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int count, long[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int count, long[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int upward, int downward, long[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int upward, int downward, long[][] buffer,
            ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int count, float[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int count, float[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int upward, int downward, float[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int upward, int downward, float[][] buffer,
            ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int count, double[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int count, double[][] buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, int arrayIndex, int upward, int downward, double[][] buffer, ReadMode mode) {
        return read(depth, depthLevel(), upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int readData3D(double depth, double level, int arrayIndex, int upward, int downward, double[][] buffer,
            ReadMode mode) {
        return read(depth, level, upward, upward + downward, buffer, oneArray(arrayIndex));
    }

    public int writeData3D(double depth, int arrayIndex, int count, byte[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, arrayIndex, count, buffer);
    }

    public int writeData3D(double depth, int arrayIndex, int count, short[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, arrayIndex, count, buffer);
    }

    public int writeData3D(double depth, int arrayIndex, int count, int[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, arrayIndex, count, buffer);
    }

    public int writeData3D(double depth, int arrayIndex, int count, long[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, arrayIndex, count, buffer);
    }

    public int writeData3D(double depth, int arrayIndex, int count, float[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, arrayIndex, count, buffer);
    }

    public int writeData3D(double depth, int arrayIndex, int count, double[][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, arrayIndex, count, buffer);
    }

    /** Reads whole [depth][array][time] samples into the array the wrapper holds. */
    public int readData3DWithoutBuffer(double depth, int count, Array3D buffer, ReadMode mode) {
        return read(depth, depthLevel(), 0, count, buffer.data, this::readAll3D);
    }

    public int readData3DWithoutBuffer(double depth, double level, int count, Array3D buffer, ReadMode mode) {
        return read(depth, level, 0, count, buffer.data, this::readAll3D);
    }

    public int writeData3DWithoutBuffer(double depth, int count, byte[][][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, count, buffer);
    }

    public int writeData3DWithoutBuffer(double depth, int count, short[][][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, count, buffer);
    }

    public int writeData3DWithoutBuffer(double depth, int count, int[][][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, count, buffer);
    }

    public int writeData3DWithoutBuffer(double depth, int count, long[][][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, count, buffer);
    }

    public int writeData3DWithoutBuffer(double depth, int count, float[][][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, count, buffer);
    }

    public int writeData3DWithoutBuffer(double depth, int count, double[][][] buffer, WriteMode mode) {
        BaseWriter w = writer();
        return w == null ? 0 : w.writeData3D(depth, count, buffer);
    }

    /**
     * Reads {@code count} samples starting {@code upward} samples of {@code level} above
     * {@code depth}; at the curve's own level in one call, otherwise one sample at a time.
     */
    private int read(double depth, double level, int upward, int count, Object buffer, Read read) {
        double start = depth - upward * level;
        if (Math.abs(level - depthLevel()) <= 1e-6) {
            return read.at(start, count, buffer);
        }
        // Readers fill a row in place, so the temporary slot starts out holding the caller's own row.
        Object one = Array.newInstance(buffer.getClass().getComponentType(), 1);
        int i = 0;
        for (; i < count; i++) {
            System.arraycopy(buffer, i, one, 0, 1);
            if (read.at(start + i * level, 1, one) <= 0) {
                break;
            }
            System.arraycopy(one, 0, buffer, i, 1);
        }
        return i;
    }

    /** Reads element {@code arrayIndex} of each 3D sample. */
    private Read oneArray(int arrayIndex) {
        return (depth, count, buffer) -> read3D(depth, count, arrayIndex, buffer);
    }

    private int read1D(double depth, int count, Object buffer) {
        BaseReader r = reader();
        if (r == null) {
            return 0;
        }
        if (buffer instanceof byte[] x) {
            return r.readData1D(depth, count, x);
        }
        if (buffer instanceof short[] x) {
            return r.readData1D(depth, count, x);
        }
        if (buffer instanceof int[] x) {
            return r.readData1D(depth, count, x);
        }
        if (buffer instanceof long[] x) {
            return r.readData1D(depth, count, x);
        }
        if (buffer instanceof float[] x) {
            return r.readData1D(depth, count, x);
        }
        return r.readData1D(depth, count, (double[]) buffer);
    }

    private int read2D(double depth, int count, Object buffer) {
        BaseReader r = reader();
        if (r == null) {
            return 0;
        }
        if (buffer instanceof byte[][] x) {
            return r.readData2D(depth, count, x);
        }
        if (buffer instanceof short[][] x) {
            return r.readData2D(depth, count, x);
        }
        if (buffer instanceof int[][] x) {
            return r.readData2D(depth, count, x);
        }
        if (buffer instanceof long[][] x) {
            return r.readData2D(depth, count, x);
        }
        if (buffer instanceof float[][] x) {
            return r.readData2D(depth, count, x);
        }
        return r.readData2D(depth, count, (double[][]) buffer);
    }

    private int read3D(double depth, int count, int arrayIndex, Object buffer) {
        BaseReader r = reader();
        if (r == null) {
            return 0;
        }
        if (buffer instanceof byte[][] x) {
            return r.readData3D(depth, count, arrayIndex, x);
        }
        if (buffer instanceof short[][] x) {
            return r.readData3D(depth, count, arrayIndex, x);
        }
        if (buffer instanceof int[][] x) {
            return r.readData3D(depth, count, arrayIndex, x);
        }
        if (buffer instanceof long[][] x) {
            return r.readData3D(depth, count, arrayIndex, x);
        }
        if (buffer instanceof float[][] x) {
            return r.readData3D(depth, count, arrayIndex, x);
        }
        return r.readData3D(depth, count, arrayIndex, (double[][]) buffer);
    }

    private int readAll3D(double depth, int count, Object buffer) {
        BaseReader r = reader();
        if (r == null) {
            return 0;
        }
        if (buffer instanceof byte[][][] x) {
            return r.readData3D(depth, count, x);
        }
        if (buffer instanceof short[][][] x) {
            return r.readData3D(depth, count, x);
        }
        if (buffer instanceof int[][][] x) {
            return r.readData3D(depth, count, x);
        }
        if (buffer instanceof long[][][] x) {
            return r.readData3D(depth, count, x);
        }
        if (buffer instanceof float[][][] x) {
            return r.readData3D(depth, count, x);
        }
        return r.readData3D(depth, count, (double[][][]) buffer);
    }

    private double depthLevel() {
        return properties == null ? 0 : properties.getDepthLevel();
    }

    private BaseReader reader() {
        if (reader == null && properties != null) {
            reader = dataFormat.getBaseReader(properties);
        }
        return reader;
    }

    private BaseWriter writer() {
        if (writer == null && properties != null) {
            writer = dataFormat.getBaseWriter(properties);
        }
        return writer;
    }
}
