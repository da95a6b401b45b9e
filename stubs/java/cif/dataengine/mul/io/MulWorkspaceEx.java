/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.mul.io;

import cif.dataengine.io.LogWorkSpace;

/** A workspace's zones and files. */
public abstract class MulWorkspaceEx {

    protected LogWorkSpace workSpace;

    public MulWorkspaceEx(LogWorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    public abstract String[] getZoneTypes();

    public abstract boolean deleteZones(String zoneType);

    public abstract Zones getZones(String zoneType);

    public abstract ZoneItem[] getZoneItems(String zoneType);

    public abstract ZoneItem getZoneItem(String zoneType, String zoneName);

    public abstract void updateZones(String zoneType, ZoneItem[] zoneItems, boolean clear);

    public abstract MulFiles getMulFiles();
}
