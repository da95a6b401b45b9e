/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.baseutil.array;

public class StringArray extends ValueArray<String> {
}
