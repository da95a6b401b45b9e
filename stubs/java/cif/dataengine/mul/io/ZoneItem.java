/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.mul.io;

import java.awt.Color;

/** One zone: name, colour and description. */
public class ZoneItem {

    private String zoneName;
    private String description;
    private Color color;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void copyFrom(ZoneItem other) {
        zoneName = other.zoneName;
        description = other.description;
        color = other.color;
    }
}
