/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** One record of a TDS curve: where its samples lie (columns 0, 1), what they are, and its field names. */
public class DepthRecord {

    private static final String[] NAMES = {"cifID", "offset", "time", "depth", "startTime", "timeLevel", "name",
            "sampleCount", "value1", "value2", "value3", "unit", "description", "fieldNames", "fieldUnits", "extra"};
    private static final byte[] TYPES = {3, 3, 4, 6, 6, 6, 7, 3, 6, 6, 6, 7, 7, 7, 7, 1};

    private final TableRecords records;

    public DepthRecord(long c2, double c3, double c4, double c5, String c6, int sampleCount, double c8, double c9,
            double c10, String c11, String c12, String[] fieldNames, String[] c14, byte[] c15) {
        records = new TableRecords();
        records.init(1, toTableField());
        records.setRecordIntData(0, 0, -1);
        records.setRecordIntData(0, 1, 0);
        records.setRecordLongData(0, 2, c2);
        records.setRecordDoubleData(0, 3, c3);
        records.setRecordDoubleData(0, 4, c4);
        records.setRecordDoubleData(0, 5, c5);
        records.setRecordStringData(0, 6, c6);
        records.setRecordIntData(0, 7, sampleCount);
        records.setRecordDoubleData(0, 8, c8);
        records.setRecordDoubleData(0, 9, c9);
        records.setRecordDoubleData(0, 10, c10);
        records.setRecordStringData(0, 11, c11);
        records.setRecordStringData(0, 12, c12);
        records.setRecordStringData(0, 13, String.join("|", fieldNames));
        records.setRecordStringData(0, 14, String.join("|", c14));
        records.setRecordByteData(0, 15, c15 == null ? new byte[0] : c15);
    }

    public static TableFields toTableField() {
        TableFields fields = new TableFields();
        fields.init(NAMES.length);
        for (int i = 0; i < NAMES.length; i++) {
            fields.setName(i, NAMES[i]);
            fields.setDataType(i, TYPES[i]);
            fields.setDataNum(i, 1);
        }
        return fields;
    }

    /** This record as one table row. */
    public TableRecords geTableRecords() {
        return records;
    }
}
