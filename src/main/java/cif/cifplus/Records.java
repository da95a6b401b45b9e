/*
 * Serializes a table's record values to and from a ByteBuffer, using the field types from the
 * TableFields given to init. The block holds an int total size, then a recordNum × fieldNum table
 * of int lengths in record-major order, then each record's field values in that same order. The
 * lengths matrix is shared between steps: read loads it from the buffer before decoding values,
 * and write fills it through getByteSize before putting it. Per cell, a length counts elements for
 * numeric types and encoded bytes for string types.
 */
package cif.cifplus;

import cif.base.Global;
import cif.baseutil.array.ByteArray;
import cif.baseutil.array.DoubleArray;
import cif.baseutil.array.FloatArray;
import cif.baseutil.array.IntegerArray;
import cif.baseutil.array.LongArray;
import cif.baseutil.array.ShortArray;
import cif.baseutil.array.StringArray;
import cif.baseutil.array.ValueArray;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class Records
{
    /**
     * lengths[i][j] is the length of record i, field j, in the unit its type uses.
     */
    private int [][] lengths;
    private int recordNum;
    /**
     * Supplies the field count and type codes; it must describe the same fields as the records
     * passed to read or write.
     */
    private TableFields tableFields;


    public Records()
    {

    }

    public Records(int recordNum, TableFields tableFields)
    {
        init(recordNum, tableFields);
    }

    /**
     * Must be called before read or write. lengths is sized only here, so recordNum must match the
     * TableRecords being written.
     */
    public void init(int recordNum, TableFields tableFields)
    {
        this.tableFields = tableFields;
        this.recordNum = recordNum;
        lengths = new int[recordNum][tableFields.getFieldNum()];
    }

    /**
     * Starts directly at the lengths table, so the leading size int that write puts must already
     * be consumed. The lengths table is read first because every cell's count depends on it.
     */
    public void read(ByteBuffer buffer, TableRecords tableRecords) throws Exception//数据缓冲区，表记录
    {
        tableRecords.init(recordNum, tableFields);
        getLengthsFrom(buffer);
        putBufferDataTo(tableRecords, buffer);
    }

    /**
     * getByteSize runs before putLengthsTo because it is what fills lengths from the record data;
     * with the order reversed, stale lengths would be written. The buffer is returned unflipped.
     */
    public ByteBuffer write(TableRecords tableRecords, CifPlusBuffer cifPlusBuffer)
    {
        ValueArray[][] valueArray = tableRecords.getData();
        int size = getByteSize(tableRecords);
        ByteBuffer buffer = cifPlusBuffer.getInitBuffer(size);

        buffer.putInt(size);
        putLengthsTo(buffer);
        putValueTo(buffer, valueArray);

        return buffer;
    }

    /**
     * Writes the first lengths[i][j] elements of each cell at their native width. String cells
     * write only their first string. Type codes not listed write no bytes.
     */
    private void putValueTo(ByteBuffer buffer, ValueArray[][] recordsArray)
    {
        for (int i = 0; i < recordNum; i++)
        {
            for (int j = 0; j < tableFields.getFieldNum(); j++)
            {
                switch (tableFields.getDataType(j))
                {
                    case 1:
                    {
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            buffer.put(((ByteArray) recordsArray[i][j]).get(k));
                        }
                        break;
                    }
                    case 2:
                    {
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            buffer.putShort(((ShortArray) recordsArray[i][j]).get(k));
                        }
                        break;
                    }
                    case 3:
                    {
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            buffer.putInt(((IntegerArray) recordsArray[i][j]).get(k));
                        }
                        break;
                    }
                    case 4:
                    {
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            buffer.putLong(((LongArray) recordsArray[i][j]).get(k));
                        }
                        break;
                    }
                    case 5:
                    {
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            buffer.putFloat(((FloatArray) recordsArray[i][j]).get(k));
                        }
                        break;
                    }
                    case 6:
                    case 11:
                    {
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            buffer.putDouble(((DoubleArray) recordsArray[i][j]).get(k));
                        }
                        break;
                    }
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    {
                        // A null or empty string has length 0 and writes no bytes, so read then
                        // asks for a zero-length string.
                        if (lengths[i][j] != 0)
                        {
                            CifPlus.putString(buffer, ((StringArray) recordsArray[i][j]).get(0), lengths[i][j]);
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Decodes cell by cell in the same record-then-field order as putValueTo, taking lengths[i][j]
     * elements per cell; for example, a type 2 cell with length 3 reads three shorts. String cells
     * read one string of lengths[i][j] bytes.
     */
    private void putBufferDataTo(TableRecords tableRecords, ByteBuffer buffer) throws Exception
    {
        for (int i = 0; i < recordNum; i++)
        {
            for (int j = 0; j < tableFields.getFieldNum(); j++)
            {
                switch(tableFields.getDataType(j))
                {
                    case 1:
                    {
                        ByteArray byteData = new ByteArray();
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            byteData.add(buffer.get());
                        }
                        tableRecords.setRecordByteData(i, j, byteData.getArray());
                        break;
                    }
                    case 2:
                    {
                        ShortArray shortData = new ShortArray();
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            shortData.add(buffer.getShort());
                        }
                        tableRecords.setRecordShortData(i, j, shortData.getArray());
                        break;
                    }
                    case 3:
                    {
                        IntegerArray intData = new IntegerArray();
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            intData.add(buffer.getInt());
                        }
                        tableRecords.setRecordIntData(i, j,  intData.getArray());
                        break;
                    }
                    case 4:
                    {
                        LongArray longData = new LongArray();
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            longData.add(buffer.getLong());
                        }
                        tableRecords.setRecordLongData(i, j, longData.getArray());
                        break;
                    }
                    case 5:
                    {

                        FloatArray floatData = new FloatArray();
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            floatData.add(buffer.getFloat());
                        }
                        tableRecords.setRecordFloatData(i, j, floatData.getArray());
                        break;
                    }
                    // Codes 6 and 11 share the double encoding, matching putValueTo.
                    case 6:
                    case 11:
                    {
                        DoubleArray doubleData = new DoubleArray();
                        for (int k = 0; k < lengths[i][j]; k++)
                        {
                            doubleData.add(buffer.getDouble());
                        }
                        tableRecords.setRecordDoubleData(i, j, doubleData.getArray());
                        break;
                    }
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    {
                        String stringData = CifPlus.getString(buffer, lengths[i][j]);
                        tableRecords.setRecordStringData(i, j, stringData);
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads recordNum × fieldNum ints in record-major order, the same order putLengthsTo writes.
     */
    private void getLengthsFrom(ByteBuffer buffer)
    {
        for (int i = 0; i < recordNum; i++)
        {
            for (int j = 0; j < tableFields.getFieldNum(); j++)
            {
                lengths[i][j] = buffer.getInt();
            }
        }
    }

    private void putLengthsTo(ByteBuffer buffer)
    {
        for (int i = 0; i < recordNum; i++)
        {
            for (int j = 0; j < tableFields.getFieldNum(); j++)
            {
                buffer.putInt(lengths[i][j]);
            }
        }
    }

    /**
     * A null cell gives length 0. String cells use the encoded byte length of their first string,
     * and a null string counts as 0; if the charset is unsupported, the stack trace is printed and
     * the cell keeps its earlier value. Other cells use getSize, the element count.
     */
    private void initLength(ValueArray[][] valueArray)
    {
        for (int i = 0; i < recordNum; i++)
        {
            for (int j = 0; j < tableFields.getFieldNum(); j++)
            {
                if(valueArray[i][j] == null)
                {
                    lengths[i][j] = 0;
                }
                else if (tableFields.getDataType(j) == 7 ||
                        tableFields.getDataType(j) == 8 ||
                        tableFields.getDataType(j) == 9 ||
                        tableFields.getDataType(j) == 10 ||
                        tableFields.getDataType(j) == 12 ||
                        tableFields.getDataType(j) == 13 ||
                        tableFields.getDataType(j) == 14 ||
                        tableFields.getDataType(j) == 15 ||
                        tableFields.getDataType(j) == 16)
                {
                    try
                    {
                        lengths[i][j] = ((StringArray) valueArray[i][j]).get(0)==null ? 0 : ((StringArray) valueArray[i][j]).get(0).getBytes(CifPlus.CHARSET_NAME).length;
                    }catch (UnsupportedEncodingException ex){ex.printStackTrace();}
                }
                else
                {
                    lengths[i][j] = valueArray[i][j].getSize();
                }
            }
        }
    }

    /**
     * Fills lengths from the records, then sums the payload: element count × type width for
     * numeric cells, byte length for string cells. Example: 2 records × 3 fields, every cell type
     * 2 with 4 shorts, gives 6 × 4 × sizeof(2) + 7 × sizeof(3).
     */
    public int getByteSize(TableRecords tableRecords)
    {
        initLength(tableRecords.getData());
        int size = 0;
        for (int i = 0; i < recordNum; i++)
        {
            for (int j = 0; j < tableFields.getFieldNum(); j++)
            {
                switch (tableFields.getDataType(j))
                {
                    case 1:
                    {
                        size += lengths[i][j];
                        break;
                    }
                    case 2:
                    {
                        size +=  lengths[i][j]*Global.sizeof((byte) 2);
                        break;
                    }
                    case 3:
                    {
                        size +=  lengths[i][j]*Global.sizeof((byte) 3);
                        break;
                    }
                    case 4:
                    {
                        size +=  lengths[i][j]*Global.sizeof((byte) 4);
                        break;
                    }
                    case 5:
                    {
                        size +=  lengths[i][j]*Global.sizeof((byte) 5);
                        break;
                    }
                    case 6:
                    case 11:
                    {
                        size +=  lengths[i][j]*Global.sizeof((byte) 6);
                        break;
                    }
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    {
                        size += lengths[i][j];
                        break;
                    }
                }
            }
        }

        // One int per lengths entry, plus one for the leading size int.
        size += (recordNum*tableFields.getFieldNum()+1) * Global.sizeof((byte) 3);
        return size;
    }

}
