/*
 * Checks the whole-file operations of CifPlus: creating, opening and closing, with their error
 * codes. It also covers head depths and the depth unit, well and category properties, and data
 * sets. Renaming, deleting and copying loggings, compaction and the block map are checked as well.
 * Each test works on a file in the temporary folder and asserts on values and return codes, often
 * after replacing cp with Cp.reopen(cp).
 */
package cif.cifplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.DepthRecord;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 3 and 9: the file, its head, properties, data sets and whole-logging edits. */
class CifPlusFileTest {

    @TempDir
    Path dir;

    @Test
    void createOpenCloseAndOpenErrors() throws Exception {
        CifPlus cp = Cp.create(dir, "a.cifp");
        // The head is read back from the closed file by a second CifPlus, straight from its path
        // and without opening it.
        cp.resetDepth(500, 600, 0.5);
        assertTrue(cp.closeCifPlusFile());
        CifPlus other = new CifPlus();
        MainHeadItems items = other.getMainHeadItems(cp.getCifPlusFileName());
        assertEquals(500, items.startDepth);
        assertEquals(600, items.endDepth);
        assertEquals(0.5, items.depthLevel);
        assertEquals("meter", items.depthUnit);
        // A new file opened read-only lists Default and RECYCLE as its data sets.
        assertEquals(0, other.openCifPlusFile(cp.getCifPlusFileName(), CifPlus.CIFPLUS_OPEN_READ));
        assertEquals(List.of("Default", "RECYCLE"), other.getDataSetNames());
        assertTrue(other.closeCifPlusFile());

        // Open error codes: -1 for a path that does not exist, -2 for a file of two blocks of zero
        // bytes, and -4 for a ten-byte file.
        assertEquals(-1, other.openCifPlusFile(dir.resolve("none.cifp").toString(), CifPlus.CIFPLUS_OPEN_RW));
        Path junk = Files.write(dir.resolve("junk.cifp"), new byte[2 * CifPlus.BLOCK_SIZE]);
        assertEquals(-2, other.openCifPlusFile(junk.toString(), CifPlus.CIFPLUS_OPEN_RW));
        Path tiny = Files.write(dir.resolve("tiny.cifp"), new byte[10]);
        assertEquals(-4, other.openCifPlusFile(tiny.toString(), CifPlus.CIFPLUS_OPEN_RW));
        assertNull(other.getMainHeadItems(dir.resolve("none.cifp").toString()));
    }

    @Test
    void headDepthsPersist() {
        CifPlus cp = Cp.create(dir, "d.cifp");
        cp.setStartDepth(100);
        cp.setEndDepth(200);
        cp = Cp.reopen(cp);
        assertEquals(100, cp.getStartDepth());
        assertEquals(200, cp.getEndDepth());
        // The two-argument resetDepth sets both ends, checked after the reopen.
        cp.resetDepth(300, 400);
        cp = Cp.reopen(cp);
        assertEquals(300, cp.getStartDepth());
        assertEquals(400, cp.getEndDepth());
    }

    @Test
    void modifyDepthUnitConvertsHeadAndEveryCurve() throws Exception {
        CifPlus cp = Cp.create(dir, "u.cifp");
        // Five one-record tables come first, so that deleting chosen ones leaves free runs at
        // known places.
        int[] spacer = new int[5];
        for (int i = 0; i < spacer.length; i++) {
            spacer[i] = cp.createTable((byte) 5, "Default", "S" + i, "", Cp.table(1, "x"));
        }
        int a = Cp.curve(cp, "A", 1, 5, 1000, 1010, 0.5, 1, 1);
        int b = Cp.curve(cp, "B", 2, 5, 1000, 1010, 0.5, 1, 3);
        // Moves both curve tables into freed one-block runs, so they sit side by side after a free
        // run, with a free run further ahead: the conversion of A then moves A and shifts the list.
        cp.deleteLogging(spacer[3]);
        cp.deleteLogging(spacer[4]);
        // Changing the unit rewrites each curve's table, which lands it in one of the runs just
        // freed.
        cp.changeLoggingUnit(a, "gAPI");
        cp.changeLoggingUnit(b, "gAPI");
        cp.deleteLogging(spacer[0]);
        cp.deleteLogging(spacer[2]);
        // Converting from meter to feet divides the depths and the step by 0.3048: start 1000
        // becomes about 3280.84, and step 0.5 about 1.64.
        cp.modifyDepthUnit("feet");
        cp = Cp.reopen(cp);
        assertEquals("feet", cp.getDepthUnit());
        assertEquals(1000 / 0.3048, cp.getStartDepth(), 1e-6);
        assertEquals(0.5 / 0.3048, cp.getDepthLevel(), 1e-9);
        // Both curves, the one moved and the one beside it, must carry feet and the converted end
        // 1010 / 0.3048.
        for (int id : new int[]{a, b}) {
            CurveHeadInfo h = Cp.head(cp, id);
            assertEquals("feet", h.X1Unit, "curve " + id);
            assertEquals(1010 / 0.3048, h.X1Max, 1e-6);
        }
        // The unit the file already uses leaves the range as it is.
        cp.modifyDepthUnit("feet");
        // Checked without a reopen, on the values cp holds.
        assertEquals(1000 / 0.3048, cp.getStartDepth(), 1e-6);
        assertEquals(0.5 / 0.3048, cp.getDepthLevel(), 1e-9);
    }

