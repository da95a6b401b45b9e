/*
 * Checks tables, documents, TDS tables and raw cif runs in CifPlus files. Tables are created with
 * logging type 5, which CifLoggingInfo names LOGGING_COMMON_TABLE, then read back as fields and
 * records; one helper sizes tables so that their bytes end right around a block boundary.
 * Documents are loaded from files, read in parts, exported, and grown through a side file that
 * flushDoc folds back in. TDS records point into a raw cif run by id and offset.
 */
package cif.cifplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.DepthRecord;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 to 8: tables, documents, TDS tables and raw cif runs. */
class CifPlusTableDocTest {

    @TempDir
    Path dir;

    @Test
    void tableCreateReadAndRewrite() throws Exception {
        CifPlus cp = Cp.create(dir, "t.cifp");
        // A second table with the same name in the same data set is refused with -6.
        int id = cp.createTable((byte) 5, "Default", "TAB", "tpl", Cp.table(3, "row"));
        assertEquals(-6, cp.createTable((byte) 5, "Default", "TAB", "tpl", Cp.table(1, "x")));
        cp = Cp.reopen(cp);
        TableFields f = new TableFields();
        assertEquals(0, cp.readTableFields(id, f));
        assertEquals(3, f.getFieldNum());
        assertEquals("DEPTH", f.getName(1));
        assertEquals("meter", f.getUnit(1));
        assertEquals(5, f.getDataType(2));
        assertEquals(2, f.getDataNum(2));
        TableRecords r = new TableRecords();
        assertEquals(0, cp.readTableRecords(id, r));
        assertEquals(3, r.getRecordsNum());
        assertEquals("row2", r.getRecordStringData(2, 0));
        assertEquals(1001, r.getRecordDoubleData(1, 1));
        assertArrayEquals(new float[]{2, -2}, r.getRecordFloatArrayData(2, 2));
        assertEquals(3, cp.getLoggingProperties(id).getRecordNum());

        // The 200-record rewrite is larger than the first table; after the reopen, every record
        // and the template name read back.
        assertEquals(0, cp.writeTable(id, Cp.table(200, "a longer row text ")));
        // An unknown id gives -7 from both reads.
        assertEquals(-7, cp.readTableFields(9999, f));
        assertEquals(-7, cp.readTableRecords(9999, r));
        cp = Cp.reopen(cp);
        assertEquals(0, cp.readTableRecords(id, r));
        assertEquals(200, r.getRecordsNum());
        assertEquals("a longer row text 199", r.getRecordStringData(199, 0));
        assertEquals("tpl", cp.getTableTemplateName(id));
    }

    /** A table whose run bytes (header, field section with its size int, records) end in (low, low + 4]. */
    private static TableRecords tableEndingIn(int low) {
        // Tries strings of growing length and returns the first table whose run size falls in the
        // window. The size adds the table head, the field section for three fields, the 4-byte
        // size int and the one record.
        for (int n = 0;; n++) {
            TableRecords c = Cp.table(1, "x".repeat(n));
            TableFields f = c.getTableFields();
            int size = TableBlockInfo.byteSize() + new FieldInfo(3).getByteSize(f) + 4
                    + new Records(1, f).getByteSize(c);
            if (size > low && size <= low + 4) {
                return c;
            }
        }
    }

    @Test
    void tablesEndingNearABlockBoundaryReadBack() {
        CifPlus cp = Cp.create(dir, "b.cifp");
        // PAST ends up to four bytes past a block boundary and BEFORE in the last four bytes
        // before one, with NEXT created between them.
        TableRecords past = tableEndingIn(CifPlus.BLOCK_SIZE);
        TableRecords before = tableEndingIn(CifPlus.BLOCK_SIZE - 4);
        int[] ids = {
            cp.createTable((byte) 5, "Default", "PAST", "", past),
            cp.createTable((byte) 5, "Default", "NEXT", "", Cp.table(1, "n")),
            cp.createTable((byte) 5, "Default", "BEFORE", "", before)};
        cp = Cp.reopen(cp);
        TableRecords[] expected = {past, Cp.table(1, "n"), before};
        for (int i = 0; i < ids.length; i++) {
            TableRecords r = new TableRecords();
            assertEquals(0, cp.readTableRecords(ids[i], r), "table " + i);
            assertEquals(expected[i].getRecordStringData(0, 0), r.getRecordStringData(0, 0));
            // Each read also compares the float pair in field 2 of record 0.
            assertArrayEquals(new float[]{0, 0}, r.getRecordFloatArrayData(0, 2));
        }
    }

    @Test
    void documentFromFileReadAndExport() throws Exception {
        CifPlus cp = Cp.create(dir, "doc.cifp");
        byte[] content = new byte[5000];
        Arrays.fill(content, (byte) 'a');
        content[4999] = 'z';
        File src = Files.write(dir.resolve("in.bin"), content).toFile();
        int id = cp.createDoc("Default", "DOC", src.getPath());
        // The same name again gives -6, and a source file that does not exist gives -1.
        assertEquals(-6, cp.createDoc("Default", "DOC", src.getPath()));
        assertEquals(-1, cp.createDoc("Default", "NONE", dir.resolve("missing.bin").toString()));
        cp = Cp.reopen(cp);
        assertEquals(5000, cp.getLoggingProperties(id).getDocSize());
        byte[] part = new byte[3];
        // Reading 3 bytes from offset 4997 ends at the last byte, 'z'.
        assertEquals(3, cp.readDoc(id, 4997, 3, part));
        assertArrayEquals(new byte[]{'a', 'a', 'z'}, part);
        File out = dir.resolve("out.bin").toFile();
        // The path form exports the whole document and returns 0.
        assertEquals(0, cp.readDoc(id, out.getPath()));
        assertArrayEquals(content, Files.readAllBytes(out.toPath()));
    }

