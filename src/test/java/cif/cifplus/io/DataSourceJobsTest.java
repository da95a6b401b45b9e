/*
 * Tests the CIF+ data source that Host finds: creating, renaming, disconnecting and reconnecting a
 * project folder, the text each failing call leaves in getLastErrorMsg, creating, renaming and
 * deleting workspaces, and the category search with its filters and index range. Every test works
 * inside its own temporary folder, where Host.createDataSource makes the folder "project".
 * Host.connect opens a second data source object on that same folder, so the checks that follow it
 * see what was written to disk rather than what one object holds in memory.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.io.WellProperties;
import cif.dataengine.query.FindCategoryArgs;
import cif.dataengine.query.FoundCategoryInfo;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs b, c and d: the data source, its workspaces and the category search. */
class DataSourceJobsTest {

    /**
     * JUnit injects a new empty directory for each test and deletes it afterwards, so the tests
     * never share a project folder.
     */
    @TempDir
    Path dir;

    @Test
    void dataSourceIsCreatedRenamedDisconnectedAndConnectedAgain() {
        LogDataSource dataSource = Host.createDataSource(dir);
        // Right after creation the connect parameter is the path string exactly as it was passed
        // in.
        assertEquals(dir.resolve("project").toString(), dataSource.getConnectParam());
        assertEquals("project", dataSource.getDataSourceName());
        assertNotNull(dataSource.createWorkSpace("ws"));

        // The error text is passed as the assertion message, so a failing rename reports the
        // plug-in's own reason.
        assertTrue(dataSource.rename("renamed"), dataSource.getLastErrorMsg());
        Path renamed = dir.resolve("renamed");
        // After a rename the connect parameter is compared with the absolute form of the new
        // folder path.
        assertEquals(renamed.toAbsolutePath().toString(), dataSource.getConnectParam());
        // The rename moves the whole folder: the workspace made before it is still on disk, marked
        // by its workspace.xml.
        assertTrue(Files.isRegularFile(renamed.resolve("ws").resolve("workspace.xml")));

        dataSource.disconnect();
        // Connecting again lists the workspaces from disk, which finds the single workspace "ws".
        assertTrue(dataSource.connect(renamed.toString()), dataSource.getLastErrorMsg());
        assertEquals(1, dataSource.getWorkSpaceCount());
        assertEquals("ws", dataSource.getLogWorkSpace(0).getWorkSpaceName());
    }

    @Test
    void dataSourceErrorsSetLastErrorMsg() throws IOException {
        LogDataSource dataSource = Host.format().buildDataSource();
        // Three inputs fail in turn, and each leaves its own message: a blank path, a directory
        // that already exists (the temp folder itself) and a regular file.
        assertFalse(dataSource.createDataSource("  "));
        assertEquals(Host.message("CifDataSource.createDataSource.lastErrorMsg1"), dataSource.getLastErrorMsg());
        assertFalse(dataSource.createDataSource(dir.toString()));
        assertEquals(Host.message("CifDataSource.createDataSource.lastErrorMsg2"), dataSource.getLastErrorMsg());
        Path file = Files.createFile(dir.resolve("file"));
        assertFalse(dataSource.createDataSource(file.toString()));
        assertEquals(Host.message("CifDataSource.createDataSource.lastErrorMsg3"), dataSource.getLastErrorMsg());

        // A missing folder and a folder that exists but holds no data source are told apart by two
        // different messages.
        assertFalse(dataSource.connect(dir.resolve("missing").toString()));
        assertEquals(Host.message("CifDataSource.connect.lastErrorMsg1"), dataSource.getLastErrorMsg());
        assertFalse(dataSource.connect(dir.toString()));
        assertEquals(Host.message("CifDataSource.connect.lastErrorMsg2"), dataSource.getLastErrorMsg());

        LogDataSource made = Host.createDataSource(dir);
        Files.createDirectory(dir.resolve("taken"));
        // Renaming onto a folder that already exists fails, and the connect parameter keeps the
        // old path.
        assertFalse(made.rename("taken"));
        assertEquals(Host.message("CifDataSource.rename.lastErrorMsg2"), made.getLastErrorMsg());
        assertEquals(dir.resolve("project").toString(), made.getConnectParam());
    }

    @Test
    void workSpacesAreListedCreatedRenamedAndDeleted() throws IOException {
        LogDataSource dataSource = Host.createDataSource(dir);
        Path project = dir.resolve("project");
        assertNotNull(dataSource.createWorkSpace("a"));
        // A duplicate workspace name gives null rather than a second workspace.
        assertNull(dataSource.createWorkSpace("a"));
        assertEquals(Host.message("CifDataSource.createWorkSpace.lastErrorMsg1"), dataSource.getLastErrorMsg());
        assertNotNull(dataSource.createWorkSpace("b"));
        // A folder without workspace.xml is not a workspace, so it is left out of the list at the
        // next check.
        Files.createDirectory(project.resolve("plain"));

        LogDataSource again = Host.connect(dir);
        assertNotNull(again.createWorkSpace("d"));
        assertEquals(Set.of("a", "b", "d"), workSpaceNames(again));

        // Looking up "A" finds workspace "a", so workspace names match without regard to case.
        LogWorkSpace a = again.getLogWorkSpace("A");
        assertFalse(a.rename("b"));
        assertEquals(Host.message("CifWorkSpace.rename.lastErrorMsg1"), a.getLastErrorMsg());
        assertTrue(a.rename("c"), a.getLastErrorMsg());
        assertEquals("c", a.getWorkSpaceName());
        assertTrue(Files.isRegularFile(project.resolve("c").resolve("workspace.xml")));

        // "a" no longer exists after its rename to "c", so deleting it fails with the delete
        // message.
        assertFalse(again.deleteWorkSpace("a"));
        assertEquals(Host.message("CifDataSource.deleteWorkSpace.lastErrorMsg1"), again.getLastErrorMsg());
        assertTrue(again.deleteWorkSpace("c"), again.getLastErrorMsg());
        assertFalse(Files.exists(project.resolve("c")));
        assertEquals(Set.of("b", "d"), workSpaceNames(again));
        // A fresh connection confirms that the deletion was stored on disk.
        assertEquals(Set.of("b", "d"), workSpaceNames(Host.connect(dir)));
    }

