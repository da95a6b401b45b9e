/*
 * Test helpers for driving a CifPlus file directly: create or reopen a file, add a curve and
 * return its id, read a curve's header back, write and read 1D samples at a depth, and build a
 * three-column sample table. The CifPlus object returned by create or reopen is what the other
 * helpers take, and each helper asserts success itself.
 */
package cif.cifplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import java.nio.file.Path;

/** Shared set-up for the CIF+ format tests. */
final class Cp {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private Cp() {
    }

    /**
     * The file is named name under dir; creating it and then opening it read-write must both
     * succeed, so the caller gets an open file.
     */
    static CifPlus create(Path dir, String name) {
        String path = dir.resolve(name).toString();
        CifPlus cp = new CifPlus();
        assertTrue(cp.createCifPlusFile(path));
        assertEquals(0, cp.openCifPlusFile(path, CifPlus.CIFPLUS_OPEN_RW));
        return cp;
    }

    static CifPlus reopen(CifPlus cp) {
        // The file name is read before closing, because the old object is closed next and must not
        // be used after this call.
        String path = cp.getCifPlusFileName();
        cp.closeCifPlusFile();
        CifPlus again = new CifPlus();
        assertEquals(0, again.openCifPlusFile(path, CifPlus.CIFPLUS_OPEN_RW));
        return again;
    }

    /** dim 1, 2 or 3; arr elements of tsn values per depth for dim 3, tsn values for dim 2. */
    static int curve(CifPlus cp, String name, int dim, int type, double start, double end, double level, int arr, int tsn) {
        LoggingProperties p = new LoggingProperties();
        p.init(name, (byte) dim, 0, 0);
        p.initCif(arr, tsn, 100, 0, (byte) type, start, end, level, "API", "meter", 2, "us", 10);
        p.initY(0, arr - 1, 1, arr, "deg");
        // Any dim other than 1 or 2 falls to Curve3D, so 0 or 4 would also give a 3D curve.
        CurveXD c = dim == 1 ? new Curve1D() : dim == 2 ? new Curve2D() : new Curve3D();
        c.getInfoFromLoggingProperties(p);
        // The curve goes into the "Default" category; an id above zero is taken as success.
        int id = cp.createCurve("Default", c);
        assertTrue(id > 0);
        return id;
    }

    /**
     * The curve's table records must read with status 0 before they are parsed into the header
     * object.
     */
    static CurveHeadInfo head(CifPlus cp, int id) {
        TableRecords r = new TableRecords();
        assertEquals(0, cp.readTableRecords(id, r));
        CurveHeadInfo info = new CurveHeadInfo();
        info.getInfoFrom(r);
        return info;
    }

    /**
     * The writer must report as many samples written as were passed; an empty v expects 0.
     */
    static void write1D(CifPlus cp, int id, double depth, float... v) {
        assertEquals(v.length, cp.getBaseWriter(cp.getLoggingProperties(id)).writeData1D(depth, v.length, v));
    }

    /**
     * The reader's return count is not checked, so slots it does not fill stay 0.
     */
    static float[] read1D(CifPlus cp, int id, double depth, int n) {
        float[] v = new float[n];
        cp.getBaseReader(cp.getLoggingProperties(id)).readData1D(depth, n, v);
        return v;
    }

    /** A table of a name, a depth and a float array column, rows filled from i. */
    static TableRecords table(int rows, String text) {
        // Field 2 holds two floats per record. Row i gets text + i, depth 1000 + i and {i, -i};
        // for example row 3 with text "r" gives "r3", 1003 and {3, -3}.
        TableFields f = new TableFields();
        f.init(3);
        f.setName(0, "NAME");
        f.setDataType(0, (byte) 7);
        f.setName(1, "DEPTH");
        f.setDataType(1, (byte) 6);
        f.setUnit(1, "meter");
        f.setName(2, "VALUES");
        f.setDataType(2, (byte) 5);
        f.setDataNum(2, 2);
        TableRecords r = new TableRecords();
        r.init(rows, f);
        for (int i = 0; i < rows; i++) {
            r.setRecordStringData(i, 0, text + i);
            r.setRecordDoubleData(i, 1, 1000 + i);
            r.setRecordFloatData(i, 2, new float[]{i, -i});
        }
        return r;
    }
}
