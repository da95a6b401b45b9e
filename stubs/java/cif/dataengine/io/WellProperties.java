/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** A well's named text items, kept in an XML file beside the well. */
public class WellProperties {

    private static final String[] NAMES = {"wellName", "wellNameCN", "oilField", "company", "location", "elevation"};
    private final String[] values = new String[NAMES.length];

    public int getItemNum() {
        return NAMES.length;
    }

    public String getItemName(int i) {
        return NAMES[i];
    }

    public String getValue(int i) {
        return values[i];
    }

    public void setValue(int i, String value) {
        values[i] = value;
    }

    /** The value of the named item, or null. */
    public String getValue(String itemName) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(itemName)) {
                return values[i];
            }
        }
        return null;
    }

    public void writeToXml(String path) {
        Properties items = new Properties();
        for (int i = 0; i < NAMES.length; i++) {
            if (values[i] != null) {
                items.setProperty(NAMES[i], values[i]);
            }
        }
        try (OutputStream out = new FileOutputStream(path)) {
            items.storeToXML(out, null);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void readFromXml(String path) {
        Properties items = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            items.loadFromXML(in);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        for (int i = 0; i < NAMES.length; i++) {
            values[i] = items.getProperty(NAMES[i]);
        }
    }
}
