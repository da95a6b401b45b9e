/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.base;

/** A kind of parameter card, known by its file suffix; the host's plug-ins provide them. */
public interface CardAssistance {

    String getSuffix();
}
