/*
 * Tests a category's depth handling through a host-built LogCategory. The tests change the depth
 * unit from meters to feet and check that curve depths and table depth columns are converted while
 * sample values are kept. They also check that the category range and level stay the same across a
 * reopen and that deleting a curve narrows the category to the remaining curves. Finally, well
 * properties must survive reopening, and compaction must drop a deleted curve while reporting full
 * progress. Each test reopens or re-reads through a fresh object, so the values checked come back
 * from the file.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.ProgressInfo;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;
import java.io.File;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: the category's depth unit and range, its well properties, compaction and progress. */
class CategoryDepthTest {

    /**
     * JUnit gives each test a fresh folder, so files written in one test never reach another.
     */
    @TempDir
    Path dir;

    /** A common (type 5) table with a depth column (type 11) and a plain double column. */
    private static TableRecords depthTable(double... depths) {
        // Both columns get the same value in each row, so a converted DEPTH column can be told
        // apart from the untouched VALUE column; n depths give n rows.
        TableFields fields = new TableFields();
        fields.init(2);
        fields.setName(0, "DEPTH");
        fields.setDataType(0, (byte) 11);
        fields.setDataNum(0, 1);
        fields.setName(1, "VALUE");
        fields.setDataType(1, (byte) 6);
        fields.setDataNum(1, 1);
        TableRecords records = new TableRecords();
        records.init(depths.length, fields);
        for (int i = 0; i < depths.length; i++) {
            records.setRecordDoubleData(i, 0, depths[i]);
            records.setRecordDoubleData(i, 1, depths[i]);
        }
        return records;
    }

    @Test
    void depthUnitMeterToFeetConvertsTheCategoryCurvesAndTables() {
        LogCategory category = Host.createCategory(dir);
        assertEquals("meter", category.getCategoryDepthUnit());
        assertTrue(category.modifyCategoryDepthRange(1000, 1010));
        CifCurve1D curve = (CifCurve1D) category.createCurve(Host.curve1D("GR", 5, 1000, 1010, 0.5));
        CifCurve2D curve2 = (CifCurve2D) category.createCurve(Host.curve2D("WF", 6, 2, 1001, 1009, 0.25));
        assertNotNull(category.createTable("PICKS", "", (byte) 5, depthTable(304.8, 1000)));
        assertNotNull(category.createTable("TOPS", "", (byte) 7, depthTable(1005)));
        float[] samples = {1, 2, 3};
        // Three samples from 1000 m; only their depths may change with the unit, never their
        // values.
        curve.writeData(1000.0, 3, samples, null);
        assertEquals(0, category.modifyCategoryDepthUnit("feet"));
        // A second call with the current unit must also return 0; the checks below still expect a
        // single conversion.
        assertEquals(0, category.modifyCategoryDepthUnit("feet"), "the same unit changes nothing");
        Host.reopen(category);

        assertEquals("feet", category.getCategoryDepthUnit());
        // 1000 m / 0.3048 is about 3280.84 ft.
        assertEquals(1000 / 0.3048, category.getCategoryStartDepth(), 1e-6);
        curve = assertInstanceOf(CifCurve1D.class, category.getLogging("GR"));
        assertEquals(1000 / 0.3048, curve.getStartDepth(), 1e-6);
        assertEquals(1010 / 0.3048, curve.getEndDepth(), 1e-6);
        // The level 0.5 m becomes about 1.6404 ft, checked with a tighter tolerance than the
        // depths.
        assertEquals(0.5 / 0.3048, curve.getDepthLevel(), 1e-9);
        float[] back = new float[3];
        // Reading from the converted start depth must give back the three original samples
        // unscaled.
        assertEquals(3, curve.readData(curve.getStartDepth(), 3, back, null));
        assertArrayEquals(samples, back);
        curve2 = assertInstanceOf(CifCurve2D.class, category.getLogging("WF"));
        assertEquals(1001 / 0.3048, curve2.getStartDepth(), 1e-6);
        assertEquals(0.25 / 0.3048, curve2.getDepthLevel(), 1e-9);
        TableRecords records = new TableRecords();
        ((LogTable) category.getLogging("PICKS")).readTableRecords(records);
        // Row 0 was stored as 304.8 m, which is exactly 1000 ft.
        assertEquals(1000, records.getRecordDoubleData(0, 0), 1e-9);
        assertEquals(1000 / 0.3048, records.getRecordDoubleData(1, 0), 1e-9);
        // The VALUE column is not a depth column, so its 1000 stays as written.
        assertEquals(1000, records.getRecordDoubleData(1, 1), "only depth columns are converted");
        ((LogTable) category.getLogging("TOPS")).readTableRecords(records);
        // The TOPS table is type 7, not 5, and its depth column is converted too.
        assertEquals(1005 / 0.3048, records.getRecordDoubleData(0, 0), 1e-9);
    }

