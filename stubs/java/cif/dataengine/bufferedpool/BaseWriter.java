/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.bufferedpool;

import cif.dataengine.io.LoggingProperties;

/** Reads or writes the samples of one curve of a storage format. */
public abstract class BaseWriter {

    public abstract int writeData1D(double startDepth, int dataCount, byte[] data);

    public abstract int writeData1D(double startDepth, int dataCount, short[] data);

    public abstract int writeData1D(double startDepth, int dataCount, int[] data);

    public abstract int writeData1D(double startDepth, int dataCount, long[] data);

    public abstract int writeData1D(double startDepth, int dataCount, float[] data);

    public abstract int writeData1D(double startDepth, int dataCount, double[] data);

    public abstract int writeData2D(double startDepth, int dataCount, byte[][] data);

    public abstract int writeData2D(double startDepth, int dataCount, short[][] data);

    public abstract int writeData2D(double startDepth, int dataCount, int[][] data);

    public abstract int writeData2D(double startDepth, int dataCount, long[][] data);

    public abstract int writeData2D(double startDepth, int dataCount, float[][] data);

    public abstract int writeData2D(double startDepth, int dataCount, double[][] data);

    public abstract int writeData3D(double startDepth, int dataCount, byte[][][] data);

    public abstract int writeData3D(double startDepth, int dataCount, short[][][] data);

    public abstract int writeData3D(double startDepth, int dataCount, int[][][] data);

    public abstract int writeData3D(double startDepth, int dataCount, long[][][] data);

    public abstract int writeData3D(double startDepth, int dataCount, float[][][] data);

    public abstract int writeData3D(double startDepth, int dataCount, double[][][] data);

    public abstract int writeData3D(double startDepth, int arrayIndex, int dataCount, byte[][] data);

    public abstract int writeData3D(double startDepth, int arrayIndex, int dataCount, int[][] data);

    public abstract int writeData3D(double startDepth, int arrayIndex, int dataCount, short[][] data);

    public abstract int writeData3D(double startDepth, int arrayIndex, int dataCount, long[][] data);

    public abstract int writeData3D(double startDepth, int arrayIndex, int dataCount, float[][] data);

    public abstract int writeData3D(double startDepth, int arrayIndex, int dataCount, double[][] data);

    public abstract void reset(LoggingProperties loggingProperties);

    public abstract int writeData1D(int sampleIndex, int dataCount, byte[] data);

    public abstract int writeData1D(int sampleIndex, int dataCount, short[] data);

    public abstract int writeData1D(int sampleIndex, int dataCount, int[] data);

    public abstract int writeData1D(int sampleIndex, int dataCount, long[] data);

    public abstract int writeData1D(int sampleIndex, int dataCount, float[] data);

    public abstract int writeData1D(int sampleIndex, int dataCount, double[] data);

    public abstract int writeData2D(int sampleIndex, int dataCount, byte[] data);

    public abstract int writeData2D(int sampleIndex, int dataCount, long[] data);

    public abstract int writeData2D(int sampleIndex, int dataCount, double[] data);

    public abstract int writeData2D(int sampleIndex, int dataCount, float[] data);

    public abstract int writeData2D(int sampleIndex, int dataCount, int[] data);

    public abstract int writeData2D(int sampleIndex, int dataCount, short[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, byte[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, long[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, double[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, float[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, int[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, short[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, int arrayIndex, int[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, int arrayIndex, byte[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, int arrayIndex, short[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, int arrayIndex, long[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, int arrayIndex, float[] data);

    public abstract int writeData3D(int sampleIndex, int dataCount, int arrayIndex, double[] data);
}
