/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.mul.util;

import java.awt.Color;

/** Colours as "r,g,b" text. */
public class CifColorFormat {

    public static String getCifFormatColorString(Color color) {
        return color == null ? "" : color.getRed() + "," + color.getGreen() + "," + color.getBlue();
    }

    public static Color getColor(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length != 3) {
            return null;
        }
        return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }
}
