/*
 * Tests a CIF+ category's recycle bin: moving loggings to it, the stored delete time, listing the
 * bin, restoring one or all, refusing a restore while an active logging holds the name, and
 * removing loggings from the bin for good. Host.reopen between steps makes each check read the bin
 * and the category again from disk.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTDSCurve;
import cif.dataengine.io.LoggingProperties;
import java.nio.file.Path;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecycleBinTest {

    @TempDir
    Path dir;

    /**
     * Sorted names of the loggings in the bin.
     */
    static String[] binNames(LogCategory category) {
        return category.getRecycledLoggingProperties().stream().map(LoggingProperties::getLoggingName).sorted()
                .toArray(String[]::new);
    }

    /**
     * Finds the bin entry with exactly this name, and throws if there is none.
     */
    static LoggingProperties binned(LogCategory category, String name) {
        return category.getRecycledLoggingProperties().stream().filter(p -> p.getLoggingName().equals(name))
                .findFirst().orElseThrow();
    }

    @Test
    void aRecycledCurveIsStampedListedAndRestored() {
        LogCategory category = Host.createCategory(dir);
        Host.curveWithData(category, "gr", LoggingManagementTest.GR);
        // The clock readings before and after the delete bound the time stamp checked after
        // reopening.
        long before = System.currentTimeMillis();
        assertEquals(0, category.deleteLoggingToRecycled("gr"));
        long after = System.currentTimeMillis();
        assertNull(category.getLogging("gr"));
        // A missing name returns -7 and sets the same message as an ordinary deleteLogging.
        assertEquals(-7, category.deleteLoggingToRecycled("none"));
        assertEquals(Host.message("CifCategory.deleteLogging.lastErrorMsg2"), category.getLastErrorMsg());
        LoggingProperties inBin = binned(category, "gr");
        Host.reopen(category);

        long deleted = category.getRecycledLoggingDeleteTime(inBin);
        assertTrue(deleted >= before && deleted <= after, String.valueOf(deleted));
        Host.reopen(category);
        assertArrayEquals(new String[]{"gr"}, binNames(category));
        assertEquals(0, category.getLoggingCount());
        Host.reopen(category);

        assertEquals(0, category.restoreRecycledLogging(inBin));
        assertArrayEquals(LoggingManagementTest.GR, Host.samples(category, "gr", 5));
        Host.reopen(category);
        // The restored five samples every 0.5 m from 1000 set the category range back to 1000 to
        // 1002.
        assertEquals(1000, category.getCategoryStartDepth());
        assertEquals(1002, category.getCategoryEndDepth());
        assertArrayEquals(new String[0], binNames(category));
        assertArrayEquals(LoggingManagementTest.GR, Host.samples(category, "gr", 5));
    }

    @Test
    void restoringIsRefusedWhileTheNameIsTaken() {
        LogCategory category = Host.createCategory(dir);
        Host.curveWithData(category, "gr", LoggingManagementTest.GR);
        category.deleteLoggingToRecycled("gr");
        Host.curveWithData(category, "gr", 9, 9);
        // A new active "gr" blocks the restore with -6, and the entry stays in the bin.
        assertEquals(-6, category.restoreRecycledLogging(binned(category, "gr")));
        assertArrayEquals(new String[]{"gr"}, binNames(category));
        Host.curveWithData(category, "sp", 1);
        category.deleteLoggingToRecycled("sp");
        // One of the two restores is refused, so the call returns -1. sp is restored all the same,
        // while gr stays in the bin.
        assertEquals(-1, category.restoreAllRecycledLoggings(), "one of two is refused");
        assertArrayEquals(new String[]{"gr"}, binNames(category));
        assertArrayEquals(new double[]{1}, Host.samples(category, "sp", 1));
    }

    @Test
    void recycledLoggingsAreRemovedForGood() {
        LogCategory category = LoggingManagementTest.fill(Host.createCategory(dir));
        assertEquals(0, category.deleteLoggingToRecycled("gr"));
        assertEquals(0, category.deleteLoggingToRecycled("memo.txt"));
        LoggingProperties inBin = binned(category, "gr");
        Host.reopen(category);
        // Removing one entry leaves memo.txt in the bin; removeAllRecycledLoggings then empties
        // it, and the active tbl and tds are left alone.
        assertEquals(0, category.removeRecycledLogging(inBin));
        Host.reopen(category);
        assertArrayEquals(new String[]{"memo.txt"}, binNames(category));
        Host.reopen(category);
        assertEquals(0, category.removeAllRecycledLoggings());
        Host.reopen(category);
        assertArrayEquals(new String[0], binNames(category));
        assertArrayEquals(new String[]{"tbl", "tds"}, LoggingManagementTest.names(category));
    }

    @Test
    void everyKindIsRecycledAndRestoredAll() {
        CifCategory category = (CifCategory) LoggingManagementTest.fill(Host.createCategory(dir));
        // All four kinds go to the bin at once, leaving the category empty.
        assertEquals(0, category.deleteAllLoggingToRecycled());
        assertEquals(0, category.getLoggingCount());
        Host.reopen(category);
        assertArrayEquals(new String[]{"gr", "memo.txt", "tbl", "tds"}, binNames(category));
        Host.reopen(category);
        assertEquals(0, category.restoreAllRecycledLoggings());
        ArrayList<String> restored = new ArrayList<>();
        for (int i = 0; i < category.getLoggingCount(); i++) {
            restored.add(category.getLogging(i).getName());
        }
        // The list of names is used as the failure message, so it shows which loggings came back.
        assertEquals(4, restored.size(), restored.toString());
        assertInstanceOf(LogTDSCurve.class, category.getLogging("tds"));
        Host.reopen(category);
        assertArrayEquals(new String[0], binNames(category));
        LoggingManagementTest.checkFilled(category, "");
    }
}
