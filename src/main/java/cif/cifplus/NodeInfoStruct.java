/*
 * Mutable record that describes one data node: its type code, dataset name, IDs, block number and
 * count, logging name and type, and a cifID that starts at -1.
 */
package cif.cifplus;

public class NodeInfoStruct //数据节点信息结构体
{
    /**
     * Node type codes; nodeType stays NODE_TYPE_UNDEFINED (-1) until set.
     */
    static public byte NODE_TYPE_WELL_INFO = 1;
    static public byte NODE_TYPE_CATEGORY_INFO = 2;
    static public byte NODE_TYPE_DATASET_INFO = 3;
    static public byte NODE_TYPE_CIF_DATA = 4;
    static public byte NODE_TYPE_LOGGING_INFO = 5;
    static public byte NODE_TYPE_NULL_BLOCK = 6;
    static public byte NODE_TYPE_UNDEFINED = -1;

    public byte nodeType = NODE_TYPE_UNDEFINED;
    public String dataSetName;
    public int ID;
    public int blockNo;
    public int blockNum;

    public String loggingName;
    public byte loggingType;

    public int cifID = -1;

}
