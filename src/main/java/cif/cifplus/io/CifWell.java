/*
 * Maps a well onto the folder built from the data source's connect parameter, the workspace name
 * and the well name, and maps each of its categories onto a ".cifp" file inside that folder. The
 * category list is filled lazily by listLogCategory and guarded by the inherited listCreated flag.
 * Most mutators load the list first, so their duplicate-name checks also see files already on
 * disk, while appendCategory and updateCategory do nothing until the list exists. Failures are
 * reported by returning null or false, usually with a localized text placed in lastErrorMsg. Well
 * properties are kept in wellproperties.xml in the same folder, and the resource manager is cached
 * until the well is renamed.
 */
package cif.cifplus.io;

import cif.baseutil.FileUtil;
import cif.baseutil.PathUtil;
import cif.cifplus.CifPlus;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWellResourceManager;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.io.Logging;
import cif.dataengine.io.WellProperties;

import java.io.File;
import java.io.FileFilter;
import java.util.ResourceBundle;

public class CifWell extends LogWell {

    /**
     * Cached manager. Its paths are fixed from the well name when it is built, so rename clears it
     * and getWellResourceManager builds a new one.
     */
    private LogWellResourceManager manager = null;

    public CifWell(LogWorkSpace logWorkSpace, String wellName) {
        super(logWorkSpace, wellName);
    }

