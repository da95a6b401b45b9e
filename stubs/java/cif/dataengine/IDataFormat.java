/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine;

import cif.dataengine.bufferedpool.BaseReader;
import cif.dataengine.bufferedpool.BaseWriter;
import cif.dataengine.io.LoggingProperties;

/** A storage format that hands out curve readers and writers. */
public interface IDataFormat {

    BaseReader getBaseReader(LoggingProperties loggingProperties);

    BaseWriter getBaseWriter(LoggingProperties loggingProperties);
}
