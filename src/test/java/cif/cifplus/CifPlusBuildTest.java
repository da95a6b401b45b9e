/*
 * Checks one round trip through a new CifPlus file. The file is created, opened read-write and
 * given a 1D GR curve in the Default data set, built from LoggingProperties copied into a Curve1D.
 * Four floats are then written and read back through the writer and reader that the file builds
 * from the curve's stored properties.
 */
package cif.cifplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.io.Curve1D;
import cif.dataengine.io.LoggingProperties;
import java.io.File;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CifPlusBuildTest {

    @TempDir
    Path dir;

    @Test
    void curveSamplesRoundTrip() {
        String path = new File(dir.toFile(), "well.cifp").getPath();
        CifPlus cifPlus = new CifPlus();
        assertTrue(cifPlus.createCifPlusFile(path));
        assertEquals(0, cifPlus.openCifPlusFile(path, CifPlus.CIFPLUS_OPEN_RW));

        LoggingProperties spec = new LoggingProperties();
        spec.init("GR", (byte) 1, 0, 0);
        spec.initCif(1, 1, 150, 0, (byte) 5, 1000, 1010, 0.125, "API", "meter", 0, "", 0);
        Curve1D curve = new Curve1D();
        curve.getInfoFromLoggingProperties(spec);
        int id = cifPlus.createCurve("Default", curve);
        assertTrue(id > 0);

        // The properties are fetched back by id rather than reusing spec, so the writer and reader
        // follow what the file stored.
        LoggingProperties props = cifPlus.getLoggingProperties(id);
        float[] written = {1.5f, 2.5f, 3.5f, 4.5f};
        assertEquals(4, cifPlus.getBaseWriter(props).writeData1D(1001.0, 4, written));
        float[] read = new float[4];
        // With samples every 0.125 from 1000, depth 1001.0 is index 8 for both the write and the
        // read.
        assertEquals(4, cifPlus.getBaseReader(props).readData1D(1001.0, 4, read));
        assertArrayEquals(written, read);
        cifPlus.closeCifPlusFile();
    }
}