    @Test
    void wellAndCategoryPropertiesPersist() {
        CifPlus cp = Cp.create(dir, "p.cifp");
        WellProperties well = new WellProperties();
        for (int i = 0; i < well.getItemNum(); i++) {
            well.setValue(i, "well value " + i);
        }
        cp.setWellProperties(well);
        CategoryProperties cat = cp.getCategoryProperties();
        // The category is named after the file: p for p.cifp.
        assertEquals("p", cat.getCategoryName());
        cat.setCreator("me");
        cat.setLogTeam("team 7");
        assertTrue(cp.modifyCategoryProperties(cat));
        cp = Cp.reopen(cp);
        WellProperties back = cp.getWellProperties();
        for (int i = 0; i < well.getItemNum(); i++) {
            assertEquals("well value " + i, back.getValue(i));
        }
        CategoryProperties catBack = cp.getCategoryProperties();
        assertEquals("me", catBack.getCreator());
        assertEquals("team 7", catBack.getLogTeam());
    }

    @Test
    void dataSetsRenameAndDelete() throws Exception {
        CifPlus cp = Cp.create(dir, "s.cifp");
        int gone = Cp.curve(cp, "GONE", 1, 5, 1000, 1010, 0.5, 1, 1);
        int id = Cp.curve(cp, "GR", 1, 5, 1000, 1010, 0.5, 1, 1);
        cp.deleteLogging(gone);
        cp.changeDataSetName("Default", "Run1");
        cp = Cp.reopen(cp);
        assertEquals(List.of("Run1", "RECYCLE"), cp.getDataSetNames());
        // The logging keeps its id under the new data set name. The old name no longer finds it
        // and gives -7, the code these lookups return for anything missing.
        assertEquals(id, cp.getLoggingID("Run1", "GR"));
        assertEquals(-7, cp.getLoggingID("Default", "GR"));
        // Deleting the data set removes its loggings with it: the name no longer exists and the id
        // has no properties.
        cp.deleteDataSet("Run1");
        cp = Cp.reopen(cp);
        assertEquals(List.of("RECYCLE"), cp.getDataSetNames());
        assertFalse(cp.isLoggingExisted("Run1", "GR"));
        assertNull(cp.getLoggingProperties(id));
    }

    @Test
    void renameAndDeleteLogging() throws Exception {
        CifPlus cp = Cp.create(dir, "n.cifp");
        int id = Cp.curve(cp, "GR", 1, 5, 1000, 1010, 0.5, 1, 1);
        Cp.write1D(cp, id, 1000, 7f, 8f);
        assertEquals(0, cp.changeLoggingName(id, "GR2"));
        // The three-argument form moves the logging into data set Other as GR3; the id and the
        // samples stay the same.
        assertEquals(0, cp.changeLoggingName(id, "Other", "GR3"));
        cp = Cp.reopen(cp);
        assertEquals(id, cp.getLoggingID("Other", "GR3"));
        assertArrayEquals(new float[]{7f, 8f}, Cp.read1D(cp, id, 1000, 2));
        int free = cp.getNullBlockNum();
        // A logging's blocks are those of its table plus those of its cif run, found through
        // cifID.
        int blocks = cp.getBlockNum(id) + cp.getBlockNum(Cp.head(cp, id).cifID);
        assertEquals(0, cp.deleteLogging("Other", "GR3"));
        assertEquals(-7, cp.deleteLogging("Other", "GR3"));
        // Deleting frees exactly those blocks, and the second delete of the same name gives -7.
        assertEquals(free + blocks, cp.getNullBlockNum());
        cp = Cp.reopen(cp);
        assertEquals(-7, cp.getLoggingID("Other", "GR3"));
    }

