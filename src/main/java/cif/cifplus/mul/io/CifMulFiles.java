/*
 * Gives name-based access to card files in one folder, the Cards folder of the workspace data
 * path, which is resolved once when the object is built. Each file name is joined directly to that
 * folder path. Lookups answer blank or missing input with false or null. Listing keeps only
 * visible regular files, filtered either by a given suffix or by the suffixes of all registered
 * card assistances.
 */
package cif.cifplus.mul.io;

import cif.base.CardAssistance;
import cif.base.Global;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.mul.io.MulFiles;
import cif.dataengine.mul.util.WSPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class CifMulFiles extends MulFiles {

    private String cardDirPath;

    public CifMulFiles(LogWorkSpace workSpace) {
        super(workSpace);
        // The folder path is fixed here, so a later change to the workspace's paths is not picked
        // up.
        cardDirPath = WSPathUtil.getWorkSpaceDataPath(workSpace, CifMulWorkspaceEx.PATH_CARDS);
    }

    private String getCardFilePath(String cardName) {
        return cardDirPath + File.separator + cardName;
    }

    @Override
    public boolean fileExists(String fileName) {
        if (fileName == null || fileName.isEmpty())
            return false;
        File cardFile = new File(getCardFilePath(fileName));
        return cardFile.isFile() && cardFile.exists();
    }

    @Override
    public File getFile(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        File cardFile = new File(getCardFilePath(fileName));
        if (!cardFile.isFile() || !cardFile.exists()) {
            return null;
        }
        return cardFile;
    }

    @Override
    public String[] getFileNames(String suffix) {
        // The match is case-sensitive and made on the trimmed name. For example, suffix "txt"
        // matches "a.txt" and "atxt" but not "a.TXT". A null suffix throws at trim.
        suffix = suffix.trim();
        File dirFile = new File(cardDirPath);
        // A missing or empty folder gives null, not an empty array. A folder holding only hidden
        // or non-matching files gives an empty array.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return null;
        }
        File[] files = dirFile.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        ArrayList<String> cardNames = new ArrayList<>();
        for (File f : files) {
            if (!f.isFile() || f.isHidden()) {
                continue;
            }
            String fn = f.getName().trim();
            if (fn.endsWith(suffix)) {
                cardNames.add(fn);
            }
        }
        return cardNames.toArray(new String[0]);
    }

    @Override
    public String[] getFileNames() {
        File file = new File(cardDirPath);
        if (!file.exists() || !file.isDirectory())
            return null;
        File[] files = file.listFiles();
        if (files == null || files.length == 0)
            return null;
        ArrayList<String> cardNames = new ArrayList<>();
        for (File f : files) {
            if (!f.isFile() || f.isHidden())
                continue;
            String fn = f.getName().trim();

            // A file is kept when its name ends with the suffix of any registered card assistance.
            // The break adds it only once, even when two suffixes match.
            Collection<? extends CardAssistance> cardAssistances = Global.getCardAssistances();
            for (var assistance : cardAssistances) {
                if (fn.endsWith(assistance.getSuffix())) {
                    cardNames.add(fn);
                    break;
                }
            }
        }
        return cardNames.toArray(new String[0]);
    }

    @Override
    public boolean deleteFile(String fileName) {
        if (fileName == null || fileName.isEmpty())
            return false;
        File cardFile = new File(getCardFilePath(fileName));
        if (!cardFile.exists())
            return false;
        return cardFile.delete();
    }

    @Override
    public boolean deleteFiles(String[] fileNames) {
        // Stops at the first name that cannot be deleted, and files deleted before it stay
        // deleted. For example, with three names where the second is missing, the first is
        // removed, the third is kept and false is returned.
        for (String fileName : fileNames) {
            if (!deleteFile(fileName))
                return false;
        }
        return true;
    }

    @Override
    public boolean renameFile(String fileName, String newName) {
        File cardFile = new File(getCardFilePath(fileName));
        if (!cardFile.exists())
            return false;
        // The new name is resolved in the same Cards folder, and File.renameTo's result is passed
        // back as is.
        return cardFile.renameTo(new File(getCardFilePath(newName)));
    }
}
