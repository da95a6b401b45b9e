/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

import cif.baseutil.array.ByteArray;
import cif.baseutil.array.DoubleArray;
import cif.baseutil.array.FloatArray;
import cif.baseutil.array.IntegerArray;
import cif.baseutil.array.LongArray;
import cif.baseutil.array.ShortArray;
import cif.baseutil.array.StringArray;
import cif.baseutil.array.ValueArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.IntFunction;

/** Rows of cells; each cell is null or a ValueArray of its column's type. */
public class TableRecords {

    private TableFields tableFields = new TableFields();
    private ArrayList<ValueArray[]> rows = new ArrayList<>();

    public TableRecords() {
    }

    public TableRecords(TableFields tableFields) {
        init(0, tableFields);
    }

    public void init(int recordNum, TableFields tableFields) {
        this.tableFields = tableFields;
        rows = new ArrayList<>();
        for (int i = 0; i < recordNum; i++) {
            rows.add(new ValueArray[tableFields.getFieldNum()]);
        }
    }

    public int getRecordsNum() {
        return rows.size();
    }

    public TableFields getTableFields() {
        return tableFields;
    }

    public ValueArray[][] getData() {
        return rows.toArray(new ValueArray[0][]);
    }

    /** Appends the rows of another table with the same columns. */
    public void appendTableRecords(TableRecords other) {
        for (ValueArray[] row : other.rows) {
            rows.add(row.clone());
        }
    }

    public int deleteTableRecords(int index) {
        if (index < 0 || index >= rows.size()) {
            return -1;
        }
        rows.remove(index);
        return 0;
    }

    /** Copies rows [from, from + count) into dest, which takes these columns. */
    public void readTableRecords(int from, int count, TableRecords dest) {
        ArrayList<ValueArray[]> copy = new ArrayList<>();
        for (int i = from; i < from + count && i < rows.size(); i++) {
            copy.add(rows.get(i).clone());
        }
        dest.tableFields = tableFields;
        dest.rows = copy;
    }

    /** Sorts the rows by the first depth column (type 11), or by column 0. */
    public void sortByDepth() {
        int column = 0;
        for (int i = tableFields.getFieldNum() - 1; i >= 0; i--) {
            if (tableFields.getDataType(i) == 11) {
                column = i;
            }
        }
        final int c = column;
        rows.sort(Comparator.comparingDouble(row -> row[c] == null || row[c].getSize() == 0
                ? Double.NaN : ((Number) row[c].get(0)).doubleValue()));
    }

    /** Stores a cell holding the n values that value gives, one index at a time. */
    private <T> void set(int r, int c, ValueArray<T> array, int n, IntFunction<T> value) {
        for (int i = 0; i < n; i++) {
            array.add(value.apply(i));
        }
        rows.get(r)[c] = array;
    }

    private Object[] cell(int r, int c) {
        ValueArray cell = rows.get(r)[c];
        Object[] values = new Object[cell == null ? 0 : cell.getSize()];
        for (int i = 0; i < values.length; i++) {
            values[i] = cell.get(i);
        }
        return values;
    }

    private Object first(int r, int c, Object empty) {
        Object[] values = cell(r, c);
        return values.length == 0 || values[0] == null ? empty : values[0];
    }

    public void setRecordByteData(int r, int c, byte value) {
        setRecordByteData(r, c, new byte[]{value});
    }

    public void setRecordByteData(int r, int c, byte[] values) {
        set(r, c, new ByteArray(), values.length, i -> values[i]);
    }

    public void setRecordShortData(int r, int c, short[] values) {
        set(r, c, new ShortArray(), values.length, i -> values[i]);
    }

    public void setRecordIntData(int r, int c, int value) {
        setRecordIntData(r, c, new int[]{value});
    }

    public void setRecordIntData(int r, int c, int[] values) {
        set(r, c, new IntegerArray(), values.length, i -> values[i]);
    }

    public void setRecordLongData(int r, int c, long value) {
        setRecordLongData(r, c, new long[]{value});
    }

    public void setRecordLongData(int r, int c, long[] values) {
        set(r, c, new LongArray(), values.length, i -> values[i]);
    }

    public void setRecordFloatData(int r, int c, float[] values) {
        set(r, c, new FloatArray(), values.length, i -> values[i]);
    }

    public void setRecordDoubleData(int r, int c, double value) {
        setRecordDoubleData(r, c, new double[]{value});
    }

    public void setRecordDoubleData(int r, int c, double[] values) {
        set(r, c, new DoubleArray(), values.length, i -> values[i]);
    }

    public void setRecordStringData(int r, int c, String value) {
        set(r, c, new StringArray(), 1, i -> value);
    }

    public byte getRecordByteData(int r, int c) {
        return ((Number) first(r, c, 0)).byteValue();
    }

    public int getRecordIntData(int r, int c) {
        return ((Number) first(r, c, 0)).intValue();
    }

    public long getRecordLongData(int r, int c) {
        return ((Number) first(r, c, 0)).longValue();
    }

    public double getRecordDoubleData(int r, int c) {
        return ((Number) first(r, c, 0)).doubleValue();
    }

    public String getRecordStringData(int r, int c) {
        return (String) first(r, c, null);
    }

    public byte[] getRecordByteArrayData(int r, int c) {
        ValueArray cell = rows.get(r)[c];
        return cell == null ? new byte[0] : ((ByteArray) cell).getArray();
    }

    public short[] getRecordShortArrayData(int r, int c) {
        ValueArray cell = rows.get(r)[c];
        return cell == null ? new short[0] : ((ShortArray) cell).getArray();
    }

    public int[] getRecordIntArrayData(int r, int c) {
        ValueArray cell = rows.get(r)[c];
        return cell == null ? new int[0] : ((IntegerArray) cell).getArray();
    }

    public long[] getRecordLongArrayData(int r, int c) {
        ValueArray cell = rows.get(r)[c];
        return cell == null ? new long[0] : ((LongArray) cell).getArray();
    }

    public float[] getRecordFloatArrayData(int r, int c) {
        ValueArray cell = rows.get(r)[c];
        return cell == null ? new float[0] : ((FloatArray) cell).getArray();
    }

    public double[] getRecordDoubleArrayData(int r, int c) {
        ValueArray cell = rows.get(r)[c];
        return cell == null ? new double[0] : ((DoubleArray) cell).getArray();
    }
}
