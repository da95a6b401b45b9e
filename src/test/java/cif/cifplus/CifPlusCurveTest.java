/*
 * Exercises curve samples and curve header edits on CifPlus files made in a temporary folder. Each
 * test builds one-, two- or three-dimensional curves, writes through a BaseWriter and reads
 * through a BaseReader, both made from the curve's current LoggingProperties. Positions go in
 * either as a double depth or as an int sample index, and the asserts compare both routes against
 * the same samples. Several tests replace cp with Cp.reopen(cp) between the writes and the reads.
 */
package cif.cifplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cif.dataengine.bufferedpool.BaseReader;
import cif.dataengine.bufferedpool.BaseWriter;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4 and 5: curve samples through CifWriter/CifReader, and curve header edits. */
class CifPlusCurveTest {

    @TempDir
    Path dir;

    /**
     * Each call asks cp for the properties anew, so a writer or reader made after a header change
     * or a reopen is built from the current header.
     */
    private static BaseWriter writer(CifPlus cp, int id) {
        return cp.getBaseWriter(cp.getLoggingProperties(id));
    }

    private static BaseReader reader(CifPlus cp, int id) {
        return cp.getBaseReader(cp.getLoggingProperties(id));
    }

    @Test
    void curve1DByDepthAndByIndex() {
        CifPlus cp = Cp.create(dir, "c1.cifp");
        int id = Cp.curve(cp, "GR", 1, 6, 1000, 1010, 0.5, 1, 1);
        // Depth 1000.5 at the 0.5 step from 1000 is index 1, so the values 1, 2 and 3 go to
        // indices 1 to 3.
        assertEquals(3, writer(cp, id).writeData1D(1000.5, 3, new double[]{1, 2, 3}));
        // The int overload takes an index: 4 and 5 go to indices 5 and 6, which the read at depth
        // 1002.5 finds again, since (1002.5 - 1000) / 0.5 = 5.
        assertEquals(2, writer(cp, id).writeData1D(5, 2, new double[]{4, 5}));
        cp = Cp.reopen(cp);
        double[] byIndex = new double[3];
        assertEquals(3, reader(cp, id).readData1D(1, 3, byIndex));
        assertArrayEquals(new double[]{1, 2, 3}, byIndex);
        double[] byDepth = new double[2];
        assertEquals(2, reader(cp, id).readData1D(1002.5, 2, byDepth));
        assertArrayEquals(new double[]{4, 5}, byDepth);
        // A read that runs past the end depth is clipped to the last sample.
        assertEquals(2, reader(cp, id).readData1D(1009.5, 5, new double[5]));
    }

    @Test
    void curve2DByDepthAndByIndex() {
        CifPlus cp = Cp.create(dir, "c2.cifp");
        // Each sample of this curve holds three values, so every row written or read is three
        // shorts.
        int id = Cp.curve(cp, "WAVE", 2, 2, 1000, 1010, 0.5, 1, 3);
        assertEquals(2, writer(cp, id).writeData2D(1001.0, 2, new short[][]{{1, 2, 3}, {4, 5, 6}}));
        // A flat array fills one three-value row at index 10, which is depth 1005.0.
        assertEquals(1, writer(cp, id).writeData2D(10, 1, new short[]{7, 8, 9}));
        cp = Cp.reopen(cp);
        short[] flat = new short[6];
        // Reading two samples from index 2 (depth 1001.0) lays the rows one after the other in six
        // shorts.
        assertEquals(2, reader(cp, id).readData2D(2, 2, flat));
        assertArrayEquals(new short[]{1, 2, 3, 4, 5, 6}, flat);
        short[][] rows = new short[1][3];
        assertEquals(1, reader(cp, id).readData2D(1005.0, 1, rows));
        assertArrayEquals(new short[]{7, 8, 9}, rows[0]);
    }

