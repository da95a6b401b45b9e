/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.mul.io;

/** The zones of one type. */
public class Zones {

    public String zoneType;
    public ZoneItem[] zoneItems;
}
