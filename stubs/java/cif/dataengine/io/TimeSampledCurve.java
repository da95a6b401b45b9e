/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** A curve with timeSampleNum values per depth sample (and per element, for 3D). */
public abstract class TimeSampledCurve extends CurveXD {

    protected String timeSampleUnit;
    protected double timeSampleStartTime;
    protected double timeSampleLevel;
    protected int timeSampleNum;

    @Override
    public void getInfoFromLoggingProperties(LoggingProperties p) {
        super.getInfoFromLoggingProperties(p);
        timeSampleUnit = p.timeSampleUnit;
        timeSampleStartTime = p.timeSampleStart;
        timeSampleLevel = p.timeSampleLevel;
        timeSampleNum = p.timeSampleNum;
    }

    public String getTimeSampleUnit() {
        return timeSampleUnit;
    }

    public double getTimeSampleStartTime() {
        return timeSampleStartTime;
    }

    public double getTimeSampleLevel() {
        return timeSampleLevel;
    }

    public int getTimeSampleNum() {
        return timeSampleNum;
    }
}
