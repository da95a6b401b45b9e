/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.query;

/** A category found: its workspace, well and name. */
public class FoundCategoryInfo {

    public final String workSpaceName;
    public final String wellName;
    public final String categoryName;

    public FoundCategoryInfo(String workSpaceName, String wellName, String categoryName) {
        this.workSpaceName = workSpaceName;
        this.wellName = wellName;
        this.categoryName = categoryName;
    }
}
