/*
 * Maps a log data source onto a project directory on disk. The directory is marked by a
 * cifPlatform.xml file, and each subdirectory that holds a workspace.xml becomes a CifWorkSpace in
 * the inherited logWorkSpaceList. createDataSource or connect sets connectParam to that directory,
 * and every later path is built from it, so one of them has to succeed first. The workspace list
 * is filled lazily by listLogWorkSpace and guarded by the listCreated flag; disconnect closes the
 * categories and resets both. Category searches walk from workspaces to wells to categories,
 * filtering at each level, and failures leave a message from the resource Bundle in lastErrorMsg.
 */
package cif.cifplus.io;

import cif.baseutil.FileUtil;
import cif.baseutil.PathUtil;
import cif.dataengine.ProjectMarkFile;
import cif.dataengine.WorkspaceMarkFile;
import cif.dataengine.grant.LogUser;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.query.FindCategoryArgs;
import cif.dataengine.query.FoundCategoryInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class CifDataSource extends LogDataSource {

    public CifDataSource() {
        dataSourceType = "CIF";
    }

    public String getDataSourceName() {
        return PathUtil.getName(connectParam);
    }

    /**
     * Rejects null or blank input and any path that already exists as a directory. On success it
     * creates the directory, writes the marker file and stores the trimmed path in connectParam;
     * on failure connectParam is left as it was.
     */
    public boolean createDataSource(String connectParam) {
        if(connectParam == null || connectParam.trim().isEmpty()) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.createDataSource.lastErrorMsg1");
            return false;
        }
        File dsFile = new File(connectParam);
        // 这里假设是项目工程路径，不能是项目工区路径
        if(dsFile.exists() && dsFile.isDirectory()) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.createDataSource.lastErrorMsg2");
            return false;
        }
        // From here on the trimmed path is used, so leading or trailing spaces in the argument do
        // not become part of the directory name.
        String dsPath = connectParam.trim();
        dsFile = new File(dsPath);
        // mkdirs returns true only when it actually created the directory, so a regular file
        // already sitting at this path also ends up here.
        if(!dsFile.mkdirs()) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.createDataSource.lastErrorMsg3");
            return false;
        }
        // connect checks for this marker, so without it the new directory would not be accepted as
        // a project later.
        String markFileName = dsPath + File.separator + "cifPlatform.xml";
        ProjectMarkFile markFile = new ProjectMarkFile(markFileName);
        markFile.write();

        this.connectParam = dsPath;
        return true;
    }

    /**
     * Accepts an existing path only if it contains cifPlatform.xml. Both checks use the argument
     * as given, while the stored connectParam is trimmed. Workspaces are not listed here; that
     * happens later on demand.
     */
    public boolean connect(String connectParam) {
        File projectFile = new File(connectParam);
        if(!projectFile.exists()) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.connect.lastErrorMsg1");
            return false;
        }
        String markFilePath = connectParam + File.separator + "cifPlatform.xml";
        File markFile = new File(markFilePath);
        if(!markFile.exists()) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.connect.lastErrorMsg2");
            return false;
        }
        this.connectParam = connectParam.trim();
        return true;
    }

    /**
     * Every category in every listed workspace must close before the project directory is moved.
     * The loop stops at the first close that fails, which leaves the categories before it closed
     * and the directory untouched.
     */
    public boolean rename(String newDataSourceName) {
        LogWorkSpace lws = null;
        LogWell well = null;
        CifCategory category = null;
        // 逻辑工区
        for(int i = 0; i < logWorkSpaceList.size(); i++) {
            lws = logWorkSpaceList.get(i);
            // 逻辑井
            for(int j = 0; j < lws.getWellCount(); j++) {
                well = lws.getLogWell(j);
                // 逻辑曲线组(逻辑文档)
                for(int z = 0; z < well.getCategoryCount(); z++) {
                    // The cast requires every category of this source to be a CifCategory; any
                    // other type would throw ClassCastException.
                    category = (CifCategory) well.getLogCategory(z);
                    if(!category.close()) {
                        lastErrorMsg =  category.getCategoryName() +ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                                        getString("CifDataSource.rename.lastErrorMsg1");
                        return false;
                    }
                }
            }
        }
        File oldFile = new File(connectParam);
        // The target is a sibling of the current directory: for connectParam "/data/projA" and the
        // name "projB" it is "/data/projB".
        File newFile = new File(oldFile.getAbsoluteFile().getParent() + File.separator + newDataSourceName);
        if(newFile.exists() && newFile.isDirectory()) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.rename.lastErrorMsg2");
            return false;
        }
        // renameTo reports failure by returning false rather than throwing.
        if(!oldFile.renameTo(newFile)) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.rename.lastErrorMsg3");
            return false;
        }
        // After a rename connectParam is always absolute, even if it was relative before.
        connectParam = newFile.getAbsolutePath();
        return true;
    }

    /**
     * Closes every category and ignores the close results. Then it empties the list and clears
     * listCreated, so the next listLogWorkSpace scans the disk again.
     */
    public void disconnect() {
        LogWorkSpace lws = null;
        LogWell well = null;
        // 逻辑工区
        for(int i = 0; i < logWorkSpaceList.size(); i++) {
            lws = logWorkSpaceList.get(i);
            // 逻辑井
            for(int j = 0; j < lws.getWellCount(); j++) {
                well = lws.getLogWell(j);
                // 逻辑曲线组(逻辑文档)
                for(int z = 0; z < well.getCategoryCount(); z++) {
                    ((CifCategory)well.getLogCategory(z)).close();
                }
            }
        }
        logWorkSpaceList.clear();
        listCreated = false;
    }

    /**
     * Scans the project directory only once; later calls return at once until disconnect resets
     * listCreated. Only subdirectories that contain workspace.xml count, and they appear in
     * whatever order listFiles returns.
     */
    public void listLogWorkSpace() {
        if(listCreated)
            return;
        File[] wsFiles = new File(connectParam).listFiles(new FileFilter(){
            @Override
            public boolean accept(File pathName) {
                if(!pathName.isDirectory())
                    return false;
                
                String identifierFilePath = pathName.getAbsolutePath() + 
                                            File.separator +
                                            "workspace.xml";
                File file = new File(identifierFilePath);
                if(!file.exists())
                    return false;
                else
                    return true;
            }
        });
        // listFiles returns null when connectParam is not a readable directory. In that case
        // listCreated stays false, so the next call tries again.
        if(wsFiles != null) {
            CifWorkSpace localWS = null;
            for(int i = 0; i < wsFiles.length; i++) {
                // A workspace is identified only by its directory name, and this source is passed
                // in as its owner.
                localWS = new CifWorkSpace(this, wsFiles[i].getName());
                logWorkSpaceList.add(localWS);
            }
            listCreated = true;
        }
    }

    /**
     * The existing workspaces are listed first. Otherwise the new entry would be added now, a
     * later first scan would pick up its directory too, and the workspace would be listed twice.
     */
    public LogWorkSpace createWorkSpace(String workSpaceName) {
        if(!listCreated) {
            listLogWorkSpace();
        }

        String wsPath = connectParam + File.separator + workSpaceName;
        File wsFile = new File(wsPath);
        // An existing directory is rejected here; a regular file at the same path gets through to
        // mkdirs, which then fails.
        if(wsFile.exists() && wsFile.isDirectory()) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.createWorkSpace.lastErrorMsg1");
            return null;
        }
        if(!wsFile.mkdirs()) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.createWorkSpace.lastErrorMsg2");
            return null;
        }
        // listLogWorkSpace filters on this marker, so without it the directory would not be found
        // by the next scan.
        String wsIdentifierPath = wsPath + File.separator + "workspace.xml";
        WorkspaceMarkFile markFile = new WorkspaceMarkFile(wsIdentifierPath);
        markFile.write();
        LogWorkSpace lws = new CifWorkSpace(this, workSpaceName);
        logWorkSpaceList.add(lws);
        return lws;
    }

    /**
     * Looks the workspace up by name and closes all its categories, then deletes its directory
     * recursively. The entry is removed from the list only if the deletion succeeds; if it fails,
     * the categories stay closed but the workspace stays listed.
     */
    public boolean deleteWorkSpace(String workSpaceName) {
        if(!listCreated) {
            listLogWorkSpace();
        }
        LogWorkSpace lws = getLogWorkSpace(workSpaceName);
        if(lws == null) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.deleteWorkSpace.lastErrorMsg1");
            return false;
        }
        // 清空数据
        LogWell well = null;
        for(int i = 0; i < lws.getWellCount(); i++) {
            well = lws.getLogWell(i);
            for(int j = 0; j < well.getCategoryCount(); j++) {
                ((CifCategory)well.getLogCategory(j)).close();
            }
        }
        String wsPath = connectParam + File.separator + lws.getWorkSpaceName();
        if(!FileUtil.deleteDirectory(new File(wsPath))) {
            lastErrorMsg =  ResourceBundle.getBundle("cif/cifplus/io/Bundle").
                            getString("CifDataSource.deleteWorkSpace.lastErrorMsg2");
            return false;
        }

        logWorkSpaceList.remove(lws);
        return true;
    }

    /**
     * Returns null only for a null query; otherwise it returns a list, which may be empty. A blank
     * workspace name searches every workspace, while any other name is looked up directly, and an
     * unknown name gives an empty result because queryLocalWorkSpace skips null. The filter
     * strings are trimmed, so a null filter throws NullPointerException.
     */
    public List<FoundCategoryInfo> findCategory(FindCategoryArgs cateQuery) {
        if(cateQuery == null) {
            return null;
        } 
        if(!listCreated) {
            listLogWorkSpace();
        }
        ArrayList<FoundCategoryInfo> result = new ArrayList<>();
        String wsName = cateQuery.getWsName();
        // 遍历所有工区
        if(wsName.trim().isEmpty()) {
            for(int i = 0; i < getWorkSpaceCount(); i++) {
                queryLocalWorkSpace(cateQuery, getLogWorkSpace(i), result);
            }
        }
        else {
            queryLocalWorkSpace(cateQuery, getLogWorkSpace(wsName), result);
        }
            
        return result;
    }
    
    /**
     * When both well filters are blank, every well is searched. Otherwise a non-empty wellCn wins
     * and is matched as a substring of the "wellNameCN" property, with wellName ignored; if wellCn
     * is empty, wellName is matched as a substring of the well name. Matching is case-sensitive:
     * "A1" matches both "A1" and "XA12".
     */
    private void queryLocalWorkSpace(FindCategoryArgs query, LogWorkSpace workspace, 
            ArrayList<FoundCategoryInfo> queryResult) {
        if(workspace == null) {
            return;
        }
        String wellName = query.getWellName();
        String wellCn = query.getWellCn();
        LogWell well = null;
        if(wellName.trim().isEmpty() && wellCn.trim().isEmpty()) {
            for(int i = 0; i < workspace.getWellCount(); i++) {
                queryLocalWell(query, workspace.getLogWell(i), queryResult);
            }
        } else {
            for(int i = 0; i < workspace.getWellCount(); i++) {
                well = workspace.getLogWell(i);
                if(wellCn.isEmpty()) {
                    if(well != null && well.getWellName().contains(wellName)) {
                        queryLocalWell(query, well, queryResult);
                    }
                } else {
                    String wellCNName = well.getWellProperties().getValue("wellNameCN");
                    if(wellCNName != null && wellCNName.contains(wellCn)) {
                        queryLocalWell(query, well, queryResult);
                    }
                }
            }
        }
        
    }
    
    /**
     * Project and creator are compared with equalsIgnoreCase and are not trimmed. An empty filter
     * matches everything, and when both are set both must match. For example, an empty project
     * with creator "pc" selects the categories whose creator is "PC".
     */
    private void queryLocalWell(FindCategoryArgs query, LogWell well, 
            ArrayList<FoundCategoryInfo> queryResult) {
        if(well == null) {
            return;
        }
        String prjName = query.getLogProject();
        String creator = query.getUserName();
        CategoryProperties property = null;
        LogCategory category = null;
        for(int i = 0; i < well.getCategoryCount(); i++) {
            category = well.getLogCategory(i);
            property = category.getCategoryProperties();
            if(prjName.isEmpty() && creator.isEmpty()) {
                queryLocalCategory(query, category, queryResult);
            }
            else if(prjName.isEmpty()) {
                if(property.getCreator().equalsIgnoreCase(creator)) {
                    queryLocalCategory(query, category, queryResult);
                }
            } else if(creator.isEmpty()) {
                if(property.getLogProject().equalsIgnoreCase(prjName)) {
                    queryLocalCategory(query, category, queryResult);
                }
            } else if(property.getLogProject().equalsIgnoreCase(prjName) && property.getCreator().equalsIgnoreCase(creator)) {
                queryLocalCategory(query, category, queryResult);
            }
        }   
    }
    
    /**
     * The workspace and well names are read through the category's back-references, so the record
     * always matches where the category actually lives.
     */
    private void queryLocalCategory(FindCategoryArgs query, LogCategory category, 
            ArrayList<FoundCategoryInfo> queryResult) {
        queryResult.add(new FoundCategoryInfo(category.getLogWell().getLogWorkSpace().getWorkSpaceName(),
                category.getLogWell().getWellName(), category.getCategoryName()));
    }

    /**
     * Returns the inclusive range from indexFrom to indexTo of a full search. It returns null for
     * negative or reversed bounds or when indexTo is past the last result. With 10 results, the
     * range 2 to 4 gives items 2, 3 and 4, while 0 to 10 gives null because 10 >= size.
     */
    public List<FoundCategoryInfo> findCategory(FindCategoryArgs cateQuery, int indexFrom, int indexTo) {
        if(indexFrom < 0 || indexTo < 0 || indexFrom > indexTo) {
            return null;
        }
        List<FoundCategoryInfo> findResult = findCategory(cateQuery);
        if(findResult == null) {
            return null;
        }
        int size = findResult.size();
        if(indexFrom > size || indexTo >= size)
            return null;
        ArrayList<FoundCategoryInfo> result = new ArrayList<>();
        for(int i = indexFrom; i < indexTo + 1; i++) {
            result.add(findResult.get(i));
        }
        return result;
    }

    /**
     * Runs the full search and counts the results; a null query gives 0.
     */
    public int queryCategoryCount(FindCategoryArgs cateQuery) {
        List<FoundCategoryInfo> result = findCategory(cateQuery);
        if(result == null)
            return 0;
        return result.size();
    }

    /**
     * Builds a new fixed user named "PC" on each call without any lookup.
     */
    public LogUser getLoginUser() {
        LogUser user = new LogUser();
        user.setUserName("PC");
        user.setUserFullName("PC");
        user.setUserDesc("super User");
        return user;
    }
}