    @Test
    void curve3DWholeSamplesAndOneElement() {
        CifPlus cp = Cp.create(dir, "c3.cifp");
        int id = Cp.curve(cp, "ARRAY", 3, 5, 1000, 1010, 0.5, 2, 3);
        // Indexed as sample, element, value: two samples, each with two elements of three floats.
        float[][][] whole = {{{1, 2, 3}, {4, 5, 6}}, {{7, 8, 9}, {10, 11, 12}}};
        // Depth 1000.5 is index 1, so whole fills indices 1 and 2.
        assertEquals(2, writer(cp, id).writeData3D(1000.5, 2, whole));
        // Writes only element 1 of the sample at 1001.5, which is index 3; element 0 of that
        // sample is never written.
        assertEquals(1, writer(cp, id).writeData3D(1001.5, 1, 1, new float[][]{{-1, -2, -3}}));
        // Writes element 0 of index 4 (depth 1002.0) from a flat array.
        assertEquals(1, writer(cp, id).writeData3D(4, 1, 0, new float[]{-4, -5, -6}));
        cp = Cp.reopen(cp);
        float[][][] back = new float[2][2][3];
        assertEquals(2, reader(cp, id).readData3D(1000.5, 2, back));
        assertArrayEquals(whole[1][0], back[1][0]);
        float[] flat = new float[18];
        // Three samples from index 1 give 18 floats. Indices 1 and 2 come back whole, then index 3
        // shows its unwritten element 0 as zeros before -1, -2, -3.
        assertEquals(3, reader(cp, id).readData3D(1, 3, flat));
        assertArrayEquals(new float[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0, 0, 0, -1, -2, -3}, flat);
        float[][] element = new float[1][3];
        assertEquals(1, reader(cp, id).readData3D(1002.0, 1, 0, element));
        assertArrayEquals(new float[]{-4, -5, -6}, element[0]);
        float[] elementByIndex = new float[6];
        // One element across two samples: element 1 of indices 1 and 2, laid end to end.
        assertEquals(2, reader(cp, id).readData3D(1, 2, 1, elementByIndex));
        assertArrayEquals(new float[]{4, 5, 6, 10, 11, 12}, elementByIndex);
    }

    @Test
    void unsignedStoredType3D() {
        CifPlus cp = Cp.create(dir, "u3.cifp");
        // Each sample holds two elements of two values; values above 32767, up to 65535, must come
        // back unchanged through int arrays.
        int id = Cp.curve(cp, "U16", 3, 21, 1000, 1010, 0.5, 2, 2);
        int[][][] whole = {{{1, 40000}, {65535, 2}}, {{3, 50000}, {4, 60000}}};
        assertEquals(2, writer(cp, id).writeData3D(1000.0, 2, whole));
        // This two-dimensional write lands in element 1 of samples 0 and 1, replacing what whole
        // put there, as the reads below show.
        assertEquals(2, writer(cp, id).writeData3D(1000.0, 1, 2, new int[][]{{33000, 5}, {6, 34000}}));
        // Index 1 gets a new element 0, replacing 3 and 50000 with 35000 and 7.
        assertEquals(1, writer(cp, id).writeData3D(1, 1, 0, new int[]{35000, 7}));
        int[][][] back = new int[2][2][2];
        // No reopen here: the reads follow the writes on the same cp.
        assertEquals(2, reader(cp, id).readData3D(1000.0, 2, back));
        assertArrayEquals(new int[]{1, 40000}, back[0][0]);
        assertArrayEquals(new int[]{33000, 5}, back[0][1]);
        assertArrayEquals(new int[]{35000, 7}, back[1][0]);
        assertArrayEquals(new int[]{6, 34000}, back[1][1]);
        int[] flat = new int[8];
        // Flat order runs sample by sample, and element by element within each sample.
        assertEquals(2, reader(cp, id).readData3D(0, 2, flat));
        assertArrayEquals(new int[]{1, 40000, 33000, 5, 35000, 7, 6, 34000}, flat);
        int[][] element = new int[2][2];
        // Element 1 of samples 0 and 1, so element[1] holds the values of sample 1.
        assertEquals(2, reader(cp, id).readData3D(1000.0, 2, 1, element));
        assertArrayEquals(new int[]{6, 34000}, element[1]);
    }

