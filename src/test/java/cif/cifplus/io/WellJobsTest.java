/*
 * Tests for wells in a workspace and for a well's resource store. Host.createWell puts a well
 * named "well" under project/ws in the temporary folder. The first test runs the whole life of a
 * well: a failed create, copy, rename, appending folders found on disk, and delete. Error paths
 * are checked through getLastErrorMsg against Host.message texts. Host.connect opens the workspace
 * again, so the later checks cover what was written to disk. The resource test writes, reads,
 * sizes, counts and removes entries at top level, in one folder and in nested folders.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWellResourceManager;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.io.WellProperties;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs e and g: wells and their resources. */
class WellJobsTest {

    @TempDir
    Path dir;

    @Test
    void wellsAreCreatedCopiedRenamedListedAppendedAndDeleted() throws IOException {
        LogWell well = Host.createWell(dir);
        LogWorkSpace workSpace = well.getLogWorkSpace();
        Path wsDir = dir.resolve("project").resolve("ws");
        // A well named "well" already exists, so creating it again returns null, and the error
        // text is the name followed by the message.
        assertNull(workSpace.createWell("well"));
        assertEquals("well" + Host.message("CifWorkSpace.createWell.lastErrorMsg1"), workSpace.getLastErrorMsg());
        Host.createCategory(well, "cat");

        // "WELL" clashes with the existing "well" by case alone, so the copy is refused.
        assertFalse(workSpace.copyWellFrom(well, "WELL"));
        assertEquals(Host.message("CifWorkSpace.copyWellFrom.lastErrorMsg1"), workSpace.getLastErrorMsg());
        assertTrue(workSpace.copyWellFrom(well, "copy"), workSpace.getLastErrorMsg());
        // Each well is a folder under ws, and each category is a .cifp file named after it.
        assertTrue(Files.isRegularFile(wsDir.resolve("copy").resolve("cat.cifp")));
        assertEquals("cat", workSpace.getLogWell("copy").getLogCategory(0).getCategoryName());

        assertTrue(well.getWellResourceManager().writeResource("res", stream("kept")));
        // Renaming onto the existing well "copy" must fail before anything moves.
        assertFalse(well.rename("copy"));
        assertEquals(Host.message("CifWell.rename.lastErrorMsg1"), well.getLastErrorMsg());
        assertTrue(well.rename("moved"), well.getLastErrorMsg());
        assertEquals("moved", well.getWellName());
        assertTrue(Files.isRegularFile(wsDir.resolve("moved").resolve("cat.cifp")));
        // The resource written before the rename is still readable under the new well name.
        assertEquals("kept", read(well.getWellResourceManager().readResource("res")));
        assertTrue(well.getWellResourceManager().writeResource("res", stream("new")));
        // Writing a resource after the rename must not bring back the old "well" folder.
        assertFalse(Files.exists(wsDir.resolve("well")));

        // "plain" is a folder with no wellproperties.xml; "outside" gets a copied one further
        // down.
        Files.createDirectory(wsDir.resolve("plain"));
        LogWorkSpace again = Host.connect(dir).getLogWorkSpace("ws");
        // The test expects null for "copy", which the reconnected workspace already lists, and the
        // well list stays unchanged.
        assertNull(again.appendWell("copy"));
        assertEquals(Set.of("copy", "moved"), wellNames(again));
        Files.createDirectory(wsDir.resolve("outside"));
        Files.copy(wsDir.resolve("copy").resolve("wellproperties.xml"), wsDir.resolve("outside").resolve("wellproperties.xml"));
        // A folder without wellproperties.xml is not taken as a well.
        assertNull(again.appendWell("plain"));
        // The padded name is trimmed, and a second append of the same name returns the same object
        // rather than a new one.
        LogWell outside = again.appendWell(" outside ");
        assertEquals("outside", outside.getWellName());
        assertSame(outside, again.appendWell("outside"));
        assertEquals(Set.of("copy", "moved", "outside"), wellNames(again));

        // A blank name and an unknown name fail with two different messages; only the real well's
        // folder is deleted.
        assertFalse(again.deleteWell(" "));
        assertEquals(Host.message("CifWorkSpace.deleteWell.lastErrorMsg1"), again.getLastErrorMsg());
        assertFalse(again.deleteWell("gone"));
        assertEquals(Host.message("CifWorkSpace.deleteWell.lastErrorMsg2"), again.getLastErrorMsg());
        assertTrue(again.deleteWell("copy"), again.getLastErrorMsg());
        assertFalse(Files.exists(wsDir.resolve("copy")));
        assertEquals(Set.of("moved", "outside"), wellNames(again));
    }

