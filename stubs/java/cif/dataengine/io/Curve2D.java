/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** A curve with timeSampleNum values per depth sample. */
public class Curve2D extends TimeSampledCurve {

    @Override
    public byte getCurveType() {
        return 2;
    }
}