    @Test
    void headerEditsPersist() throws Exception {
        CifPlus cp = Cp.create(dir, "h.cifp");
        int id = Cp.curve(cp, "GR", 1, 5, 1000, 1010, 0.5, 1, 1);
        int wave = Cp.curve(cp, "WAVE", 2, 5, 1000, 1010, 0.5, 1, 4);
        int array = Cp.curve(cp, "ARRAY", 3, 5, 1000, 1010, 0.5, 2, 4);
        Cp.write1D(cp, id, 1000, 1f, 2f);
        assertEquals(0, cp.changeLoggingUnit(id, "gAPI"));
        assertEquals(0, cp.modifyScale(id, -5, 250));
        // Shifting by 2.5 moves both ends of the range, 1000 to 1002.5 and 1010 to 1012.5, and the
        // samples move with it, as the read at 1002.5 below shows.
        assertEquals(0, cp.shiftDepth(id, 2.5));
        // The call is refused with -1 for the 1D curve. It is accepted for the 2D and 3D curves,
        // where it sets X2Min and X2Lev, or X3Min and X3Lev.
        assertEquals(-1, cp.changeLoggingTimeParameter(id, 1, 1));
        assertEquals(0, cp.changeLoggingTimeParameter(wave, 20, 4));
        assertEquals(0, cp.changeLoggingTimeParameter(array, 30, 8));
        // On the 3D curve the scale goes to the X4 axis, checked through X4Max.
        assertEquals(0, cp.modifyScale(array, 1, 9));
        // A one-record, one-field table, stored as extra properties beside the curve header and
        // read back after the reopen.
        TableFields f = new TableFields();
        f.init(1);
        f.setName(0, "note");
        f.setDataType(0, (byte) 7);
        TableRecords extra = new TableRecords();
        extra.init(1, f);
        extra.setRecordStringData(0, 0, "checked");
        cp.setLoggingPropertiesEX(id, extra);
        assertEquals(0, cp.setLoggingLastChangeTime(id, 123456789L));
        cp = Cp.reopen(cp);
        CurveHeadInfo h = Cp.head(cp, id);
        assertEquals("gAPI", h.X2Unit);
        assertEquals(-5, h.X2Min);
        assertEquals(250, h.X2Max);
        assertEquals(1002.5, h.X1Min);
        assertEquals(1012.5, h.X1Max);
        assertArrayEquals(new float[]{1f, 2f}, Cp.read1D(cp, id, 1002.5, 2));
        assertEquals(123456789L, cp.getLoggingLastChangeTime(id));
        assertEquals("checked", cp.getLoggingPropertiesEX(id).getInfoRecords().getRecordStringData(0, 0));
        CurveHeadInfo w = Cp.head(cp, wave);
        assertEquals(20, w.X2Min);
        assertEquals(4, w.X2Lev);
        CurveHeadInfo a = Cp.head(cp, array);
        assertEquals(30, a.X3Min);
        assertEquals(8, a.X3Lev);
        assertEquals(9, a.X4Max);
    }

