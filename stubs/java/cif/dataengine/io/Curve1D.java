/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

public class Curve1D extends CurveXD {

    @Override
    public byte getCurveType() {
        return 1;
    }
}
