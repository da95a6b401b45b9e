/*
 * Stores well-logging data in one random-access file made of 4096-byte blocks. Block 0 holds the
 * main head: the mark, the format version, and the file's depth range, step and unit. Every later
 * run of blocks starts with a header that gives its type, ID and length. When a file is opened,
 * refreshBufferInfo walks those headers into bufferList, an in-memory index that every lookup,
 * allocation and free goes through. Each logging is a table run, and curves and docs also own a
 * CIF data run that the table points at by the cifID stored in its head (cached in idMap). Free
 * space is kept as NULL runs, which allocBlocks reuses and convertToNullLogging merges; most
 * methods need createCifPlusFile or openCifPlusFile to have set the channel and head first.
 */
package cif.cifplus;

import cif.base.Global;
import cif.baseutil.PathUtil;
import cif.dataengine.IDataFormat;
import cif.dataengine.Progress;
import cif.dataengine.bufferedpool.BaseReader;
import cif.dataengine.bufferedpool.BaseWriter;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.DepthRecord;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.LoggingPropertiesEX;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Implements IDataFormat by handing out CifReader and CifWriter objects bound to a logging's table
 * ID. Everything else works on the one file held in cifPlusChannel. That file is reached through
 * the shared tempBuffer and readBuffer, and only getNewLoggingID is synchronized.
 */
public class CifPlus implements IDataFormat {

    // the main version, subversion.
    public static final String CIFPLUS_FILE_MARK = "CifPlusFile";
    /**
     * openCifPlusFile rejects a file whose main version is higher than this, or whose main version
     * equals it with a higher sub version. Files at 1.0 or at any 0.x version open.
     */
    public static final short CIFPLUS_MAIN_VERSION = 1;
    public static final short CIFPLUS_SUB_VERSION = 0;

    /**
     * Every file offset is blockNo * BLOCK_SIZE, computed in long throughout, because int would
     * overflow past block 524288. Block 0 is the main head, and the first block of each run holds
     * that run's header.
     */
    public static final int BLOCK_SIZE = 4096;

    // index file open mode
    public static final int CIFPLUS_OPEN_READ = 0;
    /**
     * Only CIFPLUS_OPEN_READ is tested for, so any other value opens the file read-write.
     */
    public static final int CIFPLUS_OPEN_RW = 1;

    /**
     * main block type constants.
     */
    public static final byte CIFPLUS_CIF = 100;
    /**
     * A CIFPLUS_CIF run (above) holds raw sample bytes after a header-only first block, and a
     * CIFPLUS_NULL run is free space. Neither carries a table header, so refreshBufferInfo reads
     * no names for them.
     */
    public static final byte CIFPLUS_NULL = 101;
    /**
     * The category, well and data-set runs are tables that createCifPlusFile writes. findLogging,
     * getLoggingIDs and getLoggingProperties(String) skip these types, so they are never listed as
     * loggings.
     */
    public static final byte CIFPLUS_CATEGORY_INFO = 102;
    public static final byte CIFPLUS_WELL_INFO = 103;
    public static final byte CIFPLUS_DATA_SET_INFO = 104;

    public static final String CIFPLUS_CIF_NAME = "CIF";
    /**
     * this type is for creating a cif so as to guess the size of cif.
     */
    public static final int CIF_DATA_AUTO_BUFFER = -1;
    public static final int CIF_DATA_NO_BUFFER = -2;
    /**
     * there are three reserved table names for special tables.
     *
     */
    public static final String WELL_TABLE_CATEGORY_NAME = "WELL CATEGORY";
    /**
     * The well table uses both of these names, as its dataSetName and its loggingName. The
     * category and data-set tables use their own name as dataSetName and a fixed logging name,
     * which is how getDataSetTableIDFrom finds a set by name.
     */
    public static final String WELL_TABLE_LOGGING_NAME = "WELL LOGGING";

    public static final String CATEGORY_TABLE_LOGGING_NAME = "CATEGORY LOGGING";

    public static final String DATA_SET_TABLE_LOGGING_NAME = "DATASET LOGGING";

    /**
     * Template name given to most tables this class builds itself. writeTable keeps the stored
     * template, and copyLoggingsFrom copies the source's template for plain and TDS tables.
     */
    public static final String NULL_TEMPLATE_NAME = "NULL TEMPLE";

    /**
     * Set by openCifPlusFile, which places doc side files beside the data file and lets
     * getNodeInfoStructs reopen it. createCifPlusFile does not set it.
     */
    private String cifPlusFileName = null;
    private FileChannel cifPlusChannel = null;
    /**
     * Index of every run: tables, CIF runs and NULL runs. convertToNullLogging, enlargeItself and
     * shrink logic treat getNode(node, -1) and getNode(node, 1) as the runs directly before and
     * after a node in the file, and getLastNode as the run nearest the end.
     */
    private BufferList bufferList = new BufferList();
    /**
     * getNewLoggingID pre-increments this, so tables, CIF runs and NULL runs all draw from one
     * sequence. In a fresh instance the first ID is 1. closeCifPlusFile does not reset it; only
     * refreshBufferInfo and analysisCifplusInfo recompute it from disk.
     */
    private int maxID = 0; // max ID
    /**
     * Counters that writeDoc, readDoc(int, String) and compact advance as they go, exposed through
     * getProgress.
     */
    private Progress progress = new Progress();

    private MainHeadInfo mainHeadInfo;
    /**
     * Filled lazily by getCifIDFromTableID and updated by createCurve and changeCifDepthRange.
     * Cleared by closeCifPlusFile.
     */
    private HashMap<Integer, Integer> idMap = new HashMap<>(); // this map(loggingID, cifID)  to map table (logging) id to cif id. Key:table id, value:cif id
    /**
     * Java's "Unicode" charset is UTF-16 and writes a 2-byte byte-order mark before the text. So
     * in putString's fixed-width fields a name takes 2 bytes per character plus 2.
     */
    public static final String CHARSET_NAME = "Unicode";
    /**
     * Buffers from readBuffer are the ones handed back to callers by readAblock, readCurveData and
     * readDoc. tempBuffer backs the internal header reads, section reads and writes.
     */
    private final CifPlusBuffer tempBuffer = new CifPlusBuffer(BLOCK_SIZE);
    private final CifPlusBuffer readBuffer = new CifPlusBuffer(BLOCK_SIZE);

