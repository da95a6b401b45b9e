/*
 * Stores a well's auxiliary resources as plain files under a "#well-resource" folder inside the
 * well folder. A resource is addressed by an optional chain of parent folder names plus a file
 * name. The read, write, output-stream and size overloads turn a blank single parent into null and
 * forward to their String[] forms. Those forms join the parents with the separator and reject any
 * null or blank entry with IllegalArgumentException. Removal and counting work only on the entries
 * directly inside one folder, and streams that are handed out must be closed by the caller.
 */
package cif.cifplus.io;

import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWellResourceManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CifWellResourceManager extends LogWellResourceManager {

    /**
     * 资源目录的名称
     */
    public static final String WELL_RESOURCE_DIRECTORY = "#well-resource";
    /**
     * This initializer runs after super(well), so it sees the inherited well. For well "W1" in
     * workspace "ws" with connect parameter "/data" it yields "/data/ws/W1/#well-resource", and
     * the well name is fixed from then on.
     */
    private String resourceDir = well.getLogWorkSpace().getDataSource().getConnectParam() + File.separator
            + well.getLogWorkSpace().getWorkSpaceName() + File.separator
            + well.getWellName() + File.separator + WELL_RESOURCE_DIRECTORY;

    public CifWellResourceManager(LogWell well) {
        super(well);
    }

    public InputStream readResource(String parentName, String name) {
        String[] parent = null;
        // A blank parent such as "  " sends the resource to the root folder. A non-blank parent is
        // used untrimmed.
        if (parentName != null && !parentName.trim().isEmpty()) {
            parent = new String[]{parentName};
        }
        return readResource(parent, name);
    }

    public InputStream readResource(String name) {
        return readResource((String) null, name);
    }

    public boolean writeResource(String parentName, String name, InputStream inputStream) {
        String[] parent = null;
        if (parentName != null && !parentName.trim().isEmpty()) {
            parent = new String[]{parentName};
        }
        return writeResource(parent, name, inputStream);
    }

    public boolean writeResource(String name, InputStream inputStream) {
        return writeResource((String) null, name, inputStream);
    }

    public boolean removeResource(String parentName) {
        // The parent is not validated, and a null parent is joined as text. Only the direct
        // children are deleted: the folder itself is kept, and true is returned even if some
        // deletes fail.
        File f = new File(resourceDir + File.separator + parentName);
        if (!f.exists()) {
            return false;
        }
        // 删除文件夹下的资源
        File[] fs = f.listFiles();
        for (File ff : fs) {
            ff.delete();
        }
        return true;
    }

    public boolean removeResource(String parentName, String name) {
        // A null parent means the root folder. Directories are never deleted by this overload.
        File f = new File(resourceDir + File.separator + (parentName == null ? "" : parentName), name);
        if (f.exists() && !f.isDirectory()) {
            return f.delete();
        }
        return false;
    }

    public InputStream readResource(String[] parentNames, String name) {
        // 判断是否有对应的资源
        StringBuilder parentPath = new StringBuilder();
        if (parentNames != null) {
            for (String parentName : parentNames) {
                if (parentName == null || parentName.trim().isEmpty()) {
                    throw new IllegalArgumentException("parent directory is invalid");
                }
                parentPath.append(parentName).append(File.separator);
            }
        }
        // For example, parents {"a", "b"} and name "c.txt" give resourceDir/a/b/c.txt.
        File f = new File(resourceDir + File.separator + parentPath.toString(), name);
        if (!f.exists()) {
            return null;
        }
        try {
            return new FileInputStream(f);
        } catch (FileNotFoundException ex) {
            return null;
        }
    }

    public boolean writeResource(String[] parentNames, String name, InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        if (parentNames != null) {
            for (String parentName : parentNames) {
                if (parentName == null || parentName.trim().isEmpty()) {
                    throw new IllegalArgumentException("parent directory is invalid");
                }
                sb.append(parentName).append(File.separator);
            }
        }

        // A null parent array writes straight into the resource root.
        File f = new File(resourceDir + File.separator + sb, name);

        try {
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            byte[] buffer = new byte[1024];
            // FileOutputStream truncates an existing file, so the new content replaces the old
            // one. The 1024-byte chunks are copied until read returns -1, and the input stream is
            // left open for the caller.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f))) {
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
                // 关闭写入流
                bos.flush();
            }
            return true;
        } catch (IOException ex) {
            // After an IOException, a partly written file may remain on disk.
            return false;
        }
    }

    public OutputStream getResourceOutputStream(String name) {
        return getResourceOutputStream((String) null, name);
    }

    public OutputStream getResourceOutputStream(String parentName, String name) {
        String[] parent = null;
        if (parentName != null && !parentName.trim().isEmpty()) {
            parent = new String[]{parentName};
        }
        return getResourceOutputStream(parent, name);
    }

    public OutputStream getResourceOutputStream(String[] parentNames, String name) {
        StringBuilder sb = new StringBuilder();
        if (parentNames != null) {
            for (String parentName : parentNames) {
                if (parentName == null || parentName.trim().isEmpty()) {
                    throw new IllegalArgumentException("parent directory is invalid");
                }
                // The returned stream must be closed by the caller.
                sb.append(parentName).append(File.separator);
            }
        }

        try {
            // An existing file is truncated. Missing parent directories are created, as in
            // writeResource; a file that still cannot be opened is logged and null is returned.
            File f = new File(resourceDir + File.separator + sb, name);
            f.getParentFile().mkdirs();
            return new FileOutputStream(f);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CifWellResourceManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public boolean removeResource(String[] parentNames, String name) {
        StringBuilder parentPath = new StringBuilder();
        // 拼接成父目录的绝对路径
        if (parentNames != null) {
            for (String parentName : parentNames) {
                if (parentName == null || parentName.trim().isEmpty()) {
                    throw new IllegalArgumentException("parent directory is invalid");
                }
                parentPath.append(parentName).append(File.separator);
            }
        }
        // 资源的路径
        File f = new File(resourceDir + File.separator + parentPath, name);
        // 判断资源文件是否存在
        if (!f.exists()) {
            // True is returned whenever the path existed, even if delete fails. The path can also
            // be an empty directory.
            return false;
        }
        // 删除资源
        f.delete();
        return true;
    }

    public int getResourceCount() {
        File f = new File(resourceDir);
        if (!f.exists()) return 0;
        // Direct entries are counted, both files and subfolders, without recursion. A root holding
        // "a.txt" and folder "x" gives 2.
        return f.listFiles().length;
    }

    public int getResourceCount(String parentName) {
        if (parentName == null) {
            // A null parent counts the root, the same as getResourceCount(). A blank parent is not
            // rejected here.
            parentName = "";
        }
        File f = new File(resourceDir + File.separator + parentName);
        if (!f.exists()) return 0;
        return f.listFiles().length;
    }

    public int getResourceCount(String[] parentNames) {
        // 拼接成父目录的绝对路径
        StringBuilder parentPath = new StringBuilder();
        if (parentNames != null) {
            for (String parentName : parentNames) {
                if (parentName == null || parentName.trim().isEmpty()) {
                    throw new IllegalArgumentException("parent directory is invalid");
                }
                parentPath.append(parentName).append(File.separator);
            }
        }
        // 资源的路径
        File f = new File(resourceDir + File.separator + parentPath);
        if (!f.exists()) {  // 资源不存在
            return 0;
        }
        // 获取资源数量
        return f.listFiles().length;
    }

    public boolean removeResource(String[] parentNames) {
        StringBuilder parentPath = new StringBuilder();
        // 拼接成父目录的绝对路径
        if (parentNames != null) {
            for (String parentName : parentNames) {
                if (parentName == null || parentName.trim().isEmpty()) {
                    throw new IllegalArgumentException("parent directory is invalid");
                }
                parentPath.append(parentName).append(File.separator);
            }
        }
        // 资源的路径
        File f = new File(resourceDir + File.separator + parentPath);
        // 判断资源文件是否存在
        if (!f.exists()) {
            return false;
        }
        // 删除资源及所在文件夹
        File[] fs = f.listFiles();
        // Only direct children are deleted. If one of them is a non-empty subfolder, it survives
        // and the final folder delete returns false. A null array targets the resource root
        // itself.
        for (File ff : fs) {
            ff.delete();
        }
        return f.delete();
    }

    public long getResourceSize(String[] parentNames, String name) {
        StringBuilder parentPath = new StringBuilder();
        // 拼接成父目录的绝对路径
        if (parentNames != null) {
            for (String parentName : parentNames) {
                if (parentName == null || parentName.trim().isEmpty()) {
                    throw new IllegalArgumentException("parent directory is invalid");
                }
                parentPath.append(parentName).append(File.separator);
            }
        }
        // 资源的路径
        File f = new File(resourceDir + File.separator + parentPath, name);
        // 获取资源大小(单位:字节)
        return f.length();
    }

    public long getResourceSize(String parentName, String name) {
        String[] parent = null;
        if (parentName != null && !parentName.trim().isEmpty()) {
            parent = new String[]{parentName};
        }
        return getResourceSize(parent, name);
    }

    public long getResourceSize(String name) {
        // Same as the two-argument form with a null parent, so the size is taken from the root
        // folder.
        return getResourceSize((String) null, name);
    }
}
