/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine;

/** Progress of a long job. */
public class Progress {

    public int valueMinimum;
    public int valueMaximum;
    public int currentValue;

    public void reset() {
        valueMinimum = 0;
        valueMaximum = 0;
        currentValue = 0;
    }
}
