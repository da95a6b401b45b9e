/*
 * Checks that the first DataFormatAssistance found through ServiceLoader is the CIF+ one and that
 * it reports its prefix, its .cifp suffix, local storage, a name containing CIF+ and a
 * CifDataSource. It also checks that parsing "CIF|project|ws|well|cat" and calling toString(4,
 * false) gives project, ws and well joined by the platform's file separator.
 */
package cif.cifplus.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.cifplus.CifplusAssistance;
import cif.dataengine.DataFormatAssistance;
import java.io.File;
import org.junit.jupiter.api.Test;

class FormatEntryTest {

    @Test
    void registeredFormatIsFoundAndDescribesItself() {
        DataFormatAssistance format = Host.format();
        assertInstanceOf(CifplusAssistance.class, format);
        assertEquals("CIF", format.getDataFormatPrefix());
        assertArrayEquals(new String[]{".cifp"}, format.getDataFormatSuffix());
        assertTrue(format.isLocalResource());
        assertTrue(format.getDataFormatName().contains("CIF+"));
        assertEquals(format.getDataFormatName(), format.toString());
        assertInstanceOf(CifDataSource.class, format.buildDataSource());
        assertEquals("project" + File.separator + "ws" + File.separator + "well",
                format.parse("CIF|project|ws|well|cat").toString(4, false));
    }
}