    @Test
    void wellPropertiesAreWrittenAndReadBack() {
        LogWell well = Host.createWell(dir);
        WellProperties properties = well.getWellProperties();
        // The first and the last property items are set, so both ends of the list are checked
        // after reconnecting.
        int last = properties.getItemNum() - 1;
        properties.setValue(0, "W-1");
        properties.setValue(last, "12.5");
        well.modifyWellProperties(properties);

        LogWorkSpace again = Host.connect(dir).getLogWorkSpace("ws");
        WellProperties back = again.getWellProperties(0);
        assertEquals("W-1", back.getValue(0));
        assertEquals("12.5", back.getValue(last));
        assertEquals("W-1", again.getLogWell(0).getWellProperties().getValue(0));
        // Only one well exists, so index 1 gives null and sets the error message.
        assertNull(again.getWellProperties(1));
        assertEquals(Host.message("CifWorkSpace.getWellProperties.lastErrorMsg"), again.getLastErrorMsg());
    }

    @Test
    void resourcesAreWrittenReadCountedAndRemoved() throws IOException {
        LogWellResourceManager manager = Host.createWell(dir).getWellResourceManager();
        assertEquals(0, manager.getResourceCount());
        assertEquals(0, manager.getResourceCount("p"));
        assertEquals(0, manager.getResourceCount(new String[]{"p"}));
        assertNull(manager.readResource("top"));

        assertTrue(manager.writeResource("top", stream("abc")));
        assertTrue(manager.writeResource("p", "one", stream("12345")));
        // The folder is blank; removing "blank" with a null folder succeeds further down, so a
        // blank folder and a null folder both mean the top level.
        assertTrue(manager.writeResource(" ", "blank", stream("x")));
        assertTrue(manager.writeResource(new String[]{"a", "b"}, "deep", stream("deep")));
        assertEquals("abc", read(manager.readResource("top")));
        assertEquals("12345", read(manager.readResource("p", "one")));
        assertEquals("deep", read(manager.readResource(new String[]{"a", "b"}, "deep")));
        assertEquals(3, manager.getResourceSize("top"));
        assertEquals(5, manager.getResourceSize("p", "one"));
        assertEquals(4, manager.getResourceSize(new String[]{"a", "b"}, "deep"));
        // Four resources: top, p/one, blank, and a/b/deep. A null folder counts the same four,
        // while "p" and a/b count one each.
        assertEquals(4, manager.getResourceCount());
        assertEquals(4, manager.getResourceCount((String) null));
        assertEquals(1, manager.getResourceCount("p"));
        assertEquals(1, manager.getResourceCount(new String[]{"a", "b"}));

        // Writing through the stream into folders x/y that do not exist yet makes them readable
        // afterwards.
        try (OutputStream out = manager.getResourceOutputStream(new String[]{"x", "y"}, "streamed")) {
            assertNotNull(out);
            out.write("out".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("out", read(manager.readResource(new String[]{"x", "y"}, "streamed")));
        try (OutputStream out = manager.getResourceOutputStream("top")) {
            out.write('z');
        }
        // The single byte replaces the earlier "abc" instead of being appended.
        assertEquals("z", read(manager.readResource("top")));

        assertTrue(manager.removeResource("p", "one"));
        assertFalse(manager.removeResource("p", "one"));
        assertTrue(manager.removeResource((String) null, "blank"));
        assertNull(manager.readResource("blank"));
        assertTrue(manager.removeResource(new String[]{"a", "b"}, "deep"));
        assertFalse(manager.removeResource(new String[]{"a", "b"}, "deep"));
        // A folder path alone removes the folder and its resources, leaving a count of zero.
        assertTrue(manager.removeResource(new String[]{"x", "y"}));
        assertEquals(0, manager.getResourceCount(new String[]{"x", "y"}));
        assertTrue(manager.writeResource("p", "two", stream("2")));
        // The one-argument form with "p" removes the folder "p" and the "two" it holds.
        assertTrue(manager.removeResource("p"));
        assertEquals(0, manager.getResourceCount("p"));
        assertFalse(manager.removeResource("missing"));
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        assertNotNull(in);
        // try (in) closes the stream even when reading throws.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Set<String> wellNames(LogWorkSpace workSpace) {
        // A TreeSet keeps the names sorted, so the comparison does not depend on well order.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < workSpace.getWellCount(); i++) {
            names.add(workSpace.getLogWell(i).getWellName());
        }
        return names;
    }
}
