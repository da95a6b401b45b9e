/*
 * Serializes a table's field definitions to and from a ByteBuffer. Each field is stored as six int
 * lengths, then the name, unit, one data-type byte, the enum string, the default values and an int
 * data count; write puts an int total size in front of the whole block. The lengths matrix is
 * shared state: write and getByteSize rebuild it from the TableFields through initLengths before
 * byteSize sums it, while read fills it row by row from the buffer. Data type codes 6 and 11 are
 * handled as doubles, and 7 to 10 and 12 to 16 as single strings.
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
import cif.dataengine.io.TableFields;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 *
 *      1            int             name length
 *      1            int             unit length
 *      1            byte            data type
 *      1            int             enum string Length
 *      1            int             default value data length
 *      1            int             data num
 */
class FieldInfo //用来构造字段信息
{
    /**
     * One row per field, with six columns in the order of the class comment: name bytes, unit
     * bytes, type width, enum bytes, default length and data-num width. Column 4 counts elements
     * for numeric types but encoded bytes for string types.
     */
    public int[][] lengths;



    /**
     * Number of int columns per field header; it sizes both the lengths rows and the ints written
     * per field.
     */
    private int paraNum = 6;
    private int fieldNum;

    public FieldInfo()
    {
    }

    public FieldInfo(int fieldNum)
    {
        init(fieldNum);
    }

    /**
     * Must run before read, because read loops over fieldNum and stores into lengths; write and
     * getByteSize ignore fieldNum and resize lengths themselves.
     */
    public void init(int fieldNum)
    {
        this.fieldNum = fieldNum;
        lengths = new int[fieldNum][paraNum];
    }