    /**
     * Reads only block 0 of another file through its own channel, leaving this instance's open
     * file and index untouched, though tempBuffer is shared. A file that cannot be opened or read
     * gives null, and the mark and version are not checked here.
     */
    public MainHeadItems getMainHeadItems(String filePath) {
        try (FileChannel channel = new RandomAccessFile(filePath, "r").getChannel()) {
            MainHeadInfo mainHead = new MainHeadInfo();
            MainHeadItems items = new MainHeadItems();
            channel.position(0);
            ByteBuffer buffer = tempBuffer.getInitBuffer(BLOCK_SIZE);
            channel.read(buffer);
            buffer.rewind();
            mainHead.read(buffer);
            items.startDepth = mainHead.startDepth;
            items.endDepth = mainHead.endDepth;
            items.depthLevel = mainHead.depthLevel;
            items.depthUnit = mainHead.depthUnit;
            return items;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * open a cifplus file.
     *
     * @param openMode: CIFPLUS_OPEN_READ read only; otherwise read and write.
     * @return the return code of reading CifPlus file. 0--success; -1 --the
     * file does not exist; -2 --the file is not a cifPlus file; -3 --the file
     * can not be opened; -4 --the file is empty or can not be read; -5 --the
     * version is not supported.
     */
    public int openCifPlusFile(String filePath, int openMode) {
        // The existence check returns -1 before any state changes. Past it, the previous file is
        // closed and its index dropped even if this open then fails, while cifPlusFileName already
        // names the new path.
        File cifFile = new File(filePath);
        if (!cifFile.exists()) {
            return -1;
        }
        cifPlusFileName = filePath;

        closeCifPlusFile();

        try {
            if (openMode == CIFPLUS_OPEN_READ) {
                cifPlusChannel = new RandomAccessFile(filePath, "r").getChannel();
            } else {
                cifPlusChannel = new RandomAccessFile(filePath, "rw").getChannel();
            }
            // A file shorter than one block counts as 0 blocks: 4095 / 4096 is 0, which is
            // reported as -4.
            int allBlockNum = getAllBlockNum();
            if (allBlockNum < 1) {// has no cifPlus information.
                cifPlusChannel.close();
                return -4; // a empty file.
            }
            cifPlusChannel.position(0);
            mainHeadInfo = new MainHeadInfo();
            ByteBuffer buffer = readAblock();
            mainHeadInfo.read(buffer);

            // getString has already trimmed the padding, so the mark must match exactly, case
            // included.
            if (!mainHeadInfo.cifPlusMark.equals(CIFPLUS_FILE_MARK)) {
                cifPlusChannel.close();
                return -2; //not a cifPlus file
            }
            // For example, a file at 1.1 or 2.0 gives -5, while a file at 1.0 or 0.9 opens.
            if (mainHeadInfo.mainVersion > CIFPLUS_MAIN_VERSION
                    || (mainHeadInfo.mainVersion == CIFPLUS_MAIN_VERSION && mainHeadInfo.subVersion > CIFPLUS_SUB_VERSION)) {
                cifPlusChannel.close();
                return -5; // version does not match, not supported.
            }

            // The runs are indexed only after the head passes both checks. An I/O error during the
            // walk comes back as -4 through the catch below.
            refreshBufferInfo();

        } catch (FileNotFoundException ex) {
            return -3;
        } catch (IOException ex) {
            return -4;
        }

        return 0; // return 0 means successfully.
    }

    public double getStartDepth() {
        return mainHeadInfo.startDepth;
    }

    public double getEndDepth() {
        return mainHeadInfo.endDepth;
    }

    /**
     * Each depth setter rewrites the whole head in block 0 at once. Curve tables keep their own X1
     * range and step.
     */
    public void setStartDepth(double startDepth) {
        this.mainHeadInfo.startDepth = startDepth;
        flushMainHeadInfo();
    }

    public void setEndDepth(double endDepth) {
        this.mainHeadInfo.endDepth = endDepth;
        flushMainHeadInfo();
    }

    public void setDepthLevel(double depthLevel) {
        this.mainHeadInfo.depthLevel = depthLevel;
        flushMainHeadInfo();
    }

    /**
     * Both ends are set before a single head write, instead of two separate writes.
     */
    public void resetDepth(double startDepth, double endDepth) {
        this.mainHeadInfo.startDepth = startDepth;
        this.mainHeadInfo.endDepth = endDepth;
        flushMainHeadInfo();
    }

    public void resetDepth(double startDepth, double endDepth, double depthLevel) {
        this.mainHeadInfo.startDepth = startDepth;
        this.mainHeadInfo.endDepth = endDepth;
        this.mainHeadInfo.depthLevel = depthLevel;
        flushMainHeadInfo();
    }

    public double getDepthLevel() {
        return mainHeadInfo.depthLevel;
    }

    public String getDepthUnit() {
        return mainHeadInfo.depthUnit;
    }

    /**
     * 0.3048 meters make a foot. For example, 1000 feet become 304.8 meters. Any unit other than
     * "meter" or "feet", or the unit the file already uses, is only renamed, and the values are
     * kept.
     */
    public void modifyDepthUnit(String depthUnit) {
        // The comparison is case-sensitive. Converting to "meter" multiplies and converting to
        // "feet" divides whatever the old unit was, so a change from "m" to "meter" also scales by
        // 0.3048.
        boolean changed = !depthUnit.equals(mainHeadInfo.depthUnit);
        mainHeadInfo.depthUnit = depthUnit;
        if (changed && depthUnit.equals("meter")) {
            this.mainHeadInfo.startDepth *= 0.3048;
            this.mainHeadInfo.endDepth *= 0.3048;
            this.mainHeadInfo.depthLevel *= 0.3048;
        } else if (changed && depthUnit.equals("feet")) {
            this.mainHeadInfo.startDepth /= 0.3048;
            this.mainHeadInfo.endDepth /= 0.3048;
            this.mainHeadInfo.depthLevel /= 0.3048;
        }
        // The head is written before any curve table is rewritten.
        flushMainHeadInfo();
        // Rewriting a table moves nodes in bufferList, so the walk goes over a copy.
        ArrayList<BufferNode> nodes = new ArrayList<>();
        bufferList.forEach(nodes::add);
        // Each curve table converts its own X1 range through changeLoggingDepthUnit. That method
        // scales only when the table's X1Unit differs exactly from the new unit, so a curve
        // already in the new unit is left alone.
        for (BufferNode node : nodes) {
            if (node.typeMark == CifLoggingInfo.LOGGING_CURVE1D
                    || node.typeMark == CifLoggingInfo.LOGGING_CURVE2D
                    || node.typeMark == CifLoggingInfo.LOGGING_CURVE3D) {
                changeLoggingDepthUnit(node.ID, depthUnit);
            }
        }
    }

    /**
     * Assumes the head fits where it was first written at block 0. I/O errors are printed and
     * swallowed, so callers cannot tell whether the head reached disk.
     */
    private void flushMainHeadInfo() {
        try {
            cifPlusChannel.position(0);
            mainHeadInfo.write(cifPlusChannel, tempBuffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns cifPlus file name.
     *
     * @return
     */
    public String getCifPlusFileName() {
        return cifPlusFileName;
    }

    /**
     * close cifPlus file.
     *
     * @return true if close successfully; otherwise false.
     */
    public boolean closeCifPlusFile() {
        // The index and the cif-id cache are cleared before the channel is closed, so they are
        // gone even if the close throws. maxID and mainHeadInfo are kept.
        bufferList.clearAll();
        idMap.clear();
        try {
            if (cifPlusChannel != null) {
                cifPlusChannel.close();
                cifPlusChannel = null;
            }
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the first well-info node in index order and reads its table back into records for
     * CifPlusUtilities to convert.
     */
    public WellProperties getWellProperties() {
        BufferNode bnode = null;
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            if (bufferList.getNode(i).typeMark == CIFPLUS_WELL_INFO) {
                bnode = bufferList.getNode(i);
                break;
            }
        }
        TableRecords tableRecords = new TableRecords();
        readTableRecords(bnode.ID, tableRecords);
        return CifPlusUtilities.getInstance().getWellPropertiesFromTableRecords(tableRecords);
    }

    /**
     * Unlike getWellProperties, this loop keeps the last well-info node and returns quietly when
     * there is none. The table is rewritten under the same ID, so its run may move.
     */
    public void setWellProperties(WellProperties wellProperties) {
        BufferNode bnode = null;
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            if (bufferList.getNode(i).typeMark == CIFPLUS_WELL_INFO) {
                bnode = bufferList.getNode(i);
            }
        }
        if (bnode == null) {
            return;
        }
        TableRecords tableRecords = CifPlusUtilities.getInstance().getTableRecordsFromWellProperties(wellProperties);
        writePrivateTable(bnode.ID, CIFPLUS_WELL_INFO, CIFPLUS_WELL_INFO, WELL_TABLE_CATEGORY_NAME, NULL_TEMPLATE_NAME, tableRecords);
    }

    /**
     * Called only from createCifPlusFile, where the index holds no runs yet, so allocBlocks
     * appends this table right after the head at block 1.
     */
    private void createWellProperties() {
        WellProperties wellPros = new WellProperties();
        TableRecords tableRecords = CifPlusUtilities.getInstance().getTableRecordsFromWellProperties(wellPros);
        int id = getNewLoggingID();
        createPrivateTable(id, CIFPLUS_WELL_INFO, CIFPLUS_WELL_INFO, WELL_TABLE_CATEGORY_NAME, WELL_TABLE_LOGGING_NAME, NULL_TEMPLATE_NAME, tableRecords);
    }

    /**
     * The category name becomes the table's dataSetName. getCategoryTableIDFrom ignores it and
     * matches on type alone.
     */
    private void createCategoryProperties(CategoryProperties categoryProperties) {
        TableRecords tableRecords = CifPlusUtilities.getInstance().getTableRecordsFromCategoryProperties(categoryProperties);
        int id = getNewLoggingID();
        createPrivateTable(id, CIFPLUS_CATEGORY_INFO, CIFPLUS_CATEGORY_INFO, categoryProperties.getCategoryName(), CATEGORY_TABLE_LOGGING_NAME, NULL_TEMPLATE_NAME, tableRecords);
    }

    /**
     * The set name becomes the table's dataSetName, which getDataSetTableIDFrom matches without
     * regard to case.
     */
    private void createDataSet(DataSet set) {
        TableRecords records = new TableRecords();
        set.toTable(records);
        int id = getNewLoggingID();
        createPrivateTable(id, CIFPLUS_DATA_SET_INFO, CIFPLUS_DATA_SET_INFO, set.getDataSetName(), DATA_SET_TABLE_LOGGING_NAME, NULL_TEMPLATE_NAME, records);
    }

    /**
     * get all blocks number. currently, use it only when the mode is reading.
     *
     * @return block number. if -1 returned, it has error.
     */
    public int getAllBlockNum() {
        // Counts whole blocks only, so a partial trailing block is ignored: 10000 bytes give 2. As
        // a side effect it moves the channel to position 0, so callers that read afterwards must
        // seek again.
        int blockNum;
        try {
            cifPlusChannel.position(0);
            long fileSize = cifPlusChannel.size();
            blockNum = (int) (fileSize / BLOCK_SIZE);
        } catch (IOException ex) {
            ex.printStackTrace();
            blockNum = -1;
        }
        return blockNum;
    }

    /**
     * put string into the buffer.
     *
     * @param buffer, the buffer to put the string.
     * @param s, the string will be put into buffer.
     * @param len, the length of the memory in buffer reserved for the string.
     */
    public static void putString(ByteBuffer buffer, String s, int len) {
        // Always writes exactly len bytes: the trimmed string's encoded bytes, cut at len or
        // padded with zeros. With the UTF-16 mark, "ABC" takes 8 bytes, so len 8 holds it and len
        // 6 keeps only "AB". A null string is stored as empty.
        try {
            if (s == null) {
                s = "";
            }
            s = s.trim();
            byte[] bytes = s.getBytes(CHARSET_NAME);
            byte[] realBytes = new byte[len];
            Arrays.fill(realBytes, (byte) 0);
            System.arraycopy(bytes, 0, realBytes, 0, Math.min(bytes.length, len));
            buffer.put(realBytes);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Get a string from buffer, it uses CHARSET_NAME encoding to decode;
     * removes heading and following space and "null" characters of the string.
     *
     * @param buffer the buffer which contains the string
     * @param len len is the buffer size to read.
     * @return a string.
     */
    public static String getString(ByteBuffer buffer, int len) {
        // Always consumes len bytes, matching putString's fixed width. The zero padding decodes to
        // U+0000 characters, which trim removes along with spaces because it drops every character
        // up to U+0020.
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        String s = "";
        try {
            s = new String(bytes, CHARSET_NAME);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // remove heading and following space.
        s = s.trim();
        return s;
    }

    /**
     * Reads one block from the current position, so callers seek first. rewind sets the position
     * to 0 without changing the limit, and an I/O error gives null.
     */
    private ByteBuffer readAblock() {
        try {
            ByteBuffer buffer = readBuffer.getInitBuffer(BLOCK_SIZE);
            cifPlusChannel.read(buffer);
            buffer.rewind();
            return buffer;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the index by hopping from run to run: each header gives its length, and the next
     * run starts that many blocks later. For example, lengths 1, 3 and 2 from block 1 put runs at
     * blocks 1, 2 and 5, and the walk stops at 7 in a 7-block file. maxID becomes the largest ID
     * found.
     */
    private void refreshBufferInfo() throws IOException {
        bufferList.clearAll();
        int blockNo = 1; // block 0 is the main head
        int allBlockNum = getAllBlockNum();
        BlockInfo blockInfo = new BlockInfo();
        TableBlockInfo tableBlockInfo = new TableBlockInfo();
        maxID = 0;
        bufferList.beginUpdate();
        while (blockNo < allBlockNum) {
            cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);
            ByteBuffer buffer = readAblock();
            blockInfo.read(buffer);

            BufferNode bufferNode = new BufferNode();
            bufferNode.blockNo = blockNo;
            bufferNode.blockNum = blockInfo.blockNum;
            bufferNode.typeMark = blockInfo.typeMark;
            bufferNode.subTypeMark = blockInfo.subTypeMark;
            bufferNode.ID = blockInfo.ID;

            //it may be damaged block information
            if (bufferNode.blockNum <= 0 || bufferNode.blockNum >= allBlockNum) {
                // Since block 0 is the head, no run can be as long as the whole file, and a length
                // of 0 or less would stall the walk. Such a run is indexed as a one-block NULL
                // run, and any earlier node with the same ID is marked NULL too. These changes are
                // made in memory only, with nothing written back.
                bufferNode.blockNum = 1;
                bufferNode.typeMark = CIFPLUS_NULL;
                for (BufferNode node : bufferList) {
                    if (node.ID == bufferNode.ID) {
                        node.typeMark = CIFPLUS_NULL;
                    }
                }
            }
            // The test uses the type read from disk, so a table whose length was repaired above
            // still gets its names. CIF and NULL runs have only the short header, so no names are
            // read for them.
            if (blockInfo.typeMark != CIFPLUS_CIF && blockInfo.typeMark != CIFPLUS_NULL) {
                buffer.rewind();
                tableBlockInfo.read(buffer);
                bufferNode.dataSetName = tableBlockInfo.dataSetName;
                bufferNode.loggingName = tableBlockInfo.loggingName;
            }
            bufferList.addNode(bufferNode);
            maxID = maxID >= bufferNode.ID ? maxID : bufferNode.ID;
            if (bufferNode.blockNum <= 0) {
                blockNo = blockNo + 1;
            } else {
                blockNo = blockNo + bufferNode.blockNum;
            }
        }
        bufferList.endUpdate();
    }

    /**
     * Walks runs exactly like refreshBufferInfo but only appends a text description of each one.
     * It leaves bufferList alone, yet it resets and recomputes maxID. Bad lengths are not
     * repaired: 0 or less steps one block, and a length past the end ends the walk.
     */
    public StringBuilder analysisCifplusInfo() throws IOException {
        int blockNo = 1; // block 0 is the main head
        int allBlockNum = getAllBlockNum();
        BlockInfo blockInfo = new BlockInfo();
        TableBlockInfo tableBlockInfo = new TableBlockInfo();
        StringBuilder sb = new StringBuilder();
        maxID = 0;
        while (blockNo < allBlockNum) {
            cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);
            ByteBuffer buffer = readAblock();
            blockInfo.read(buffer);

            BufferNode bufferNode = new BufferNode();
            bufferNode.blockNo = blockNo;
            bufferNode.blockNum = blockInfo.blockNum;
            bufferNode.typeMark = blockInfo.typeMark;
            bufferNode.subTypeMark = blockInfo.subTypeMark;
            bufferNode.ID = blockInfo.ID;

            if (blockInfo.typeMark != CIFPLUS_CIF && blockInfo.typeMark != CIFPLUS_NULL) {
                buffer.rewind();
                tableBlockInfo.read(buffer);
                bufferNode.dataSetName = tableBlockInfo.dataSetName;
                bufferNode.loggingName = tableBlockInfo.loggingName;
            }
            printNode(sb, bufferNode);
            maxID = maxID >= bufferNode.ID ? maxID : bufferNode.ID;
            if (bufferNode.blockNum <= 0) {
                blockNo = blockNo + 1;
            } else {
                blockNo = blockNo + bufferNode.blockNum;
            }
        }
        return sb;
    }

    /**
     * Each field goes on its own line, every one after the first starting with ';'. A type not
     * listed prints as its number.
     */
    private void printNode(StringBuilder sb, BufferNode bufferNode) {
        sb.append("id:").append(bufferNode.ID).append("\n");
        sb.append(";dataSet:").append(bufferNode.dataSetName).append("\n");
        sb.append(";loggingName:").append(bufferNode.loggingName).append("\n");
        sb.append(";blockNo:").append(bufferNode.blockNo).append("\n");
        sb.append(";blockNum:").append(bufferNode.blockNum).append("\n");
        String typeName = "" + bufferNode.typeMark;
        switch (bufferNode.typeMark) {
            case CifLoggingInfo.LOGGING_CURVE1D:
                typeName = "LOGGING_CURVE1D";
                break;
            case CifLoggingInfo.LOGGING_CURVE2D:
                typeName = "LOGGING_CURVE2D";
                break;
            case CifLoggingInfo.LOGGING_CURVE3D:
                typeName = "LOGGING_CURVE3D";
                break;
            case CifLoggingInfo.LOGGING_DOC:
                typeName = "LOGGING_DOC";
                break;
            case CifLoggingInfo.LOGGING_COMMON_TABLE:
                typeName = "LOGGING_COMMON_TABLE";
                break;
            case CifLoggingInfo.LOGGING_PARAM_TABLE:
                typeName = "LOGGING_PARAM_TABLE";
                break;
            case CifLoggingInfo.LOGGING_DEPTH_REFERENCE:
                typeName = "LOGGING_DEPTH_REFERENCE";
                break;
            case CifLoggingInfo.LOGGING_TDS:
                typeName = "LOGGING_TDS";
                break;
            case CIFPLUS_CIF:
                typeName = "CIFPLUS_CIF";
                break;
            case CIFPLUS_NULL:
                typeName = "CIFPLUS_NULL";
                break;
            case CIFPLUS_CATEGORY_INFO:
                typeName = "CIFPLUS_CATEGORY_INFO";
                break;
            case CIFPLUS_WELL_INFO:
                typeName = "CIFPLUS_WELL_INFO";
                break;
            case CIFPLUS_DATA_SET_INFO:
                typeName = "CIFPLUS_DATA_SET_INFO";
                break;
        }
        sb.append(";typeMark:").append(typeName).append("\n");
        sb.append("---------------------------------").append("\n");
    }

    /**
     * Rebuilds bufferList and maxID from disk. An I/O error is printed, and the nodes added before
     * it stay in the index.
     */
    public void refreshData() {
        try {
            refreshBufferInfo();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * write the empty blocks to the empty cifplus file.
     *
     * @param blockNo
     * @param blockNum
     */
    private void writeEmptyBlocks(int blockNo, int blockNum) {
        // Writes blockNum zeroed blocks from blockNo on, growing the file when they lie past its
        // end. One buffer is reused: each flip after a write sets the limit back to the full block
        // and the position to 0. A blockNum of 0 or less writes nothing.
        try {
            cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);

            ByteBuffer buffer = tempBuffer.getInitBuffer(BLOCK_SIZE);

            // Needs a buffer of at least BLOCK_SIZE remaining, so that the whole zero block fits
            // before the first flip.
            byte[] bs = new byte[BLOCK_SIZE];
            Arrays.fill(bs, (byte) 0);
            buffer.put(bs);
            for (int i = 0; i < blockNum; i++) {
                buffer.flip();
                cifPlusChannel.write(buffer);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * create cifplus file from scratch.
     *
     * @param filePath
     * @return true if create successfully; otherwise false.
     */
    public boolean createCifPlusFile(String filePath) {
        // Builds a fresh file in a fixed order: the head block, then the well table, the category
        // table named after the file, and the logging and recycle data sets. Each table is
        // appended through allocBlocks, from block 1 on.
        closeCifPlusFile();
        File file = new File(filePath);
        if (file.exists()) {
            // An existing file is deleted first, and if that fails nothing is created.
            if (!file.delete()) {
                return false;
            }
        }
        try {
            cifPlusChannel = new RandomAccessFile(filePath, "rw").getChannel();
            writeEmptyBlocks(0, 1);
            cifPlusChannel.position(0);
            mainHeadInfo = new MainHeadInfo();
            mainHeadInfo.cifPlusMark = CIFPLUS_FILE_MARK;
            mainHeadInfo.mainVersion = CIFPLUS_MAIN_VERSION;
            mainHeadInfo.subVersion = CIFPLUS_SUB_VERSION;
            mainHeadInfo.write(cifPlusChannel, tempBuffer);
            createWellProperties(); // create well information
            CategoryProperties categoryPros = new CategoryProperties();
            // The default category takes the base name of the new file.
            categoryPros.setCategoryName(PathUtil.getBaseName(filePath));
            createCategoryProperties(categoryPros); // create default category.

            DataSet loggingSet = DataSet.getLoggingDataSet();
            createDataSet(loggingSet);
            DataSet recycleSet=DataSet.getRecycleDataSet();
            createDataSet(recycleSet);
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

        // The index built while writing is dropped, while the channel stays open and maxID keeps
        // its value. Index-based calls find nothing until openCifPlusFile or refreshData rebuilds
        // the index, but compact relies on the open channel to write blocks straight after.
        bufferList.clearAll();
        return true;
    }

    /**
     * get a new id which have not been used. And this is a thread security
     * method.
     *
     * @return a new ID
     */
    public synchronized int getNewLoggingID() { // it is thread security method.
        return ++maxID;
    }

    /**
     * Reads each data-set table back through getDataSet, so every entry costs one table read. The
     * lookup there returns the first set matching without regard to case, so two sets whose names
     * differ only in case both yield the first.
     */
    public Vector<DataSet> getDataSets() {
        Vector<DataSet> dataSets = new Vector<>();
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node.typeMark == CIFPLUS_DATA_SET_INFO) {
                dataSets.add(getDataSet(node.dataSetName));
            }
        }
        return dataSets;
    }

    /**
     * Each name is taken from the stored set rather than from the node. writeDataSet keeps the two
     * equal by storing the set's name as dataSetName.
     */
    public Vector<String> getDataSetNames() {
        Vector<String> dataSetNames = new Vector<>();
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node.typeMark == CIFPLUS_DATA_SET_INFO) {
                dataSetNames.add(getDataSet(node.dataSetName).getDataSetName());
            }
        }
        return dataSetNames;
    }

    /**
     * Uses the first category node in index order. The result is null when there is none or its
     * table cannot be read.
     */
    public CategoryProperties getCategoryProperties() {
        TableRecords tableRecords = new TableRecords();
        int categoryTableID = getCategoryTableIDFrom();
        if (categoryTableID < 0) {
            return null;
        }
        if (readTableRecords(categoryTableID, tableRecords) < 0) {
            return null;
        }
        return CifPlusUtilities.getInstance().getCategoryPropertiesFromTableRecords(tableRecords);
    }

    public DataSet getDataSet(String setName) {
        TableRecords tableRecords = new TableRecords();
        int dataSetTableID = getDataSetTableIDFrom(setName);
        if (dataSetTableID < 0) {
            return null;
        }
        if (readTableRecords(dataSetTableID, tableRecords) < 0) {
            return null;
        }
        DataSet dataSet = new DataSet();
        dataSet.fromTable(tableRecords);
        return dataSet;
    }

    /**
     * The first data-set table whose name matches without regard to case wins. -7 is this class's
     * not-found code.
     */
    public int getDataSetTableIDFrom(String setName) {
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node.typeMark == CIFPLUS_DATA_SET_INFO && node.dataSetName.equalsIgnoreCase(setName)) {
                return node.ID;
            }
        }
        return -7;
    }

    private int getCategoryTableIDFrom() {
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node.typeMark == CIFPLUS_CATEGORY_INFO) {
                return node.ID;
            }
        }
        return -7;
    }

    /**
     * The category table's dataSetName becomes the new category name, while writePrivateTable
     * carries its logging name over.
     */
    private int writeCategoryProperties(int categoryID, CategoryProperties categoryProperties) {
        TableRecords tableRecords = CifPlusUtilities.getInstance().getTableRecordsFromCategoryProperties(categoryProperties);
        return writePrivateTable(categoryID, CIFPLUS_CATEGORY_INFO, CIFPLUS_CATEGORY_INFO, categoryProperties.getCategoryName(), NULL_TEMPLATE_NAME, tableRecords);
    }

    /**
     * Only a return of 0 from the rewrite counts as success.
     */
    public boolean modifyCategoryProperties(CategoryProperties categoryProperties) {
        int id = getCategoryTableIDFrom();
        int retCode = writeCategoryProperties(id, categoryProperties);
        if (retCode == 0) {
            return true;
        }
        return false;
    }

    /**
     * Looks the table up by its old name, then rewrites it with the set's current name as
     * dataSetName, so a rename shows up in the index.
     */
    private void writeDataSet(String desDataSet, DataSet set) {
        int id = getDataSetTableIDFrom(desDataSet);
        TableRecords tableRecords = new TableRecords();
        set.toTable(tableRecords);
        writePrivateTable(id, CIFPLUS_DATA_SET_INFO, CIFPLUS_DATA_SET_INFO, set.getDataSetName(), NULL_TEMPLATE_NAME, tableRecords);
    }

    /**
     * Renames the data-set table first, then every logging still listed under the old name.
     * getLoggingProperties skips data-set tables, so the set's own table is not renamed twice.
     */
    public void changeDataSetName(String dataSetName, String newDataSetName) {
        DataSet set = getDataSet(dataSetName);
        set.setDataSetName(newDataSetName);
        writeDataSet(dataSetName, set);
        changeAllCurveDataSetName(dataSetName, newDataSetName);
    }

    /**
     * Each rename rewrites only a table header in place, so no run moves while this list is
     * walked.
     */
    private void changeAllCurveDataSetName(String dataSetName, String newDataSetName) {
        ArrayList<LoggingProperties> curvePros = getLoggingProperties(dataSetName);
        for (int i = 0; i < curvePros.size(); i++) {
            changeLoggingName(curvePros.get(i).getID(), newDataSetName, curvePros.get(i).getLoggingName());
        }
    }

    /**
     * Reads the curve head table and wraps its additional-info records. Any exception is printed
     * and gives null.
     */
    public LoggingPropertiesEX getLoggingPropertiesEX(int ID) {
        try {
            TableRecords tableRecords = new TableRecords();
            readTableRecords(ID, tableRecords);
            CurveHeadInfo curveInfo = new CurveHeadInfo();
            curveInfo.getInfoFrom(tableRecords);
            return new LoggingPropertiesEX(curveInfo.additionalInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces only the additional-info part of the curve head, then rewrites the whole table. The
     * table keeps its ID and logging name, but its run may move.
     */
    public void setLoggingPropertiesEX(int ID, TableRecords additionalTableRecords) {
        BufferNode bNode = getNodeFromID(ID);
        TableRecords tableRecords = new TableRecords();
        readTableRecords(ID, tableRecords);
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(tableRecords);
        curveInfo.additionalInfo = additionalTableRecords;
        TableRecords newTableRecords = curveInfo.toTable();
        writePrivateTable(ID, bNode.typeMark, bNode.subTypeMark, bNode.dataSetName, NULL_TEMPLATE_NAME, newTableRecords);
    }

    /**
     * find out a logging with the logging name
     *
     * @param dataSetName
     * @param loggingName
     * @return
     */
    private BufferNode findLogging(String dataSetName, String loggingName) {
        // Only ordinary loggings are checked, so the well, category and data-set tables never
        // count as clashes. The logging name is shortened by validString before comparing, so a
        // 40-character name matches its 31-character stored form, while dataSetName is compared as
        // given.
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node.typeMark != CIFPLUS_NULL && node.typeMark != CIFPLUS_CIF && node.typeMark != CIFPLUS_CATEGORY_INFO && node.typeMark != CIFPLUS_WELL_INFO && node.typeMark != CIFPLUS_DATA_SET_INFO) {
                if (node.dataSetName != null && node.loggingName != null && node.dataSetName.equalsIgnoreCase(dataSetName) && node.loggingName.equalsIgnoreCase(validString(loggingName))) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * create a null block on specify block of cifplus file.
     *
     * @param blockNo
     * @param blocksNum
     */
    private void createNullLogging(int blockNo, int blocksNum) {
        // Writes only a NULL header at blockNo and indexes it, so the other bytes of the freed run
        // keep their old contents. Each call takes a fresh ID.
        try {
            cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);
            BlockInfo blockInfo = new BlockInfo();
            blockInfo.typeMark = CIFPLUS_NULL;
            blockInfo.ID = getNewLoggingID();
            blockInfo.blockNum = blocksNum;
            blockInfo.write(cifPlusChannel, tempBuffer);

            BufferNode bufferNode = new BufferNode();
            blockInfo.putInfoTo(bufferNode);
            bufferNode.blockNo = blockNo;
            bufferList.addNode(bufferNode);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * First fit in index order: the first NULL run with at least blocksNum blocks is returned,
     * even when a later one fits exactly.
     */
    private BufferNode searchSuitableNullBlock(int blocksNum) {
        BufferNode suitableNode = null;
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode bNode = bufferList.getNode(i);
            if (bNode.typeMark == CIFPLUS_NULL) {
                int spareBlockNum = bNode.blockNum - blocksNum;
                if (spareBlockNum >= 0) {
                    suitableNode = bNode;
                    return suitableNode;
                }
            }
        }
        return suitableNode;
    }

    /**
     * allocate a area for new logging to write.If it can not find any null
     * logging, the function will be written the memory to the end of the cif
     * plus file. So it is necessary to write the memory in the new allocate
     * area immediately.
     *
     * @param blockNum
     * @return
     */
    private int allocBlocks(int blockNum) {
        return allocBlocks(blockNum, false);
    }

    /**
     * Chooses where a run of blockNum blocks goes and returns its first block. The reused NULL
     * node is removed from the index, so the caller must write a header and add a node. A fitting
     * NULL run is reused first. Otherwise a trailing NULL run is extended, or the run is appended
     * at the file's end. With reset, the whole run is zeroed, not just newly added blocks.
     */
    private int allocBlocks(int blockNum, boolean reset) {
        if (blockNum <= 0) {
            return -1;
        }
        BufferNode suitableNode = searchSuitableNullBlock(blockNum);
        int suitableBlockNo;
        if (suitableNode == null) {
            BufferNode lastNode = bufferList.getLastNode();
            // With nothing indexed there is nothing to reuse, so the run goes at the current end
            // of the file.
            if (lastNode == null) {
                suitableBlockNo = getAllBlockNum();
                writeEmptyBlocks(suitableBlockNo, blockNum);
            } else if (lastNode.typeMark == CIFPLUS_NULL) {
                suitableBlockNo = lastNode.blockNo;
                bufferList.deleteNode(lastNode);
                if (reset) {
                    writeEmptyBlocks(suitableBlockNo, blockNum);
                } else {
                    // Only the blocks beyond the old NULL run are written. For example, a request
                    // for 5 when the last run is NULL at block 20 with 3 blocks returns 20 and
                    // zeroes 2 blocks at 23.
                    writeEmptyBlocks(suitableBlockNo + lastNode.blockNum, blockNum - lastNode.blockNum);
                }
            } else {
                suitableBlockNo = getAllBlockNum();
                writeEmptyBlocks(suitableBlockNo, blockNum);
            }
        } else {
            suitableBlockNo = suitableNode.blockNo;
            // The surplus stays free: reusing a 10-block NULL run at block 30 for 4 blocks leaves
            // a new 6-block NULL run at block 34.
            if (suitableNode.blockNum - blockNum > 0) {
                createNullLogging(suitableNode.blockNo + blockNum, suitableNode.blockNum - blockNum);
            }
            if (reset) {
                writeEmptyBlocks(suitableBlockNo, blockNum);
            }
            // The node is removed only after the split above has read its block number and length.
            bufferList.deleteNode(suitableNode);
        }
        return suitableBlockNo;
    }

    /**
     * enlarge itself if it has following null block or is a last block.
     *
     * @param node
     * @param requiredBlockNum
     * @return
     * @throws IOException
     */
    private boolean enlargeItself(BufferNode node, int requiredBlockNum) throws IOException {
        // Grows a run in place when it can, by absorbing a following NULL run that is large enough
        // and freeing what is left of it. If this is the last indexed run, zero blocks are
        // appended instead. Neither the node's length nor its header is updated here;
        // enlargeLogging does that. Example: a 4-block run at block 10 needing 7, followed by a
        // 5-block NULL run, leaves a 2-block NULL run at block 17.
        BufferNode nextNode = bufferList.getNode(node, 1);
        if (nextNode != null && nextNode.typeMark == CIFPLUS_NULL && nextNode.blockNum >= (requiredBlockNum - node.blockNum)) {
            if (nextNode.blockNum != (requiredBlockNum - node.blockNum)) {
                createNullLogging(node.blockNo + requiredBlockNum, node.blockNum + nextNode.blockNum - requiredBlockNum);
            }
            bufferList.deleteNode(nextNode);
            return true;
        } else if (bufferList.isLastNode(node)) {//is the last node
            // The appended blocks join this run only when the run ends at the file's last whole
            // block.
            writeEmptyBlocks(getAllBlockNum(), requiredBlockNum - node.blockNum);
            return true;
        }
        return false;
    }

    /**
     * create a tempTable to store the tempData.
     *
     * @param tableType
     * @param dataSetName
     * @param loggingName
     * @param templateName
     * @param tableRecords
     * @return the table id, if return a negative number, it is error code.
     */
    public int createTable(byte tableType, String dataSetName, String loggingName, String templateName, TableRecords tableRecords) {
        // Public entry for plain tables: tableType is used as both type and sub-type, and the
        // logging name is shortened. Returns the new ID, -6 when the names are taken, or -1 on an
        // I/O error.
        int ID = getNewLoggingID();
        return createPrivateTable(ID, tableType, tableType, dataSetName, validString(loggingName), templateName, tableRecords);
    }

    /**
     *
     * @param ID
     * @param typeMark
     * @param subtypeMark
     * @param dataSetName
     * @param loggingName
     * @param templateName
     * @param tableRecords
     * @return the table id,if return a negative number, it is a error code.
     */
    private int createPrivateTable(int ID, byte typeMark, byte subtypeMark, String dataSetName, String loggingName, String templateName, TableRecords tableRecords) {
        // Lays a table out as header, field section, then record section, writing the sections
        // first and the header last. The caller supplies the ID, which lets writePrivateTable
        // recreate a table under its old ID.
        try {
            if (findLogging(dataSetName, loggingName) != null) {
                return -6; // the logging has existed.
            }

            TableFields tableFields = tableRecords.getTableFields();
            FieldInfo fieldInfo = new FieldInfo(tableFields.getFieldNum());
            Records records = new Records(tableRecords.getRecordsNum(), tableFields);
            // compute the total size of table
            int blockNum = computeTableBlockNum(fieldInfo, tableFields, records, tableRecords);
            // find the suitable null block for table to write; if can not find,
            // the table will be write at the end of cifplus file.
            int blockNo = allocBlocks(blockNum);

            // The field section starts right after the fixed-size table header at the start of the
            // run.
            cifPlusChannel.position(blockNo * (long) BLOCK_SIZE + TableBlockInfo.byteSize());

            ByteBuffer fieldBuffer = fieldInfo.write(tableFields, tempBuffer);
            fieldBuffer.flip();
            cifPlusChannel.write(fieldBuffer);

            ByteBuffer recordBuffer = records.write(tableRecords, tempBuffer);
            recordBuffer.flip();

            cifPlusChannel.write(recordBuffer);

            // make table blockinfo
            TableBlockInfo tableBlockInfo = new TableBlockInfo();
            tableBlockInfo.blockInfo.typeMark = typeMark;
            tableBlockInfo.blockInfo.subTypeMark = subtypeMark;
            tableBlockInfo.blockInfo.blockNum = blockNum;
            tableBlockInfo.blockInfo.ID = ID;

            tableBlockInfo.dataSetName = dataSetName;
            tableBlockInfo.loggingName = loggingName;
            tableBlockInfo.fieldNum = tableFields.getFieldNum();
            tableBlockInfo.recordNum = tableRecords.getRecordsNum();
            tableBlockInfo.templateName = templateName;

            // The header records fieldNum and recordNum, which readTableRecords needs to parse the
            // sections. It also holds the names that refreshBufferInfo puts back into the index on
            // the next open.
            tableBlockInfo.write(cifPlusChannel, blockNo * (long) BLOCK_SIZE, tempBuffer);

            BufferNode bufferNode = new BufferNode();
            tableBlockInfo.putInfoTo(bufferNode);
            bufferNode.dataSetName = dataSetName;
            bufferNode.blockNo = blockNo;
            bufferList.addNode(bufferNode);

            return ID;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * compute the table block number. the total bytes = the table blockInfo
     * bytes + the field bytes with their size int + the record bytes, rounded up to whole blocks.
     *
     * @param fieldInfo
     * @param tableFields
     * @param records
     * @param tableRecords
     * @return block number that table occupied.
     */
    private int computeTableBlockNum(FieldInfo fieldInfo, TableFields tableFields, Records records, TableRecords tableRecords) {
        int allByteNum = fieldInfo.getByteSize(tableFields) + Global.sizeof((byte) 3) + records.getByteSize(tableRecords) + TableBlockInfo.byteSize();
        // Rounds up to whole blocks: a total of 4097 bytes leaves remainder 1 and takes 2 blocks,
        // while exactly 8192 bytes also take 2.
        int blockNum = allByteNum % BLOCK_SIZE == 0 ? allByteNum / BLOCK_SIZE : allByteNum / BLOCK_SIZE + 1;
        return blockNum;
    }

    /**
     * Rewrites a logging's table under the same ID, keeping the type, sub-type and template that
     * getLoggingProperties reads from the index and the header.
     */
    public int writeTable(int ID, TableRecords tableRecords) {
        LoggingProperties logPros = getLoggingProperties(ID);
        BufferNode bNode = getNodeFromID(ID);
        return writePrivateTable(ID, logPros.getLoggingType(), logPros.getSubLoggingType(), bNode.dataSetName, logPros.getTableTemplateName(), tableRecords);
    }

    /**
     * rewrite the table with the ID, keeping its logging name.
     *
     * @param ID
     * @param typeMark
     * @param subTypeMark
     * @param dataSetName
     * @param templateName
     * @param tableRecords
     * @return 0 if written; -7 if the table is not existed; -6 or -1 if it could not be written
     * again.
     */
    private int writePrivateTable(int ID, byte typeMark, byte subTypeMark, String dataSetName, String templateName, TableRecords tableRecords) {
        // Rewrites by freeing and then creating. The old run becomes NULL first, merged with free
        // neighbours, so the first-fit search in createPrivateTable may put the new table back in
        // the same blocks if it still fits. Freeing first also removes the old names from the
        // index, so the duplicate check does not trip on the table itself.
        BufferNode bNode = getNodeFromID(ID);
        if (bNode == null) {
            return -7;
        }
        String loggingName = bNode.loggingName;
        deleteTable(ID);
        int ret = createPrivateTable(ID, typeMark, subTypeMark, dataSetName, loggingName, templateName, tableRecords);
        // createPrivateTable returns the ID on success, which is turned into 0 here.
        return ret < 0 ? ret : 0;
    }

    /**
     * delete a table with logging name. the blocks it occupied become null
     * blocks.
     *
     * @param dataSetName
     * @param loggingName
     */
    public int deleteLogging(String dataSetName, String loggingName) throws Exception {
        // getLoggingID also matches the well, category and data-set tables, so those can be
        // deleted through this method by their names as well.
        int ID = getLoggingID(dataSetName, loggingName);
        if (ID < 0) {
            return -7; // logging has not existed
        }
        return deleteLogging(ID);
    }

    /**
     * Frees a data run by its own ID without touching any table that points at it. An unknown ID
     * is ignored by convertToNullLogging.
     */
    public void deleteCifData(int cifID) {
        BufferNode node = getNodeFromID(cifID);
        convertToNullLogging(node);
    }

    /**
     * For curves and docs, the data run is found through the table and freed first, then the table
     * itself. The order matters: getCifIDFromTableID may read the table, which it can no longer
     * find once the table is freed.
     */
    public int deleteLogging(int ID) throws Exception {
        BufferNode node = getNodeFromID(ID);
        if (node.typeMark == CifLoggingInfo.LOGGING_CURVE1D
                || node.typeMark == CifLoggingInfo.LOGGING_CURVE2D
                || node.typeMark == CifLoggingInfo.LOGGING_CURVE3D
                || node.typeMark == CifLoggingInfo.LOGGING_DOC) {
            int cifID = getCifIDFromTableID(ID);
            if (cifID > 0) {
                BufferNode cifNode = bufferList.getNodeFromID(cifID);
                convertToNullLogging(cifNode);
            }
        }
        convertToNullLogging(node);
        return 0;
    }

    private int deleteTable(int ID) {
        convertToNullLogging(getNodeFromID(ID));
        return 0;
    }

    /**
     * Frees a run and merges it with any NULL run directly before or after it, then writes one
     * NULL header for the whole range under a fresh ID. For example, NULL at 5 (2 blocks), the
     * freed run at 7 (3 blocks) and NULL at 10 (4 blocks) become one 9-block NULL run at 5. The
     * old headers inside it are skipped because the walk jumps by the new length.
     */
    private void convertToNullLogging(BufferNode bNode) {
        if (bNode == null) {
            return;
        }
        BufferNode previousNode = bufferList.getNode(bNode, -1);
        BufferNode nextNode = bufferList.getNode(bNode, 1);

        int blockNo = bNode.blockNo;
        int blockNum = bNode.blockNum;

        if (previousNode != null && previousNode.typeMark == CIFPLUS_NULL) {
            blockNo = previousNode.blockNo;
            blockNum += previousNode.blockNum;
            bufferList.deleteNode(previousNode);
        }
        if (nextNode != null && nextNode.typeMark == CIFPLUS_NULL) {
            blockNum += nextNode.blockNum;
            bufferList.deleteNode(nextNode);
        }
        bufferList.deleteNode(bNode);
        createNullLogging(blockNo, blockNum);
    }

    /**
     * get logging id by using logging name
     *
     * @param dataSetName
     * @param loggingName
     * @return logging id, if -7, data not exist
     */
    public int getLoggingID(String dataSetName, String loggingName) {
        // Both names are shortened first so that long names match their stored forms. Unlike
        // findLogging, this also matches the well, category and data-set tables. The first
        // case-insensitive match in index order wins.
        dataSetName = validString(dataSetName);
        loggingName = validString(loggingName);
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node.typeMark != CIFPLUS_NULL && node.typeMark != CIFPLUS_CIF && node.dataSetName != null && node.dataSetName.equalsIgnoreCase(dataSetName)
                    && node.loggingName.equalsIgnoreCase(loggingName)) {
                return node.ID;
            }
        }
        return -7; // log is not existed.
    }

    private BufferNode getNodeFromID(int ID) {
        return bufferList.getNodeFromID(ID);
    }

    /**
     * read the fields of the table with the ID into the tableFields.
     *
     * @param tableFields
     * @return 0--success; -7--the table is not existed.
     * @throws Exception
     */
    public int readTableFields(int ID, TableFields tableFields) throws Exception {
        // Reading the header leaves the channel just past it, where readTableFieldInfo expects the
        // field section to begin.
        TableBlockInfo tableBlockInfo = readTableBlockInfo(ID);
        if (tableBlockInfo == null) {
            return -7;
        }
        readTableFieldInfo(tableBlockInfo.fieldNum, tableFields);
        return 0;
    }

    /**
     * Gives null for an ID that is not in the index.
     */
    public String getTableTemplateName(int ID) throws Exception {
        TableBlockInfo tableBlockInfo = readTableBlockInfo(ID);
        return tableBlockInfo == null ? null : tableBlockInfo.templateName;
    }

    /**
     * Must start with the channel at a table's field section. The stored size is taken as the
     * count of bytes after its prefix, and the read leaves the channel at the record section.
     */
    private void readTableFieldInfo(int fieldNum, TableFields tableFields) throws IOException {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.init(fieldNum);
        int size = readSectionSize(0);
        ByteBuffer buffer = tempBuffer.getInitBuffer(size);
        cifPlusChannel.read(buffer);
        buffer.rewind();
        fieldInfo.read(buffer, tableFields);
    }

    /**
     * Reads a whole table in one forward pass: header, field section, then record section, each
     * starting where the last one ended, so no other channel use may come in between. tableRecords
     * is reset to the stored record count and fields before being filled. Returns -7 for an
     * unknown ID and -1 for any exception.
     */
    public int readTableRecords(int ID, TableRecords tableRecords) {
        try {
            BufferNode bNode = getNodeFromID(ID);
            if (bNode == null) {
                return -7;
            }

            TableBlockInfo tableBlockInfo = readTableBlockInfo(ID);
            TableFields tableFields = new TableFields();
            readTableFieldInfo(tableBlockInfo.fieldNum, tableFields);
            // initialize tableFields and tableRecords
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.init(tableFields.getFieldNum());
            tableRecords.init(tableBlockInfo.recordNum, tableFields);

            // Reads the record section directly after the field section, relying on the position
            // left by readTableFieldInfo. Its size counts its own int, which is already read.
            int size = readSectionSize(Global.sizeof((byte) 3));
            ByteBuffer buffer = tempBuffer.getInitBuffer(size);
            cifPlusChannel.read(buffer);
            buffer.rewind();
            Records records = new Records();
            records.init(tableBlockInfo.recordNum, tableFields);
            records.read(buffer, tableRecords);
            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Reads the int-sized prefix at the current position and subtracts the part of it the caller
     * has already consumed. For example, a stored 120 with countedPrefix 4 gives 116. A negative
     * size, or one larger than what is left of the file, throws instead of sizing a buffer from a
     * bad number.
     */
    private int readSectionSize(int countedPrefix) throws IOException {
        ByteBuffer buffer = tempBuffer.getInitBuffer(Global.sizeof((byte) 3));
        cifPlusChannel.read(buffer);
        buffer.rewind();
        int size = buffer.getInt() - countedPrefix;
        if (size < 0 || size > cifPlusChannel.size() - cifPlusChannel.position()) {
            throw new IOException("table section size out of file range: " + size);
        }
        return size;
    }

    public TableRecords createTableRecords(int recordNum, TableFields tableFields) throws Exception {
        TableRecords tableRecords = new TableRecords();
        tableRecords.init(recordNum, tableFields);
        return tableRecords;
    }

    /**
     *
     * @param bNode
     * @param requiredBlockNum
     * @param preserved
     * @return the block no of the enlarged logging
     * @throws Exception
     */
    private int enlargeLogging(BufferNode bNode, int requiredBlockNum, boolean preserved) throws Exception {
        // Makes a data run at least requiredBlockNum long and returns where it now starts. When it
        // grows in place, the node's length is updated here. When it moves, the node is left
        // unchanged and the new blocks are not indexed, so the caller must add a node and free the
        // old run, as flushDoc does. Either way, the header at the result gets the new length and
        // the CIF type.
        if (bNode.blockNum >= requiredBlockNum) {
            return bNode.blockNo;
        }

        int newBlockNo;

        if (enlargeItself(bNode, requiredBlockNum)) {
            newBlockNo = bNode.blockNo;
            bNode.blockNum = requiredBlockNum;
        } else {
            newBlockNo = allocBlocks(requiredBlockNum);
            if (preserved) {
                copyBlocks(bNode.blockNo, newBlockNo, bNode.blockNum);
            }
        }

        cifPlusChannel.position(newBlockNo * (long) BLOCK_SIZE);
        BlockInfo blockInfo = new BlockInfo();
        ByteBuffer buffer = tempBuffer.getInitBuffer(BlockInfo.byteSize());
        cifPlusChannel.read(buffer);
        buffer.rewind();
        blockInfo.read(buffer);
        blockInfo.blockNum = requiredBlockNum;
        blockInfo.typeMark = CIFPLUS_CIF;

        cifPlusChannel.position(newBlockNo * (long) BLOCK_SIZE);
        blockInfo.write(cifPlusChannel, tempBuffer);

        return newBlockNo;
    }

    /**
     * Copies one block at a time from the first. rewind resets the position but keeps the limit
     * set by the previous flip, so each pass reads a full block.
     */
    private void copyBlocks(int fromBlockNo, int toBlockNo, int blockNum) throws Exception {
        ByteBuffer buffer = tempBuffer.getInitBuffer(BLOCK_SIZE);

        for (int i = 0; i < blockNum; i++) {
            buffer.rewind();
            cifPlusChannel.position(fromBlockNo * (long) BLOCK_SIZE + i * (long) BLOCK_SIZE);
            cifPlusChannel.read(buffer);
            buffer.flip();
            cifPlusChannel.position(toBlockNo * (long) BLOCK_SIZE + i * (long) BLOCK_SIZE);
            cifPlusChannel.write(buffer);
        }
    }

    private void shrinkLoggingBlocks(BufferNode bNode, int requiredBlockNum) {
        if (bNode.blockNum <= requiredBlockNum) {
            return;
        }
        BufferNode nextNode = bufferList.getNode(bNode, 1);
        int blockNo = bNode.blockNo + requiredBlockNum;
        int blockNum = bNode.blockNum - requiredBlockNum;
        if (nextNode != null && nextNode.typeMark == CIFPLUS_NULL) {
            blockNum += nextNode.blockNum;
            bufferList.deleteNode(nextNode);
        }
        createNullLogging(blockNo, blockNum);
        bNode.blockNum = requiredBlockNum;
    }

    /**
     * Builds properties from the index node. Plain tables add their header's field and record
     * counts and template; curves and docs read their head table. Returns null for an unknown ID.
     */
    public LoggingProperties getLoggingProperties(int ID) {
        BufferNode bNode = bufferList.getNodeFromID(ID);
        if (bNode == null) {
            return null;
        }
        LoggingProperties loggingProperties = new LoggingProperties();
        loggingProperties.init(bNode.loggingName, bNode.typeMark, bNode.ID, bNode.blockNum);
        loggingProperties.initSubLoggingType(bNode.subTypeMark);
        if (bNode.typeMark == CifLoggingInfo.LOGGING_COMMON_TABLE
                || bNode.typeMark == CifLoggingInfo.LOGGING_PARAM_TABLE
                || bNode.typeMark == 7
                || bNode.typeMark == CifLoggingInfo.LOGGING_DEPTH_REFERENCE
                || bNode.typeMark == CifLoggingInfo.LOGGING_TDS) {
            TableBlockInfo tableBlockInfo = readTableBlockInfo(ID);
            loggingProperties.initTable(tableBlockInfo.fieldNum, tableBlockInfo.recordNum, tableBlockInfo.templateName);
        } else if (bNode.typeMark == CifLoggingInfo.LOGGING_CURVE1D
                || bNode.typeMark == CifLoggingInfo.LOGGING_CURVE2D
                || bNode.typeMark == CifLoggingInfo.LOGGING_CURVE3D) {
            TableRecords tableRecords = new TableRecords();
            readTableRecords(ID, tableRecords);
            CurveHeadInfo curveInfo = new CurveHeadInfo();
            curveInfo.getInfoFrom(tableRecords);
            int arrayNum = 0;
            int timeSampleNum = 0;
            double curveMaxValue = 0;
            double curveMinValue = 0;
            double arrayMinScale = 0;
            double arrayMaxScale = 0;
            byte dataType = 0;
            double startDepth = curveInfo.X1Min;
            double endDepth = curveInfo.X1Max;
            double depthLevel = curveInfo.X1Lev;
            String curveUnit = "";
            String depthUnit = curveInfo.X1Unit;
            double timeSampleLevel = 0;
            String timeSampleUnit = "";
            double timeSampleStartTime = 0;

            // Depth is always X1. The value axis is X2 for 1-D, X3 for 2-D and X4 for 3-D. The
            // time axis is the one just before the value axis, and for 3-D the array axis is X2.
            if (curveInfo.dimension == 1) {
                arrayNum = 1;
                timeSampleNum = 1;
                curveMaxValue = curveInfo.X2Max;
                curveMinValue = curveInfo.X2Min;
                dataType = curveInfo.X2Type;
                curveUnit = curveInfo.X2Unit;
                timeSampleLevel = 0;
                timeSampleUnit = "";
                timeSampleStartTime = 0;
            }
            if (curveInfo.dimension == 2) {
                arrayNum = 1;
                timeSampleNum = curveInfo.X3Nps;
                curveMaxValue = curveInfo.X3Max;
                curveMinValue = curveInfo.X3Min;
                dataType = curveInfo.X3Type;
                curveUnit = curveInfo.X3Unit;
                timeSampleLevel = curveInfo.X2Lev;
                timeSampleUnit = curveInfo.X2Unit;
                timeSampleStartTime = curveInfo.X2Min;
            }
            if (curveInfo.dimension == 3) {
                arrayNum = curveInfo.X2Nps;
                timeSampleNum = curveInfo.X4Npw;
                curveMaxValue = curveInfo.X4Max;
                curveMinValue = curveInfo.X4Min;
                dataType = curveInfo.X4Type;
                curveUnit = curveInfo.X4Unit;
                timeSampleLevel = curveInfo.X3Lev;
                timeSampleUnit = curveInfo.X3Unit;
                timeSampleStartTime = curveInfo.X3Min;
                arrayMinScale = curveInfo.X2Min;
                arrayMaxScale = curveInfo.X2Max;
            }

            loggingProperties.initCif(arrayNum, timeSampleNum, curveMaxValue, curveMinValue, dataType, startDepth, endDepth, depthLevel,
                    curveUnit, depthUnit, timeSampleLevel, timeSampleUnit, timeSampleStartTime);
            // For 3-D curves, X describes the sample axis (X4 range, X3 step and unit, X4Npw
            // count) and Y describes the array axis X2.
            if (curveInfo.dimension == 3) {
                double xMin = curveInfo.X4Min;
                double xMax = curveInfo.X4Max;
                double xLevel = curveInfo.X3Lev;
                int xCount = curveInfo.X4Npw;
                String xUnit = curveInfo.X3Unit;
                double yMin = curveInfo.X2Min;
                double yMax = curveInfo.X2Max;
                double yLevel = curveInfo.X2Lev;
                int yCount = curveInfo.X2Nps;
                String yUnit = curveInfo.X2Unit;
                loggingProperties.initX(xMin, xMax, xLevel, xCount, xUnit);
                loggingProperties.initY(yMin, yMax, yLevel, yCount, yUnit);
            }

        } else if (bNode.typeMark == CifLoggingInfo.LOGGING_DOC) {
            TableRecords tableRecords = new TableRecords();
            readTableRecords(ID, tableRecords);
            CurveHeadInfo curveInfo = new CurveHeadInfo();
            curveInfo.getInfoFrom(tableRecords);
            // The document's byte length is X1Max rounded to the nearest whole number: 1234.6
            // gives 1235.
            loggingProperties.initDoc((int) (curveInfo.X1Max + 0.5), curveInfo.docFileName);
        }
        return loggingProperties;
    }

    /**
     * Lists the ordinary loggings of one set, matched without regard to case, each built by the
     * per-ID method. Curves and docs each cost a table read.
     */
    public ArrayList<LoggingProperties> getLoggingProperties(String dataSetName) {
        ArrayList<LoggingProperties> curveProperties = new ArrayList<>();
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node != null && node.dataSetName != null) {
                if (node.typeMark != CIFPLUS_CATEGORY_INFO && node.typeMark != CIFPLUS_NULL && node.typeMark != CIFPLUS_CIF
                        && node.typeMark != CIFPLUS_WELL_INFO && node.typeMark != CIFPLUS_DATA_SET_INFO && node.dataSetName.equalsIgnoreCase(dataSetName)) {
                    curveProperties.add(getLoggingProperties(node.ID));
                }
            }
        }
        return curveProperties;
    }

    /**
     * get LoggingIDs according to data set name
     *
     * @param dataSetName
     * @return
     */
    public Integer[] getLoggingIDs(String dataSetName) {
        // Same filter as getLoggingProperties(String), but it returns only the IDs and reads no
        // tables.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node.typeMark != CIFPLUS_CATEGORY_INFO && node.typeMark != CIFPLUS_NULL && node.typeMark != CIFPLUS_CIF && node.typeMark != CIFPLUS_WELL_INFO && node.typeMark != CIFPLUS_DATA_SET_INFO && node.dataSetName.equalsIgnoreCase(dataSetName)) {
                ids.add(node.ID);
            }
        }
        return ids.toArray(new Integer[]{});
    }

    public int createCurve(CurveXD[] curveXD) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * copyLoggingsFrom uses this to decide whether the head's depth range is replaced or widened.
     */
    private boolean existedCurve() {
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            if (bufferList.getNode(i).typeMark == CifLoggingInfo.LOGGING_CURVE1D
                    || bufferList.getNode(i).typeMark == CifLoggingInfo.LOGGING_CURVE2D
                    || bufferList.getNode(i).typeMark == CifLoggingInfo.LOGGING_CURVE3D) {
                return true;
            }
        }
        return false;
    }

    /**
     * create table and corresponding cif.
     *
     * @param dataSetName
     * @param curveXD
     * @return tableID
     */
    public int createCurve(String dataSetName, CurveXD curveXD) {
        return createCurve(dataSetName, curveXD, false);
    }

    /**
     * create table and corresponding cif.
     *
     * @param dataSetName
     * @param curveXD
     * @param reset if true, the allocated cif blocks are cleared.
     * @return tableID
     */
    public int createCurve(String dataSetName, CurveXD curveXD, boolean reset) {
        // Creates a curve as two runs: a data run sized for every sample over the depth range,
        // then a table holding the curve head with that run's ID. It then widens the file's depth
        // range. Returns the table ID, -1 for a null curve or a failed table, or -6 when the name
        // already exists in the set.
        if (curveXD == null) {
            return -1;
        }
        String loggingName = validString(curveXD.getCurveName());
        if (findLogging(dataSetName, loggingName) != null) {
            return -6;
        }
        // Depths are converted into the file's unit before sizing, and curveXD itself is changed.
        // Units are compared without regard to case, but the factor is chosen by an exact match on
        // the file's unit. For example, 1000 to 2000 feet added to a "meter" file becomes 304.8 to
        // 609.6.
        String depthUnit = curveXD.getDepthUnit().trim();
        if (depthUnit.isEmpty()) {
            curveXD.setDepthUnit(mainHeadInfo.depthUnit);
        } else {
            if (!depthUnit.equalsIgnoreCase(mainHeadInfo.depthUnit)) {
                if (mainHeadInfo.depthUnit.equals("meter")) {
                    curveXD.setStartDepth(curveXD.getStartDepth() * 0.3048);
                    curveXD.setEndDepth(curveXD.getEndDepth() * 0.3048);
                    curveXD.setDepthLevel(curveXD.getDepthLevel() * 0.3048);
                } else if (mainHeadInfo.depthUnit.equals("feet")) {
                    curveXD.setStartDepth(curveXD.getStartDepth() / 0.3048);
                    curveXD.setEndDepth(curveXD.getEndDepth() / 0.3048);
                    curveXD.setDepthLevel(curveXD.getDepthLevel() / 0.3048);
                }
                curveXD.setDepthUnit(mainHeadInfo.depthUnit);
            }
        }
        
        // create cif article
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(curveXD);
        curveInfo.createDefaultAdditionalTableRecords();
        int cifID = getNewLoggingID();
        curveInfo.cifID = cifID;

        // The data run is allocated and given its header before the table, whose head already
        // names cifID. With reset, allocBlocks zeroes the whole run.
        createCif(curveInfo, cifID, reset);

        // create table article
        byte curveType = CifLoggingInfo.LOGGING_CURVE1D;
        // Curve2D and Curve3D choose their own type, and any other CurveXD counts as 1-D.
        if (curveXD instanceof Curve2D) {
            curveType = CifLoggingInfo.LOGGING_CURVE2D;
        } else if (curveXD instanceof Curve3D) {
            curveType = CifLoggingInfo.LOGGING_CURVE3D;
        }
        TableRecords curveInfoRecords = curveInfo.toTable();
        byte subCurveType = curveXD.getSubCurveType();
        int id = getNewLoggingID();
        // Only -1 ends the method early. A -6 cannot come back here, because the same name check
        // already passed above with nothing created in between.
        if (-1 == (createPrivateTable(id, curveType, subCurveType, dataSetName, loggingName, NULL_TEMPLATE_NAME, curveInfoRecords))) {
            return -1;
        }
        // Caching the link spares readCurve and writeCurve a table read on their first call.
        idMap.put(id, cifID);
        
        // modify the main head information
        if (mainHeadInfo.startDepth - curveXD.getStartDepth() > 0.00001) {
            mainHeadInfo.startDepth = curveXD.getStartDepth();
        }
        if (curveXD.getEndDepth() - mainHeadInfo.endDepth > 0.00001) {
            mainHeadInfo.endDepth = curveXD.getEndDepth();
        }
        if (mainHeadInfo.depthLevel - curveXD.getDepthLevel() > 0.00001) {
            mainHeadInfo.depthLevel = curveXD.getDepthLevel();
        }
        flushMainHeadInfo();
        return id; // return tableID which referenced the cif.
    }

    /**
     * Sizes a data run from the curve head and writes only its header. Space reused from a NULL
     * run keeps its old bytes unless reset is true. The node gets no names.
     */
    private void createCif(CurveHeadInfo curveInfo, int cifID, boolean reset) {

        try {
            // get curve size, compute block number
            int blockNum = computeCifBlockNum(curveInfo);
            // write head information for curve
            int blockNo = allocBlocks(blockNum, reset);
            BlockInfo blockInfo = new BlockInfo();
            blockInfo.typeMark = CIFPLUS_CIF;
            blockInfo.ID = cifID;
            blockInfo.blockNum = blockNum;
            cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);
            blockInfo.write(cifPlusChannel, tempBuffer);

            BufferNode bufferNode = new BufferNode();
            bufferNode.ID = cifID;
            bufferNode.blockNum = blockNum;
            bufferNode.typeMark = CIFPLUS_CIF;
            bufferNode.blockNo = blockNo;
            bufferList.addNode(bufferNode);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Doc creation always zeroes its run.
     */
    private void createCif(CurveHeadInfo curveInfo, int cifID) {
        createCif(curveInfo, cifID, true);
    }

    public void createCif(int cifID, int bytesNum, int minimumBlockNum) {
        // For callers that know the byte count: one header block plus enough data blocks, at least
        // minimumBlockNum of them. For example, 10000 bytes need 3 data blocks, 4 in all; with
        // minimumBlockNum 5 the run is 6.
        try {
            // get curve size, compute block number
            int blockNum = bytesNum % BLOCK_SIZE != 0 ? bytesNum / BLOCK_SIZE + 1 : bytesNum / BLOCK_SIZE;
            blockNum = blockNum + 1; // the first block is block head block.
            if (blockNum < minimumBlockNum + 1) {
                blockNum = minimumBlockNum + 1;
            }
            // write head information for curve
            int blockNo = allocBlocks(blockNum);
            BlockInfo blockInfo = new BlockInfo();
            blockInfo.typeMark = CIFPLUS_CIF;
            blockInfo.ID = cifID;
            blockInfo.blockNum = blockNum;
            cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);
            blockInfo.write(cifPlusChannel, tempBuffer);

            BufferNode bufferNode = new BufferNode();
            bufferNode.ID = cifID;
            bufferNode.blockNum = blockNum;
            bufferNode.typeMark = CIFPLUS_CIF;
            bufferNode.blockNo = blockNo;
            bufferList.addNode(bufferNode);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void createCif(int cifID, int bytesNum) {
        createCif(cifID, bytesNum, 0);
    }

    private int computeCifBlockNum(CurveHeadInfo curveInfo) {
        // Bytes per depth sample times the number of samples, rounded up to whole blocks, plus one
        // header block. For example, 4 bytes per sample from 1000 to 2000 at 0.125 is 8001 samples
        // and 32004 bytes. That rounds up to 8 data blocks, 9 in all.
        long bytesNum = (long) getSamplingByteNum(curveInfo) * getDepthSampleCount(curveInfo.X1Min, curveInfo.X1Max, curveInfo.X1Lev);
        return (bytesNum % BLOCK_SIZE != 0) ? (int) (bytesNum / BLOCK_SIZE) + 1 + 1 : (int) (bytesNum / BLOCK_SIZE) + 1; // the first block is block head block.
    }

    /**
     * 1-D uses X2 words times word length and 2-D uses X3. 3-D uses every array element times its
     * samples times its length: 8 arrays of 100 two-byte samples make 1600 bytes per depth.
     */
    private int getSamplingByteNum(CurveHeadInfo curveInfo) {
        int bytesNum = curveInfo.X2Npw * curveInfo.X2Len;
        if (curveInfo.dimension == 2) {
            bytesNum = curveInfo.X3Npw * curveInfo.X3Len;
        } else if (curveInfo.dimension == 3) {
            bytesNum = curveInfo.X2Nps * curveInfo.X4Npw * curveInfo.X4Len;
        }
        return bytesNum;
    }

    /**
     * Counts samples from sdep to edep inclusive, rounded to the nearest whole number. The 1.5 is
     * one for the endpoint plus 0.5 for rounding, so 9.9999 steps still give 11 samples.
     */
    public static int getDepthSampleCount(double sdep, double edep, double rlev) {
        return (int) ((edep - sdep) / rlev + 1.5);
    }

    /**
     * Zero-based index of a depth counted from baseDep, rounded to the nearest whole number:
     * 1000.25 from 1000 at step 0.125 gives 2.
     */
    public static int getDepthSampleNo(double baseDep, double depth, double rlev) {
        return (int) ((depth - baseDep) / rlev + 0.5);
    }

    /**
     * Answers from idMap when it can, otherwise reads the table's head and caches the cifID it
     * finds. A cached entry changes only through createCurve and changeCifDepthRange, or when
     * close clears the map.
     */
    private int getCifIDFromTableID(int tableID) {
        if (idMap.containsKey(tableID)) {
            return idMap.get(tableID);
        }
        TableRecords records = new TableRecords();
        readTableRecords(tableID, records);
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(records);
        int cifID = curveInfo.cifID;
        idMap.put(tableID, cifID);
        return cifID;
    }

    /**
     * Seeks to the run's first block and reads the short header there. Gives null for an unknown
     * ID.
     */
    private BlockInfo readBlockInfo(int cifID) throws IOException {
        BufferNode bNode = getNodeFromID(cifID);
        if (bNode == null) {
            return null;
        }
        cifPlusChannel.position(bNode.blockNo * (long) BLOCK_SIZE);
        return readBlockInfo();
    }

    private BlockInfo readBlockInfo() throws IOException {
        BlockInfo blockInfo = new BlockInfo();
        ByteBuffer buffer = tempBuffer.getInitBuffer(BlockInfo.byteSize());
        cifPlusChannel.read(buffer);
        buffer.rewind();
        blockInfo.read(buffer);
        return blockInfo;
    }

    private void writeTableBlockInfo(int ID, TableBlockInfo blockInfo) {
        try {
            BufferNode bNode = getNodeFromID(ID);
            if (bNode == null) {
                return;
            }
            int blockNo = bNode.blockNo;
            blockInfo.write(cifPlusChannel, blockNo * (long) BLOCK_SIZE, tempBuffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Leaves the channel just past the header, which readTableFields and readTableRecords rely on.
     * Gives null for an unknown ID or an I/O error.
     */
    private TableBlockInfo readTableBlockInfo(int ID) {
        try {
            BufferNode bNode = getNodeFromID(ID);
            if (bNode == null) {
                return null;
            }
            int blockNo = bNode.blockNo;
            cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);
            return readTableBlockInfo();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private TableBlockInfo readTableBlockInfo() throws IOException {
        TableBlockInfo tableBlockInfo = new TableBlockInfo();
        ByteBuffer buffer = tempBuffer.getInitBuffer(TableBlockInfo.byteSize());
        cifPlusChannel.read(buffer);
        buffer.rewind();
        tableBlockInfo.read(buffer);
        return tableBlockInfo;
    }

    /**
     * write curve values to cifplus file. each curve value is corresponded to a
     * unique tableID
     *
     * @param ID, in fact, it is the table ID
     * @param offset, the start offset of cif. the first byte of cif is
     * 0,1,2...n
     * @param buffer, the buffer, which contains curve data to be written
     * @return error codes. 0--no error; -7 -- the table is not existed.
     */
    public int writeCurve(int ID, long offset, ByteBuffer buffer) {
        // Maps the table ID to its data run, so the first call for a table may read the table's
        // head.
        return writeCurveData(getCifIDFromTableID(ID), offset, buffer);
    }

    /**
     * write cif data to cifplus file. each curve value is corresponded to a
     * unique cifID
     *
     * @param cifID
     * @param offset, the start offset of cif. the first byte of cif is
     * 0,1,2...n
     * @param buffer, the buffer, which contains curve data to be written
     * @return error codes. 0--no error; -7 -- the table is not existed.
     */
    public int writeCurveData(int cifID, long offset, ByteBuffer buffer) {
        // Writes at offset bytes into the data area, which starts one block after the run's
        // header. The caller passes a filled buffer that has not been flipped, because flip turns
        // its position into the length written. Returns -7 for an unknown run and -1 when offset
        // is past the area.
        try {
            if (cifID < 0) {
                return -7;
            }
            BufferNode bNode = getNodeFromID(cifID);
            if (bNode == null) {
                return -7;
            }
            cifPlusChannel.position((bNode.blockNo + 1) * (long) BLOCK_SIZE + offset);
            // When the data would reach or pass the end of the run, the position is set to the
            // room left, so flip writes only the bytes that fit. For example, a 3-block run has
            // 8192 data bytes, so a 1000-byte buffer at offset 7692 is cut to 500.
            long size = (bNode.blockNum - 1) * (long) BLOCK_SIZE - offset - buffer.limit();
            if (size <= 0) {
                int bufSize = (int) ((bNode.blockNum - 1) * (long) BLOCK_SIZE - offset);
                if (bufSize < 0) {
                    return -1;
                }
                buffer.position(bufSize);
            }
            buffer.flip();
            cifPlusChannel.write(buffer);
            return 0;
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * read curve data.
     *
     * @param ID, the table ID
     * @param offset
     * @param bufferSize
     * @return bytes that be read
     */
    public ByteBuffer readCurve(int ID, long offset, int bufferSize) {
        // Maps the table ID to its data run, the same way writeCurve does.
        return readCurveData(getCifIDFromTableID(ID), offset, bufferSize);
    }

    /**
     * read curve value that corresponds to cif id.
     *
     * @param cifID
     * @param offset
     * @param bufferSize
     * @return bytes that be read
     */
    public ByteBuffer readCurveData(int cifID, long offset, int bufferSize) {
        // Reads bufferSize bytes at offset into the data area. Unlike writeCurveData and readDoc,
        // nothing is clipped here, so the caller keeps offset plus bufferSize within the run.
        try {
            if (cifID < 0) {
                return null;
            }
            BufferNode bNode = getNodeFromID(cifID);
            if (bNode == null) {
                return null;
            }
            cifPlusChannel.position((bNode.blockNo + 1) * (long) BLOCK_SIZE + offset);
            ByteBuffer buffer = readBuffer.getInitBuffer(bufferSize);
            cifPlusChannel.read(buffer);
            buffer.rewind();
            return buffer;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Gives a curve a new depth range under a new data-run ID. The old blocks are reused if the
     * block count is unchanged, otherwise new ones are allocated. With preserved, samples at
     * shared depths are copied. Then the new header is written, the table head is rewritten in
     * place, and the index is updated. Returns -1 for a reversed range or an error, and -7 when
     * the curve or its run is absent.
     */
    public int changeCifDepthRange(int ID, double newStartDepth, double newEndDepth, boolean preserved) {
        try {
            // Equal start and end are allowed, giving a one-sample curve. Only a start above the
            // end by 0.00001 or more is rejected.
            if (newStartDepth - newEndDepth >= 0.00001) {
                return -1; // it is not a legal parameters for depth range.
            }
            TableRecords tableRecords = new TableRecords();
            readTableRecords(ID, tableRecords);
            CurveHeadInfo oldCurveInfo = new CurveHeadInfo();
            oldCurveInfo.getInfoFrom(tableRecords);
            int cifID = oldCurveInfo.cifID;
            if (cifID < 0) {
                return -7; // logging has not existed
            }
            BufferNode cifNode = getNodeFromID(cifID);
            if (cifNode == null) {
                return -7;
            }

            CurveHeadInfo newCurveInfo = new CurveHeadInfo();
            newCurveInfo.getInfoFrom(tableRecords);
            newCurveInfo.X1Min = newStartDepth;
            newCurveInfo.X1Max = newEndDepth;

            int newCifID = getNewLoggingID();
            newCurveInfo.cifID = newCifID;
            int oldBlockNo = cifNode.blockNo;
            int newBlockNum = computeCifBlockNum(newCurveInfo);
            int newBlockNo = oldBlockNo;

            // With the same block count the data stays in place. A preserving copy then runs
            // within one run, and privateCopyCifCurveData picks its direction so that no sample is
            // overwritten before it is read.
            if (newBlockNum != cifNode.blockNum) {// it need to allocate new blocks.
                newBlockNo = allocBlocks(newBlockNum);
            }
            if (preserved) {
                privateCopyCifCurveData(oldBlockNo, oldCurveInfo, newBlockNo, newCurveInfo);
            }

            // write new cif into 
            BlockInfo blockInfo = new BlockInfo();
            blockInfo.blockNum = newBlockNum;
            blockInfo.ID = newCifID;
            blockInfo.typeMark = cifNode.typeMark;

            cifPlusChannel.position(newBlockNo * (long) BLOCK_SIZE);
            blockInfo.write(cifPlusChannel, tempBuffer);

            BufferNode bNode = getNodeFromID(ID); // the table id
            if (bNode == null) {
                return -7;
            }

            // Rewrites the head in place rather than freeing and recreating it, so the table keeps
            // its run and its index node.
            int ret = writePrivateTable(bNode, newCurveInfo.toTable());
            if (ret < 0) {
                return ret;
            }

            BufferNode newNode = new BufferNode();
            newNode.ID = newCifID;
            newNode.blockNo = newBlockNo;
            newNode.blockNum = newBlockNum;
            newNode.typeMark = cifNode.typeMark;
            newNode.dataSetName = cifNode.dataSetName;
            newNode.loggingName = cifNode.loggingName;
            bufferList.addNode(newNode);

            idMap.put(ID, newCifID);

            // The new node replaces the old one in the list under the new cif ID. The old run is
            // freed, while still listed so its neighbours are found, only when the data moved.
            if (newBlockNo != cifNode.blockNo) {
                convertToNullLogging(cifNode);
            } else {
                bufferList.deleteNode(cifNode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * write table according to information indicated in parameter bNode.
     *
     * @param bNode
     * @param tableRecords
     * @return
     */
    private int writePrivateTable(BufferNode bNode, TableRecords tableRecords) {
        // Overwrites the field and record sections of an existing run without rewriting its
        // header. The new sections must fit within the run and match the field and record counts
        // already in the header.
        try {
            TableFields tableFields = tableRecords.getTableFields();
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.init(tableFields.getFieldNum());
            ByteBuffer fieldBuffer = fieldInfo.write(tableFields, tempBuffer);
            fieldBuffer.flip();

            cifPlusChannel.position(bNode.blockNo * (long) BLOCK_SIZE + TableBlockInfo.byteSize());
            cifPlusChannel.write(fieldBuffer);

            Records records = new Records();
            records.init(tableRecords.getRecordsNum(), tableFields);
            ByteBuffer recordBuffer = records.write(tableRecords, tempBuffer);
            recordBuffer.flip();
            cifPlusChannel.write(recordBuffer);
            return 0;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Copies the samples of the depths two curves share, each placed by its own start depth. Both
     * curves are given by table ID. Returns false when either data run cannot be found, and true
     * even when no depths overlap.
     */
    public boolean copyCifCurveData(int srcID, int desID) throws Exception {
        TableRecords srcTableRecords = new TableRecords();
        readTableRecords(srcID, srcTableRecords);
        CurveHeadInfo srcCurveInfo = new CurveHeadInfo();
        srcCurveInfo.getInfoFrom(srcTableRecords);

        TableRecords desTableRecords = new TableRecords();
        readTableRecords(desID, desTableRecords);
        CurveHeadInfo desCurveInfo = new CurveHeadInfo();
        desCurveInfo.getInfoFrom(desTableRecords);

        int srcCifID = getCifIDFromTableID(srcID);
        if (srcCifID < 0) {
            return false;
        }
        BufferNode srcBNode = getNodeFromID(srcCifID);
        if (srcBNode == null) {
            return false;
        }

        int desCifID = getCifIDFromTableID(desID);
        if (desCifID < 0) {
            return false;
        }
        BufferNode desBNode = getNodeFromID(desCifID);
        if (desBNode == null) {
            return false;
        }

        privateCopyCifCurveData(srcBNode.blockNo, srcCurveInfo, desBNode.blockNo, desCurveInfo);
        return true;
    }

    /**
     * Copies the overlapping depth window as one contiguous byte range, in chunks of whole
     * samples. The target's samples line up only when it has the same step and per-sample size as
     * the source.
     */
    private void privateCopyCifCurveData(int srcBlockNo, CurveHeadInfo srcCurveInfo, int desBlockNo, CurveHeadInfo desCurveInfo) throws IOException {
        double depth1 = Math.max(srcCurveInfo.X1Min, desCurveInfo.X1Min);
        double depth2 = Math.min(srcCurveInfo.X1Max, desCurveInfo.X1Max);
        // For example, source 1000–2000 and target 1500–2500, both at step 0.5, share 1500–2000.
        // That is 1001 samples, copied from source index 1000 to target index 0.
        if (depth1 - depth2 > 0.00001) {
            return; // there is no curve data that need to be copied
        }

        // copied data from scrID to desID
        // compute the mocked secondary dimension size
        int srcStartIndex = getDepthSampleNo(srcCurveInfo.X1Min, depth1, srcCurveInfo.X1Lev);
        int sampleNum = getDepthSampleCount(depth1, depth2, srcCurveInfo.X1Lev);
        int desStartIndex = getDepthSampleNo(desCurveInfo.X1Min, depth1, desCurveInfo.X1Lev);

        // The per-depth byte size follows the source's dimension. 1-D uses the size Global.sizeof
        // gives for the X2 data type.
        int samplingByteSize = 1 * Global.sizeof(srcCurveInfo.X2Type);
        if (srcCurveInfo.dimension == 2) {
            samplingByteSize = srcCurveInfo.X3Len * srcCurveInfo.X3Npw;
        }
        if (srcCurveInfo.dimension == 3) {
            samplingByteSize = srcCurveInfo.X4Len * srcCurveInfo.X2Nps * srcCurveInfo.X4Npw;
        }

        int initBufferSize = BLOCK_SIZE;
        // The chunk is the largest multiple of the sample size that fits in one block, so 12-byte
        // samples give 4092-byte chunks. A sample larger than a block is copied one sample at a
        // time.
        int bufferSize = initBufferSize / samplingByteSize * samplingByteSize;
        if (bufferSize < 1) {
            bufferSize = samplingByteSize;
        }
        // For example, 1001 samples of 4 bytes is 4004 bytes: loopNum is 0 and remainderSize is 4004.
        // The only read is then the remainder, and the buffer is first obtained there.
        int loopNum = (samplingByteSize * sampleNum) / bufferSize;
        ByteBuffer buffer = null;

        if (loopNum > 0) {
            buffer = tempBuffer.getInitBuffer(bufferSize);
        }

        int remainderSize = (samplingByteSize * sampleNum) - loopNum * bufferSize;

        // When the target starts no later than the source, copying front to back never overwrites
        // source bytes that have not been read yet, even inside one run. Otherwise the copy below
        // runs back to front.
        if (desStartIndex <= srcStartIndex) {

            for (int i = 0; i <= loopNum; i++) {
                if (i == loopNum) {
                    // With no remainder, the copy ends after the full chunks.
                    if (remainderSize == 0) {
                        return;
                    }
                    buffer = tempBuffer.getInitBuffer(remainderSize);
                }
                cifPlusChannel.position((srcBlockNo + 1) * (long) BLOCK_SIZE + srcStartIndex * samplingByteSize + i * bufferSize);
                cifPlusChannel.read(buffer);
                buffer.rewind();

                cifPlusChannel.position((desBlockNo + 1) * (long) BLOCK_SIZE + desStartIndex * samplingByteSize + i * bufferSize);
                cifPlusChannel.write(buffer);
                buffer.rewind();
            }

        } else {
            // Backward mode puts the short remainder at the start of the range. Full chunks sit at
            // remainderSize + i * bufferSize and are copied from the highest i down; the remainder at
            // offset 0 goes last.
            for (int i = loopNum - 1; i >= 0; i--) {
                cifPlusChannel.position((srcBlockNo + 1) * (long) BLOCK_SIZE + srcStartIndex * samplingByteSize + i * bufferSize + remainderSize);
                cifPlusChannel.read(buffer);
                buffer.rewind();

                cifPlusChannel.position((desBlockNo + 1) * (long) BLOCK_SIZE + desStartIndex * samplingByteSize + i * bufferSize + remainderSize);
                cifPlusChannel.write(buffer);
                buffer.rewind();
            }
            if (remainderSize > 0) {
                buffer = tempBuffer.getInitBuffer(remainderSize);
                cifPlusChannel.position((srcBlockNo + 1) * (long) BLOCK_SIZE + srcStartIndex * samplingByteSize);
                cifPlusChannel.read(buffer);
                buffer.rewind();

                cifPlusChannel.position((desBlockNo + 1) * (long) BLOCK_SIZE + desStartIndex * samplingByteSize);
                cifPlusChannel.write(buffer);
            }
        }
    }

    /**
     *
     * @param dataSetName
     * @param docName, document logging name
     * @return
     */
    public int createDoc(String dataSetName, String docName) {
        // Creates an empty document logging. The head's X1 axis counts bytes from 1 to BLOCK_SIZE
        // in steps of 1, which computeCifBlockNum sizes as 4096 one-byte samples: one data block
        // plus the header, both zeroed. Returns the table ID, or -6 when the names are taken.
        dataSetName = validString(dataSetName);
        docName = validString(docName);
        if (findLogging(dataSetName, docName) != null) {
            return -6; // the doc has existed.
        }
        int tableID = getNewLoggingID();
        // create a cif has 1 depth, 2 byte data memory without any data.
        int cifID = getNewLoggingID();
        // create a curveInfo
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.cifID = cifID;

        curveInfo.X1Name = "BYTE";
        curveInfo.X1Unit = "";
        curveInfo.X1Type = 4;
        curveInfo.X1Len = 8;
        curveInfo.X1Nps = 1;
        curveInfo.X1Npw = 0;
        curveInfo.X1Min = 1;
        curveInfo.X1Max = BLOCK_SIZE;
        curveInfo.X1Lev = 1;

        curveInfo.dimension = 1;

        curveInfo.X2Name = "DOC";
        curveInfo.X2Unit = "";
        curveInfo.X2Type = 1;
        curveInfo.X2Len = 1;
        curveInfo.X2Nps = 1;
        curveInfo.X2Npw = 1;
        curveInfo.X2Min = -99999.0;
        curveInfo.X2Max = -99999.0;
        curveInfo.X2Lev = -99999.0;

        // create a table related with doc
        TableFields additionalFields = new TableFields();
        additionalFields.init(1);
        additionalFields.setName(0, "curveAddition");
        additionalFields.setDataType(0, (byte) 7);
        TableRecords additionalTable = new TableRecords();
        additionalTable.init(1, additionalFields);
        additionalTable.setRecordStringData(0, 0, "additional info");
        curveInfo.additionalInfo = additionalTable;

        // create cif with doc
        createCif(curveInfo, cifID);

        TableRecords tableRecords = curveInfo.toTable();
        createPrivateTable(tableID, CifLoggingInfo.LOGGING_DOC, CifLoggingInfo.LOGGING_DOC,
                dataSetName, docName, NULL_TEMPLATE_NAME, tableRecords);
        return tableID;

    }

    /**
     * Clamps the request to the array, reads it, then clamps again to the length readDoc returned,
     * and copies into the array from index 0. Returns the number of bytes copied.
     */
    public int readDoc(int id, long offset, int byteSize, byte[] buffer) {
        if (byteSize > buffer.length) {
            byteSize = buffer.length;
        }
        ByteBuffer byteBuffer = readDoc(id, offset, byteSize);
        if (byteSize > byteBuffer.limit()) {
            byteSize = byteBuffer.limit();
        }
        byteBuffer.get(buffer, 0, byteSize);
        return byteSize;
    }

    /**
     * Reads only from the data run, not from any pending side file, so bytes written past the run
     * appear here only after flushDoc. The read is clipped to the run: with 2 blocks (4096 data
     * bytes), offset 4000 and size 200 give 96 bytes.
     */
    public ByteBuffer readDoc(int id, long offset, int bufferSize) {
        try {
            int cifID = getCifIDFromTableID(id);
            if (cifID < 0) {
                return null;
            }
            BufferNode bNode = getNodeFromID(cifID);
            if (bNode == null) {
                return null;
            }
            cifPlusChannel.position((bNode.blockNo + 1) * (long) BLOCK_SIZE + offset);
            long reservedSize = (bNode.blockNum - 1) * (long) BLOCK_SIZE - offset - bufferSize;
            if (reservedSize < 0) {
                bufferSize = (int) ((bNode.blockNum - 1) * BLOCK_SIZE - offset);
            }

            ByteBuffer buffer = readBuffer.getInitBuffer(bufferSize);
            cifPlusChannel.read(buffer);
            buffer.rewind();
            return buffer;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the bytes into a scratch buffer whose position ends at the data, as writeDoc(int,
     * long, ByteBuffer) expects before it flips. Returns the count after clamping it to the array
     * length.
     */
    public int writeDoc(int id, long offset, int byteSize, byte[] buffer) {
        if (byteSize > buffer.length) {
            byteSize = buffer.length;
        }
        ByteBuffer byteBuffer = readBuffer.getInitBuffer(byteSize);
        byteBuffer.put(buffer, 0, byteSize);
        byteBuffer.position(byteBuffer.limit());
        writeDoc(id, offset, byteBuffer); // byteBuffer.rewind() is not necessary.
        return byteSize;
    }

    /**
     * Writes document bytes at a byte offset, either straight into the data run or into a side
     * file. A direct write that grows the document rewrites the table with the new size. Returns 0
     * on success and -1 on any error.
     */
    public int writeDoc(int id, long offset, ByteBuffer buffer) {
        try {
            TableRecords docRecords = new TableRecords();
            readTableRecords(id, docRecords);
            int cifId = getCifIDFromTableID(id);
            BufferNode node = getNodeFromID(cifId);
            if (node == null) {
                return -1;
            }

            // For example, a 2-block run holds 4096 bytes, so writing 100 bytes at offset 4000
            // leaves -4 and goes to the side file.
            long reservedSize = (node.blockNum - 1) * BLOCK_SIZE - offset - buffer.limit();
            // Data that does not fit goes to a side file. That file is seeded once with the
            // current content, takes every later write too, and flushDoc moves it back.
            if (reservedSize < 0 || getDocBufferFile(id).exists()) {
                // the data does not fit; write it into a buffer file which is flushed later
                File docBufferFile = getDocBufferFile(id);
                if (!docBufferFile.exists()) {
                    // Seeding copies the current X1Max bytes of the document, so the side file
                    // starts as the whole document before the new bytes land in it.
                    if (readDoc(id, docBufferFile.getAbsolutePath()) == -1) {
                        return -1;
                    }
                }
                FileChannel channel = getDocBufferFileChannel(id);
                channel.position(offset);
                buffer.flip();
                channel.write(buffer);
                channel.close();
                return 0;
            }
            cifPlusChannel.position((node.blockNo + 1) * (long) BLOCK_SIZE + offset);
            buffer.flip();
            cifPlusChannel.write(buffer);
            // A write that ends past the doc's size raises the size (X1Max) to its end.
            int idx = docRecords.getTableFields().getFieldIndex("X1Max");
            // For example, a 3000-byte document written with 500 bytes at offset 2800 now ends at
            // 3300. X1Max becomes 3300 and the table is rewritten, which may move its run.
            if (offset + buffer.limit() > docRecords.getRecordDoubleData(0, idx)) {
                docRecords.setRecordDoubleData(0, idx, offset + buffer.limit());
                writeTable(id, docRecords);
            }
            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Takes the table ID. The path is built from PathUtil.getFullPath and getBaseName of the data
     * file plus the doc's data-set and logging names, joined by underscores and ending in .tmp.
     */
    private File getDocBufferFile(int docID) {
        BufferNode node = getNodeFromID(docID);
        String bufferFileName = PathUtil.getBaseName(cifPlusFileName) + "_" + node.dataSetName
                + "_" + node.loggingName + ".tmp";
        bufferFileName = PathUtil.getFullPath(cifPlusFileName) + bufferFileName;
        return new File(bufferFileName);
    }

    /**
     * Opens only a side file that already exists and gives null otherwise. The caller closes the
     * channel it gets.
     */
    private FileChannel getDocBufferFileChannel(int id) {
        try {
            File bufFile = getDocBufferFile(id);
            if (!bufFile.exists()) {
                return null;
            }
            return new RandomAccessFile(bufFile, "rw").getChannel();
        } catch (FileNotFoundException ex) {
            return null;
        }
    }

    /**
     * Moves a doc's side file back into the data file. The head's range is set to 1 through the
     * file's length, the data run is grown or moved if needed, the bytes are copied in and the
     * side file is deleted. Does nothing when there is no side file.
     */
    public void flushDoc(int id) {
        try {
            File docBufFile = getDocBufferFile(id);
            if (!docBufFile.exists()) {
                return;
            }
            TableRecords records = new TableRecords();
            readTableRecords(id, records);

            TableFields fields = records.getTableFields();
            int idx = fields.getFieldIndex("X1Min");
            records.setRecordDoubleData(0, idx, 1);
            idx = fields.getFieldIndex("X1Max");
            records.setRecordDoubleData(0, idx, docBufFile.length());
            writeTable(id, records);
            
            idx = fields.getFieldIndex("CIF");
            CurveHeadInfo curveHeadInfo = new CurveHeadInfo();
            curveHeadInfo.getInfoFrom(records);
            curveHeadInfo.docFileName = docBufFile.getAbsolutePath();
            // The data run's ID is read from the head's CIF field.
            int cifId = records.getRecordIntData(0, idx);
            
            BufferNode bn = getNodeFromID(cifId);
            // The space needed includes the header block. A 5000-byte side file needs 5000 + 4096
            // = 9096 bytes, or 3 blocks, so a 2-block run with 4096 data bytes is 904 short and is
            // enlarged.
            long reservedSize = (bn.blockNum - 1) * BLOCK_SIZE - docBufFile.length();
            long size = docBufFile.length() + BLOCK_SIZE;
            if (reservedSize < 0) {
                int requireBlockNum = (int) (size % BLOCK_SIZE == 0 ? size / BLOCK_SIZE : size / BLOCK_SIZE + 1);
                int newBlockNo = enlargeLogging(bn, requireBlockNum, true);
                // A moved run gets a new node under the same ID, so the table's link still holds,
                // and the old blocks are then freed. Growth in place already updated the node
                // inside enlargeLogging.
                if (newBlockNo != bn.blockNo) {
                    BufferNode newNode = new BufferNode();
                    newNode.ID = bn.ID;
                    newNode.blockNo = newBlockNo;
                    newNode.blockNum = requireBlockNum;
                    newNode.typeMark = bn.typeMark;
                    newNode.dataSetName = bn.dataSetName;
                    newNode.loggingName = bn.loggingName;
                    bufferList.addNode(newNode);

                    convertToNullLogging(bn);
                    bn = newNode;
                }
            }
            // Copies the side file from the start of the run's data area. The document's size was
            // set to the file's length above.
            writeDoc(bn, docBufFile.getAbsolutePath());
            docBufFile.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *
     * @param dataSetName
     * @param loggingName
     * @param fileName, the document file name with absolute path. when flushed,
     * the name of document file is no longer needed.
     * @return
     * @throws Exception
     */
    public int createDoc(String dataSetName, String loggingName, String fileName) throws Exception {
        // Creates a doc logging from an existing file. The head records the file name, its
        // modification time as docDate and its length as X1Max, and the run is sized and filled
        // from the file. A 10000-byte file gives 10000 one-byte samples, 3 data blocks and 4
        // blocks in all, while an empty file gives a header-only run.
        dataSetName = validString(dataSetName);
        loggingName = validString(loggingName);
        if (findLogging(dataSetName, loggingName) != null) {
            return -6; // the doc has existed.
        }

        // Returns -1 when the file cannot be read, before any ID or block is taken.
        File file = new File(fileName);
        if (!file.canRead()) {
            return -1;
        }
        int tableID = getNewLoggingID();
        // create a cif has 1 depth, 2 byte data memory without any data.
        int cifID = getNewLoggingID();
        // create a curveInfo
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.cifID = cifID;
        curveInfo.docFileName = fileName;
        curveInfo.docDate = file.lastModified();

        curveInfo.X1Name = "BYTE";
        curveInfo.X1Unit = "";
        curveInfo.X1Type = 4;
        curveInfo.X1Len = 8;
        curveInfo.X1Nps = 1;
        curveInfo.X1Npw = 0;
        curveInfo.X1Min = 1;
        curveInfo.X1Max = file.length();
        curveInfo.X1Lev = 1;

        curveInfo.dimension = 1;

        curveInfo.X2Name = "DOC";
        curveInfo.X2Unit = "";
        curveInfo.X2Type = 1;
        curveInfo.X2Len = 1;
        curveInfo.X2Nps = 1;
        curveInfo.X2Npw = 1;
        curveInfo.X2Min = -99999.0;
        curveInfo.X2Max = -99999.0;
        curveInfo.X2Lev = -99999.0;

        // create a table related with doc
        TableFields additionalFields = new TableFields();
        additionalFields.init(1);
        additionalFields.setName(0, "curveAddition");
        additionalFields.setDataType(0, (byte) 7);
        TableRecords additionalTable = new TableRecords();
        additionalTable.init(1, additionalFields);
        additionalTable.setRecordStringData(0, 0, "additional info");
        curveInfo.additionalInfo = additionalTable;

        // create cif with doc. Note: it will open the document file to write it into cifplus file, so block indicated by cifID can not be modified. 
        createCifDoc(curveInfo, cifID);

        TableRecords tableRecords = curveInfo.toTable();
        createPrivateTable(tableID, CifLoggingInfo.LOGGING_DOC, CifLoggingInfo.LOGGING_DOC, dataSetName, loggingName, NULL_TEMPLATE_NAME, tableRecords);
        return tableID;
    }

    /**
     * The run is indexed before its bytes are copied in, and its header is written last, after the
     * copy. Progress is reset first so writeDoc reports from zero.
     */
    private void createCifDoc(CurveHeadInfo curveInfo, int cifID) {
        try {
            progress.reset();
            // get curve size, compute block number
            int blockNum = computeCifBlockNum(curveInfo);
            // write head information for curve
            int blockNo = allocBlocks(blockNum);

            BufferNode bufferNode = new BufferNode();
            bufferNode.ID = cifID;
            bufferNode.blockNum = blockNum;
            bufferNode.typeMark = CIFPLUS_CIF;
            bufferNode.blockNo = blockNo;
            bufferList.addNode(bufferNode);

            writeDoc(bufferNode, curveInfo.docFileName);

            BlockInfo blockInfo = new BlockInfo();
            blockInfo.typeMark = CIFPLUS_CIF;
            blockInfo.ID = cifID;
            blockInfo.blockNum = blockNum;
            cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);
            blockInfo.write(cifPlusChannel, tempBuffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Streams the file into the run's data area in 16384-byte chunks and then the tail, updating
     * progress after each chunk. Callers size the run to the file first. For example, 40000 bytes
     * is 2 full chunks and a 7232-byte tail.
     */
    private void writeDoc(BufferNode bufferNode, String fileName) throws FileNotFoundException, IOException {

        int initBufferSize = 16384;
        try (FileChannel fc = new RandomAccessFile(fileName, "r").getChannel()) {
            long fileSize = fc.size();
            int loopsNum = (int) fileSize / initBufferSize;
            progress.valueMinimum = 0;
            progress.valueMaximum = loopsNum;
            ByteBuffer buffer = tempBuffer.getInitBuffer(initBufferSize);
            cifPlusChannel.position((bufferNode.blockNo + 1) * (long) BLOCK_SIZE);
            // The loop runs loopsNum + 1 times so the last pass handles the tail. It ends at once
            // when the size is an exact multiple of the chunk.
            for (int i = 0; i <= loopsNum; i++) {
                if (i == loopsNum) {
                    int tailSize = (int) (fileSize - loopsNum * initBufferSize);
                    if (tailSize == 0) {
                        progress.currentValue = i;
                        break;
                    }
                    buffer = tempBuffer.getInitBuffer(tailSize);
                }
                fc.read(buffer);
                buffer.flip();
                cifPlusChannel.write(buffer);
                // rewind resets the position for the next read while keeping the chunk limit.
                buffer.rewind();
                progress.currentValue = i;
            }
        }
    }

    /**
     * Writes the document's X1Max bytes from the data run to fileName in 16384-byte chunks,
     * replacing what the file held. writeDoc also uses this to seed side files. Returns 0, or -7
     * when the doc or its run is absent.
     */
    public int readDoc(int ID, String fileName) throws Exception {
        int cifID = getCifIDFromTableID(ID);
        if (cifID < 0) {
            return -7; // logging has not existed
        }
        BufferNode bNode = getNodeFromID(cifID);
        if (bNode == null) {
            return -7;
        }
        TableRecords tableRecords = new TableRecords();
        readTableRecords(ID, tableRecords);
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(tableRecords);
        int initBufferSize = 16384;
        // The int cast applies to X1Max before the division. For example, X1Max 20000 gives 1
        // chunk and a 3616-byte tail.
        int loopsNum = (int) curveInfo.X1Max / initBufferSize;
        ByteBuffer buffer = tempBuffer.getInitBuffer(initBufferSize);
        cifPlusChannel.position((bNode.blockNo + 1) * (long) BLOCK_SIZE);
        progress.reset();
        progress.valueMinimum = 0;
        progress.valueMaximum = loopsNum;
        // "rw" creates the file if missing; an existing one is cut to the document.
        try (FileChannel fc = new RandomAccessFile(fileName, "rw").getChannel()) {
            fc.truncate(0);
            for (int i = 0; i <= loopsNum; i++) {
                if (i == loopsNum) {
                    int tailSize = (int) (curveInfo.X1Max - loopsNum * initBufferSize);
                    if (tailSize == 0) {
                        progress.currentValue = i;
                        break;
                    }
                    buffer = tempBuffer.getInitBuffer(tailSize);
                }
                cifPlusChannel.read(buffer);
                buffer.flip();
                fc.write(buffer);
                buffer.rewind();
                progress.currentValue = i;
            }
        }
        return 0;
    }

    public Progress getProgress() {
        return progress;
    }

    /**
     * Any node that is not CIF, NULL or well counts, including the data-set and category tables,
     * so a set with no loggings still exists. Names are compared without regard to case.
     */
    public boolean isDataSetExisted(String dataSetName) {
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode bNode = bufferList.getNode(i);
            if (bNode.typeMark != CIFPLUS_CIF && bNode.typeMark != CIFPLUS_NULL && bNode.typeMark != CIFPLUS_WELL_INFO
                    && bNode.dataSetName.equalsIgnoreCase(dataSetName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * is logging existed.
     *
     * @param dataSetName
     * @param loggingName
     * @return true if logging existed, otherwise return false.
     */
    public boolean isLoggingExisted(String dataSetName, String loggingName) {
        // Names are compared as given, without regard to case and with no validString shortening.
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode bNode = bufferList.getNode(i);
            if (bNode.typeMark != CIFPLUS_CIF && bNode.typeMark != CIFPLUS_NULL && bNode.typeMark != CIFPLUS_CATEGORY_INFO && bNode.typeMark != CIFPLUS_WELL_INFO && bNode.typeMark != CIFPLUS_DATA_SET_INFO) {
                if (bNode.dataSetName.equalsIgnoreCase(dataSetName) && bNode.loggingName.equalsIgnoreCase(loggingName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every node of the set except CIF, NULL and well nodes. That includes the set's own
     * data-set table and, when the names match, the category table. Curves and docs also free
     * their data runs through deleteLogging.
     */
    public void deleteDataSet(String dataSetName) throws Exception {
        // Deleting a logging can take more than one node out of bufferList, so the walk goes
        // over a copy.
        ArrayList<BufferNode> nodes = new ArrayList<>();
        bufferList.forEach(nodes::add);
        // Each deletion goes through a name lookup, so a node already freed earlier in this walk
        // is no longer found and comes back as -7 without effect.
        for (BufferNode bNode : nodes) {
            if (bNode.typeMark != CIFPLUS_CIF && bNode.typeMark != CIFPLUS_NULL && bNode.typeMark != CIFPLUS_WELL_INFO) {
                if (bNode.dataSetName.equalsIgnoreCase(validString(dataSetName))) {
                    deleteLogging(bNode.dataSetName, bNode.loggingName);
                }
            }
        }
    }

    /**
     * @param ID, table id
     * @return
     */
    public int changeLoggingName(int ID, String newDataSetName, String newLoggingName) {
        // Renames in place: only the table header and the index node change, and the run does not
        // move. Returns -1 for an unknown ID, and no duplicate check is made.
        BufferNode bNode = getNodeFromID(ID);
        if (bNode == null) {
            return -1;
        }
        changeLoggingName(bNode, validString(newDataSetName), validString(newLoggingName));
        return 0;
    }

    /**
     * change logging name.
     *
     * @param ID
     * @param newLoggingName
     * @return 0 if change successfully; otherwise return a negative number.
     */
    public int changeLoggingName(int ID, String newLoggingName) throws Exception {
        BufferNode bNode = getNodeFromID(ID);
        if (bNode == null) {
            return -1;
        }
        changeLoggingName(bNode, bNode.dataSetName, validString(newLoggingName));
        return 0;
    }

    /**
     * Reads the whole table header, swaps in the names and writes it back at the run's start,
     * keeping its type, counts and template.
     */
    private void changeLoggingName(BufferNode bNode, String newDataSetName, String newLoggingName) {
        try {
            TableBlockInfo tableBlockInfo = readTableBlockInfo(bNode.ID);
            tableBlockInfo.dataSetName = newDataSetName;
            tableBlockInfo.loggingName = newLoggingName;
            tableBlockInfo.write(cifPlusChannel, bNode.blockNo * (long) BLOCK_SIZE, tempBuffer);
            bNode.dataSetName = newDataSetName;
            bNode.loggingName = newLoggingName;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Changes only the unit of the value axis, without scaling any value.
     */
    public int changeLoggingUnit(int ID, String newCurveUnit) throws Exception {
        return changeCurveOrDepthUnit(ID, validString(newCurveUnit), null);
    }

    /**
     * Scales the curve's X1 range and step only when the new unit is exactly "meter" or "feet";
     * other units are only renamed. The samples stay untouched because each depth follows from the
     * start and step.
     */
    public int changeLoggingDepthUnit(int ID, String newDepthUnit) {
        return changeCurveOrDepthUnit(ID, null, validString(newDepthUnit));
    }

    /**
     * Moves the head's start and end by offset and leaves the samples alone, so every sample maps
     * to a depth that much higher. For example, 1000–2000 shifted by 2.5 gives 1002.5–2002.5. The
     * file head's range is not widened.
     */
    public int shiftDepth(int ID, double offset) throws Exception {
        TableRecords tableRecords = new TableRecords();
        readTableRecords(ID, tableRecords);
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(tableRecords);
        curveInfo.X1Min = curveInfo.X1Min + offset;
        curveInfo.X1Max = curveInfo.X1Max + offset;
        BufferNode bNode = getNodeFromID(ID);
        if (bNode == null) {
            return -7;
        }
        TableRecords newTableRecords = curveInfo.toTable();
        return writePrivateTable(ID, bNode.typeMark, bNode.subTypeMark, bNode.dataSetName, NULL_TEMPLATE_NAME, newTableRecords);
    }

    /**
     * A null unit means that unit is left alone. The value unit goes to X2, X3 or X4 by dimension.
     * The depth values scale only when the new unit differs exactly from X1Unit, and the table is
     * then rewritten, which may move its run.
     */
    private int changeCurveOrDepthUnit(int ID, String newCurveUnit, String newDepthUnit) {
        TableRecords tableRecords = new TableRecords();
        readTableRecords(ID, tableRecords);
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(tableRecords);
        if (newCurveUnit != null) {
            if (curveInfo.dimension == 1) {
                curveInfo.X2Unit = newCurveUnit;
            } else if (curveInfo.dimension == 2) {
                curveInfo.X3Unit = newCurveUnit;
            } else if (curveInfo.dimension == 3) {
                curveInfo.X4Unit = newCurveUnit;
            }
        }
        // For example, 1000 feet to "meter" becomes 304.8, while changing to "m" only relabels the
        // unit.
        if (newDepthUnit != null && !curveInfo.X1Unit.equals(newDepthUnit)) {
            if (newDepthUnit.equals("meter")) {
                curveInfo.X1Min = curveInfo.X1Min * 0.3048;
                curveInfo.X1Max = curveInfo.X1Max * 0.3048;
                curveInfo.X1Lev = curveInfo.X1Lev * 0.3048;
            } else if (newDepthUnit.equals("feet")) {
                curveInfo.X1Min = curveInfo.X1Min / 0.3048;
                curveInfo.X1Max = curveInfo.X1Max / 0.3048;
                curveInfo.X1Lev = curveInfo.X1Lev / 0.3048;
            }
            curveInfo.X1Unit = newDepthUnit;
        }

        BufferNode bNode = getNodeFromID(ID);
        if (bNode == null) {
            return -7;
        }
        TableRecords newTableRecords = curveInfo.toTable();
        return writePrivateTable(ID, bNode.typeMark, bNode.subTypeMark, bNode.dataSetName, NULL_TEMPLATE_NAME, newTableRecords);
    }

    /**
     * Plain tables have no curve head and give -1. Curves and docs return docDate from their head,
     * which createDoc(String, String, String) sets to the source file's modification time.
     */
    public long getLoggingLastChangeTime(int ID) {
        byte loggingType = getLoggingProperties(ID).getLoggingType();
        if (loggingType == CifLoggingInfo.LOGGING_COMMON_TABLE
                || loggingType == CifLoggingInfo.LOGGING_PARAM_TABLE
                || loggingType == 7
                || loggingType == CifLoggingInfo.LOGGING_DEPTH_REFERENCE
                || loggingType == CifLoggingInfo.LOGGING_TDS) {// table has no  this information
            return -1;
        }
        TableRecords tableRecords = new TableRecords();
        readTableRecords(ID, tableRecords);
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(tableRecords);
        return curveInfo.docDate;
    }

    /**
     * Returns -7 for an unknown ID and -1 for plain tables; otherwise it rewrites the head and
     * returns that result.
     */
    public int setLoggingLastChangeTime(int ID, long time) {
        BufferNode bNode = getNodeFromID(ID);
        if (bNode == null) {
            return -7;
        }
        byte loggingType = getLoggingProperties(ID).getLoggingType();
        if (loggingType == CifLoggingInfo.LOGGING_COMMON_TABLE
                || loggingType == CifLoggingInfo.LOGGING_PARAM_TABLE
                || loggingType == 7
                || loggingType == CifLoggingInfo.LOGGING_DEPTH_REFERENCE
                || loggingType == CifLoggingInfo.LOGGING_TDS) {// table has no  this information
            return -1;
        }
        TableRecords tableRecords = new TableRecords();
        readTableRecords(ID, tableRecords);
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(tableRecords);
        curveInfo.docDate = time;
        TableRecords newTableRecords = curveInfo.toTable();
        return writePrivateTable(ID, bNode.typeMark, bNode.subTypeMark, bNode.dataSetName, NULL_TEMPLATE_NAME, newTableRecords);
    }

    /**
     * only change the table; the logging is ths same.
     *
     * @param ID
     * @param newStartTime
     * @param newTimeLevel
     * @return
     */
    public int changeLoggingTimeParameter(int ID, double newStartTime, double newTimeLevel) {
        // Sets the start and step of the time axis, X2 for 2-D and X3 for 3-D. A 1-D curve has no
        // time axis and gives -1. Samples are not changed.
        TableRecords tableRecords = new TableRecords();
        readTableRecords(ID, tableRecords);
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(tableRecords);
        if (curveInfo.dimension == 1) {
            return -1; // parameters illegal because dimension is 1.
        }
        if (curveInfo.dimension == 2) {
            curveInfo.X2Min = newStartTime;
            curveInfo.X2Lev = newTimeLevel;
        }
        if (curveInfo.dimension == 3) {
            curveInfo.X3Min = newStartTime;
            curveInfo.X3Lev = newTimeLevel;
        }
        BufferNode bNode = getNodeFromID(ID);
        if (bNode == null) {
            return -7;
        }
        TableRecords newTableRecords = curveInfo.toTable();
        return writePrivateTable(ID, bNode.typeMark, bNode.subTypeMark, bNode.dataSetName, NULL_TEMPLATE_NAME, newTableRecords);
    }

    /**
     * Only the head's minimum and maximum for the value axis change; no sample is rescaled.
     */
    public int modifyScale(int ID, double leftScale, double rightScale) throws Exception {
        TableRecords tableRecords = new TableRecords();
        readTableRecords(ID, tableRecords);
        CurveHeadInfo curveInfo = new CurveHeadInfo();
        curveInfo.getInfoFrom(tableRecords);
        if (curveInfo.dimension == 1) {
            curveInfo.X2Min = leftScale;
            curveInfo.X2Max = rightScale;
        }
        if (curveInfo.dimension == 2) {
            curveInfo.X3Min = leftScale;
            curveInfo.X3Max = rightScale;
        }
        if (curveInfo.dimension == 3) {
            curveInfo.X4Min = leftScale;
            curveInfo.X4Max = rightScale;
        }
        BufferNode bNode = getNodeFromID(ID);
        if (bNode == null) {
            return -7;
        }
        TableRecords newTableRecords = curveInfo.toTable();
        return writePrivateTable(ID, bNode.typeMark, bNode.subTypeMark, bNode.dataSetName, NULL_TEMPLATE_NAME, newTableRecords);
    }

    /**
     * Every shortening of names in this class uses this 31-character limit.
     */
    private String validString(String str) {
        return validString(str, 31);
    }

    /**
     * if the string length is longer than maxCharNum, it is cut to
     * maxCharNum - 1 characters followed by "~".
     *
     * @param str
     * @param maxCharNum
     * @return
     */
    private String validString(String str, int maxCharNum) {
        // A 40-character name becomes its first 30 characters plus "~", 31 in all, and a null name
        // passes through.
        String validStr = str;
        if (str == null) {
            return validStr;
        }
        if (str.length() > maxCharNum) {
            validStr = str.substring(0, maxCharNum - 1) + "~";
        }
        return validStr;
    }

    /**
     * Make a copy of logging from srcCifPlus to this cifPlus file.
     *
     * @param srcCifPlus, source cifPlus file
     * @param srcDataSetName
     * @param srcLoggingName
     * @param desDataSetName
     * @param desLoggingName
     * @return
     */
    public int copyLoggingsFrom(CifPlus srcCifPlus, String srcDataSetName, String srcLoggingName, String desDataSetName, String desLoggingName) throws Exception {
        // Copies one logging from another open CifPlus into this one, under new names and fresh
        // IDs. Plain tables are copied as tables. A TDS table's data runs are each copied once and
        // their IDs rewritten in column 0. Curves and docs get their data run copied and the
        // table's CIF fields repointed. Returns the new table ID or -1.
        desDataSetName = validString(desDataSetName);
        desLoggingName = validString(desLoggingName);

        int srcID = srcCifPlus.getLoggingID(srcDataSetName, srcLoggingName);
        if (srcID < 0) {
            return -1;
        }
        if (getLoggingID(desDataSetName, desLoggingName) > 0) {
            return -1;
        }

        LoggingProperties srcProperties = srcCifPlus.getLoggingProperties(srcID);
        double srcStdep = srcProperties.getStartDepth();
        double srcEdep = srcProperties.getEndDepth();
        double srcDepLevel = srcProperties.getDepthLevel();
        if (!srcCifPlus.mainHeadInfo.depthUnit.equalsIgnoreCase(this.mainHeadInfo.depthUnit)) {
            if (this.mainHeadInfo.depthUnit.equalsIgnoreCase("meter")) {
                srcStdep *= 0.3048;
                srcEdep *= 0.3048;
                srcDepLevel *= 0.3048;
            } else if (this.mainHeadInfo.depthUnit.equalsIgnoreCase("feet")) {
                srcStdep /= 0.3048;
                srcEdep /= 0.3048;
                srcDepLevel /= 0.3048;
            }
        }

        byte loggingType = srcProperties.getLoggingType();
        if (loggingType == CifLoggingInfo.LOGGING_CURVE1D || loggingType == CifLoggingInfo.LOGGING_CURVE2D || loggingType == CifLoggingInfo.LOGGING_CURVE3D) {
            // Curve depths are converted into this file's unit only for the head's range, while
            // the copied table keeps the source's X1 values. With no curve here yet, the head
            // takes the range outright; otherwise it only widens and its step only shrinks.
            if (!existedCurve()) {
                this.mainHeadInfo.startDepth = srcStdep;
                this.mainHeadInfo.endDepth = srcEdep;
                this.mainHeadInfo.depthLevel = srcDepLevel;
            } else {
                if (this.mainHeadInfo.startDepth - srcStdep > 0.00001) {
                    this.mainHeadInfo.startDepth = srcStdep;
                }
                if (srcEdep - this.mainHeadInfo.endDepth > 0.00001) {
                    this.mainHeadInfo.endDepth = srcEdep;
                }
                if (this.mainHeadInfo.depthLevel - srcDepLevel > 0.00001) {
                    this.mainHeadInfo.depthLevel = srcDepLevel;
                }
            }
            flushMainHeadInfo();
        }
        int desID = getNewLoggingID();
        TableRecords tableRecords = new TableRecords();
        srcCifPlus.readTableRecords(srcID, tableRecords);

        BufferNode srcNode = srcCifPlus.getNodeFromID(srcID);
        byte curveType = srcNode.typeMark;
        byte subCurveType = srcNode.subTypeMark;

        // tables do not require copying cif content.
        if (curveType == CifLoggingInfo.LOGGING_COMMON_TABLE || curveType == CifLoggingInfo.LOGGING_PARAM_TABLE
                || curveType == 7 || loggingType == CifLoggingInfo.LOGGING_DEPTH_REFERENCE) {
            createPrivateTable(desID, curveType, subCurveType, desDataSetName, desLoggingName, srcCifPlus.getTableTemplateName(srcID), tableRecords);
            return desID;
        } // tds curve, it requires copy nested curves, and replaced old cifID in table with corresponding new cifID.
        else if (curveType == CifLoggingInfo.LOGGING_TDS) {
            // idsMap makes a data run shared by several rows be copied only once. For example,
            // rows pointing at 17, 17 and 23 cause two copies and are rewritten to the two new
            // IDs.
            int newID = 1;
            Map<Integer, Integer> idsMap = new TreeMap<>();
            for (int i = 0; i < tableRecords.getRecordsNum(); i++) {
                int oldID = tableRecords.getRecordIntData(i, 0);
                if (!idsMap.containsKey(oldID)) {
                    newID = copyCifCurvesFrom(srcCifPlus, oldID);
                    idsMap.put(oldID, newID);
                } else {
                    newID = idsMap.get(oldID);
                }
                tableRecords.setRecordIntData(i, 0, newID);
            }
            createPrivateTable(desID, curveType, subCurveType, desDataSetName, desLoggingName, srcCifPlus.getTableTemplateName(srcID), tableRecords);
            return desID;

        } else {// logging is a curve or a doc, its cif is copied.
            // The table is first created with the source's old CIF ID inside, then replaceCifID
            // repoints it and rewrites it. A source without a data run keeps its table as copied.
            createPrivateTable(desID, curveType, subCurveType, desDataSetName, desLoggingName, NULL_TEMPLATE_NAME, tableRecords);
            int cifID = srcCifPlus.getCifIDFromTableID(srcID); // oldCifID
            if (cifID < 0) {
                return desID;
            }
            int newCifID = copyCifCurvesFrom(srcCifPlus, cifID);
            replaceCifID(desID, cifID, newCifID);
            return desID;
        }

    }

    /**
     * Scans every field whose name starts with "CIF" in every record and replaces each value equal
     * to oldCifID. The table is then rewritten through writePrivateTable, which may move it.
     */
    private void replaceCifID(int tableID, int oldCifID, int newCifID) throws Exception {
        BufferNode bNode = getNodeFromID(tableID);
        TableRecords tableRecords = new TableRecords();
        readTableRecords(tableID, tableRecords);
        TableFields tableFields = tableRecords.getTableFields();
        for (int i = 0; i < tableFields.getFieldNum(); i++) {
            if (tableFields.getName(i).startsWith("CIF")) {
                for (int j = 0; j < tableRecords.getRecordsNum(); j++) {
                    if (tableRecords.getRecordIntData(j, i) == oldCifID) {
                        tableRecords.setRecordIntData(j, i, newCifID);
                    }
                }
            }
        }
        writePrivateTable(tableID, bNode.typeMark, bNode.subTypeMark, bNode.dataSetName, NULL_TEMPLATE_NAME, tableRecords);
    }

    /**
     * Copies a source run block by block, header included, into blocks allocated here. It then
     * gives the copied header a fresh local ID and indexes the run. Returns the new ID.
     */
    private int copyCifCurvesFrom(CifPlus srcCifPlus, int cifID) throws Exception {
        int srcBlockNo = srcCifPlus.getBlockNo(cifID);
        int blockNum = srcCifPlus.getBlockNum(cifID);
        int desBlockNo = allocBlocks(blockNum);
        ByteBuffer byteBuffer;
        for (int j = 0; j < blockNum; j++) {
            // Each block read from the source is written here before the next read.
            byteBuffer = srcCifPlus.readAblock(srcBlockNo + j);
            writeAblock(desBlockNo + j, byteBuffer);
        }
        int desID = getNewLoggingID();
        cifPlusChannel.position(desBlockNo * (long) BLOCK_SIZE);

        BlockInfo blockInfo = readBlockInfo();
        blockInfo.ID = desID;

        // write blockInfo into the Cif
        cifPlusChannel.position(desBlockNo * (long) BLOCK_SIZE);
        blockInfo.write(cifPlusChannel, tempBuffer);

        // add newNode into bufferList
        BufferNode newNode = new BufferNode();
        newNode.typeMark = blockInfo.typeMark;
        newNode.subTypeMark = blockInfo.subTypeMark;
        newNode.ID = desID;

        newNode.blockNo = desBlockNo;
        newNode.blockNum = blockNum;
        bufferList.addNode(newNode);
        return desID;
    }

    /**
     * get the buffer at blockNo in the cifPlus file.
     *
     * @param blockNo
     * @throws Exception
     */
    public ByteBuffer readAblock(int blockNo) throws Exception {
        // Public seek-and-read of one whole block. copyCifCurvesFrom and compact call it on the
        // instance they copy from.
        cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);
        return readAblock();
    }

    /**
     * get block number that this id occupied.
     *
     * @param ID
     * @return block number. -1 ,th parameter id is illegal, out of list range.
     */
    public int getBlockNum(int ID) {
        // Works for any indexed ID: table, data or NULL runs.
        BufferNode node = bufferList.getNodeFromID(ID);
        if (node == null) {
            return -1;
        }
        return node.blockNum;
    }

    /**
     * get the first block no that this id occupied.
     *
     * @param ID
     * @return block no. -1 ,th parameter id is illegal, out of list range.
     */
    public int getBlockNo(int ID) {
        BufferNode node = bufferList.getNodeFromID(ID);
        if (node == null) {
            return -1;
        }
        return node.blockNo;
    }

    /**
     * write buffer at the blockNo in the cifPlus file.
     *
     * @param blockNo
     * @param byteBuffer
     * @throws Exception
     */
    public void writeAblock(int blockNo, ByteBuffer byteBuffer) throws Exception {
        // Writes from the buffer's position to its limit at the block's start. A buffer straight
        // from readAblock, at position 0, therefore writes one whole block.
        cifPlusChannel.position(blockNo * (long) BLOCK_SIZE);
        cifPlusChannel.write(byteBuffer);
    }

    /**
     * the total number of null blocks.
     *
     * @return
     */
    public int getNullBlockNum() {
        // Adds up the lengths of NULL runs only; blocks that belong to no indexed run are not
        // counted.
        int nullBlockNum = 0;
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node.typeMark == CIFPLUS_NULL) {
                nullBlockNum += node.blockNum;
            }
        }
        return nullBlockNum;
    }

    /**
     * compact cifPlus file to final format
     *
     * @param desFileName
     * @return true if destination file is created successfully; otherwise false
     * @throws java.lang.Exception
     */
    public boolean compact(String desFileName) throws Exception {
        // Writes a copy that keeps only non-NULL runs, packed one after another from block 1 in
        // index order, with their headers and IDs unchanged. For example, runs of 2, NULL 3 and 4
        // blocks land at blocks 1 and 3. The tables createCifPlusFile wrote into the copy are
        // overwritten from block 1 on.
        progress.reset();
        progress.valueMinimum = 0;
        progress.valueMaximum = getAllBlockNum() - getNullBlockNum();

        CifPlus desCifPlus = new CifPlus();
        if (!desCifPlus.createCifPlusFile(desFileName)) {
            return false;
        }

        // Progress runs up to the count of non-NULL blocks. currentValue is set after each block
        // to the next target block number.
        int desBlockNo = 1; // the first BlockNo
        for (int i = 0; i < bufferList.getNodeNum(); i++) {
            BufferNode node = bufferList.getNode(i);
            if (node.typeMark == CIFPLUS_NULL) {
                continue;
            }
            for (int j = 0; j < node.blockNum; j++) {
                ByteBuffer byteBuffer = readAblock(node.blockNo + j);
                desCifPlus.writeAblock(desBlockNo++, byteBuffer);
                progress.currentValue = desBlockNo;
            }
        }
        // The head is copied last, replacing the default head createCifPlusFile wrote, so the copy
        // carries this file's depth range and unit.
        desCifPlus.mainHeadInfo = mainHeadInfo.clone();
        desCifPlus.flushMainHeadInfo();
        desCifPlus.closeCifPlusFile();
        return true;
    }

    public NodeInfoStruct[] getNodeInfoStructs() {
        // Reopens the file read-write from cifPlusFileName when there is no open channel, then
        // describes every index node. For curves and docs, the data-run ID may cost a table read.
        if (cifPlusChannel == null || !cifPlusChannel.isOpen()) {
            openCifPlusFile(cifPlusFileName, CIFPLUS_OPEN_RW);
        }
        if (!cifPlusChannel.isOpen()) {
            return null;
        }

        int nodeNum = bufferList.getNodeNum();
        NodeInfoStruct[] nodeInfoStructs = new NodeInfoStruct[nodeNum];
        for (int i = 0; i < nodeNum; i++) {
            BufferNode bufferNode = bufferList.getNode(i);
            nodeInfoStructs[i] = new NodeInfoStruct();
            nodeInfoStructs[i].ID = bufferNode.ID;
            nodeInfoStructs[i].blockNo = bufferNode.blockNo;
            nodeInfoStructs[i].blockNum = bufferNode.blockNum;
            nodeInfoStructs[i].dataSetName = bufferNode.dataSetName;
            switch (bufferNode.typeMark) {
                case CifLoggingInfo.LOGGING_CURVE1D:
                case CifLoggingInfo.LOGGING_CURVE2D:
                case CifLoggingInfo.LOGGING_CURVE3D:
                case CifLoggingInfo.LOGGING_DOC:
                    nodeInfoStructs[i].cifID = getCifIDFromTableID(bufferNode.ID);
                    // curves and docs are loggings as well
                case CifLoggingInfo.LOGGING_COMMON_TABLE:
                case CifLoggingInfo.LOGGING_PARAM_TABLE:
                case 7:
                case CifLoggingInfo.LOGGING_DEPTH_REFERENCE:
                case CifLoggingInfo.LOGGING_TDS:
                    nodeInfoStructs[i].nodeType = NodeInfoStruct.NODE_TYPE_LOGGING_INFO;
                    nodeInfoStructs[i].loggingType = bufferNode.typeMark;
                    nodeInfoStructs[i].loggingName = bufferNode.loggingName;
                    break;
                case CIFPLUS_CIF:
                    nodeInfoStructs[i].nodeType = NodeInfoStruct.NODE_TYPE_CIF_DATA;
                    break;
                case CIFPLUS_NULL:
                    nodeInfoStructs[i].nodeType = NodeInfoStruct.NODE_TYPE_NULL_BLOCK;
                    break;
                case CIFPLUS_CATEGORY_INFO:
                    nodeInfoStructs[i].nodeType = NodeInfoStruct.NODE_TYPE_CATEGORY_INFO;
                    break;
                case CIFPLUS_WELL_INFO:
                    nodeInfoStructs[i].nodeType = NodeInfoStruct.NODE_TYPE_WELL_INFO;
                    break;
                case CIFPLUS_DATA_SET_INFO:
                    nodeInfoStructs[i].nodeType = NodeInfoStruct.NODE_TYPE_DATASET_INFO;
                    break;
                default:
                    break;
            }
        }
        return nodeInfoStructs;
    }

    /**
     * create a TDS curve, the logging information of all the curves, containing
     * all created cif cureves, is recorded in the TDSCurves.
     *
     * @param dataSetName
     * @param loggingName
     * @return if return negative number, error occurred.
     */
    public int createTDSCurve(String dataSetName, String loggingName) {
        // Creates an empty TDS table built from DepthRecord's fields, with an empty template name.
        // copyLoggingsFrom treats column 0 of its records as data-run IDs.
        return createPrivateTable(getNewLoggingID(), CifLoggingInfo.LOGGING_TDS, CifLoggingInfo.LOGGING_TDS, validString(dataSetName), validString(loggingName), "", new TableRecords(DepthRecord.toTableField()));
    }

    @Override
    public BaseReader getBaseReader(LoggingProperties loggingProperties) {
        // Both the reader and the writer get this instance and the logging's table ID.
        return new CifReader(this, loggingProperties.getID());
    }

    @Override
    public BaseWriter getBaseWriter(LoggingProperties loggingProperties) {
        return new CifWriter(this, loggingProperties.getID());
    }

}