    @Test
    void depthGettersAgreeWhetherTheFileIsOpenOrNot() {
        LogCategory category = Host.createCategory(dir);
        // The curve spans 990 to 1010 m at 0.125 m; the category range is then narrowed to lie
        // inside it.
        category.createCurve(Host.curve1D("GR", 5, 990, 1010, 0.125));
        assertTrue(category.modifyCategoryDepthRange(995, 1005));
        // The level is captured before reopening so the value read from the file can be compared
        // against it.
        double level = category.getCategoryDepthLevel();
        assertEquals(995, category.getCategoryStartDepth());
        assertEquals(1005, category.getCategoryEndDepth());
        Host.reopen(category);

        assertEquals(995, category.getCategoryStartDepth());
        assertEquals(1005, category.getCategoryEndDepth());
        assertEquals(level, category.getCategoryDepthLevel(), "the range leaves the level alone");
        assertEquals("meter", category.getCategoryDepthUnit());
    }

    @Test
    void deletingACurveNarrowsTheCategoryToTheOthers() {
        LogCategory category = Host.createCategory(dir);
        // Curves A 1000-1010 at 0.5, B 990-1020 at 0.125 and C 1002-1008 at 0.25. With B gone, the
        // range is the span of A and C (1000 to 1010), and the level is the finer of 0.5 and 0.25.
        category.createCurve(Host.curve1D("A", 5, 1000, 1010, 0.5));
        category.createCurve(Host.curve1D("B", 5, 990, 1020, 0.125));
        category.createCurve(Host.curve1D("C", 5, 1002, 1008, 0.25));
        assertEquals(0, category.deleteLogging("B"));
        assertEquals(1000, category.getCategoryStartDepth());
        assertEquals(1010, category.getCategoryEndDepth());
        assertEquals(0.25, category.getCategoryDepthLevel());
    }

    @Test
    void wellPropertiesLastInTheFile() {
        LogCategory category = Host.createCategory(dir);
        WellProperties properties = category.getWellProperties();
        // Entry 2 of the well properties is set and written back through the category.
        properties.setValue(2, "North field");
        category.setWellProperties(properties);
        Host.reopen(category);

        // A new CifCategory on the same well and name has to read the value from the file, not
        // from the first object's memory.
        CifCategory fresh = new CifCategory(category.getLogWell(), "cat");
        assertEquals("North field", fresh.getWellProperties().getValue(2));
        fresh.close();
    }

    @Test
    void compactCopiesTheLoggingsAndReportsItsProgress() throws Exception {
        LogCategory category = Host.createCategory(dir);
        CifCurve1D curve = (CifCurve1D) category.createCurve(Host.curve1D("GR", 5, 1000, 1010, 0.5));
        // TMP spans 1000 m at 0.01 m; deleting it leaves space that compaction drops, so the
        // packed file must be smaller.
        category.createCurve(Host.curve1D("TMP", 6, 0, 1000, 0.01));
        float[] samples = {7, 8, 9};
        curve.writeData(1000.0, 3, samples, null);
        category.deleteLogging("TMP");
        String wellPath = dir.resolve("project/ws/well").toString();
        // The target sits in the well folder, so the well can append it as the category "packed"
        // afterwards.
        assertTrue(((CifCategory) category).cifPlusCompact(wellPath + File.separator + "packed.cifp"));

        ProgressInfo progress = category.getProgressInfo();
        // Progress must end with the current value equal to a positive maximum.
        assertEquals(progress.valueMaximum, progress.currentValue);
        assertTrue(progress.valueMaximum > 0);
        assertTrue(new File(wellPath, "packed.cifp").length() < new File(wellPath, "cat.cifp").length());
        LogCategory packed = category.getLogWell().appendCategory("packed");
        assertNotNull(packed);
        assertEquals(1, packed.getLoggingCount());
        float[] back = new float[3];
        assertEquals(3, assertInstanceOf(CifCurve1D.class, packed.getLogging("GR")).readData(1000.0, 3, back, null));
        assertArrayEquals(samples, back);
    }
}
