/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** A curve with arrayNum elements of timeSampleNum values per depth sample. */
public class Curve3D extends TimeSampledCurve {

    protected int arrayNum;
    protected double yMin;
    protected double yMax;
    protected double yLevel;
    protected String yUnit;

    @Override
    public byte getCurveType() {
        return 3;
    }

    @Override
    public void getInfoFromLoggingProperties(LoggingProperties p) {
        super.getInfoFromLoggingProperties(p);
        arrayNum = p.arrayNum;
        yMin = p.yMin;
        yMax = p.yMax;
        yLevel = p.yLevel;
        yUnit = p.yUnit;
    }

    public int getArrayNum() {
        return arrayNum;
    }

    public double getYMin() {
        return yMin;
    }

    public double getYMax() {
        return yMax;
    }

    public double getYLevel() {
        return yLevel;
    }

    public String getYUnit() {
        return yUnit;
    }
}