    @Test
    void documentGrowsThroughSideFile() throws Exception {
        CifPlus cp = Cp.create(dir, "g.cifp");
        // A freed one-block run takes the doc's table, so its cif run is the last run and grows in
        // place.
        int spacer = cp.createTable((byte) 5, "Default", "S", "", Cp.table(1, "x"));
        cp.createTable((byte) 5, "Default", "KEEP", "", Cp.table(1, "x"));
        cp.deleteLogging(spacer);
        byte[] content = new byte[5000];
        Arrays.fill(content, (byte) 'a');
        File src = Files.write(dir.resolve("in.bin"), content).toFile();
        int id = cp.createDoc("Default", "DOC", src.getPath());
        byte[] tail = new byte[10000];
        Arrays.fill(tail, (byte) 'b');
        // Writing 10000 bytes at offset 5000 grows the document to 15000 bytes and creates a side
        // file named after the file, the data set and the logging.
        assertEquals(10000, cp.writeDoc(id, 5000, 10000, tail));
        File side = dir.resolve("g_Default_DOC.tmp").toFile();
        assertTrue(side.exists());
        // A later write that fits the old area must still reach the document.
        assertEquals(5, cp.writeDoc(id, 0, 5, "PATCH".getBytes()));
        // flushDoc folds the side file into the document and deletes it.
        cp.flushDoc(id);
        assertFalse(side.exists());
        byte[] expected = new byte[15000];
        System.arraycopy(content, 0, expected, 0, 5000);
        System.arraycopy(tail, 0, expected, 5000, 10000);
        System.arraycopy("PATCH".getBytes(), 0, expected, 0, 5);
        byte[] back = new byte[15000];
        // The first five bytes read as PATCH, then the rest of the 5000 a bytes, then the 10000 b
        // bytes.
        assertEquals(15000, cp.readDoc(id, 0, 15000, back));
        assertArrayEquals(expected, back);
        cp = Cp.reopen(cp);
        assertEquals(15000, cp.getLoggingProperties(id).getDocSize());
        File out = dir.resolve("out.bin").toFile();
        assertEquals(0, cp.readDoc(id, out.getPath()));
        assertArrayEquals(expected, Files.readAllBytes(out.toPath()));
    }

    @Test
    void tdsTableAndRawCifRuns() throws Exception {
        CifPlus cp = Cp.create(dir, "tds.cifp");
        int tds = cp.createTDSCurve("Default", "TDS");
        int cif = cp.getNewLoggingID();
        // With these arguments the new cif run takes 4 blocks.
        cp.createCif(cif, 5000, 3);
        assertEquals(4, cp.getBlockNum(cif));
        ByteBuffer data = ByteBuffer.allocate(4).putInt(0x01020304);
        // The four bytes of the int, high byte first, go to offset 100 of the run.
        assertEquals(0, cp.writeCurveData(cif, 100, data));
        // A write across the end of the run is cut there.
        ByteBuffer over = ByteBuffer.allocate(8).putLong(-1L);
        assertEquals(0, cp.writeCurveData(cif, 3 * CifPlus.BLOCK_SIZE - 4, over));
        // The file ends at the run's last block and stays a whole number of blocks, so the cut
        // write did not grow it.
        assertEquals(cp.getBlockNo(cif) + 4L, new File(cp.getCifPlusFileName()).length() / CifPlus.BLOCK_SIZE);
        assertEquals(0, new File(cp.getCifPlusFileName()).length() % CifPlus.BLOCK_SIZE);
        assertEquals(-7, cp.writeCurveData(9999, 0, ByteBuffer.allocate(1).put((byte) 1)));
        assertNull(cp.readCurveData(9999, 0, 1));
        TableRecords rows = new DepthRecord(5L, 1000.5, 0, 1, "T1", 1, 0, 0, 0, "us", "d",
                new String[]{"a"}, new String[]{"b"}, null).geTableRecords();
        rows.setRecordIntData(0, 0, cif);
        rows.setRecordIntData(0, 1, 100);
        // Field 0 points the TDS record at the cif run, and field 1 at offset 100, where the int
        // was written.
        assertEquals(0, cp.writeTable(tds, rows));
        // The last-change time is refused for the TDS table: setting it gives -1, and reading it
        // gives -1.
        assertEquals(-1, cp.setLoggingLastChangeTime(tds, 5L));
        assertEquals(-1, cp.getLoggingLastChangeTime(tds));
        cp = Cp.reopen(cp);
        // Type 20 is LOGGING_TDS in CifLoggingInfo.
        assertEquals(20, cp.getLoggingProperties(tds).getLoggingType());
        TableRecords back = new TableRecords();
        assertEquals(0, cp.readTableRecords(tds, back));
        assertEquals(cif, back.getRecordIntData(0, 0));
        assertEquals(1000.5, back.getRecordDoubleData(0, 3));
        assertEquals("T1", back.getRecordStringData(0, 6));
        assertEquals(0x01020304, cp.readCurveData(cif, back.getRecordIntData(0, 1), 4).getInt());
        // The last four bytes before the cut hold the first half of the long -1, with all bits
        // set, so they read as the int -1.
        assertEquals(-1, cp.readCurveData(cif, 3 * CifPlus.BLOCK_SIZE - 4, 4).getInt());
    }
}