    public void listLogCategory() {
        // The folder is scanned at most once. Files added on disk later reach the list only
        // through appendCategory or createCategory.
        if (listCreated) {
            return;
        }

        // For example, a connect parameter "/data", workspace "ws" and well "W1" give
        // "/data/ws/W1".
        String wellPath = logWorkSpace.getDataSource().getConnectParam() + File.separator + logWorkSpace.getWorkSpaceName() + File.separator + wellName;
        File[] cifPlusFiles = new File(wellPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathName) {
                // Matching is only by name suffix and is case-sensitive, so "A.CIFP" is not
                // listed.
                return pathName.getName().endsWith(".cifp");
            }
        });

        if (cifPlusFiles != null) { //目录不存在或者不是目录时为null

            CifCategory category = null;

            for (int i = 0; i < cifPlusFiles.length; i++) {
                category = new CifCategory(this, PathUtil.getBaseName(cifPlusFiles[i].getName()));
                categoryList.add(category);
            }
        }

        // This is set even when the folder is missing, so an absent folder reads as an empty well
        // and is not scanned again.
        listCreated = true;
    }

    public boolean rename(String newWellName) {
        // Each category is closed before its folder is moved. The categories are not reopened
        // here.
        for (int i = 0; i < categoryList.size(); i++) {
            ((CifCategory) categoryList.get(i)).close();
        }

        String wsPath = logWorkSpace.getDataSource().getConnectParam() + File.separator + logWorkSpace.getWorkSpaceName();

        File srcFile = new File(wsPath + File.separator + wellName);
        File newFile = new File(wsPath + File.separator + newWellName);

        // Only an existing directory is refused here. A plain file with the new name is left for
        // renameTo to fail on.
        if (newFile.exists() && newFile.isDirectory()) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.rename.lastErrorMsg1");
            return false;
        }

        if (!srcFile.renameTo(newFile)) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.rename.lastErrorMsg2");
            return false;
        }

        // wellName changes only after the move succeeds, so a failed rename leaves every path
        // pointing at the old folder.
        wellName = newWellName;
        manager = null; // the next one is made for the new folder
        return true;
    }

    @Override
    public WellProperties getWellProperties() {
        String wellPath = logWorkSpace.getDataSource().getConnectParam() + File.separator
                + logWorkSpace.getWorkSpaceName() + File.separator
                + wellName + File.separator + "wellproperties.xml";

        // Each call reads a fresh object from the XML file. Edits to that object are not saved
        // until they are passed to modifyWellProperties.
        WellProperties wellProperties = new WellProperties();

        wellProperties.readFromXml(wellPath);
        return wellProperties;
    }

    public void modifyWellProperties(WellProperties properties) {
        String wellPath = logWorkSpace.getDataSource().getConnectParam() + File.separator
                + logWorkSpace.getWorkSpaceName() + File.separator
                + wellName + File.separator + "wellproperties.xml";

        properties.writeToXml(wellPath);
    }

    /**
     * 创建新类别。
     *
     * @param properties 新类别属性
     * @return 新建的类别
     */
    public LogCategory createCategory(CategoryProperties properties) {
        if (!listCreated) {
            listLogCategory();
        }

        String categoryName = properties.getCategoryName();
        if (getLogCategory(categoryName) != null) { //类别名重复
            // A duplicate name returns null without setting lastErrorMsg, unlike the other failure
            // paths.
            return null;
        }

        String cifPlusFilePath = logWorkSpace.getDataSource().getConnectParam() + File.separator + logWorkSpace.getWorkSpaceName() + File.separator
                + wellName + File.separator + categoryName + ".cifp";

        File cifFile = new File(cifPlusFilePath);
        // A ".cifp" file that is on disk but missing from the list still blocks creation under
        // that name.
        if (cifFile.exists() && cifFile.isFile()) {
            //同名文件存在
            lastErrorMsg = categoryName + ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.createCategory.lastErrorMsg1");
            return null;
        }

        CifPlus cifPlus = new CifPlus();
        if (cifPlus.createCifPlusFile(cifPlusFilePath)) {
            // The file is closed as soon as it is created. The category object is then built from
            // the name alone, and its properties are written only after it has joined the list.
            cifPlus.closeCifPlusFile();

            CifCategory category = new CifCategory(this, categoryName);
            categoryList.add(category);
            category.modifyCategoryProperties(properties);

            return category;
        } else {
            lastErrorMsg = categoryName
                    + ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.createCategory.lastErrorMsg2");
            return null;
        }

    }

    /**
     * 删除指定名字的类别。
     *
     * @param categoryName 类别名
     * @return 是否删除成功
     */
    public boolean deleteCategory(String categoryName) {
        if (!listCreated) {
            listLogCategory();
        }

        if (categoryName == null || categoryName.trim().isEmpty()) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.deleteCategory.lastErrorMsg1");
            return false;
        }

        // The trimmed name is used both for the lookup and for the file path, so " A " removes
        // "A.cifp".
        categoryName = categoryName.trim();
        LogCategory category = getLogCategory(categoryName);
        if (category == null) {//类别不存在
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.deleteCategory.lastErrorMsg2");
            return false;
        }
        //类别文件关闭
        if (!((CifCategory) category).close()) {
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.deleteCategory.lastErrorMsg3");
            return false;
        }

        String cifPlusFileName = logWorkSpace.getDataSource().getConnectParam() + File.separator
                + logWorkSpace.getWorkSpaceName() + File.separator
                + wellName + File.separator + categoryName + ".cifp";
        File file = new File(cifPlusFileName);

        // If the delete fails, the category stays in the list but has already been closed.
        if (!file.delete()) { //删除文件失败
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.deleteCategory.lastErrorMsg3");
            return false;
        }

        // The entry leaves the list only after its file is gone, and setCifPlusNull runs last.
        categoryList.remove(category);

        ((CifCategory) category).setCifPlusNull();


        return true;
    }

    /**
     * 获取井的类别数量。
     *
     * @return 井的类别数量
     */
    @Override
    public int getCategoryCount() {
        if (!listCreated) {
            listLogCategory();
        }

        return categoryList.size();
    }

    /**
     * 复制指定的源类别到指定的类别名。
     *
     * @param srcCategory 源类别
     * @param desCategoryName 目标类别名
     * @return 是否复制成功
     */
    @Override
    public boolean copyCategoryFrom(LogCategory srcCategory, String desCategoryName) {
        if (!listCreated) {
            listLogCategory();
        }

        if (getLogCategory(desCategoryName) != null) { //目标类别已经存在
            lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.copyCategoryFrom.lastErrorMsg2");
            return false;
        }

        // A CifCategory source is copied byte for byte as a file, so its properties, depth unit
        // and loggings come with it. Any other source is rebuilt through the category API.
        if (srcCategory instanceof CifCategory) {
            LogWell srcWell = srcCategory.getLogWell();

            // The source path comes from the source well's own workspace and data source, so it
            // can lie in another well or workspace.
            String srcWellPath = srcWell.getLogWorkSpace().getDataSource().getConnectParam() + File.separator
                    + srcWell.getLogWorkSpace().getWorkSpaceName() + File.separator
                    + srcWell.getWellName();

            String srcCategoryPath = srcWellPath + File.separator + srcCategory.getCategoryName() + ".cifp";


            String desWellPath = logWorkSpace.getDataSource().getConnectParam() + File.separator
                    + logWorkSpace.getWorkSpaceName() + File.separator
                    + wellName;

            String desCategoryPath = desWellPath + File.separator + desCategoryName + ".cifp";

            if (!FileUtil.copyFile(srcCategoryPath, desCategoryPath)) {
                lastErrorMsg = srcCategory.getCategoryName() + ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.copyCategoryFrom.lastErrorMsg");
                return false;
            }

            // The copied file is listed without reading its contents.
            CifCategory category = new CifCategory(this, desCategoryName);
            categoryList.add(category);
            return true;
        } else {
            //复制的源不是.cifp文件，因此必须复制类别属性信息及其包含的测井。
            CategoryProperties srcCategoryProperties = srcCategory.getCategoryProperties();
            // Only the name and six descriptive fields are carried over.
            CategoryProperties desCategoryProperties = new CategoryProperties();
            desCategoryProperties.setCategoryName(desCategoryName);
            desCategoryProperties.setCreator(srcCategoryProperties.getCreator());
            desCategoryProperties.setDate(srcCategoryProperties.getDate());
            desCategoryProperties.setLogCompany(srcCategoryProperties.getLogCompany());
            desCategoryProperties.setLogNo(srcCategoryProperties.getLogNo());
            desCategoryProperties.setLogProject(srcCategoryProperties.getLogProject());
            desCategoryProperties.setLogTeam(srcCategoryProperties.getLogTeam());

            LogCategory desCategory = createCategory(desCategoryProperties);
            if (desCategory == null) {
                // Any message set by createCategory is replaced by this general one.
                lastErrorMsg = ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString("CifWell.copyCategoryFrom.lastErrorMsg3");
                return false;
            }

            String srcDepthUnit = srcCategory.getCategoryDepthUnit();
            // The depth unit is changed only when it differs from the source.
            if (!desCategory.getCategoryDepthUnit().equals(srcDepthUnit)) {
                desCategory.modifyCategoryDepthUnit(srcDepthUnit);
            }

            Logging srcLogging = null;
            // Each logging is copied with an empty second argument. The results are not checked,
            // so true is returned once the category exists.
            for (int i = 0; i < srcCategory.getLoggingCount(); i++) {
                srcLogging = srcCategory.getLogging(i);
                desCategory.copyLoggingFrom(srcLogging, "");
            }
            return true;
        }
    }

    /**
     * 获取.cifp类型类别，若尚未在列表中，则将其作为本数据源中类别列表的最后一个元素。
     *
     * @param categoryName 要添加的类别名
     * @return 要添加的类别
     */
    public LogCategory appendCategory(String categoryName) {
        if (categoryName == null || categoryName.trim().isEmpty()) {
            return null;
        }

        // This returns null before the first scan, so a caller cannot use it to trigger
        // listLogCategory.
        if (!listCreated) {
            return null;
        }

        categoryName = categoryName.trim();
        LogCategory category = getLogCategory(categoryName);
        if (category == null) {
            String cifPlusFilePath = logWorkSpace.getDataSource().getConnectParam() + File.separator + logWorkSpace.getWorkSpaceName() + File.separator
                    + wellName + File.separator + categoryName + ".cifp";

            File cifFile = new File(cifPlusFilePath);
            // Only an existing regular file is added. A category that is already listed is
            // returned as it is.
            if (cifFile.exists() && cifFile.isFile()) {
                category = new CifCategory(this, categoryName);
                categoryList.add(category);
            }
        }
        return category;
    }

    public void updateCategory(String categoryName) {
        if (categoryName == null || categoryName.trim().isEmpty()) {
            return;
        }

        if (!listCreated) {
            return;
        }

        LogCategory category = getLogCategory(categoryName.trim());
        // This only closes the listed category. Both the list entry and the file are kept.
        if (category != null) {
            ((CifCategory) category).close();
        }
    }

    /**
     * The manager is created on first use and then reused until the well is renamed.
     */
    public LogWellResourceManager getWellResourceManager() {
        if (manager == null) {
            manager = new CifWellResourceManager(this);
        }

        return manager;
    }
}
