/*
 * Converts between fixed-width byte strings and Java strings, and reshapes table metadata and
 * records. It merges or splits field lists, remaps records onto a new field list by name, and
 * turns well or category properties into a one-record string table and back. The string helpers
 * are static; the table helpers are instance methods that only read their arguments and build new
 * objects.
 */
package cif.cifplus;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class CifPlusUtilities {

    private static CifPlusUtilities instance;

    /**
     * Returns the stored instance when one is set, otherwise a new object; the table helpers keep
     * no state, so either serves.
     */
    public static CifPlusUtilities getInstance() {
        if (instance == null) {
            return new CifPlusUtilities();
        } else {
            return instance;
        }
    }

    /**
     * Writes exactly len bytes: the trimmed text encoded with CifPlus.CHARSET_NAME, cut off or
     * zero-padded to fit. Example: text encoding to 2 bytes with len 4 yields those 2 bytes then 2
     * zeros; 6 bytes with len 4 keeps only the first 4, which can split a multibyte character. A
     * null string writes len zeros.
     */
    public static void putString(ByteBuffer buffer, String s, int len) throws UnsupportedEncodingException {
        if (s == null) {
            s = "";
        }
        s = s.trim();
        byte[] bytes = s.getBytes(CifPlus.CHARSET_NAME);
        byte[] realBytes = new byte[len];
        for (int i = 0; i < len; i++) {
            realBytes[i] = 0;
        }
        System.arraycopy(bytes, 0, realBytes, 0, Math.min(bytes.length, len));
        buffer.put(realBytes);
    }
    
    /**
     * Consumes exactly len bytes. String.trim drops the zero padding as well as spaces, since both
     * are at or below U+0020, so leading and trailing spaces of the stored text are lost in a
     * round trip.
     */
    public static String getString(ByteBuffer buffer, int len) throws IOException {   
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return new String(bytes, CifPlus.CHARSET_NAME).trim();
    }

    /**
     * Returns a new list with the source fields first and the new fields after them, each copied
     * attribute by attribute. Example: 3 source and 2 new fields give 5, with new field 0 at index
     * 3. Field names are not checked for duplicates.
     */
    public TableFields combineTableFields(TableFields srcTableFields, TableFields newTableFields) {
        TableFields tableFields = new TableFields();
        int num = srcTableFields.getFieldNum() + newTableFields.getFieldNum();
        tableFields.init(num);
        for (int i = 0; i < srcTableFields.getFieldNum(); i++) {
            tableFields.setName(i, srcTableFields.getName(i));
            tableFields.setDataNum(i, srcTableFields.getDataNum(i));
            tableFields.setDataType(i, srcTableFields.getDataType(i));
            tableFields.setUnit(i, srcTableFields.getUnit(i));
            tableFields.setDefaultValue(i, srcTableFields.getDefaultValue(i));
            tableFields.setEnumString(i, srcTableFields.getEnumString(i));
        }
        for (int i = 0; i < newTableFields.getFieldNum(); i++) {
            tableFields.setName(i + srcTableFields.getFieldNum(), newTableFields.getName(i));
            tableFields.setDataNum(i + srcTableFields.getFieldNum(), newTableFields.getDataNum(i));
            tableFields.setDataType(i + srcTableFields.getFieldNum(), newTableFields.getDataType(i));
            tableFields.setUnit(i + srcTableFields.getFieldNum(), newTableFields.getUnit(i));
            tableFields.setDefaultValue(i + srcTableFields.getFieldNum(), newTableFields.getDefaultValue(i));
            tableFields.setEnumString(i + srcTableFields.getFieldNum(), newTableFields.getEnumString(i));
        }
        return tableFields;
    }

    /**
     * Fields below index go to the first result and the rest to the second, renumbered from zero.
     * Example: 5 fields split at 2 give fields 0–1, then fields 2–4 as 0–2. index must lie between
     * 0 and the field count.
     */
    public TableFields[] splitTableFields(int index, TableFields tableFields) {
        TableFields[] fields = new TableFields[2];
        fields[0] = new TableFields();
        fields[0].init(index);
        fields[1] = new TableFields();
        fields[1].init(tableFields.getFieldNum() - index);
        for (int i = 0; i < tableFields.getFieldNum(); i++) {
            if (i < index) {
                fields[0].setName(i, tableFields.getName(i));
                fields[0].setDataNum(i, tableFields.getDataNum(i));
                fields[0].setUnit(i, tableFields.getUnit(i));
                fields[0].setDataType(i, tableFields.getDataType(i));
                fields[0].setDefaultValue(i, tableFields.getDefaultValue(i));
                fields[0].setEnumString(i, tableFields.getEnumString(i));
            } else {
                fields[1].setName(i - index, tableFields.getName(i));
                fields[1].setDataNum(i - index, tableFields.getDataNum(i));
                fields[1].setUnit(i - index, tableFields.getUnit(i));
                fields[1].setDataType(i - index, tableFields.getDataType(i));
                fields[1].setDefaultValue(i - index, tableFields.getDefaultValue(i));
                fields[1].setEnumString(i - index, tableFields.getEnumString(i));
            }
        }
        return fields;
    }

    /**
     * Builds records with the source record count laid out by desTableFields, then copies each
     * source column into the destination column of the same name. Source columns missing from the
     * destination are dropped; destination columns absent from the source keep whatever init gives
     * them.
     */
    public TableRecords modifyTableRecords(TableRecords srcTableRecords, TableFields desTableFields) {
        TableRecords tableRecords = new TableRecords();
        int recordNum = srcTableRecords.getRecordsNum();
        tableRecords.init(recordNum, desTableFields);
        TableFields tableFields = srcTableRecords.getTableFields();
        for (int i = 0; i < tableFields.getFieldNum(); i++) {
            int index = desTableFields.getFieldIndex(tableFields.getName(i));
            if (index >= 0) {
                for (int j = 0; j < recordNum; j++) {
                    // The switch uses the source column's type code; 1 to 7 map to byte, short,
                    // int, long, float, double and string data, and any other code copies nothing.
                    switch (tableFields.getDataType(i)) {
                        case 1: {
                            byte[] byteData = srcTableRecords.getRecordByteArrayData(j, i);
                            tableRecords.setRecordByteData(j, index, byteData);
                            break;
                        }
                        case 2: {
                            short[] shortData = srcTableRecords.getRecordShortArrayData(j, i);
                            tableRecords.setRecordShortData(j, index, shortData);
                            break;
                        }
                        case 3: {
                            int[] intData = srcTableRecords.getRecordIntArrayData(j, i);
                            tableRecords.setRecordIntData(j, index, intData);
                            break;
                        }
                        case 4: {
                            long[] longData = srcTableRecords.getRecordLongArrayData(j, i);
                            tableRecords.setRecordLongData(j, index, longData);
                            break;
                        }
                        case 5: {
                            float[] floatData = srcTableRecords.getRecordFloatArrayData(j, i);
                            tableRecords.setRecordFloatData(j, index, floatData);
                            break;
                        }
                        case 6: {
                            double[] doubleData = srcTableRecords.getRecordDoubleArrayData(j, i);
                            tableRecords.setRecordDoubleData(j, index, doubleData);
                            break;
                        }
                        case 7: {
                            String stringData = srcTableRecords.getRecordStringData(j, i);
                            tableRecords.setRecordStringData(j, index, stringData);
                            break;
                        }
                    }
                }
            }
        }
        return tableRecords;
    }

    /**
     * Produces one record with one string field (type 7) per property item, named after the item
     * and holding its value.
     */
    public TableRecords getTableRecordsFromWellProperties(WellProperties properties) {
        TableRecords records = new TableRecords();
        int itemNum = properties.getItemNum();
        TableFields fields = new TableFields();
        fields.init(itemNum);
        for (int i = 0; i < itemNum; i++) {
            fields.setName(i, properties.getItemName(i));
            fields.setDataType(i, (byte) 7);
        }
        records.init(1, fields);
        for (int i = 0; i < itemNum; i++) {
            records.setRecordStringData(0, i, properties.getValue(i));
        }
        return records;
    }

    /**
     * Same layout as the well version, built from category properties.
     */
    public TableRecords getTableRecordsFromCategoryProperties(CategoryProperties properties) {
        TableRecords records = new TableRecords();
        int itemNum = properties.getItemNum();
        TableFields fields = new TableFields();
        fields.init(itemNum);
        for (int i = 0; i < itemNum; i++) {
            fields.setName(i, properties.getItemName(i));
            fields.setDataType(i, (byte) 7);
        }
        records.init(1, fields);
        for (int i = 0; i < itemNum; i++) {
            records.setRecordStringData(0, i, properties.getValue(i));
        }
        return records;
    }

    /**
     * Starts from a fresh WellProperties and fills only the items whose names appear as fields,
     * reading record 0. Unmatched items keep their initial values, and extra fields are ignored.
     */
    public WellProperties getWellPropertiesFromTableRecords(TableRecords records) {
        WellProperties properties = new WellProperties();
        TableFields fields = records.getTableFields();
        int num = properties.getItemNum();
        for (int i = 0; i < num; i++) {
            int index = fields.getFieldIndex(properties.getItemName(i));
            if (index != -1) {
                properties.setValue(i, records.getRecordStringData(0, index));
            }
        }
        return properties;
    }

    /**
     * Mirror of the well version for category properties.
     */
    public CategoryProperties getCategoryPropertiesFromTableRecords(TableRecords records) {
        CategoryProperties properties = new CategoryProperties();
        TableFields fields = records.getTableFields();
        int num = properties.getItemNum();
        for (int i = 0; i < num; i++) {
            int index = fields.getFieldIndex(properties.getItemName(i));
            if (index != -1) {
                properties.setValue(i, records.getRecordStringData(0, index));
            }
        }
        return properties;
    }
}
