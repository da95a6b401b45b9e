/*
 * Tests for the extended workspace data: typed lists of zones and the card file folder. Zones are
 * updated either by merging or by full replacement, and a fresh Host.connect shows the result is
 * stored. The text helper flattens zones to name, description and RGB, so a single string
 * comparison checks content and order. The file test writes files directly into
 * project/ws/_workspaceData/Cards and checks lookup, listing by suffix, renaming and deleting.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.mul.io.MulFiles;
import cif.dataengine.mul.io.MulWorkspaceEx;
import cif.dataengine.mul.io.ZoneItem;
import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs j and k: a workspace's zones and files. */
class WorkspaceExJobsTest {

    @TempDir
    Path dir;

    @Test
    void zonesAreCreatedMergedReadReplacedAndDeleted() {
        LogWorkSpace workSpace = Host.createWell(dir).getLogWorkSpace();
        MulWorkspaceEx ex = workSpace.getMulWorkspaceEx();
        assertArrayEquals(new String[0], ex.getZoneTypes());
        assertNull(ex.getZones("Strata"));
        assertNull(ex.getZoneItem("Strata", "A"));

        // With false the items are merged into the type; B has no color, so its text ends with a
        // bare space.
        ex.updateZones("Strata", new ZoneItem[]{zone("A", "first", Color.RED), zone("B", "second", null)}, false);
        assertArrayEquals(new String[]{"Strata"}, ex.getZoneTypes());
        assertEquals("[A first 255,0,0, B second ]", text(ex.getZoneItems("Strata")));

        ex.updateZones("Strata", new ZoneItem[]{zone("b", "changed", Color.BLUE), zone("C", "third", null)}, false);
        // The merge puts the new C first, keeps A, and replaces B with b, taking the new name's
        // case and color.
        assertEquals("[C third , A first 255,0,0, b changed 0,0,255]", text(ex.getZones("Strata").zoneItems));
        // Looking up "B" finds the item stored as "b", so zone names match regardless of case.
        assertEquals("changed", ex.getZoneItem("Strata", "B").getDescription());
        assertNull(ex.getZoneItem("Strata", "D"));

        // With true the list is replaced: only D remains, as read through a fresh connection.
        ex.updateZones("Strata", new ZoneItem[]{zone("D", "only", null)}, true);
        assertEquals("[D only ]", text(Host.connect(dir).getLogWorkSpace("ws").getMulWorkspaceEx().getZoneItems("Strata")));

        assertTrue(ex.deleteZones("Strata"));
        assertFalse(ex.deleteZones("Strata"));
        assertArrayEquals(new String[0], ex.getZoneTypes());
    }

    @Test
    void workSpaceFilesAreFoundListedRenamedAndDeleted() throws IOException {
        MulFiles files = Host.createWell(dir).getLogWorkSpace().getMulWorkspaceEx().getMulFiles();
        Path cards = dir.resolve("project/ws/_workspaceData/Cards");
        // Before any card file exists, the listing is null rather than an empty array.
        assertNull(files.getFileNames());
        for (String name : new String[]{"a.crd", "b.crd", "c.txt"}) {
            Files.writeString(cards.resolve(name), name);
        }
        Files.createDirectory(cards.resolve("d.crd"));

        assertTrue(files.fileExists("a.crd"));
        // d.crd is a folder, so it does not count as an existing file and is not listed.
        assertFalse(files.fileExists("d.crd"));
        assertFalse(files.fileExists(""));
        assertEquals(cards.resolve("a.crd").toFile(), files.getFile("a.crd"));
        assertNull(files.getFile("none.crd"));
        // The suffix " .txt" is matched after trimming, giving c.txt.
        assertEquals(Set.of("c.txt"), sorted(files.getFileNames(" .txt")));
        // With no suffix only a.crd and b.crd are listed, matching the ".crd" suffix TestCards
        // reports.
        assertEquals(Set.of("a.crd", "b.crd"), sorted(files.getFileNames()));

        assertTrue(files.renameFile("a.crd", "e.crd"));
        assertFalse(files.renameFile("a.crd", "f.crd"));
        // The renamed file keeps its content, which is its original name.
        assertEquals("a.crd", Files.readString(cards.resolve("e.crd")));
        assertTrue(files.deleteFile("e.crd"));
        assertFalse(files.deleteFile("e.crd"));
        // none.crd is missing, so the call returns false; afterwards b.crd is gone and c.txt is
        // still listed.
        assertFalse(files.deleteFiles(new String[]{"b.crd", "none.crd", "c.txt"}));
        assertEquals(Set.of("c.txt"), sorted(files.getFileNames("")));
    }

    private static ZoneItem zone(String name, String description, Color color) {
        ZoneItem item = new ZoneItem();
        item.setZoneName(name);
        item.setDescription(description);
        item.setColor(color);
        return item;
    }

    private static String text(ZoneItem[] items) {
        // A null color prints as empty text, e.g. "B second ".
        return Arrays.toString(Arrays.stream(items).map(i -> i.getZoneName() + " " + i.getDescription() + " "
                + (i.getColor() == null ? "" : i.getColor().getRed() + "," + i.getColor().getGreen() + "," + i.getColor().getBlue()))
                .toArray());
    }

    private static Set<String> sorted(String[] names) {
        return new TreeSet<>(Arrays.asList(names));
    }
}
