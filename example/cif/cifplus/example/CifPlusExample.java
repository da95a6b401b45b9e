/*
 * Runs the host side of the CIF+ format end to end: main takes the first DataFormatAssistance that
 * ServiceLoader finds and builds a data source from it. It then creates each level from its
 * parent: workspace, then well, then category, then curve. The curve is described in a
 * LoggingProperties and copied into a Curve1D before it is created. Four samples are written,
 * flushed and read back from the same start depth, both arrays are printed, and the data source is
 * disconnected.
 */
package cif.cifplus.example;

import cif.dataengine.DataFormatAssistance;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.io.LoggingProperties;

import java.io.File;
import java.util.Arrays;
import java.util.ServiceLoader;

/**
 * Does the host's part, and no more: finds the CIF+ format, opens a data source in the folder
 * given, adds a workspace, a well, a category and a 1D curve, writes samples and reads them back.
 */
public class CifPlusExample {

    public static void main(String[] args) {
        String folder = args.length > 0 ? args[0] : "cifplus-example";
        // orElseThrow ends the run with NoSuchElementException when no provider is registered on
        // the class path.
        DataFormatAssistance format = ServiceLoader.load(DataFormatAssistance.class).findFirst().orElseThrow();
        System.out.println("format: " + format.getDataFormatName());

        LogDataSource dataSource = format.buildDataSource();
        // An existing directory is connected to, and any other path is created as a new data
        // source; a false result from either stops the run before anything is created.
        boolean ready = new File(folder).isDirectory() ? dataSource.connect(folder) : dataSource.createDataSource(folder);
        if (!ready) {
            System.out.println("data source failed: " + dataSource.getLastErrorMsg());
            return;
        }
        System.out.println("data source: " + dataSource.getConnectParam());

        // The millisecond suffix gives each run its own workspace name when the folder is reused.
        String suffix = "_" + System.currentTimeMillis();
        LogWorkSpace workSpace = dataSource.createWorkSpace("workspace" + suffix);
        LogWell well = workSpace.createWell("well");
        CategoryProperties categoryProperties = new CategoryProperties();
        categoryProperties.setCategoryName("logs");
        LogCategory category = well.createCategory(categoryProperties);
        System.out.println("created " + workSpace.getWorkSpaceName() + "/" + well.getWellName() + "/" + category.getCategoryName());

        // The curve is described the way the host describes one: through its logging properties.
        LoggingProperties description = new LoggingProperties();
        description.init("GR", (byte) 1, 0, 0);
        description.initCif(1, 1, 150, 0, (byte) 6, 1000, 1010, 0.125, "API", "meter", 0, "", 0);
        Curve1D curveDescription = new Curve1D();
        curveDescription.getInfoFromLoggingProperties(description);
        LogCurve1D curve = (LogCurve1D) category.createCurve(curveDescription);

        double[] written = {45.5, 60.25, 72.0, 88.75};
        // Writes the four values starting at depth 1000.5; with the 0.125 step given in the
        // description, they fill the samples up to 1000.875.
        curve.writeData(1000.5, written.length, written, null);
        curve.flush();
        double[] read = new double[written.length];
        // Reads back from the same depth with the same step as the description; count is the
        // number the curve reports read, and it is printed beside the values.
        int count = curve.readData(1000.5, 0.125, read.length, read, null);
        System.out.println("wrote GR " + Arrays.toString(written) + " at 1000.5 m");
        System.out.println("read " + count + " samples: " + Arrays.toString(read));
        dataSource.disconnect();
    }
}
