/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import cif.baseutil.array.ValueArray;

/** The columns of a table: name, unit, enum text, type code, value count and default of each. */
public class TableFields {

    private String templateName;
    private String[] names = new String[0];
    private String[] units = new String[0];
    private String[] enumStrings = new String[0];
    private byte[] dataTypes = new byte[0];
    private int[] dataNums = new int[0];
    private ValueArray[] defaultValues = new ValueArray[0];

    /** n empty columns; the template name is kept. */
    public void init(int n) {
        names = new String[n];
        units = new String[n];
        enumStrings = new String[n];
        dataTypes = new byte[n];
        dataNums = new int[n];
        defaultValues = new ValueArray[n];
    }

    public int getFieldNum() {
        return names.length;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getName(int i) {
        return names[i];
    }

    public void setName(int i, String name) {
        names[i] = name;
    }

    public String getUnit(int i) {
        return units[i];
    }

    public void setUnit(int i, String unit) {
        units[i] = unit;
    }

    public String getEnumString(int i) {
        return enumStrings[i];
    }

    public void setEnumString(int i, String enumString) {
        enumStrings[i] = enumString;
    }

    public byte getDataType(int i) {
        return dataTypes[i];
    }

    public void setDataType(int i, byte dataType) {
        dataTypes[i] = dataType;
    }

    public int getDataNum(int i) {
        return dataNums[i];
    }

    public void setDataNum(int i, int dataNum) {
        dataNums[i] = dataNum;
    }

    public ValueArray getDefaultValue(int i) {
        return defaultValues[i];
    }

    public void setDefaultValue(int i, ValueArray value) {
        defaultValues[i] = value;
    }

    /** Index of the first column with this exact name, or -1. */
    public int getFieldIndex(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null && names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