    @Test
    void changeCifDepthRangeKeepsSamples() throws Exception {
        CifPlus cp = Cp.create(dir, "r.cifp");
        // A larger well table moves to the end; a table put in its place and then deleted leaves
        // the first run of the file free.
        WellProperties well = new WellProperties();
        // Every well item gets 400 characters, so the well table outgrows its first run.
        for (int i = 0; i < well.getItemNum(); i++) {
            well.setValue(i, "w".repeat(400));
        }
        cp.setWellProperties(well);
        int spacer = cp.createTable((byte) 5, "Default", "S", "", Cp.table(1, "x"));
        int id = Cp.curve(cp, "GR", 1, 5, 1000, 1010, 0.5, 1, 1);
        cp.deleteLogging(spacer);
        Cp.write1D(cp, id, 1005, 5f, 6f, 7f);
        // A start above the end is refused with -1.
        assertEquals(-1, cp.changeCifDepthRange(id, 1011, 1010, true));
        // Widening to 990..3000 grows the run, and the three samples stay at depth 1005, now index
        // 30 instead of 10.
        assertEquals(0, cp.changeCifDepthRange(id, 990, 3000, true));
        // A curve made after the growth gets its own run; the separate read-backs below show that
        // neither curve's samples overwrote the other's.
        int other = Cp.curve(cp, "SP", 1, 5, 1000, 1010, 0.5, 1, 1);
        Cp.write1D(cp, other, 1000, 8f);
        cp = Cp.reopen(cp);
        CurveHeadInfo h = Cp.head(cp, id);
        assertEquals(990, h.X1Min);
        assertEquals(3000, h.X1Max);
        assertArrayEquals(new float[]{5f, 6f, 7f}, Cp.read1D(cp, id, 1005, 3));
        assertArrayEquals(new float[]{8f}, Cp.read1D(cp, other, 1000, 1));
        assertEquals("w".repeat(400), cp.getWellProperties().getValue(0));
        // Narrowed to the same block count, the samples shift within the run.
        assertEquals(0, cp.changeCifDepthRange(id, 1004, 3000, true));
        // Start 1004 turns depth 1005 from index 30 into index 2, and the read by depth still
        // finds 5, 6 and 7.
        assertArrayEquals(new float[]{5f, 6f, 7f}, Cp.read1D(cp, id, 1005, 3));
    }

    @Test
    void writerResetFollowsGrownRange() {
        CifPlus cp = Cp.create(dir, "w.cifp");
        int id = Cp.curve(cp, "GR", 1, 5, 1000, 1010, 0.5, 1, 1);
        // This writer is taken before the range change and keeps the old 21-sample range until
        // reset hands it the grown properties.
        BaseWriter w = writer(cp, id);
        assertEquals(0, cp.changeCifDepthRange(id, 1000, 1020, true));
        LoggingProperties grown = cp.getLoggingProperties(id);
        w.reset(grown);
        float[] data = new float[41];
        data[40] = 42f;
        // 41 samples cover 1000 to 1020 at a step of 0.5; the last one, index 40, is depth 1020
        // and holds 42.
        assertEquals(41, w.writeData1D(1000.0, 41, data));
        assertArrayEquals(new float[]{42f}, Cp.read1D(cp, id, 1020, 1));
    }

    @Test
    void curve3DHeadGivesValueAxisNoLevel() {
        CifPlus cp = Cp.create(dir, "l3.cifp");
        // The X4 value axis reports -99999 for its level, where X3 reports 2.
        CurveHeadInfo h = Cp.head(cp, Cp.curve(cp, "ARRAY", 3, 5, 1000, 1010, 0.5, 2, 4));
        assertEquals(2, h.X3Lev);
        assertEquals(-99999, h.X4Lev);
    }

