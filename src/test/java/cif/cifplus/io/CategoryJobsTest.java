/*
 * Tests the category lifecycle through LogWell and two stores attached to a category: parameter
 * cards and core pictures. A category is created, reopened, edited, copied and renamed through one
 * well object. A second well object connected to the same folder then lists, appends, updates and
 * deletes categories from what is on disk. Name lookups are trimmed and ignore case. The card and
 * picture tests check that each store writes plain files under the category's folder and that
 * rename and delete report false for names that are absent.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.AbstractCorePicture;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogWell;
import cif.dataengine.paramcard.AbstractParamCard;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs f, h and i: categories, their parameter cards and core pictures. */
class CategoryJobsTest {

    @TempDir
    Path dir;

    @Test
    void categoriesAreCreatedCopiedRenamedListedAppendedUpdatedAndDeleted() throws IOException {
        LogWell well = Host.createWell(dir);
        // The well folder that holds each category's .cifp file and its folder of the same name.
        Path wellDir = dir.resolve("project").resolve("ws").resolve("well");
        CategoryProperties properties = new CategoryProperties();
        properties.setCategoryName("cat");
        properties.setCreator("ann");
        properties.setLogProject("p1");
        LogCategory category = well.createCategory(properties);
        assertNotNull(category, well.getLastErrorMsg());
        // Creating a category under a name that already exists returns null.
        assertNull(well.createCategory(properties));
        Host.reopen(category);
        CategoryProperties back = category.getCategoryProperties();
        assertEquals("cat", back.getCategoryName());
        assertEquals("ann", back.getCreator());
        assertEquals("p1", back.getLogProject());
        back.setLogTeam("team");
        assertTrue(category.modifyCategoryProperties(back));
        Host.reopen(category);
        assertEquals("team", category.getCategoryProperties().getLogTeam());

        // "CAT" differs from "cat" only in case and is refused with the second copy error message.
        assertFalse(well.copyCategoryFrom(category, "CAT"));
        assertEquals(Host.message("CifWell.copyCategoryFrom.lastErrorMsg2"), well.getLastErrorMsg());
        assertTrue(well.copyCategoryFrom(category, "copy"), well.getLastErrorMsg());
        assertEquals("team", well.getLogCategory("copy").getCategoryProperties().getLogTeam());

        // A "cat" folder is made first, so the successful rename has a folder to move to
        // "renamed".
        Files.createDirectory(wellDir.resolve("cat"));
        // Renaming onto the existing category "copy" fails with the first rename error message.
        assertFalse(category.rename("copy"));
        assertEquals(Host.message("CifCategory.rename.lastErrorMsg1"), category.getLastErrorMsg());
        assertTrue(category.rename("renamed"), category.getLastErrorMsg());
        assertEquals("renamed", category.getCategoryName());
        assertTrue(Files.isRegularFile(wellDir.resolve("renamed.cifp")));
        assertTrue(Files.isDirectory(wellDir.resolve("renamed")));
        assertEquals("ann", category.getCategoryProperties().getCreator());

        // A fresh connection builds its category list from the files in the well folder.
        LogWell again = Host.connect(dir).getLogWorkSpace("ws").getLogWell("well");
        // appendCategory returns null for a name that is already listed.
        assertNull(again.appendCategory("copy"));
        assertEquals(Set.of("copy", "renamed"), categoryNames(again));
        // A .cifp file copied into the well folder is what lets "extra" be appended; "none" has no
        // file, so it gives null.
        Files.copy(wellDir.resolve("copy.cifp"), wellDir.resolve("extra.cifp"));
        assertNull(again.appendCategory("none"));
        // The name is trimmed on append, and the later "EXTRA" lookup returns the very same
        // object.
        LogCategory extra = again.appendCategory(" extra ");
        assertEquals("extra", extra.getCategoryName());
        assertSame(extra, again.appendCategory("EXTRA"));
        assertEquals(Set.of("copy", "extra", "renamed"), categoryNames(again));
        // late.cifp is on disk but not listed; creating "late" is refused, and the message is the
        // name followed by the first create error message.
        Files.copy(wellDir.resolve("copy.cifp"), wellDir.resolve("late.cifp"));
        properties.setCategoryName("late");
        assertNull(again.createCategory(properties));
        assertEquals("late" + Host.message("CifWell.createCategory.lastErrorMsg1"), again.getLastErrorMsg());

        LogCategory copy = again.getLogCategory("copy");
        assertEquals(0, copy.getLoggingCount());
        // The curve is written through the first well's object and saved by reopening, while the
        // second well still holds "copy" with no loggings.
        LogCategory writer = well.getLogCategory("copy");
        assertNotNull(writer.createCurve(Host.curve1D("gr", 5, 0, 10, 1)), writer.getLastErrorMsg());
        Host.reopen(writer);
        // Updating by a padded name reloads the same "copy" object from the file, so its logging
        // count goes from 0 to 1.
        again.updateCategory(" copy ");
        assertEquals(1, copy.getLoggingCount());

        // A blank name and an unknown name fail with the first and second delete messages
        // respectively; a padded known name deletes the file.
        assertFalse(again.deleteCategory(" "));
        assertEquals(Host.message("CifWell.deleteCategory.lastErrorMsg1"), again.getLastErrorMsg());
        assertFalse(again.deleteCategory("none"));
        assertEquals(Host.message("CifWell.deleteCategory.lastErrorMsg2"), again.getLastErrorMsg());
        assertTrue(again.deleteCategory(" extra "), again.getLastErrorMsg());
        assertFalse(Files.exists(wellDir.resolve("extra.cifp")));
        assertEquals(Set.of("copy", "renamed"), categoryNames(again));
    }