    @Test
    void findCategoryFiltersByWorkSpaceWellProjectAndCreator() {
        LogDataSource made = Host.createDataSource(dir);
        LogWorkSpace ws1 = made.createWorkSpace("ws1");
        LogWell w1 = ws1.createWell("w1");
        category(w1, "x", "ann", "p1");
        category(w1, "y", "bob", "p2");
        LogWell w2 = ws1.createWell("w2");
        category(w2, "x", "ann", "p2");
        WellProperties properties = w2.getWellProperties();
        // The wellNameCN item is found by its name and then written back through
        // modifyWellProperties.
        for (int i = 0; i < properties.getItemNum(); i++) {
            if (properties.getItemName(i).equals("wellNameCN")) {
                properties.setValue(i, "north-2");
            }
        }
        w2.modifyWellProperties(properties);
        category(made.createWorkSpace("ws2").createWell("w1"), "z", "ann", "p1");

        LogDataSource dataSource = Host.connect(dir);
        // The arguments are workspace, well, wellNameCN, project and creator; an empty string
        // applies no filter.
        FindCategoryArgs all = args("", "", "", "", "");
        assertEquals(Set.of("ws1/w1/x", "ws1/w1/y", "ws1/w2/x", "ws2/w1/z"), found(dataSource.findCategory(all)));
        assertEquals(4, dataSource.queryCategoryCount(all));
        // "WS1" matches "ws1" and "P1" matches "p1", so the filters ignore case.
        assertEquals(Set.of("ws1/w1/x", "ws1/w1/y", "ws1/w2/x"), found(dataSource.findCategory(args("WS1", "", "", "", ""))));
        assertEquals(Set.of(), found(dataSource.findCategory(args("none", "", "", "", ""))));
        // The well filter "1" picks the wells named w1 in both workspaces and leaves out w2.
        assertEquals(Set.of("ws1/w1/x", "ws1/w1/y", "ws2/w1/z"), found(dataSource.findCategory(args("", "1", "", "", ""))));
        // When the wellNameCN filter is also given, only w2 is found: its wellNameCN was set to
        // north-2, although its name does not contain 1.
        assertEquals(Set.of("ws1/w2/x"), found(dataSource.findCategory(args("", "1", "north", "", ""))));
        assertEquals(Set.of("ws1/w1/x", "ws2/w1/z"), found(dataSource.findCategory(args("", "", "", "P1", ""))));
        assertEquals(Set.of("ws1/w1/y"), found(dataSource.findCategory(args("", "", "", "", "BOB"))));
        // Project p2 alone matches two categories and creator ann alone matches three, yet only
        // ws1/w2/x meets both, so the filters combine.
        assertEquals(Set.of("ws1/w2/x"), found(dataSource.findCategory(args("", "", "", "p2", "ann"))));
        assertNull(dataSource.findCategory(null));
        assertEquals(0, dataSource.queryCategoryCount(null));

        List<FoundCategoryInfo> list = dataSource.findCategory(all);
        // The two numbers are the first and last index, both included: (1, 3) gives the same
        // entries as subList(1, 4). Because 4 categories exist, (0, 4) runs past the last index 3
        // and (2, 1) is reversed, and both give null.
        assertEquals(found(list.subList(1, 4)), found(dataSource.findCategory(all, 1, 3)));
        assertNull(dataSource.findCategory(all, 0, 4));
        assertNull(dataSource.findCategory(all, 2, 1));
    }

    /**
     * Creates a category with this name, creator and project, and fails with the well's error text
     * if creation returns null.
     */
    private static void category(LogWell well, String name, String creator, String project) {
        CategoryProperties properties = new CategoryProperties();
        properties.setCategoryName(name);
        properties.setCreator(creator);
        properties.setLogProject(project);
        assertNotNull(well.createCategory(properties), well.getLastErrorMsg());
    }

    private static FindCategoryArgs args(String ws, String well, String wellCn, String project, String user) {
        return new FindCategoryArgs(ws, well, wellCn, project, user);
    }

    /**
     * Turns each result into "workspace/well/category" and collects them in a sorted set, so the
     * checks ignore the order of results.
     */
    private static Set<String> found(List<FoundCategoryInfo> list) {
        return list.stream().map(f -> f.workSpaceName + "/" + f.wellName + "/" + f.categoryName)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    private static Set<String> workSpaceNames(LogDataSource dataSource) {
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < dataSource.getWorkSpaceCount(); i++) {
            names.add(dataSource.getLogWorkSpace(i).getWorkSpaceName());
        }
        return names;
    }
}
