/*
 * Tests how a CIF+ category manages its loggings: deleting them one at a time, by names, by type
 * and all at once, renaming with a prefix and suffix, saving under a new name, copying from
 * another category, and logging IDs. fill makes one logging of each of four kinds (a 1D curve, a
 * table, a document and a TDS curve). checkFilled reads each of them back, so a test can confirm
 * that the content survived an operation. Host.reopen closes the category's file between steps, so
 * the next check lists the loggings from disk again. A return of 0 means success; -1 and -7 are
 * the failures these tests expect.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.IDataFormat;
import cif.dataengine.ProgressInfo;
import cif.dataengine.io.AbstractCorePicture;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogDocument;
import cif.dataengine.io.LogImageSet;
import cif.dataengine.io.LogTDSCurve;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.Logging;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;
import cif.dataengine.paramcard.AbstractParamCard;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggingManagementTest {

    /**
     * Host.curveWithData places these five samples from 1000 m every 0.5 m, so the curve spans
     * 1000 to 1002.
     */
    static final double[] GR = {1, 2, 3, 4, 5};
    /**
     * One name for each kind, in the same order as the parallel new-name arrays used by the save
     * and copy tests.
     */
    static final String[] NAMES = {"gr", "tbl", "memo.txt", "tds"};

    @TempDir
    Path dir;

    /** A curve "gr", a table "tbl", a document "memo.txt" and a TDS curve "tds" with one filled record. */
    static LogCategory fill(LogCategory category) {
        Host.curveWithData(category, "gr", GR);
        // Table "tbl" with template "tmpl", type 5 and the two rows from TableDocumentTest.rows;
        // checkFilled compares the rows by name.
        assertNotNull(category.createTable("tbl", "tmpl", (byte) 5, TableDocumentTest.rows(2)));
        LogDocument doc = category.createDocument("memo.txt");
        // Writes the four bytes of "memo" at offset 0, which checkFilled reads back as a string.
        doc.writeDoc(0, 4, "memo".getBytes());
        LogTDSCurve tds = category.createTDSCurve("tds");
        tds.add(TdsCurveTest.record(50, "a", "b"));
        // The TDS record is added and filled with the TdsCurveTest helpers, using the same 50 and
        // 2 that the check at the end of checkFilled reads back.
        TdsCurveTest.fill(tds, 50, 2, 0);
        return category;
    }

    /** Checks each logging of fill under its name plus suffix (the document's before its extension). */
    static void checkFilled(LogCategory category, String suffix) {
        // The suffix goes before the document's extension, so suffix "_s" turns memo.txt into
        // memo_s.txt.
        assertArrayEquals(GR, Host.samples(category, "gr" + suffix, 5));
        TableRecords rows = new TableRecords();
        ((LogTable) category.getLogging("tbl" + suffix)).readTableRecords(rows);
        assertArrayEquals(TableDocumentTest.names(TableDocumentTest.rows(2)), TableDocumentTest.names(rows));
        byte[] memo = new byte[4];
        ((LogDocument) category.getLogging("memo" + suffix + ".txt")).readDoc(0, 4, memo);
        assertEquals("memo", new String(memo));
        TdsCurveTest.check((LogTDSCurve) category.getLogging("tds" + suffix), 50, 2, new int[]{0}, new int[]{0});
    }

    static String[] names(LogCategory category) {
        // The names are sorted so the result does not depend on the order in which the category
        // lists its loggings.
        String[] names = new String[category.getLoggingCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = category.getLogging(i).getName();
        }
        java.util.Arrays.sort(names);
        return names;
    }

    @Test
    void loggingsAreDeletedOneByNamesByTypeAndAll() {
        LogCategory category = fill(Host.createCategory(dir));
        // The first delete succeeds. The second returns -7 because the name is gone, and a blank
        // name gives -1.
        assertEquals(0, category.deleteLogging("tds"));
        assertEquals(-7, category.deleteLogging("tds"));
        assertEquals(-1, category.deleteLogging(" "));
        Host.reopen(category);
        assertArrayEquals(new String[]{"gr", "memo.txt", "tbl"}, names(category));

        Host.curveWithData(category, "sp", GR);
        assertEquals(0, category.deleteLoggings(new String[]{"memo.txt", "tbl"}));
        // After memo.txt and tbl are removed by name, type 1 removes the two curves left (gr and
        // sp), which empties the category.
        assertEquals(0, category.deleteLoggings((byte) 1));
        Host.reopen(category);
        assertEquals(0, category.getLoggingCount());

        fill(category);
        Host.reopen(category);
        // Deleting everything leaves zero loggings both at once and after reopening, so the
        // deletion is stored on disk.
        assertEquals(0, category.deleteAllLoggings());
        assertEquals(0, category.getLoggingCount());
        Host.reopen(category);
        assertEquals(0, category.getLoggingCount());
    }

    @Test
    void curvesAreRenamedWithPrefixAndSuffix() {
        LogCategory category = fill(Host.createCategory(dir));
        Host.curveWithData(category, "x_gr_y", GR);
        // Despite the method's name, the table and the TDS curve are renamed too, becoming x_tbl_y
        // and x_tds_y.
        assertEquals(0, category.renameCurves(new String[]{"tbl", "tds"}, "x_", "_y"));
        // Renaming gr would give x_gr_y, which already exists, so the call returns -1; a missing
        // source name also gives -1.
        assertEquals(-1, category.renameCurves(new String[]{"gr"}, "x_", "_y"), "the new name is taken");
        assertEquals(-1, category.renameCurves(new String[]{"none"}, "x_", "_y"));
        Host.reopen(category);
        // gr and memo.txt keep their names, and the earlier x_gr_y stays.
        assertArrayEquals(new String[]{"gr", "memo.txt", "x_gr_y", "x_tbl_y", "x_tds_y"}, names(category));
        TdsCurveTest.check((LogTDSCurve) category.getLogging("x_tds_y"), 50, 2, new int[]{0}, new int[]{0});
    }

    @Test
    void eachKindIsSavedAsANewLogging() {
        LogCategory category = fill(Host.createCategory(dir));
        String[] newNames = {"gr_s", "tbl_s", "memo_s.txt", "tds_s"};
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(0, category.saveAsLogging(NAMES[i], newNames[i]), NAMES[i]);
            // Each new logging has the same class as its source.
            assertInstanceOf(category.getLogging(NAMES[i]).getClass(), category.getLogging(newNames[i]));
        }
        // Saving onto a name that is taken, or from a missing source, returns -1.
        assertEquals(-1, category.saveAsLogging("gr", "tbl"), "the new name is taken");
        assertEquals(-1, category.saveAsLogging("none", "x"));
        Host.reopen(category);
        // After reopening, both the copies and the originals hold the data that fill wrote.
        checkFilled(category, "_s");
        checkFilled(category, "");
    }

    @Test
    void eachKindIsCopiedFromAnotherCategory() {
        LogWell well = Host.createWell(dir);
        LogCategory source = fill(Host.createCategory(well, "src"));
        LogCategory category = Host.createCategory(well, "cat");
        for (int i = 0; i < NAMES.length; i++) {
            Logging logging = source.getLogging(NAMES[i]);
            // The new name is the source name plus "_c", with the document's suffix placed before
            // its extension.
            assertEquals(0, category.copyLoggingFrom(logging, "_c"), NAMES[i]);
            assertInstanceOf(logging.getClass(), category.getLogging(new String[]{"gr_c", "tbl_c", "memo_c.txt", "tds_c"}[i]));
        }
        // A second copy of gr would reuse gr_c, so it is refused with -1.
        assertEquals(-1, category.copyLoggingFrom(source.getLogging("gr"), "_c"), "the new name is taken");
        Host.reopen(category);
        checkFilled(category, "_c");

        TableRecords discrete = TableDocumentTest.rows(1);
        // A one-row table of type 7 whose field 1 is given data type 11 is copied into a category
        // whose depth unit is feet.
        discrete.getTableFields().setDataType(1, (byte) 11);
        Logging table = source.createTable("disc", "", (byte) 7, discrete);
        LogCategory feet = Host.createCategory(well, "feet");
        assertEquals(0, feet.modifyCategoryDepthUnit("feet"));
        assertEquals(0, feet.copyLoggingFrom(table, "_c"));
        Host.reopen(feet);
        ((LogTable) feet.getLogging("disc_c")).readTableRecords(discrete);
        // The value read back is expected to be 1000 / 0.3048, about 3280.84, which is 1000 m
        // converted to the target category's depth unit.
        assertEquals(1000 / 0.3048, discrete.getRecordDoubleData(0, 1), 1e-6);
    }

    @Test
    void loggingIdFollowsTheNameAndLastsAcrossReopening() {
        CifCategory category = (CifCategory) fill(Host.createCategory(dir));
        // IDs are positive and differ between loggings. An unknown name gives -7 and an empty name
        // gives -1.
        int id = category.getLoggingID("tbl");
        assertTrue(id > 0);
        assertNotEquals(id, category.getLoggingID("gr"));
        assertEquals(-7, category.getLoggingID("none"));
        assertEquals(-1, category.getLoggingID(""));
        Host.reopen(category);
        // After reopening, "TBL" gets the same ID as "tbl", so the ID lasts on disk and the name
        // lookup ignores case.
        assertEquals(id, category.getLoggingID("TBL"));
        assertNull(category.getLogging("none"));
    }

    @Test
    void loggingsOfAnotherStorageAreCopiedOrRefused() {
        LogWell well = Host.createWell(dir);
        LogCategory source = Host.createCategory(well, "src");
        LogCategory category = Host.createCategory(well, "cat");
        LogCategory other = new OtherCategory(well);
        // Each depth row holds 70000 doubles, that is 70000 × 8 = 560000 bytes, more than 512 KB
        // (524288 bytes). rows[1][69999] marks the very end of the last row.
        CifCurve2D wide = (CifCurve2D) source.createCurve(Host.curve2D("wf", 6, 70000, 1000, 1000.5, 0.5));
        double[][] rows = new double[2][70000];
        rows[1][69999] = 7;
        wide.writeData(1000.0, 2, rows, null);
        wide.flush();
        // This subclass reports the foreign category as its owner, so copyLoggingFrom treats it as
        // a logging of another storage while it still reads curve "wf" from the source.
        Logging src = new CifCurve2D(source, "wf") {
            @Override
            public LogCategory getCategory() {
                return other;
            }
        };
        // assertTimeoutPreemptively stops the copy and fails the test if it runs longer than 10
        // seconds.
        assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> category.copyLoggingFrom(src, "_c")),
                "a row of more than 512 KB");
        Host.reopen(category);
        double[][] back = new double[2][70000];
        // Both depth rows are read back, and their full content, including the marked last value,
        // matches what was written.
        assertEquals(2, ((CifCurve2D) category.getLogging("wf_c")).readData(1000.0, 0.5, 2, back, null));
        assertArrayEquals(rows, back);

        // An image set from the other storage, with empty properties, is refused with -1 and
        // leaves no img_c behind.
        Logging images = new LogImageSet(other, "img") {
            @Override
            public LoggingProperties getLoggingProperties() {
                return new LoggingProperties();
            }

            @Override
            public boolean rename(String newLoggingName) {
                return false;
            }
        };
        assertEquals(-1, category.copyLoggingFrom(images, "_c"));
        assertNull(category.getLogging("img_c"));
    }

    /** A category kept by another storage: only its depth unit is asked for. */
    private static final class OtherCategory extends LogCategory {
        /**
         * Builds a category named "other" in the given well, which copyLoggingFrom sees as a
         * foreign source.
         */
        OtherCategory(LogWell well) {
            super(well, "other");
        }

        @Override public String getCategoryDepthUnit() { return "meter"; }
        /**
         * Sets the inherited listCreated flag without adding any logging, so this category's list
         * stays empty.
         */
        @Override public void listLogging() { listCreated = true; }
        @Override public CategoryProperties getCategoryProperties() { return null; }
        @Override public boolean modifyCategoryProperties(CategoryProperties p) { return false; }
        @Override public boolean rename(String n) { return false; }
        @Override public int deleteLogging(String n) { return -1; }
        @Override public int deleteLoggings(byte t) { return -1; }
        @Override public int deleteLoggings(String[] n) { return -1; }
        @Override public int deleteAllLoggings() { return -1; }
        @Override public LogCurve createCurve(CurveXD c) { return null; }
        @Override public LogCurve createCurve(CurveXD c, boolean clean) { return null; }
        @Override public LogTable createTable(String n, String t, byte type, TableRecords r) { return null; }
        @Override public boolean createDocument(String n, String f) { return false; }
        @Override public LogDocument createDocument(String n) { return null; }
        @Override public LogTDSCurve createTDSCurve(String n) { return null; }
        @Override public int copyLoggingFrom(Logging l, String s) { return -1; }
        @Override public int renameCurves(String[] n, String p, String s) { return -1; }
        @Override public int saveAsLogging(String n, String m) { return -1; }
        @Override public double getCategoryStartDepth() { return 0; }
        @Override public double getCategoryEndDepth() { return 0; }
        @Override public double getCategoryDepthLevel() { return 0; }
        @Override public int modifyCategoryDepthUnit(String u) { return -1; }
        @Override public boolean modifyCategoryDepthRange(double s, double e) { return false; }
        @Override public WellProperties getWellProperties() { return null; }
        @Override public void setWellProperties(WellProperties w) { }
        @Override public AbstractParamCard getParamCard() { return null; }
        @Override public AbstractCorePicture getCorePicture() { return null; }
        @Override public ProgressInfo getProgressInfo() { return null; }
        @Override public IDataFormat getDataFormat() { return null; }
        @Override public boolean isSupportRecycled() { return false; }
        @Override public int deleteLoggingToRecycled(String n) { return -1; }
        @Override public int deleteAllLoggingToRecycled() { return -1; }
        @Override public ArrayList<LoggingProperties> getRecycledLoggingProperties() { return new ArrayList<>(); }
        @Override public long getRecycledLoggingDeleteTime(LoggingProperties p) { return 0; }
        @Override public int restoreRecycledLogging(LoggingProperties p) { return -1; }
        @Override public int restoreAllRecycledLoggings() { return -1; }
        @Override public int removeRecycledLogging(LoggingProperties p) { return -1; }
        @Override public int removeAllRecycledLoggings() { return -1; }
    }
}
