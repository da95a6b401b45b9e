/*
 * Round-trip tests for tables and documents stored in a category created under a JUnit temporary
 * folder. Each test writes through the category, calls Host.reopen, and then checks what the
 * category returns for the same name. The rows helper builds known table contents and the names
 * helper flattens them into comparable strings, so whole tables are compared with one array
 * assertion. Renames are checked by reopening and confirming the old name returns null while the
 * new one keeps the data.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogDocument;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableDocumentTest {

    @TempDir
    Path dir;

    /** Rows (name, depth, count): ("r0", 1000.0, 0), ("r1", 1000.5, 10), ... */
    static TableRecords rows(int n) {
        TableFields fields = new TableFields();
        fields.init(3);
        String[] names = {"NAME", "DEPTH", "COUNT"};
        // Column type codes go in the order NAME, DEPTH, COUNT; setDataNum(i, 1) gives each column
        // one value per row.
        byte[] types = {7, 6, 3};
        for (int i = 0; i < 3; i++) {
            fields.setName(i, names[i]);
            fields.setDataType(i, types[i]);
            fields.setDataNum(i, 1);
        }
        TableRecords records = new TableRecords();
        records.init(n, fields);
        for (int r = 0; r < n; r++) {
            records.setRecordStringData(r, 0, "r" + r);
            records.setRecordDoubleData(r, 1, 1000 + r * 0.5);
            records.setRecordIntData(r, 2, r * 10);
        }
        return records;
    }

    static String[] names(TableRecords records) {
        String[] names = new String[records.getRecordsNum()];
        for (int r = 0; r < names.length; r++) {
            // Row 1 of rows(n) becomes "r1/1000.5/10", so comparing these arrays checks every cell
            // and the row order at once.
            names[r] = records.getRecordStringData(r, 0) + "/" + records.getRecordDoubleData(r, 1) + "/"
                    + records.getRecordIntData(r, 2);
        }
        return names;
    }

    @Test
    void tableIsCreatedWrittenReadAndRenamed() {
        LogCategory category = Host.createCategory(dir);
        LogTable table = category.createTable("tbl", "tmpl", (byte) 5, rows(3));
        assertNotNull(table);
        // "TBL" differs from the existing "tbl" only by case, and the test expects null, so table
        // names clash regardless of case.
        assertNull(category.createTable("TBL", "tmpl", (byte) 5, rows(1)), "a taken name");
        // Writing 4 rows over the 3 given at creation replaces them: after reopening, the row
        // count is 4 and all four rows read back.
        assertEquals(0, table.writeTableRecords(rows(4)));
        Host.reopen(category);

        table = (LogTable) category.getLogging("tbl");
        assertEquals(4, table.getRowCount());
        assertEquals(3, table.getColumnCount());
        assertEquals("tmpl", table.getTableTemplateFileName());
        TableFields fields = new TableFields();
        assertEquals(0, table.readTableFields(fields));
        assertEquals("DEPTH", fields.getName(1));
        assertEquals("tmpl", fields.getTemplateName());
        TableRecords all = new TableRecords();
        assertEquals(0, table.readTableRecords(all));
        assertArrayEquals(names(rows(4)), names(all));
        TableRecords range = new TableRecords();
        // With arguments (1, 2) the test expects rows r1 and r2 back.
        assertEquals(0, ((CifTable) table).readTableRecords(1, 2, range));
        assertArrayEquals(new String[]{"r1/1000.5/10", "r2/1001.0/20"}, names(range));
        // The table holds rows 0 to 3, and the test expects -1 for arguments (3, 2).
        assertEquals(-1, ((CifTable) table).readTableRecords(3, 2, range), "past the last row");

        assertTrue(table.rename("renamed"));
        Host.reopen(category);
        assertNull(category.getLogging("tbl"));
        table = (LogTable) category.getLogging("renamed");
        assertEquals(4, table.getRowCount());
        assertEquals("tmpl", table.getTableTemplateFileName());
    }

    @Test
    void discreteTableKeepsItsRowsSortedByDepth() {
        LogCategory category = Host.createCategory(dir);
        TableRecords records = rows(3);
        // Code 11 replaces the depth column's code 6, and the table is made with code 7 instead of
        // 5.
        records.getTableFields().setDataType(1, (byte) 11);
        // Row 0 now has the largest depth, 1002, while rows 1 and 2 stay at 1000.5 and 1001.
        records.setRecordDoubleData(0, 1, 1002);
        assertNotNull(category.createTable("disc", "", (byte) 7, records));
        Host.reopen(category);
        TableRecords read = new TableRecords();
        ((LogTable) category.getLogging("disc")).readTableRecords(read);
        // The stored order is r0, r1, r2, but the rows come back ascending by depth: 1000.5,
        // 1001.0, 1002.0.
        assertArrayEquals(new String[]{"r1/1000.5/10", "r2/1001.0/20", "r0/1002.0/0"}, names(read));
    }

    @Test
    void importedDocumentIsExportedAndRenamed() throws Exception {
        LogCategory category = Host.createCategory(dir);
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        Path source = Files.write(dir.resolve("report.txt"), content);
        assertTrue(category.createDocument("report.txt", source.toString()));
        // The import must fail both for a name that differs from "report.txt" only by case and for
        // a source path that does not exist.
        assertFalse(category.createDocument("REPORT.TXT", source.toString()), "a taken name");
        assertFalse(category.createDocument("missing.txt", dir.resolve("none").toString()));
        Host.reopen(category);

        CifDocument doc = (CifDocument) category.getLogging("report.txt");
        assertEquals(5000, doc.getLoggingProperties().getDocSize());
        // The export target is prefilled with 6000 zero bytes, more than the 5000-byte document;
        // equality afterwards shows the export leaves no stale trailing bytes.
        Path out = Files.write(dir.resolve("out.txt"), new byte[6000]);
        assertEquals(0, doc.readDoc(out.toString()));
        assertArrayEquals(content, Files.readAllBytes(out));
        byte[] tail = new byte[100];
        java.util.Arrays.fill(tail, (byte) 1);
        // The 100 bytes at offset 4950 overwrite the last 50 bytes and add 50 more, so the size
        // grows from 5000 to 5050.
        assertEquals(100, doc.writeDoc(4950, 100, tail));
        assertEquals(5050, doc.getLoggingProperties().getDocSize());
        content = java.util.Arrays.copyOf(content, 5050);
        System.arraycopy(tail, 0, content, 4950, 100);
        assertEquals(0, doc.readDoc(out.toString()));
        assertArrayEquals(content, Files.readAllBytes(out));

        assertTrue(doc.rename("notes.txt"));
        Host.reopen(category);
        assertNull(category.getLogging("report.txt"));
        byte[] part = new byte[100];
        // Bytes 4900 to 4999 hold 50 original bytes and then 50 ones from tail, read back after
        // the rename and reopen.
        assertEquals(100, ((LogDocument) category.getLogging("notes.txt")).readDoc(4900, 100, part));
        assertArrayEquals(java.util.Arrays.copyOfRange(content, 4900, 5000), part);
    }

    @Test
    void newDocumentIsWrittenFlushedAndReadAgain() {
        LogCategory category = Host.createCategory(dir);
        LogDocument doc = category.createDocument("memo");
        assertNotNull(doc);
        assertNull(category.createDocument("memo"), "a taken name");
        byte[] text = "well log memo".getBytes();
        assertEquals(text.length, doc.writeDoc(10, text.length, text));
        // This write covers bytes 4090 to 4102, past 4096.
        assertEquals(text.length, doc.writeDoc(4090, text.length, text));
        // Before flushDoc the reported size stays at 4096, although the write ends at 4103.
        assertEquals(4096, doc.getLoggingProperties().getDocSize());
        doc.flushDoc();
        // After flushDoc the size matches the end of the last write: 4090 + 13 = 4103.
        assertEquals(4090 + text.length, doc.getLoggingProperties().getDocSize());
        Host.reopen(category);

        byte[] read = new byte[text.length];
        doc = (LogDocument) category.getLogging("memo");
        assertInstanceOf(CifDocument.class, doc);
        assertEquals(text.length, doc.readDoc(10, text.length, read));
        assertArrayEquals(text, read);
    }
}