    @Test
    void paramCardsAreWrittenListedReadRenamedAndDeleted() throws IOException {
        LogCategory category = Host.createCategory(dir);
        AbstractParamCard cards = ((CifCategory) category).getParamCard();
        // An empty card store gives null, not an empty array.
        assertNull(cards.getParamCardNames());
        assertTrue(cards.setParamCardOutputStream("a.crd", bytes("card a")));
        assertTrue(cards.setParamCardOutputStream("b.crd", bytes("card b")));
        assertTrue(cards.setParamCardOutputStream("c.txt", bytes("text")));
        // Cards are stored as plain files in a folder named after the category, beside its .cifp
        // file.
        assertTrue(Files.isRegularFile(dir.resolve("project/ws/well/cat/a.crd")));
        // The filter " .txt " is trimmed; listing with no argument returns only the two .crd
        // cards, as the next assertion shows.
        assertEquals(Set.of("c.txt"), sorted(cards.getParamCardNames(" .txt ")));
        assertEquals(Set.of("a.crd", "b.crd"), sorted(cards.getParamCardNames()));
        assertEquals("card a", read(cards.getParamCardInputStream("a.crd")));
        assertNull(cards.getParamCardInputStream("none.crd"));

        assertTrue(cards.renameParamCard("a.crd", "d.crd"));
        // a.crd no longer exists after its rename, so a second rename fails.
        assertFalse(cards.renameParamCard("a.crd", "e.crd"));
        assertEquals("card a", read(cards.getParamCardInputStream("d.crd")));
        assertTrue(cards.deleteParamCard("d.crd"));
        assertFalse(cards.deleteParamCard("d.crd"));
        // The batch delete returns false because of none.crd; b.crd is gone, but c.txt is still
        // listed afterwards.
        assertFalse(cards.deleteParamCards(new String[]{"b.crd", "none.crd", "c.txt"}));
        assertArrayEquals(new String[]{"c.txt"}, cards.getParamCardNames(""));

        // After the category is renamed, the card store is fetched again, and the cards are found
        // under the new name.
        assertTrue(category.rename("moved"));
        cards = ((CifCategory) category).getParamCard();
        assertEquals("text", read(cards.getParamCardInputStream("c.txt")));
        // Deleting every card removes the category's folder as well.
        assertTrue(cards.deleteAllParamCards());
        assertNull(cards.getParamCardNames(""));
        assertFalse(Files.exists(dir.resolve("project/ws/well/moved")));
    }

    @Test
    void corePicturesAreSetCountedNamedReadRenamedAndDeleted() throws IOException {
        AbstractCorePicture pictures = ((CifCategory) Host.createCategory(dir)).getCorePicture();
        // An empty picture set counts 0 and lists null.
        assertEquals(0, pictures.getCorePictureImageCount("t"));
        assertNull(pictures.getCorePictureImageNames("t"));
        assertTrue(pictures.setCorePictureImage("t", "p1.png", stream("one")));
        assertTrue(pictures.setCorePictureImage("t", "p2.png", stream("two")));
        // The same file name in set "u" is stored separately from set "t".
        assertTrue(pictures.setCorePictureImage("u", "p1.png", stream("other")));
        // Pictures are stored as files under corePicture/<set> in the category folder.
        assertTrue(Files.isRegularFile(dir.resolve("project/ws/well/cat/corePicture/t/p1.png")));
        assertEquals(2, pictures.getCorePictureImageCount("t"));
        assertEquals(Set.of("p1.png", "p2.png"), sorted(pictures.getCorePictureImageNames("t")));
        assertEquals("one", read(pictures.getCorePictureImage("t", "p1.png")));
        assertNull(pictures.getCorePictureImage("t", "none.png"));

        assertTrue(pictures.renameCorePictureImage("t", "p1.png", "p3.png"));
        assertFalse(pictures.renameCorePictureImage("t", "p1.png", "p4.png"));
        assertEquals("one", read(pictures.getCorePictureImage("t", "p3.png")));
        assertTrue(pictures.deleteCorePictureImage("t", "p3.png"));
        assertFalse(pictures.deleteCorePictureImage("t", "p3.png"));
        assertEquals(Set.of("p2.png"), sorted(pictures.getCorePictureImageNames("t")));
        // Clearing set "t" leaves the one picture in set "u".
        pictures.deleteAllCorePictureImages("t");
        assertEquals(0, pictures.getCorePictureImageCount("t"));
        assertEquals(1, pictures.getCorePictureImageCount("u"));
    }

    private static ByteArrayOutputStream bytes(String text) throws IOException {
        // Returns a stream holding the text as UTF-8 bytes, ready to be handed over as a card's
        // content.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        return out;
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        assertNotNull(in);
        // The stream is closed after reading, even if the read throws.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Fails on null, then builds a set so the comparison ignores order.
     */
    private static Set<String> sorted(String[] names) {
        assertNotNull(names);
        return new TreeSet<>(Arrays.asList(names));
    }

    private static Set<String> categoryNames(LogWell well) {
        // Builds the names by index from the well's current list, sorted so it can be compared
        // with Set.of.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < well.getCategoryCount(); i++) {
            names.add(well.getLogCategory(i).getCategoryName());
        }
        return names;
    }
}
