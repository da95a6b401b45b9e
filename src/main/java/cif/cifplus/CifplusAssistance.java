/*
 * Describes this package's format to the data engine. It gives a name from the resource bundle,
 * prefix CIF and suffix .cifp, marks the format as a local resource parsed with the default path
 * parser, and builds a CifDataSource as its source.
 */
package cif.cifplus;

import cif.cifplus.io.CifDataSource;
import cif.dataengine.DataFormatAssistance;
import cif.dataengine.DataPath;
import cif.dataengine.DefaultDataPathParser;
import cif.dataengine.ProjectPanel;
import cif.dataengine.io.LogDataSource;

import org.openide.util.NbBundle;

public class CifplusAssistance implements DataFormatAssistance {

    @Override
    public String getDataFormatName() {
        return NbBundle.getMessage(CifplusAssistance.class, "CifplusAssistance.name");
    }

    @Override
    public String getDataFormatDescription() {
        // Uses the same bundle key as the name, so description and name read alike.
        return NbBundle.getMessage(CifplusAssistance.class, "CifplusAssistance.name");
    }

    @Override
    public String getDataFormatPrefix() {
        return "CIF";
    }

    @Override
    public String[] getDataFormatSuffix() {
        return new String[]{".cifp"};
    }

    @Override
    public ProjectPanel getProjectPanel() {
        // No project panel is returned for this format.
        return null;
    }

    @Override
    public LogDataSource buildDataSource() {
        return new CifDataSource();
    }

    @Override
    public boolean isLocalResource() {
        return true;
    }

    @Override
    public DataPath parse(String pathString) {
        return DefaultDataPathParser.parse(pathString);
    }

    @Override
    public String toString() {
        return getDataFormatName();
    }
}
