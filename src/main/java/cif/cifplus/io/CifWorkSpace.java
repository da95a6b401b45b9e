/*
 * Maps a workspace onto a folder under the data source's connect parameter: each well is a
 * subfolder holding a wellproperties.xml marker, and logWellList mirrors those subfolders in
 * memory. listLogWell fills that list once and sets listCreated, and most other methods call it
 * first so that lookups, additions and removals work on the built list. rename and deleteWell
 * close the categories of the affected wells before they move or remove folders. Failures come
 * back as false or null, with a localized text left in lastErrorMsg.
 */
package cif.cifplus.io;

import cif.baseutil.FileUtil;
import cif.cifplus.mul.io.CifMulWorkspaceEx;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.io.WellProperties;
import cif.dataengine.mul.io.MulWorkspaceEx;

import java.io.File;
import java.io.FileFilter;
import java.util.ResourceBundle;

/**
 * Cif系列的WorkSpace，主要创建CifWell
 */
public class CifWorkSpace extends LogWorkSpace {

    public CifWorkSpace(LogDataSource dataSource, String workSpaceName) {
        super(dataSource, workSpaceName);
    }

    /**
     * Supplies the extension object that handles zone and card data; it is given this workspace so
     * that its folders follow the workspace's data path.
     */
    @Override
    protected MulWorkspaceEx createMulWorkspaceExInstance() {
        return new CifMulWorkspaceEx(this);
    }

    /**
     * Closes every category of every well already in logWellList before it moves the folder. The
     * list is not built here, so an unlisted well is not closed. The categories stay closed even
     * when the rename then fails.
     */
    @Override
    public boolean rename(String newWorkSpaceName) {
        LogWell well;
        for (int i = 0; i < logWellList.size(); i++) {
            well = ((LogWell) logWellList.get(i));
            for (int j = 0; j < well.getCategoryCount(); j++) {
                ((CifCategory) well.getLogCategory(j)).close();
            }
        }
        String dsPath = this.dataSource.getConnectParam();
        File oldFile = new File(dsPath + File.separator + this.workSpaceName);
        File newFile = new File(dsPath + File.separator + newWorkSpaceName);
        // An existing directory with the new name stops the rename before File.renameTo is tried.
        if (newFile.isDirectory()) {
            this.lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.rename.lastErrorMsg1");
            return false;
        }
        // File.renameTo reports failure by returning false, for example when the old folder is
        // missing, and does not throw.
        if (!oldFile.renameTo(newFile)) {
            this.lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.rename.lastErrorMsg2");
            return false;
        }
        // The name changes only after a successful move, so paths built later from workSpaceName
        // point at the new folder.
        this.workSpaceName = newWorkSpaceName;
        return true;
    }