    @Test
    void copyLoggingsFromAnotherFile() throws Exception {
        CifPlus src = Cp.create(dir, "src.cifp");
        int curve = Cp.curve(src, "GR", 1, 5, 1000, 1010, 0.5, 1, 1);
        Cp.write1D(src, curve, 1000, 1f, 2f, 3f);
        src.createTable((byte) 5, "Default", "TAB", "tpl", Cp.table(3, "row"));
        File doc = Files.write(dir.resolve("doc.txt"), "hello document".getBytes()).toFile();
        // The source holds one logging of each kind copied below: a curve with samples, a table
        // with template tpl, a document from a file, and a TDS table whose record points at a raw
        // cif run.
        src.createDoc("Default", "DOC", doc.getPath());
        int tds = src.createTDSCurve("Default", "TDS");
        int cifID = src.getNewLoggingID();
        src.createCif(cifID, 10);
        src.writeCurveData(cifID, 0, ByteBuffer.allocate(3).put(new byte[]{4, 5, 6}));
        TableRecords rec = new TableRecords(DepthRecord.toTableField());
        rec.init(1, rec.getTableFields());
        // Field 0 holds the cif run's id, and field 1 the offset 0 of its bytes.
        rec.setRecordIntData(0, 0, cifID);
        rec.setRecordIntData(0, 1, 0);
        src.writeTable(tds, rec);

        CifPlus des = Cp.create(dir, "des.cifp");
        // Each copy returns the new id in des; copying a name that is already there, or one that
        // does not exist, gives -1.
        int c2 = des.copyLoggingsFrom(src, "Default", "GR", "Default", "GR");
        int t2 = des.copyLoggingsFrom(src, "Default", "TAB", "Default", "TAB");
        int d2 = des.copyLoggingsFrom(src, "Default", "DOC", "Default", "DOC");
        int s2 = des.copyLoggingsFrom(src, "Default", "TDS", "Default", "TDS");
        assertEquals(-1, des.copyLoggingsFrom(src, "Default", "GR", "Default", "GR"));
        assertEquals(-1, des.copyLoggingsFrom(src, "Default", "NONE", "Default", "X"));
        des = Cp.reopen(des);
        assertArrayEquals(new float[]{1f, 2f, 3f}, Cp.read1D(des, c2, 1000, 3));
        // After copying the curve, des reports start depth 1000.
        assertEquals(1000, des.getStartDepth());
        TableRecords t = new TableRecords();
        des.readTableRecords(t2, t);
        assertEquals("row2", t.getRecordStringData(2, 0));
        assertEquals("tpl", des.getTableTemplateName(t2));
        byte[] text = new byte[14];
        assertEquals(14, des.readDoc(d2, 0, 14, text));
        assertEquals("hello document", new String(text));
        des.readTableRecords(s2, t);
        // The copied TDS record points at a cif id of des, whose run holds the same three bytes.
        int newCif = t.getRecordIntData(0, 0);
        ByteBuffer b = des.readCurveData(newCif, 0, 3);
        assertArrayEquals(new byte[]{4, 5, 6}, new byte[]{b.get(), b.get(), b.get()});
    }

    @Test
    void compactDropsFreeRunsAndKeepsData() throws Exception {
        CifPlus cp = Cp.create(dir, "c.cifp");
        int gone = Cp.curve(cp, "GONE", 1, 5, 1000, 2000, 0.125, 1, 1);
        int id = Cp.curve(cp, "GR", 1, 5, 1000, 1010, 0.5, 1, 1);
        Cp.write1D(cp, id, 1005, 9f, 10f);
        // The deleted curve, 1000 to 2000 at a step of 0.125, leaves free blocks behind.
        cp.deleteLogging(gone);
        assertTrue(cp.getNullBlockNum() > 0);
        String out = dir.resolve("compact.cifp").toString();
        assertTrue(cp.compact(out));
        CifPlus packed = new CifPlus();
        assertEquals(0, packed.openCifPlusFile(out, CifPlus.CIFPLUS_OPEN_RW));
        assertEquals(0, packed.getNullBlockNum());
        // The packed file's block count equals cp's total less its free blocks, and the samples
        // and head depth carry over.
        assertEquals(cp.getAllBlockNum() - cp.getNullBlockNum(), packed.getAllBlockNum());
        assertArrayEquals(new float[]{9f, 10f}, Cp.read1D(packed, id, 1005, 2));
        assertEquals(1000, packed.getStartDepth());
    }

    @Test
    void nodeInfoAndAnalysisListEveryRun() throws Exception {
        CifPlus cp = Cp.create(dir, "i.cifp");
        int id = Cp.curve(cp, "GR", 1, 5, 1000, 1010, 0.5, 1, 1);
        int cif = Cp.head(cp, id).cifID;
        NodeInfoStruct[] nodes = cp.getNodeInfoStructs();
        // Runs start at block 1 and follow each other with no gap, so the last end equals the
        // file's block count, and block 0 belongs to no listed node.
        int next = 1;
        NodeInfoStruct logging = null;
        for (NodeInfoStruct n : nodes) {
            assertEquals(next, n.blockNo);
            next += n.blockNum;
            if (n.ID == id) {
                logging = n;
            }
        }
        assertEquals(cp.getAllBlockNum(), next);
        assertEquals(NodeInfoStruct.NODE_TYPE_LOGGING_INFO, logging.nodeType);
        assertEquals("GR", logging.loggingName);
        assertEquals(cif, logging.cifID);
        // The analysis text puts each field on its own line, as id:, ;dataSet: and ;loggingName:.
        String text = cp.analysisCifplusInfo().toString();
        assertTrue(text.contains("id:" + id + "\n;dataSet:Default\n;loggingName:GR\n"));
        assertTrue(text.contains("typeMark:LOGGING_CURVE1D"));
        assertTrue(text.contains("typeMark:CIFPLUS_WELL_INFO"));
    }
}
