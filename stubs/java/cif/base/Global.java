/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ServiceLoader;

public class Global {

    /** Byte size of one value of a type code; 0 for codes that are not sized this way. */
    public static byte sizeof(byte dataType) {
        switch (dataType) {
            case 1: case 20: return 1;
            case 2: case 21: return 2;
            case 3: case 5: case 22: return 4;
            case 4: case 6: case 11: return 8;
            default: return 0;
        }
    }

    /** The name cut to at most limit characters. */
    public static String subLoggingNameString(String name, int limit) {
        return name.length() > limit ? name.substring(0, limit) : name;
    }

    /** The registered card kinds (java.util.ServiceLoader). */
    public static Collection<? extends CardAssistance> getCardAssistances() {
        ArrayList<CardAssistance> assistances = new ArrayList<>();
        ServiceLoader.load(CardAssistance.class).forEach(assistances::add);
        return assistances;
    }
}
