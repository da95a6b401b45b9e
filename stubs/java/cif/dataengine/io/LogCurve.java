/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** A depth-indexed curve. */
public abstract class LogCurve extends Logging {

    public LogCurve(LogCategory category, String loggingName) {
        super(category, loggingName);
    }

    public abstract void removeBufferedTarget();

    public abstract void flush();

    public double getStartDepth() {
        return getLoggingProperties().getStartDepth();
    }

    public double getEndDepth() {
        return getLoggingProperties().getEndDepth();
    }

    public double getDepthLevel() {
        return getLoggingProperties().getDepthLevel();
    }

    /** The curve's minimum. */
    public double getLeftScale() {
        return getLoggingProperties().curveMin;
    }

    /** The curve's maximum. */
    public double getRightScale() {
        return getLoggingProperties().curveMax;
    }

    /** Sets the category's depth range to span all its curves. */
    protected void computeCategoryDepthRange() {
        double start = Double.MAX_VALUE;
        double end = -Double.MAX_VALUE;
        for (int i = 0; i < category.getLoggingCount(); i++) {
            if (category.getLogging(i) instanceof LogCurve) {
                LogCurve curve = (LogCurve) category.getLogging(i);
                start = Math.min(start, curve.getStartDepth());
                end = Math.max(end, curve.getEndDepth());
            }
        }
        if (start <= end) {
            category.modifyCategoryDepthRange(start, end);
        }
    }
}
