/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine;

import cif.dataengine.io.LogDataSource;

/** A storage format plug-in; the host finds them with java.util.ServiceLoader. */
public interface DataFormatAssistance {

    String getDataFormatName();

    String getDataFormatDescription();

    String getDataFormatPrefix();

    String[] getDataFormatSuffix();

    ProjectPanel getProjectPanel();

    LogDataSource buildDataSource();

    boolean isLocalResource();

    DataPath parse(String pathString);
}