    /**
     * Expects the buffer positioned at the first field header, so the leading size int that write
     * puts must already be consumed. Fields are decoded strictly in write's order, so one misread
     * length shifts every later field.
     */
    public void read(ByteBuffer buffer, TableFields tableFields)
    {
        tableFields.init(fieldNum);
        for (int i = 0; i < fieldNum; i++)
        {
            // Header columns 2 and 5 are kept but not used for reading: the type is always read as
            // one byte and the data count as one int.
            lengths[i] = getOneLengths(buffer);


            tableFields.setName(i, CifPlus.getString(buffer, lengths[i][0]));
            tableFields.setUnit(i, CifPlus.getString(buffer, lengths[i][1]));
            tableFields.setDataType(i, buffer.get());
            tableFields.setEnumString(i, CifPlus.getString(buffer, lengths[i][3]));
            // Column 4 gives how many default elements to read; for a numeric type with column 4 =
            // 3, three values of that width are consumed. Type codes not listed consume nothing
            // and leave the default unset.
            switch (tableFields.getDataType(i))
            {
                case 1:
                {
                    ByteArray byteValue = new ByteArray();
                    for (int j = 0; j < lengths[i][4]; j++)
                    {
                        byteValue.add(buffer.get());
                    }
                    tableFields.setDefaultValue(i, byteValue);
                    break;
                }
                case 2:
                {
                    ShortArray shortValue = new ShortArray();
                    for (int j = 0; j < lengths[i][4]; j++)
                    {
                        shortValue.add(buffer.getShort());
                    }
                    tableFields.setDefaultValue(i, shortValue);
                    break;
                }
                case 3:
                {
                    IntegerArray intValue = new IntegerArray();
                    for (int j = 0; j < lengths[i][4]; j++)
                    {
                        intValue.add(buffer.getInt());
                    }
                    tableFields.setDefaultValue(i, intValue);
                    break;
                }
                case 4:
                {
                    LongArray longValue = new LongArray();
                    for (int j = 0; j < lengths[i][4]; j++)
                    {
                        longValue.add(buffer.getLong());
                    }
                    tableFields.setDefaultValue(i, longValue);
                    break;
                }
                case 5:
                {
                    FloatArray floatValue = new FloatArray();
                    for (int j = 0; j < lengths[i][4]; j++)
                    {
                        floatValue.add(buffer.getFloat());
                    }
                    tableFields.setDefaultValue(i, floatValue);
                    break;
                }
                // Codes 6 and 11 share the double encoding, here and in write.
                case 6:
                case 11:
                {
                    DoubleArray doubleValue = new DoubleArray();
                    for (int j = 0; j < lengths[i][4]; j++)
                    {
                        doubleValue.add(buffer.getDouble());
                    }
                    tableFields.setDefaultValue(i, doubleValue);
                    break;
                }

                // string-valued types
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
                    // For string types column 4 is the byte count of one string, so a zero length
                    // leaves the default unset instead of storing an empty string.
                    if (lengths[i][4] != 0)//默认字符串不为空时
                    {
                        String data = CifPlus.getString(buffer, lengths[i][4]);
                        StringArray stringValue = new StringArray();
                        stringValue.add(data);
                        tableFields.setDefaultValue(i, stringValue);
                    }
                    break;
                }
            }

            // The data count follows the default bytes, so it is found only if the default was
            // consumed at its exact length.
            tableFields.setDataNum(i,buffer.getInt());
        }
    }

    /**
     * Builds the field block in a buffer from cifPlusBuffer: the total size int, then each field's
     * six header ints and its payload. The returned buffer is not flipped; its position sits after
     * the last byte written.
     */
    public ByteBuffer write(TableFields tableFields, CifPlusBuffer cifPlusBuffer) throws IOException
    {
        // initLengths must come before byteSize, which sums the lengths built here.
        initLengths(tableFields);
        int size = byteSize(tableFields);

        // Adds room for the leading size int, which byteSize does not count.
        ByteBuffer buffer = cifPlusBuffer.getInitBuffer(size+ Global.sizeof((byte) 3));
        // Rewinds so the size int lands at index zero.
        buffer.rewind();

        buffer.putInt(size);
        for (int i = 0; i < tableFields.getFieldNum(); i++)
        {
            for (int j = 0; j < paraNum; j++)
            {
                buffer.putInt(lengths[i][j]);
            }
            CifPlus.putString(buffer, tableFields.getName(i), lengths[i][0]);
            CifPlus.putString(buffer, tableFields.getUnit(i), lengths[i][1]);
            buffer.put(tableFields.getDataType(i));
            CifPlus.putString(buffer, tableFields.getEnumString(i), lengths[i][3]);

            if (tableFields.getDefaultValue(i) != null)
            {
                // Each element of the default array is written at its native width; string
                // elements are written at their own encoded length.
                for (int j = 0; j < tableFields.getDefaultValue(i).getSize(); j++)
                {
                    switch (tableFields.getDataType(i))
                    {
                        case 1:
                        {
                            buffer.put(((ByteArray) tableFields.getDefaultValue(i)).get(j));
                            break;
                        }
                        case 2:
                        {
                            buffer.putShort(((ShortArray) tableFields.getDefaultValue(i)).get(j));
                            break;
                        }
                        case 3:
                        {
                            buffer.putInt(((IntegerArray) tableFields.getDefaultValue(i)).get(j));
                            break;
                        }
                        case 4:
                        {
                            buffer.putLong(((LongArray) tableFields.getDefaultValue(i)).get(j));
                            break;
                        }
                        case 5:
                        {
                            buffer.putFloat(((FloatArray) tableFields.getDefaultValue(i)).get(j));
                            break;
                        }
                        case 6:
                        case 11:
                        {
                            buffer.putDouble(((DoubleArray) tableFields.getDefaultValue(i)).get(j));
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
                            CifPlus.putString(buffer, ((StringArray) tableFields.getDefaultValue(i)).get(j),
                                    ((StringArray) tableFields.getDefaultValue(i)).get(j).getBytes(CifPlus.CHARSET_NAME).length);
                            break;
                        }
                    }
                }
            }

            buffer.putInt(tableFields.getDataNum(i));
        }

        return buffer;
    }

    /**
     * Recomputes lengths from tableFields. A null name, unit or enum string counts as 0 bytes, and
     * a null default gives column 4 = 0. If the charset is unsupported, the stack trace is printed
     * and the rows not yet filled stay zero.
     */
    private void initLengths(TableFields tableFields)
    {
        lengths = new int[tableFields.getFieldNum()][paraNum];
        try
        {
            for (int i = 0; i < tableFields.getFieldNum(); i++)
            {
                lengths[i][0] = tableFields.getName(i)==null ? 0 : tableFields.getName(i).getBytes(CifPlus.CHARSET_NAME).length;
                lengths[i][1] = tableFields.getUnit(i)==null ? 0 : tableFields.getUnit(i).getBytes(CifPlus.CHARSET_NAME).length;
                lengths[i][2] = 1 * Global.sizeof((byte) 1);
                lengths[i][3] = tableFields.getEnumString(i)==null ? 0: tableFields.getEnumString(i).getBytes(CifPlus.CHARSET_NAME).length;
                if(tableFields.getDefaultValue(i) == null)
                {
                    lengths[i][4] = 0;
                }
                else if(tableFields.getDataType(i) == 7 ||
                        tableFields.getDataType(i) == 8 ||
                        tableFields.getDataType(i) == 9 ||
                        tableFields.getDataType(i) == 10 ||
                        tableFields.getDataType(i) == 12 ||
                        tableFields.getDataType(i) == 13 ||
                        tableFields.getDataType(i) == 14 ||
                        tableFields.getDataType(i) == 15 ||
                        tableFields.getDataType(i) == 16)
                {
                    // Only the first string of the default array sets the byte length.
                    lengths[i][4] = ((StringArray)tableFields.getDefaultValue(i)).get(0).getBytes(CifPlus.CHARSET_NAME).length;
                }
                else
                {
                    // Numeric defaults store an element count, which byteSize multiplies by the
                    // type width.
                    lengths[i][4] = tableFields.getDefaultValue(i).getSize();
                }


                lengths[i][5] = 1 * Global.sizeof((byte) 3);
            }
        }catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
    }

    private int[] getOneLengths(ByteBuffer buffer)
    {
        int[] len = new int[paraNum];
        for(int i = 0; i<paraNum; i++)
        {
            len[i] = buffer.getInt();
        }
        return len;
    }

    /**
     * Sums all field payloads plus six header ints per field, leaving out the leading size int.
     * Example: a 5-byte name, a 1-byte unit, no enum, and type 3 with two default ints give 5 + 1
     * + lengths[2] + 0 + 2 × sizeof(3) + lengths[5], plus 6 × sizeof(3) for the header.
     */
    private int byteSize(TableFields tableFields)
    {
        int size = 0;
        for(int i=0; i<tableFields.getFieldNum(); i++)
        {
            if(tableFields.getDataType(i) == 7 ||
               tableFields.getDataType(i) == 8 ||
               tableFields.getDataType(i) == 9 ||
               tableFields.getDataType(i) == 10 ||
               tableFields.getDataType(i) == 12 ||
               tableFields.getDataType(i) == 13 ||
               tableFields.getDataType(i) == 14 ||
               tableFields.getDataType(i) == 15 ||
               tableFields.getDataType(i) == 16)
            {
                size +=  lengths[i][0] + lengths[i][1] + lengths[i][2] + lengths[i][3] + lengths[i][4] + lengths[i][5];
            }
            else
            {
                size +=  lengths[i][0] + lengths[i][1] + lengths[i][2] + lengths[i][3] + lengths[i][4] * Global.sizeof(tableFields.getDataType(i)) + lengths[i][5];
            }
        }
        // The width that Global.sizeof reports for type code 3 serves as the width of each header
        // int.
        return size + paraNum*tableFields.getFieldNum() * Global.sizeof((byte) 3);
    }

    /**
     * Rebuilds lengths as a side effect; a later write recomputes them again anyway.
     */
    public int getByteSize(TableFields tableFields)
    {
        initLengths(tableFields);
        return byteSize(tableFields);
    }
}
