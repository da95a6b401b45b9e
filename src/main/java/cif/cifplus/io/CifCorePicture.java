/*
 * Keeps core picture image files on disk, one subdirectory per table name under a corePicture
 * directory. The constructor builds that directory from the category's data path and category
 * name. Each method joins that directory, the table name and an image name, then counts, lists,
 * opens, writes, deletes or renames files. Nothing is cached, so every call sees the file system
 * as it is at that moment. Most failures are reported as 0, null or false rather than thrown.
 */
package cif.cifplus.io;

import cif.baseutil.FileUtil;
import cif.dataengine.DataPath;
import cif.dataengine.io.AbstractCorePicture;
import cif.dataengine.io.LogCategory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 岩心图片的读写，图片按表名存放在类别目录下的corePicture目录中。
 */
public class CifCorePicture extends AbstractCorePicture {
	private String corePictureDir;
	public CifCorePicture(LogCategory currentCategory) {
		super(currentCategory);
		DataPath dataPath = new DataPath(currentCategory);
		corePictureDir = dataPath.toString(4, false)+File.separator+
				currentCategory.getCategoryName()+File.separator+"corePicture";
	}

	public int getCorePictureImageCount(String tableName) {
		File  f = new File(corePictureDir+File.separator+tableName);
		if(f.exists()&&f.isDirectory()){
			File[] fs = f.listFiles();
			if(fs!=null){
				// Counts every entry in the table directory, including any subdirectories, not
				// just image files.
				return fs.length;
			}
		}	
		return 0;
	}

	public String[] getCorePictureImageNames(String tableName) {
		File  f = new File(corePictureDir+File.separator+tableName);
		if(f.exists()&&f.isDirectory()){
			File[] fs = f.listFiles();
			if(fs!=null){
				String[] names = new String[fs.length];
				for (int i = 0; i < fs.length; i++) {
					names[i] = fs[i].getName();
				}
				return names;
			}
		}	
		// A missing table directory gives null here rather than an empty array, so callers must
		// check for null.
		return null;
	}

	public InputStream getCorePictureImage(String tableName,
			String corePictureImageName) {
		File f = new File(corePictureDir+File.separator+tableName+File.separator+corePictureImageName);
		if(f.exists()&& f.isFile()){
			try {
				// The caller receives an open stream and is responsible for closing it.
				return new FileInputStream(f);
			} catch (FileNotFoundException e) {
				return null;
			}
		}
		return null;
	}

	public boolean setCorePictureImage(String tableName,
			String corePictureImageName, InputStream corePictureImage) {
		File dir = new File(corePictureDir+File.separator+tableName);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File picImageFile = new File(dir,corePictureImageName);
		// An existing file of the same name is overwritten. The caller's input stream is read to
		// end-of-stream but is not closed here.
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(picImageFile))) {
			byte[] bs = new byte[1024];
			for(int len = corePictureImage.read(bs);len!=-1;len = corePictureImage.read(bs)){
				bos.write(bs, 0, len);
			}
			bos.flush();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean deleteCorePictureImage(String tableName,
			String corePictureImageName) {
		File f = new File(corePictureDir+File.separator+tableName+File.separator+corePictureImageName);
		// Returns false when the file does not exist or cannot be removed.
		return f.delete();
	}

	public void deleteAllCorePictureImages(String tableName) {
		File dir = new File(corePictureDir+File.separator+tableName);
		FileUtil.deleteDirectory(dir);
	}

	public boolean renameCorePictureImage(String tableName,
			String corePictureImageName, String newName) {
		File f = new File(corePictureDir+File.separator+tableName+File.separator+corePictureImageName);
		if(f.exists()&& f.isFile()){
			// Only an existing regular file is renamed, and the new name stays inside the same
			// table directory.
			return f.renameTo(new File(corePictureDir+File.separator+tableName+File.separator+newName));
		}
		return false;
	}

}