    /**
     * Runs at most once successfully; later calls return at once while listCreated is true.
     */
    @Override
    public void listLogWell() {
        if (this.listCreated)
            return;
        String wsPath = this.dataSource.getConnectParam() + File.separator + this.workSpaceName;
        // A subfolder counts as a well only when it directly contains wellproperties.xml. Plain
        // files and folders without that marker are skipped.
        File[] wellFiles = new File(wsPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathName) {
                if (!pathName.isDirectory())
                    return false;
                String identifierFilePath = pathName.getAbsolutePath() + File.separator + "wellproperties.xml";
                File file = new File(identifierFilePath);
                if (!file.exists())
                    return false;
                return true;
            }
        });
        // listFiles gives null when the workspace folder is missing or cannot be read. listCreated
        // then stays false, so the next caller scans again.
        if (wellFiles != null) {
            CifWell well = null;
            for (int i = 0; i < wellFiles.length; i++) {
                // The well name is the folder name itself.
                well = new CifWell(this, wellFiles[i].getName());
                logWellList.add(well);
            }
            this.listCreated = true;
        }
    }

    /**
     * index is a position in logWellList, which is in listFiles order. It is valid from 0 to
     * size-1; with 3 wells, index 3 sets lastErrorMsg and returns null.
     */
    @Override
    public WellProperties getWellProperties(int index) {
        if (!this.listCreated) {
            listLogWell();
        }
        if ((index < 0) || (index >= this.logWellList.size())) {
            this.lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.getWellProperties.lastErrorMsg");
            return null;
        }
        return ((LogWell) logWellList.get(index)).getWellProperties();
    }

    @Override
    public boolean deleteWell(String wellName) {
        if (!this.listCreated)
            listLogWell();
        // A blank name such as "  " is refused before any lookup.
        if ((wellName == null) || wellName.trim().isEmpty()) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.deleteWell.lastErrorMsg1");
            return false;
        }
        LogWell well = getLogWell(wellName);
        if (well == null) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.deleteWell.lastErrorMsg2");
            return false;
        }
        LogCategory category;
        // Every category must close before the folder is removed. The first one that refuses
        // aborts the delete, with its name put in front of the message. Categories closed before
        // it stay closed, and the folder and the list are left alone.
        for (int i = 0; i < well.getCategoryCount(); i++) {
            category = well.getLogCategory(i);
            if (!((CifCategory) category).close()) {
                lastErrorMsg = (category.getCategoryName() + ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.deleteWell.lastErrorMsg3"));
                return false;
            }
        }
        String wellPath = dataSource.getConnectParam() + File.separator + workSpaceName + File.separator + wellName;
        File wellFile = new File(wellPath);
        // The list entry is dropped only after the folder is gone, so a failed delete keeps the
        // well listed.
        if (!FileUtil.deleteDirectory(wellFile)) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.deleteWell.lastErrorMsg4");
            return false;
        }
        logWellList.remove(well);
        return true;
    }

    /**
     * 将srcWell以desWellName复制到本ws,
     * CifWell直接复制目录，其它类型的Well新建后逐个复制Category
     */
    @Override
    public boolean copyWellFrom(LogWell srcWell, String desWellName) {
        // The list is built first so that the name check through getLogWell sees wells already on
        // disk.
        if (!this.listCreated)
            listLogWell();
        LogWell desWell = getLogWell(desWellName);
        if (desWell != null) {
            lastErrorMsg = (ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.copyWellFrom.lastErrorMsg1"));
            return false;
        }
        if (srcWell instanceof CifWell) {
            // The source path is built from the source's own workspace and data source, so source
            // and target may belong to different data sources. The whole folder is copied, marker
            // file included.
            String srcPath = srcWell.getLogWorkSpace().getDataSource().getConnectParam() + File.separator + srcWell.getLogWorkSpace().getWorkSpaceName() + File.separator + srcWell.getWellName();
            String desPath = this.dataSource.getConnectParam() + File.separator + this.workSpaceName + File.separator + desWellName;
            if (!FileUtil.copyDirectory(srcPath, desPath)) {
                lastErrorMsg = (srcWell.getWellName() + ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.copyWellFrom.lastErrorMsg"));
                return false;
            }
            LogWell newWell = new CifWell(this, desWellName);
            this.logWellList.add(newWell);
        } else {
            // Other well types get a new folder and marker through createWell, which also lists
            // the well; each source category is then copied under its own name.
            desWell = createWell(desWellName);
            if (desWell == null) {
                lastErrorMsg = (ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.copyWellFrom.lastErrorMsg2"));
                return false;
            }
            LogCategory srcCategory;
            for (int i = 0; i < srcWell.getCategoryCount(); i++) {
                srcCategory = srcWell.getLogCategory(i);
                desWell.copyCategoryFrom(srcCategory, srcCategory.getCategoryName());
            }
        }
        return true;
    }

    @Override
    public LogWell createWell(String wellName) {
        // Any exception is printed and turned into a null return; for example, a null wellName
        // fails at trim.
        try {
            if (!this.listCreated)
                listLogWell();
            // The folder and the CifWell get the trimmed name; the error message gets wellName as
            // passed.
            String wellPath = this.dataSource.getConnectParam() + File.separator + this.workSpaceName + File.separator + wellName.trim();
            File wellFile = new File(wellPath);
            // A folder with that name counts as taken even when it has no marker and so is not
            // listed.
            if (wellFile.exists() && wellFile.isDirectory()) {
                this.lastErrorMsg = (wellName + ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.createWell.lastErrorMsg1"));
                return null;
            }
            // mkdirs also creates a missing workspace folder; false means the folder could not be
            // made.
            if (!wellFile.mkdirs()) {
                this.lastErrorMsg = (ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWorkSpace.createWell.lastErrorMsg2"));
                return null;
            }
            CifWell well = new CifWell(this, wellName.trim());
            // A default WellProperties is written as the marker, which listLogWell and appendWell
            // both look for.
            WellProperties wp = new WellProperties();
            wp.writeToXml(wellPath + File.separator + "wellproperties.xml");
            // Listed only once its marker file is written, as listLogWell would find it.
            this.logWellList.add(well);
            return well;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Registers a well folder that exists on disk but is missing from the list. Unlike the other
     * methods, it returns null when the list has not been built yet instead of building it.
     */
    @Override
    public LogWell appendWell(String wellName) {
        if ((wellName == null) || wellName.trim().isEmpty())
            return null;
        if (!listCreated)
            return null;
        wellName = wellName.trim();
        // A name already in the list returns that same well, so repeated calls add no duplicates.
        LogWell well = getLogWell(wellName);
        if (well == null) {
            String wellPath = dataSource.getConnectParam() + File.separator + workSpaceName + File.separator + wellName;
            File wellFile = new File(wellPath);
            // These checks match the filter in listLogWell: a directory that directly holds a
            // wellproperties.xml file.
            if ((!wellFile.exists()) || (!wellFile.isDirectory()))
                return null;
            String wellMarkFile = wellPath + File.separator + "wellproperties.xml";
            File markFile = new File(wellMarkFile);
            if ((!markFile.exists()) || (!markFile.isFile()))
                return null;
            well = new CifWell(this, wellName);
            logWellList.add(well);
            return well;
        }
        return well;
    }
}
