/*
 * Tests for TDS curves: records of several named fields, each holding a float array of the
 * record's sample count. The fill helper writes every field with values derived from record and
 * field index, and check rebuilds the same values to compare. That lets one helper pair verify
 * data after reopening, after a removal shifts record indices, and after a record is appended
 * again. Two more tests place records that do not fit one run's data area, and a record that
 * carries a position from another run.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.DepthRecord;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTDSCurve;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TdsCurveTest {

    @TempDir
    Path dir;

    /**
     * The varargs become the record's field names; the sample count and the other arguments are
     * fixed values shared by every test.
     */
    static DepthRecord record(int sampleCount, String... fields) {
        return new DepthRecord(7L, 1000.0, 0.0, 0.5, "rec", sampleCount, 1.0, 2.0, 3.0, "us", "desc", fields,
                new String[]{"mv"}, new byte[]{1});
    }

    /** sampleCount values seed, seed + 1, ... */
    static float[] values(int sampleCount, int seed) {
        float[] data = new float[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            data[i] = seed + i;
        }
        return data;
    }

    static float[] read(LogTDSCurve curve, int record, int field, int sampleCount) {
        float[] data = new float[sampleCount];
        assertEquals(sampleCount, curve.readData(record, field, data));
        return data;
    }

    /** Writes every field of the given records with seed 1000 * record + 100 * field. */
    static void fill(LogTDSCurve curve, int sampleCount, int fieldCount, int... records) {
        for (int r : records) {
            for (int f = 0; f < fieldCount; f++) {
                // The seed for record 1, field 2 is 1000 + 200 = 1200, so that field holds 1200,
                // 1201, and so on.
                assertEquals(sampleCount, curve.writeData(r, f, values(sampleCount, 1000 * r + 100 * f)));
            }
        }
    }

    /**
     * seeds[i] names the record whose values records[i] should now hold. After removing record 0,
     * records {0, 1} are checked against seeds {1, 2}.
     */
    static void check(LogTDSCurve curve, int sampleCount, int fieldCount, int[] records, int[] seeds) {
        for (int i = 0; i < records.length; i++) {
            for (int f = 0; f < fieldCount; f++) {
                assertArrayEquals(values(sampleCount, 1000 * seeds[i] + 100 * f), read(curve, records[i], f, sampleCount),
                        "record " + records[i] + " field " + f);
            }
        }
    }

    @Test
    void recordsWithSeveralFieldsAreWrittenReadRemovedAndRenamed() {
        LogCategory category = Host.createCategory(dir);
        LogTDSCurve curve = category.createTDSCurve("tds");
        assertNull(category.createTDSCurve("TDS"), "a taken name");
        for (int r = 0; r < 3; r++) {
            assertEquals(r, curve.add(record(100, "a", "b", "c")));
        }
        fill(curve, 100, 3, 0, 1, 2);
        assertEquals(100, curve.writeData(1, "B", values(100, 7)));
        float[] byName = new float[100];
        // The field is written as "B" and read as "b", so field names match regardless of case.
        assertEquals(100, curve.readData(1, "b", byName));
        assertArrayEquals(values(100, 7), byName);
        assertEquals(0, curve.readData(1, "x", byName), "an unknown field");
        // This restores record 1, field 1 to the fill values (seed 1000 + 100 = 1100), so the
        // check after reopening sees the standard pattern.
        curve.writeData(1, 1, values(100, 1100));
        curve.flush();
        Host.reopen(category);

        curve = (LogTDSCurve) category.getLogging("tds");
        assertEquals(3, curve.getRecordsCount());
        DepthRecord depthRecord = curve.getDepthRecord(2);
        // The record's table row holds the sample count, 100, in column 7, and the field names
        // joined by "|" in column 13.
        assertEquals(100, depthRecord.geTableRecords().getRecordIntData(0, 7));
        assertEquals("a|b|c", depthRecord.geTableRecords().getRecordStringData(0, 13));
        assertNull(curve.getDepthRecord(3));
        check(curve, 100, 3, new int[]{0, 1, 2}, new int[]{0, 1, 2});

        assertEquals(0, curve.remove(0));
        curve.flush();
        assertTrue(curve.rename("tds2"));
        Host.reopen(category);
        assertNull(category.getLogging("tds"));
        curve = (LogTDSCurve) category.getLogging("tds2");
        assertEquals(2, curve.getRecordsCount());
        // Former records 1 and 2 have moved down to indices 0 and 1 with their data intact.
        check(curve, 100, 3, new int[]{0, 1}, new int[]{1, 2});
        assertEquals(2, curve.add(record(100, "a", "b", "c")));
        fill(curve, 100, 3, 2);
        // The appended record takes index 2 and is filled with seed 2000, so seeds {1, 2, 2} are
        // expected.
        check(curve, 100, 3, new int[]{0, 1, 2}, new int[]{1, 2, 2});
    }

    @Test
    void aRecordThatDoesNotFitTheDataAreaGetsItsOwnRun() {
        LogCategory category = Host.createCategory(dir);
        LogTDSCurve curve = category.createTDSCurve("tds");
        curve.add(record(1000, "a", "b"));  // 8000 of the run's 8192 data bytes
        curve.add(record(100, "c"));        // 400 bytes more would overrun them
        // Each record is filled with its own sample count and field count; record 0 needs 2 × 1000
        // floats, record 1 needs 100.
        fill(curve, 1000, 2, 0);
        fill(curve, 100, 1, 1);
        Host.reopen(category);
        curve = (LogTDSCurve) category.getLogging("tds");
        check(curve, 1000, 2, new int[]{0}, new int[]{0});
        check(curve, 100, 1, new int[]{1}, new int[]{1});
    }

    @Test
    void aRecordPlacedInANewRunStartsAtItsBeginning() {
        LogCategory category = Host.createCategory(dir);
        LogTDSCurve curve = category.createTDSCurve("tds");
        DepthRecord carried = record(100, "a");
        carried.geTableRecords().setRecordIntData(0, 1, 9000);  // a place from an earlier, larger run
        curve.add(carried);
        fill(curve, 100, 1, 0);
        Host.reopen(category);
        // Reading the carried record's values back after reopening shows the column-1 value given
        // before add did not decide where its data lives.
        check((LogTDSCurve) category.getLogging("tds"), 100, 1, new int[]{0}, new int[]{0});
    }
}
