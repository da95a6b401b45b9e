/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import java.util.ArrayList;

/** A category's image sets; it has none unless the host adds some. */
public class LogImageSetHelper {

    private final ArrayList<LogImageSet> imageSets = new ArrayList<>();

    public int getImageSetCount() {
        return imageSets.size();
    }

    public LogImageSet getImageSet(int index) {
        return imageSets.get(index);
    }

    public boolean removeImageSet(String name) {
        return imageSets.removeIf(set -> set.getName().equalsIgnoreCase(name));
    }

    /** Takes a set into this category's list and gives it back. */
    public Logging copyFrom(LogImageSet imageSet) {
        imageSets.add(imageSet);
        return imageSet;
    }
}
