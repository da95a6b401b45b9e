/*
 * Tests curve loggings through a LogCategory as a host would use it. One test lists every logging
 * class after reopening. Others write 1D, 2D and 3D curves, then read them back whole, around a
 * depth, with a coarser step and past the end. Header edits such as unit, scales, rename, extra
 * properties, time parameters, shift and depth range are also checked. Every test reopens the
 * category before checking, so the values come from the file; the ramp and rows helpers make each
 * sample's index visible in its value.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LoggingPropertiesEX;
import cif.dataengine.io.TableRecords;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1-4: loggings listed by class, and 1D, 2D and 3D curves driven as the host does. */
class CurveLoggingTest {

    /**
     * A fresh folder is used per test, so curve names never clash across tests.
     */
    @TempDir
    Path dir;

    /** 21 samples, 1000-1010 m every 0.5 m: sample i holds i + 0.25. */
    private static float[] ramp(int n) {
        // Sample i is i + 0.25, so the sample at 1005 m (index 10) holds 10.25 and a value shows
        // its index.
        float[] v = new float[n];
        for (int i = 0; i < n; i++) {
            v[i] = i + 0.25f;
        }
        return v;
    }

    private static double[][] rows(int n, int width, double base) {
        // Entry [i][j] is base + 10i + j, so rows(21, 4, 0.5)[2][3] is 23.5.
        double[][] v = new double[n][width];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < width; j++) {
                v[i][j] = base + i * 10 + j;
            }
        }
        return v;
    }

    private static CifCurve1D curve1D(LogCategory category, String name) {
        return assertInstanceOf(CifCurve1D.class, category.getLogging(name));
    }

    private static Curve1D spec1D(LogCurve curve) {
        // Rebuilds a Curve1D from the stored properties so header fields such as unit and scales
        // can be read.
        Curve1D spec = new Curve1D();
        spec.getInfoFromLoggingProperties(curve.getLoggingProperties());
        return spec;
    }

    @Test
    void listLoggingGivesEachLoggingItsClassAfterReopening() {
        LogCategory category = Host.createCategory(dir);
        assertNotNull(category.createCurve(Host.curve1D("C1", 5, 1000, 1010, 0.5)));
        assertNotNull(category.createCurve(Host.curve2D("C2", 6, 4, 1000, 1010, 0.5)));
        assertNotNull(category.createCurve(Host.curve3D("C3", 6, 3, 2, 1000, 1010, 0.5)));
        assertNotNull(category.createDocument("D.txt"));
        for (byte type = 5; type <= 8; type++) {
            assertNotNull(category.createTable("T" + type, "", type, null));
        }
        assertNotNull(category.createTDSCurve("TDS"));
        Host.reopen(category);

        // Nine loggings: three curves, one document, four tables of types 5 to 8, and one TDS
        // curve.
        assertEquals(9, category.getLoggingCount());
        assertInstanceOf(CifCurve1D.class, category.getLogging("C1"));
        assertInstanceOf(CifCurve2D.class, category.getLogging("C2"));
        assertInstanceOf(CifCurve3D.class, category.getLogging("C3"));
        assertInstanceOf(CifDocument.class, category.getLogging("D.txt"));
        for (byte type = 5; type <= 8; type++) {
            CifTable table = assertInstanceOf(CifTable.class, category.getLogging("T" + type));
            assertEquals(type, table.getLoggingType());
        }
        assertInstanceOf(CifTDSCurve.class, category.getLogging("TDS"));
    }

    @Test
    void curve1DWritesFlushesAndReadsByDepthAfterReopening() {
        LogCategory category = Host.createCategory(dir);
        LogCurve created = category.createCurve(Host.curve1D("GR", 5, 1000, 1010, 0.5));
        assertInstanceOf(CifCurve1D.class, created);
        // "gr" clashes with "GR" in case only and is refused, as is a blank name.
        assertNull(category.createCurve(Host.curve1D("gr", 5, 1000, 1010, 0.5)), "a name is used once");
        assertNull(category.createCurve(Host.curve1D(" ", 5, 1000, 1010, 0.5)));
        float[] written = ramp(21);
        assertEquals(21, ((CifCurve1D) created).writeData(1000.0, 21, written, null));
        created.flush();
        Host.reopen(category);

        CifCurve1D curve = curve1D(category, "GR");
        float[] all = new float[21];
        assertEquals(21, curve.readData(1000.0, 21, all, null));
        assertArrayEquals(written, all);
        float[] around = new float[5];
        // Around 1005 m (index 10) the read returns indices 8 to 12: two samples before it, then
        // three starting at it.
        assertEquals(5, curve.readData(1005.0, 2, 3, around, null));
        assertArrayEquals(new float[]{8.25f, 9.25f, 10.25f, 11.25f, 12.25f}, around);
        float[] coarse = new float[4];
        // From 1001 m (index 2) with a 1.5 m step, which is three samples of 0.5 m, the read gives
        // indices 2, 5, 8 and 11.
        assertEquals(4, curve.readData(1001.0, 1.5, 4, coarse, null));
        assertArrayEquals(new float[]{2.25f, 5.25f, 8.25f, 11.25f}, coarse);
        float[] tail = new float[6];
        // 1008 m is index 16, so only indices 16 to 20 exist, and the fifth value is 20.25.
        assertEquals(5, curve.readData(1008.0, 6, tail, null), "a read stops at the end depth");
        assertEquals(20.25f, tail[4]);
    }

    @Test
    void curve1DHeaderEditsLastAfterReopening() {
        LogCategory category = Host.createCategory(dir);
        CifCurve1D curve = (CifCurve1D) category.createCurve(Host.curve1D("GR", 5, 1000, 1010, 0.5));
        category.createCurve(Host.curve1D("SP", 5, 1000, 1010, 0.5));
        curve.writeData(1000.0, 21, ramp(21), null);
        // A null unit is refused and leaves the header as it was.
        assertFalse(curve.changeCurveUnit(null));
        assertTrue(curve.changeCurveUnit("API"));
        assertEquals(0, curve.setLeftScale(5));
        assertEquals(0, curve.setRightScale(150));
        assertEquals(5, curve.getLeftScale());
        // "sp" matches the existing "SP" apart from case, so the rename is refused.
        assertFalse(curve.rename("sp"), "the new name must be free");
        assertFalse(curve.rename(""));
        assertTrue(curve.rename("GR2"));
        Host.reopen(category);

        assertNull(category.getLogging("GR"));
        curve = curve1D(category, "GR2");
        Curve1D spec = spec1D(curve);
        assertEquals("API", spec.getCurveUnit());
        assertEquals(5, spec.getLeftScale());
        assertEquals(150, spec.getRightScale());
        float[] all = new float[21];
        assertEquals(21, curve.readData(1000.0, 21, all, null));
        assertArrayEquals(ramp(21), all);
    }

    @Test
    void curve1DShiftAndNewDepthRangeKeepTheSamples() {
        LogCategory category = Host.createCategory(dir);
        CifCurve1D curve = (CifCurve1D) category.createCurve(Host.curve1D("GR", 5, 1000, 1010, 0.5));
        curve.writeData(1000.0, 21, ramp(21), null);
        // Shifting by 2.5 m moves 1000-1010 to 1002.5-1012.5, and the category end follows.
        assertEquals(0, curve.shiftDepth(2.5));
        assertEquals(1002.5, curve.getStartDepth());
        assertEquals(1012.5, category.getCategoryEndDepth());
        assertEquals(-1, curve.changeDepthRange(1010, 1000, true), "start below end is refused");
        // The new range 1001.5-1013.5 adds two 0.5 m samples at each end, giving 25, with the
        // originals at indices 2 to 22.
        assertEquals(0, curve.changeDepthRange(1001.5, 1013.5, true));
        assertEquals(1013.5, category.getCategoryEndDepth());
        Host.reopen(category);

        curve = curve1D(category, "GR");
        assertEquals(1001.5, curve.getStartDepth());
        assertEquals(1013.5, curve.getEndDepth());
        float[] all = new float[25];
        assertEquals(25, curve.readData(1001.5, 25, all, null));
        assertArrayEquals(ramp(21), Arrays.copyOfRange(all, 2, 23));
    }

    @Test
    void curve1DExtraPropertiesLastAfterReopening() {
        LogCategory category = Host.createCategory(dir);
        CifCurve1D curve = (CifCurve1D) category.createCurve(Host.curve1D("GR", 5, 1000, 1010, 0.5));
        LoggingPropertiesEX ex = curve.getLoggingPropertiesEX();
        TableRecords records = ex.getInfoRecords();
        records.setRecordStringData(0, 0, "tool A");
        curve.setLoggingPropertiesEX(ex);
        // Passing null after the real value does not erase what was stored, as the check after
        // reopening shows.
        curve.setLoggingPropertiesEX(null);
        Host.reopen(category);

        curve = curve1D(category, "GR");
        assertEquals("tool A", curve.getLoggingPropertiesEX().getInfoRecords().getRecordStringData(0, 0));
        // Editing extra properties leaves the start depth alone.
        assertEquals(1000, curve.getStartDepth());
    }

    @Test
    void curve2DWritesReadsAndEditsLastAfterReopening() {
        LogCategory category = Host.createCategory(dir);
        CifCurve2D curve = (CifCurve2D) category.createCurve(Host.curve2D("WF", 6, 4, 1000, 1010, 0.5));
        double[][] written = rows(21, 4, 0.5);
        assertEquals(21, curve.writeData(1000.0, 21, written, null));
        curve.flush();
        // The two values come back as the time sample start time and the time sample level.
        assertTrue(curve.changeCurveTimeParameter(40, 8));
        assertTrue(curve.changeCurveUnit("mV"));
        assertEquals(0, curve.setLeftScale(-1));
        assertEquals(0, curve.setRightScale(9));
        assertTrue(curve.rename("WF2"));
        // The shift moves the curve to 999-1009; the new range then adds one sample at each end,
        // so the written rows start at 999 m.
        assertEquals(0, curve.shiftDepth(-1));
        assertEquals(0, curve.changeDepthRange(998, 1010, true));
        assertEquals(998, category.getCategoryStartDepth());
        Host.reopen(category);

        curve = assertInstanceOf(CifCurve2D.class, category.getLogging("WF2"));
        Curve2D spec = new Curve2D();
        spec.getInfoFromLoggingProperties(curve.getLoggingProperties());
        assertEquals(40, spec.getTimeSampleStartTime());
        assertEquals(8, spec.getTimeSampleLevel());
        assertEquals(4, spec.getTimeSampleNum());
        assertEquals("mV", spec.getCurveUnit());
        assertEquals(-1, spec.getLeftScale());
        assertEquals(9, spec.getRightScale());
        assertEquals(998, spec.getStartDepth());
        double[][] all = new double[21][4];
        assertEquals(21, curve.readData(999.0, 21, all, null));
        assertArrayEquals(written, all);
        double[][] around = new double[3][4];
        // At 1000 m (written[2]) one row before and two from it give written[1] to written[3].
        assertEquals(3, curve.readData(1000.0, 1, 2, around, null));
        assertArrayEquals(Arrays.copyOfRange(written, 1, 4), around);
        double[][] coarse = new double[2][4];
        // A 5.0 m step is ten samples, so from 999 m the read gives written[0] and written[10].
        assertEquals(2, curve.readData(999.0, 5.0, 2, coarse, null));
        assertArrayEquals(new double[][]{written[0], written[10]}, coarse);
    }

    @Test
    void changeCurveTimeParameterIsRefusedForA1DCurve() {
        LogCategory category = Host.createCategory(dir);
        CifCurve1D curve = (CifCurve1D) category.createCurve(Host.curve1D("GR", 5, 1000, 1010, 0.5));
        // A 1D curve has no time parameters, so the change is refused.
        assertFalse(curve.changeCurveTimeParameter(1, 2));
    }

    @Test
    void curve3DWritesAndReadsWholeSamplesAndElements() {
        LogCategory category = Host.createCategory(dir);
        CifCurve3D curve = (CifCurve3D) category.createCurve(Host.curve3D("AR", 6, 3, 2, 1000, 1010, 0.5));
        double[][][] whole = new double[21][][];
        for (int i = 0; i < 21; i++) {
            // whole[i][e][j] is 100i + 10e + j, which encodes depth index, element and value.
            whole[i] = rows(3, 2, i * 100);
        }
        assertEquals(21, curve.writeDataWithoutBuffer(1000.0, 21, whole, null));
        double[][] element = rows(2, 2, -50);
        // Element 1 is written at two depths from 1002 m, which are indices 4 and 5, so whole is
        // patched to match before comparing.
        assertEquals(2, curve.writeData(1002.0, 1, 2, element, null));
        curve.flush();
        assertTrue(curve.changeCurveUnit("ohm"));
        assertTrue(curve.changeCurveTimeParameter(3, 6));
        // The shift moves the curve to 1001-1011, and the new range extends the end to 1012 m.
        assertEquals(0, curve.shiftDepth(1));
        assertEquals(0, curve.changeDepthRange(1001, 1012, true));
        assertEquals(1012, category.getCategoryEndDepth());
        assertTrue(curve.rename("AR2"));
        Host.reopen(category);

        curve = assertInstanceOf(CifCurve3D.class, category.getLogging("AR2"));
        Curve3D spec = new Curve3D();
        spec.getInfoFromLoggingProperties(curve.getLoggingProperties());
        assertEquals("ohm", spec.getCurveUnit());
        assertEquals(3, spec.getTimeSampleStartTime());
        assertEquals(6, spec.getTimeSampleLevel());
        assertEquals(3, spec.getArrayNum());
        whole[4][1] = element[0];
        whole[5][1] = element[1];
        double[][][] back = new double[21][3][2];
        assertEquals(21, curve.readDataWithoutBuffer(1001.0, 21, back, null));
        assertArrayEquals(whole, back);
        double[][] second = new double[3][2];
        // Element 1 is read at three depths from 1003 m, which is index 4 after the shift, giving
        // indices 4, 5 and 6.
        assertEquals(3, curve.readData(1003.0, 3, 1, second, null));
        assertArrayEquals(new double[][]{whole[4][1], whole[5][1], whole[6][1]}, second);
        double[][] up = new double[2][2];
        // The read returns element 2 at the sample before 1003 m and at 1003 m itself, which are
        // indices 3 and 4.
        assertEquals(2, curve.readData(1003.0, 1, 1, 2, up, null));
        assertArrayEquals(new double[][]{whole[3][2], whole[4][2]}, up);
        double[][][] coarse = new double[2][3][2];
        // A 2.0 m step is four samples, so the read gives whole[0] and whole[4].
        assertEquals(2, curve.readDataWithoutBuffer(1001.0, 2.0, 2, coarse, null));
        assertArrayEquals(new double[][][]{whole[0], whole[4]}, coarse);
    }
}
