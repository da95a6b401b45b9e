package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataFormatAssistance;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.io.LoggingProperties;
import java.nio.file.Path;
import java.util.ServiceLoader;

/** Does the host's part for the tests: finds the format and builds data sources, wells and categories. */
final class Host {

    private Host() {
    }

    static DataFormatAssistance format() {
        return ServiceLoader.load(DataFormatAssistance.class).findFirst().orElseThrow();
    }

    static LogDataSource createDataSource(Path dir) {
        LogDataSource dataSource = format().buildDataSource();
        assertTrue(dataSource.createDataSource(dir.resolve("project").toString()), dataSource.getLastErrorMsg());
        return dataSource;
    }

    /** A new data source with workspace "ws" and well "well". */
    static LogWell createWell(Path dir) {
        LogWorkSpace workSpace = createDataSource(dir).createWorkSpace("ws");
        assertNotNull(workSpace);
        LogWell well = workSpace.createWell("well");
        assertNotNull(well);
        return well;
    }

    static LogCategory createCategory(LogWell well, String name) {
        CategoryProperties properties = new CategoryProperties();
        properties.setCategoryName(name);
        LogCategory category = well.createCategory(properties);
        assertNotNull(category, well.getLastErrorMsg());
        return category;
    }

    /** A category "cat" in a new data source. */
    static LogCategory createCategory(Path dir) {
        return createCategory(createWell(dir), "cat");
    }

    /** Closes the category's file, so the next use lists it again from disk. */
    static void reopen(LogCategory category) {
        assertTrue(((CifCategory) category).close());
    }

    /** A 1D curve description in meters. */
    static Curve1D curve1D(String name, int dataType, double start, double end, double level) {
        return describe(new Curve1D(), name, dataType, 1, 1, start, end, level);
    }

    /** A 2D curve description: timeSampleNum values per depth sample. */
    static Curve2D curve2D(String name, int dataType, int timeSampleNum, double start, double end, double level) {
        return describe(new Curve2D(), name, dataType, 1, timeSampleNum, start, end, level);
    }

    /** A 3D curve description: arrayNum elements of timeSampleNum values per depth sample. */
    static Curve3D curve3D(String name, int dataType, int arrayNum, int timeSampleNum, double start, double end, double level) {
        return describe(new Curve3D(), name, dataType, arrayNum, timeSampleNum, start, end, level);
    }

    private static <C extends CurveXD> C describe(C curve, String name, int dataType, int arrayNum, int timeSampleNum,
            double start, double end, double level) {
        LoggingProperties properties = new LoggingProperties();
        properties.init(name, (byte) 0, 0, 0);
        properties.initCif(arrayNum, timeSampleNum, 100, 0, (byte) dataType, start, end, level, "unit", "meter", 2, "us", 0);
        properties.initY(0, arrayNum - 1, 1, arrayNum, "element");
        curve.getInfoFromLoggingProperties(properties);
        return curve;
    }

    /** A 1D double curve holding these samples from 1000 m every 0.5 m, written and flushed. */
    static LogCurve1D curveWithData(LogCategory category, String name, double... samples) {
        LogCurve1D curve = (LogCurve1D) category.createCurve(curve1D(name, 6, 1000, 1000 + (samples.length - 1) * 0.5, 0.5));
        assertNotNull(curve, name);
        curve.writeData(1000, samples.length, samples, null);
        curve.flush();
        return curve;
    }

    /** The first count samples of the 1D curve of this name, as curveWithData wrote them. */
    static double[] samples(LogCategory category, String name, int count) {
        double[] data = new double[count];
        ((LogCurve1D) category.getLogging(name)).readData(1000, 0.5, count, data, null);
        return data;
    }

    /** A new data source object connected to the folder createDataSource(dir) made, as on the host's next start. */
    static LogDataSource connect(Path dir) {
        LogDataSource dataSource = format().buildDataSource();
        assertTrue(dataSource.connect(dir.resolve("project").toString()), dataSource.getLastErrorMsg());
        return dataSource;
    }

    /** The plug-in's text for a key of cif/cifplus/io/Bundle, as lastErrorMsg holds it. */
    static String message(String key) {
        return java.util.ResourceBundle.getBundle("cif/cifplus/io/Bundle").getString(key);
    }
}
