/*
 * Keeps a curve's depth blocks as rows of a record table and places each block's samples inside
 * shared cif files. The constructor resolves the logging id, loads its rows and rebuilds
 * cifEndOffsets, the first free byte in each cif file. add and remove use and update that map,
 * either to place a new block in a file with room or to compact a file after a block is dropped.
 * readData and writeData address one field of one block through its row's cif id and start offset,
 * and flush writes the row table back to the store.
 */
package cif.cifplus.io;

import cif.base.Global;
import cif.cifplus.CifPlus;
import cif.cifplus.CifLoggingInfo;
import cif.cifplus.DataSet;
import cif.dataengine.io.DepthRecord;
import cif.dataengine.io.LogTDSCurve;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableRecords;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Curve stored as table records, one per depth block. Each record's samples live in a shared cif
 * file, and the per-file end offset is tracked in cifEndOffsets.
 */
public class CifTDSCurve extends LogTDSCurve {
    /**
     * Store taken from the category; every read, write and file allocation goes through it.
     */
    private CifPlus cifPlus = null;
    public CifTDSCurve(CifCategory cifCategory, String curveName) {
        super(cifCategory, curveName);
        cifPlus = cifCategory.getCifPlus();
        loggingType = CifLoggingInfo.LOGGING_TDS;
        // The id must be resolved before rows can be read by it; bufferedRecords is already
        // non-null here because field initializers run before the constructor body.
        loggingID = cifPlus.getLoggingID(DataSet.LOGGING_SET_NAME, loggingName);
        cifPlus.readTableRecords(loggingID, bufferedRecords);
        // Needs the rows loaded first, since each file's end offset is derived from them.
        loadBlockOffset();
    }
    private int loggingID;
    private final TableRecords bufferedRecords = new TableRecords();
    /**
     * Maps a cif file id to the byte just past its last placed block; locateCifData appends there
     * and remove lowers it.
     */
    private final Map<Integer, Integer> cifEndOffsets = new HashMap<>();
    /**
     * Rebuilds cifEndOffsets from the loaded rows, where column 0 holds the cif id, column 1 the
     * start offset, column 7 the depth sample count and column 13 the '|'-separated field names. A
     * larger or equal end replaces the stored one, so each file keeps its furthest end: for one
     * file with blocks of 300·S bytes at offsets 0 and 300·S, the kept value is 600·S.
     */
    protected void loadBlockOffset() {
        int cifID = -1;
        int offset = 0;
        int depthSampleCount = 0;
        for (int i = 0; i < bufferedRecords.getRecordsNum(); i++) {
            cifID = bufferedRecords.getRecordIntData(i, 0);
            depthSampleCount = bufferedRecords.getRecordIntData(i, 7);
            // 记录的结束位置 = 起始位置 + 数据所占字节数
            int fieldCount = bufferedRecords.getRecordStringData(i, 13).split("\\|").length;
            offset = bufferedRecords.getRecordIntData(i, 1) + depthSampleCount * fieldCount * Global.sizeof((byte) 5);
            if (!cifEndOffsets.containsKey(cifID) || cifEndOffsets.get(cifID) <= offset) {
                cifEndOffsets.put(cifID, offset);
            }
        }
    }
    /**
     * Appends the record's table rows and places only the last appended row in a cif file; returns
     * that row's index, or -1 for null input or any exception.
     */
    public int add(DepthRecord depthRecord) {
        if (null == depthRecord) return -1;
        try {
            bufferedRecords.appendTableRecords(depthRecord.geTableRecords());
            locateCifData(bufferedRecords.getRecordsNum() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return bufferedRecords.getRecordsNum() - 1;
    }
    /**
     * Sets a row's cif id (column 0) and start offset (column 1). For any row but index 0, the
     * known files are tried in HashMap iteration order, which is not fixed, and the block is
     * appended at the first file whose end plus the block size stays under its data capacity.
     * Example: blockNum 3 gives a capacity of 2·BLOCK_SIZE, so with end 100 and size 50 the block
     * goes at 100 and the end becomes 150. Row 0, or a block no file can take, gets a new file.
     */
    protected void locateCifData(int recordIndex) {
        int cifID = 0;
        if (recordIndex > 0) {
            int depthSampleCount = bufferedRecords.getRecordIntData(recordIndex, 7);
            int fieldCount = bufferedRecords.getRecordStringData(recordIndex, 13).split("\\|").length;
            int byteSize = depthSampleCount * fieldCount * Global.sizeof((byte) 5);
            Set<Integer> key = cifEndOffsets.keySet();
            int blockNum = 0;
            int offset = 0;
            for (Iterator<Integer> iterator = key.iterator(); iterator.hasNext(); ) {
                cifID = iterator.next();
                blockNum = cifPlus.getBlockNum(cifID);
                offset = cifEndOffsets.get(cifID);
                // The strict '<' means a block that would end exactly on the data capacity of
                // (blockNum - 1) * 4096 bytes (the first block is the header) is not placed there.
                if (offset + byteSize < (blockNum - 1) * CifPlus.BLOCK_SIZE) {
                    bufferedRecords.setRecordIntData(recordIndex, 0, cifID);
                    bufferedRecords.setRecordIntData(recordIndex, 1, offset);
                    cifEndOffsets.put(cifID, offset + byteSize);
                    return;
                }
            }
        }
        cifID = cifPlus.getNewLoggingID();
        int depthSampleCount = bufferedRecords.getRecordIntData(recordIndex, 7);
        int fieldCount = bufferedRecords.getRecordStringData(recordIndex, 13).split("\\|").length;
        // The new file is created from a fresh id from getNewLoggingID, sized to this block, and
        // the block is placed at offset 0.
        cifPlus.createCif(cifID, depthSampleCount * fieldCount * Global.sizeof((byte) 5), 2);
        bufferedRecords.setRecordIntData(recordIndex, 0, cifID);
        bufferedRecords.setRecordIntData(recordIndex, 1, 0);
        // The new file's end is the block's size, so the next block placed in it starts right
        // after.
        cifEndOffsets.put(cifID, depthSampleCount * fieldCount * Global.sizeof((byte) 5));
    }
    /**
     * Drops a row and closes the gap its block leaves in its cif file. Each pass scans the other
     * rows for one in the same file that starts at nextOffset, copies its bytes down by byteSize
     * and moves its offset, then advances nextOffset past it. Example: blocks A at 0, B at 300·S
     * and C at 500·S; removing B, which is 200·S long, moves C to 300·S. The loop ends when a pass
     * finds no match or nextOffset reaches the capacity.
     */
    public int remove(int recordIndex) {
        int depthSampleCount = bufferedRecords.getRecordIntData(recordIndex, 7);
        int fieldCount = bufferedRecords.getRecordStringData(recordIndex, 13).split("\\|").length;
        int byteSize = depthSampleCount * fieldCount * Global.sizeof((byte) 5);//当前日志数据所占字节数
        int offset = bufferedRecords.getRecordIntData(recordIndex, 1);//当前日志的起始位置
        int cifID = bufferedRecords.getRecordIntData(recordIndex, 0);//当前日志数据所在的ciffile的id
        int blockNum = cifPlus.getBlockNum(cifID);//当前日志数据所在ciffile的块数
        int nextOffset = byteSize + offset;//下一个日志数据的起始位置
        boolean exist = offset != 0;//当前日志所在的ciffile中是否还有其它日志存在
        int index = 0;
        boolean enter = false;
        while (nextOffset < (blockNum - 1) * CifPlus.BLOCK_SIZE) {//数据没有到达该ciffile的末尾
            enter = false;
            for (index = 0; index < bufferedRecords.getRecordsNum(); index++) {
                if (index != recordIndex) {
                    int curOffset = bufferedRecords.getRecordIntData(index, 1);
                    int curCifID = bufferedRecords.getRecordIntData(index, 0);
                    if (curCifID == cifID && curOffset == nextOffset) {
                        enter = true;
                        // A moved block means the file still holds data, so it is kept rather than
                        // deleted below.
                        exist = true;
                        depthSampleCount = bufferedRecords.getRecordIntData(index, 7);//下一个日志的深度点个数
                        fieldCount = bufferedRecords.getRecordStringData(index, 13).split("\\|").length;
                        int curByteSize = depthSampleCount * fieldCount * Global.sizeof((byte) 5);
                        ByteBuffer byteBuffer = cifPlus.readCurveData(curCifID, curOffset, curByteSize);
                        // The buffer is handed to writeCurveData positioned at its limit, the same
                        // way writeData prepares its buffer.
                        byteBuffer.position(byteBuffer.limit());
                        cifPlus.writeCurveData(curCifID, curOffset - byteSize, byteBuffer);
                        byteBuffer = cifPlus.readCurveData(cifID, curOffset - byteSize, curByteSize);
                        bufferedRecords.setRecordIntData(index, 1, curOffset - byteSize);
                        nextOffset = curOffset + curByteSize;
                    }
                }
            }
            if (!enter) break;
        }
        //更新cifEndOffsets
        cifEndOffsets.put(cifID, cifEndOffsets.get(cifID) - byteSize);
        //如果没有其它日志数据，移除此cifFile
        if (!exist) {
            cifPlus.deleteCifData(cifID);
            cifEndOffsets.remove(cifID);
        }
        // The row is deleted only after all offsets are settled, and deleteTableRecords' code is
        // returned as given. Rows carry their own offsets, so the index shift of later rows does
        // not disturb the file layout.
        return bufferedRecords.deleteTableRecords(recordIndex);
    }
    public int getRecordsCount() {
        return bufferedRecords.getRecordsNum();
    }
    /**
     * Builds a DepthRecord from columns 2 to 15, splitting columns 13 and 14 on '|' into arrays;
     * an index at or past the row count gives null.
     */
    public DepthRecord getDepthRecord(int recordIndex) {
        if (recordIndex >= getRecordsCount()) return null;// 判断recordIndex的合法性
        return new DepthRecord(
                bufferedRecords.getRecordLongData(recordIndex, 2),
                bufferedRecords.getRecordDoubleData(recordIndex, 3),
                bufferedRecords.getRecordDoubleData(recordIndex, 4),
                bufferedRecords.getRecordDoubleData(recordIndex, 5),
                bufferedRecords.getRecordStringData(recordIndex, 6),
                bufferedRecords.getRecordIntData(recordIndex, 7),
                bufferedRecords.getRecordDoubleData(recordIndex, 8),
                bufferedRecords.getRecordDoubleData(recordIndex, 9),
                bufferedRecords.getRecordDoubleData(recordIndex, 10),
                bufferedRecords.getRecordStringData(recordIndex, 11),
                bufferedRecords.getRecordStringData(recordIndex, 12),
                bufferedRecords.getRecordStringData(recordIndex, 13).split("\\|"),
                bufferedRecords.getRecordStringData(recordIndex, 14).split("\\|"),
                bufferedRecords.getRecordByteArrayData(recordIndex, 15));
    }

    /**
     * Matches the name against the row's '|'-separated names, ignoring case and taking the first
     * match, then reads by that index. A blank name, an empty array or an unknown name returns 0.
     */
    public int readData(int recordIndex, String fieldName, float[] data) {
        if (fieldName == null || fieldName.trim().isEmpty() || data == null || data.length == 0) return 0;
        String[] names = bufferedRecords.getRecordStringData(recordIndex, 13).split("\\|");
        int index = -1;
        for (int i = 0; i < names.length; i++) {
            if (fieldName.equalsIgnoreCase(names[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) return 0;
        return readData(recordIndex, index, data);
    }

    /**
     * A block stores its fields one after another, each one sample count long, so field k starts
     * at offset + samples × k × size; with 100 samples, field 2 starts 200 samples past the block
     * start. At most min(data.length, samples) values are copied into the start of data, and that
     * count is returned; a negative cif id returns 0.
     */
    public int readData(int recordIndex, int fieldIndex, float[] data) {
        if (data == null || data.length == 0) return 0;
        int cifID = bufferedRecords.getRecordIntData(recordIndex, 0);
        if(cifID < 0) return 0;
        int depthSampleCount = bufferedRecords.getRecordIntData(recordIndex, 7);
        int dataCount = data.length;
        if (data.length > depthSampleCount) dataCount = depthSampleCount;
        int offset = bufferedRecords.getRecordIntData(recordIndex, 1) + depthSampleCount * fieldIndex * Global.sizeof((byte) 5);
        ByteBuffer byteBuffer = cifPlus.readCurveData(cifID, offset, dataCount * Global.sizeof((byte) 5));
        byteBuffer.asFloatBuffer().get(data, 0, dataCount);
        return dataCount;
    }
    public int writeData(int recordIndex, String fieldName, float[] data) {
        if (fieldName == null || fieldName.trim().isEmpty() || data == null || data.length == 0) return 0;
        String[] names = bufferedRecords.getRecordStringData(recordIndex, 13).split("\\|");
        int index = -1;
        for (int i = 0; i < names.length; i++) {
            if (fieldName.equalsIgnoreCase(names[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) return 0;
        return writeData(recordIndex, index, data);
    }
    /**
     * Writes min(data.length, samples) values at the same field position readData uses, then calls
     * flush so the row table is saved along with the data; returns the count written.
     */
    public int writeData(int recordIndex, int fieldIndex, float[] data) {
        if (data == null || data.length == 0) return 0;
        int cifID = bufferedRecords.getRecordIntData(recordIndex, 0);
        int depthSampleCount = bufferedRecords.getRecordIntData(recordIndex, 7);
        int dataCount = data.length;
        if(data.length > depthSampleCount) dataCount = depthSampleCount;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(dataCount * Global.sizeof((byte) 5));
        byteBuffer.asFloatBuffer().put(data, 0, dataCount);
        byteBuffer.position(byteBuffer.limit());
        int offset = bufferedRecords.getRecordIntData(recordIndex, 1) + depthSampleCount * fieldIndex * Global.sizeof((byte) 5);
        cifPlus.writeCurveData(cifID, offset, byteBuffer);
        flush();
        return dataCount;
    }

    /**
     * Loaded from the store on first use and then cached. An exception returns null and leaves the
     * cache empty, so the next call tries again.
     */
    public LoggingProperties getLoggingProperties() {
        if (null == loggingProperties) {
            try {
                loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return loggingProperties;
    }

    /**
     * Null or empty names are rejected, and the name is passed through Global.subLoggingNameString
     * with 31 before the store renames it. The cached name and properties change only when the
     * store does not return -1. loggingID is not re-resolved, so later calls keep the id found at
     * construction.
     */
    public boolean rename(String newLoggingName) {
        try {
            if(null == newLoggingName || newLoggingName.isEmpty()) return false;
            newLoggingName = Global.subLoggingNameString(newLoggingName, 31);
            int retCode = cifPlus.changeLoggingName(getLoggingID(), newLoggingName);
            if(retCode == -1) return false;
            loggingName = newLoggingName;
            loggingProperties = cifPlus.getLoggingProperties(getLoggingID());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    public int getLoggingID(){
        return loggingID;
    }
    /**
     * Writes every buffered row back under this curve's logging id; block samples are written
     * separately through writeCurveData.
     */
    public void flush() {
        cifPlus.writeTable(getLoggingID(), bufferedRecords);
    }
}
