/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine;

/** A copy of a job's progress. */
public class ProgressInfo {

    public int valueMinimum;
    public int valueMaximum;
    public int currentValue;

    public void initProgress(Progress progress) {
        valueMinimum = progress.valueMinimum;
        valueMaximum = progress.valueMaximum;
        currentValue = progress.currentValue;
    }
}
