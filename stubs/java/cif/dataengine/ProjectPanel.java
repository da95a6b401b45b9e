/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine;

/** A format's panel for choosing a project. */
public interface ProjectPanel {
}
