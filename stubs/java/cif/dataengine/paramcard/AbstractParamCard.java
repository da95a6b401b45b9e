/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.paramcard;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** The parameter cards of a category. */
public abstract class AbstractParamCard {

    public abstract InputStream getParamCardInputStream(String cardName);

    public abstract String[] getParamCardNames(String suffix);

    public abstract String[] getParamCardNames();

    public abstract boolean deleteParamCard(String cardName);

    public abstract boolean deleteParamCards(String[] cardNames);

    public abstract boolean renameParamCard(String cardName, String newName);

    public abstract boolean setParamCardOutputStream(String cardName, ByteArrayOutputStream outputStream);

    public abstract boolean deleteAllParamCards();
}