    @Test
    void readsPastTheLastSampleGiveMinusOne() {
        CifPlus cp = Cp.create(dir, "end.cifp");
        // The curves are read straight after creation, with nothing written to them.
        BaseReader r1 = reader(cp, Cp.curve(cp, "GR", 1, 5, 1000, 1010, 0.5, 1, 1));
        BaseReader r2 = reader(cp, Cp.curve(cp, "WAVE", 2, 5, 1000, 1010, 0.5, 1, 2));
        BaseReader r3 = reader(cp, Cp.curve(cp, "ARRAY", 3, 5, 1000, 1010, 0.5, 2, 2));
        // 21 samples each: index 25 and depth 1012 lie past the last one.
        assertEquals(-1, r1.readData1D(25, 2, new byte[2]));
        assertEquals(-1, r1.readData1D(25, 2, new short[2]));
        assertEquals(-1, r1.readData1D(25, 2, new int[2]));
        assertEquals(-1, r2.readData2D(25, 2, new byte[4]));
        assertEquals(-1, r2.readData2D(25, 2, new long[4]));
        assertEquals(-1, r2.readData2D(25, 2, new float[4]));
        assertEquals(-1, r2.readData2D(25, 2, new double[4]));
        // Depth 1012 is index (1012 - 1000) / 0.5 = 24, past the last index 20. A start past the
        // end gives -1, unlike a read that starts inside the range and runs over, which is
        // clipped.
        assertEquals(-1, r3.readData3D(1012.0, 2, 0, new float[2][2]));
        assertEquals(-1, r3.readData3D(1012.0, 2, 0, new double[2][2]));
        assertEquals(-1, r3.readData3D(1012.0, 2, new byte[2][2][2]));
        assertEquals(-1, r3.readData3D(1012.0, 2, new short[2][2][2]));
        assertEquals(-1, r3.readData3D(1012.0, 2, new int[2][2][2]));
        assertEquals(-1, r3.readData3D(1012.0, 2, new long[2][2][2]));
        assertEquals(-1, r3.readData3D(1012.0, 2, new float[2][2][2]));
        assertEquals(-1, r3.readData3D(1012.0, 2, new double[2][2][2]));
    }

    @Test
    void resetTakesTheStoredTypeGiven() {
        CifPlus cp = Cp.create(dir, "t.cifp");
        int id = Cp.curve(cp, "S", 1, 2, 1000, 1010, 0.5, 1, 1);
        BaseWriter w = writer(cp, id);
        BaseReader r = reader(cp, id);
        // The same curve described as one unsigned byte a sample.
        LoggingProperties bytes = cp.getLoggingProperties(id);
        bytes.initCif(1, 1, 100, 0, (byte) 20, 1000, 1010, 0.5, "API", "meter", 0, "", 0);
        // Only w and r take the one-byte description; a reader built from the header afterwards
        // still reads the stored type 2.
        w.reset(bytes);
        r.reset(bytes);
        // The four shorts are written as four bytes, 1, 2, 3 and 4, at indices 0 to 3.
        assertEquals(4, w.writeData1D(0, 4, new short[]{1, 2, 3, 4}));
        short[] stored = new short[2];
        // The fresh reader takes two bytes a sample, high byte first, so bytes 1 and 2 read as
        // 0x0102, and bytes 3 and 4 as 0x0304.
        assertEquals(2, reader(cp, id).readData1D(0, 2, stored));
        assertArrayEquals(new short[]{0x0102, 0x0304}, stored);
        short[] back = new short[3];
        // The reset reader sees one byte a sample, so indices 1 to 3 give 2, 3 and 4.
        assertEquals(3, r.readData1D(1, 3, back));
        assertArrayEquals(new short[]{2, 3, 4}, back);
    }

    @Test
    void indexWriteOfFewerValuesLeavesTheRest() {
        CifPlus cp = Cp.create(dir, "f.cifp");
        int id = Cp.curve(cp, "B", 1, 20, 1000, 1010, 0.5, 1, 1);
        assertEquals(4, writer(cp, id).writeData1D(0, 4, new short[]{1, 2, 3, 4}));
        // A count of 4 given only two bytes writes two samples and returns 2; indices 2 and 3 keep
        // 3 and 4.
        assertEquals(2, writer(cp, id).writeData1D(0, 4, new byte[]{9, 9}));
        // One value asked to fill two samples: only index 2 changes, to 7, and index 3 keeps 4.
        assertEquals(1, writer(cp, id).writeData1D(2, 2, new short[]{7}));
        short[] back = new short[4];
        assertEquals(4, reader(cp, id).readData1D(0, 4, back));
        assertArrayEquals(new short[]{9, 9, 7, 4}, back);
    }
}
