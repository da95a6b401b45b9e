/*
 * Stores parameter cards as plain files in a directory beside a category's .cifp file, named like
 * that file without its extension. Each operation builds the path from that directory and the
 * card's file name. Listing filters either by a given suffix or by the suffixes of the registered
 * CardAssistance objects.
 */
package cif.cifplus.io;

import cif.base.CardAssistance;
import cif.base.Global;
import cif.baseutil.FileUtil;
import cif.dataengine.io.LogCategory;
import cif.dataengine.paramcard.AbstractParamCard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

class CifParamCard extends AbstractParamCard {

    private String categoryDirPath;

    public CifParamCard(LogCategory category) {
        String categoryFilePath = ((CifCategory) category).getCifPlus().getCifPlusFileName();
        // For "/p/ws/cat.cifp" this gives "/p/ws/cat", cut at the first ".cifp". A file name
        // without ".cifp" makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        categoryDirPath = categoryFilePath.substring(0, categoryFilePath.indexOf(".cifp"));
    }

    private String getCardFilePath(String cardName) {
        return categoryDirPath + File.separator + cardName;
    }

    /**
     * Returns null when the card file does not exist; otherwise the caller owns the stream and
     * must close it.
     */
    public InputStream getParamCardInputStream(String cardName) {
        String cardPath = getCardFilePath(cardName);
        File file = new File(cardPath);
        if (!file.exists()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the directory is missing or empty, but an empty array when it has files
     * and none of them match. Hidden files and subdirectories are skipped, and the match is a
     * case-sensitive endsWith on trimmed names.
     */
    public String[] getParamCardNames(String suffix) {
        suffix = suffix.trim();
        File file = new File(categoryDirPath);
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        ArrayList<String> cardNames = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (!f.isFile() || f.isHidden()) {
                continue;
            }
            String fn = files[i].getName().trim();
            if (fn.endsWith(suffix)) {
                cardNames.add(fn);
            }
        }
        return cardNames.toArray(new String[0]);
    }

    /**
     * A file counts if it ends with the suffix of any registered CardAssistance. The break adds
     * each file only once, even when several suffixes match it.
     */
    public String[] getParamCardNames() {
        File file = new File(categoryDirPath);
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        ArrayList<String> cardNames = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (!f.isFile() || f.isHidden()) {
                continue;
            }
            String fn = files[i].getName().trim();
            Collection<? extends CardAssistance> cardAssistances = Global.getCardAssistances();
            for (CardAssistance assistance : cardAssistances) {
                if (fn.endsWith(assistance.getSuffix())) {
                    cardNames.add(fn);
                    break;
                }
            }
        }
        return cardNames.toArray(new String[0]);
    }

    public boolean deleteParamCard(String cardName) {
        File cardFile = new File(getCardFilePath(cardName));
        if (!cardFile.exists()) {
            return false;
        }
        return cardFile.delete();
    }

    /**
     * Stops at the first card that cannot be deleted, so the cards before it are already gone when
     * it returns false.
     */
    public boolean deleteParamCards(String[] cardNames) {
        for (int i = 0; i < cardNames.length; i++) {
            if (!deleteParamCard(cardNames[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean renameParamCard(String cardName, String newName) {
        File cardFile = new File(getCardFilePath(cardName));
        if (!cardFile.exists()) {
            return false;
        }
        return cardFile.renameTo(new File(getCardFilePath(newName)));
    }

    /**
     * Takes ownership of outputStream and closes it on both the success and the failure path.
     * mkdir creates only the last level of the path; if it cannot, opening the file throws
     * IOException and the method returns false.
     */
    public boolean setParamCardOutputStream(String cardName, ByteArrayOutputStream outputStream) {
        try {
            File categoryDir = new File(categoryDirPath);
            if (!categoryDir.exists()) {
                categoryDir.mkdir();
            }
            try (FileOutputStream out = new FileOutputStream(getCardFilePath(cardName))) {
                out.write(outputStream.toByteArray());
            }
            outputStream.close();
            return true;
        } catch (IOException ex) {
            try {
                outputStream.close();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
            return false;
        }
    }
    
    /**
     * Removes the whole card directory, including any files whose suffix is not a card suffix.
     */
    public boolean deleteAllParamCards() {
        return FileUtil.deleteDirectory(new File(categoryDirPath));
    }
}
