/*
 * Plain holder of one block's header values, its blockNo and two name strings, read and set
 * directly by the other classes.
 */
package cif.cifplus;

class BufferNode {

    public String dataSetName;
    public String loggingName;
    public byte typeMark;
    public byte subTypeMark;
    public int ID;
    public int blockNo;
    public int blockNum;

    @Override
    public String toString() {
        // Fixed-width left-aligned columns keep dumped node lists aligned.
        return String.format("ID=%-10d blockNo=%-6d blockNum=%-5d type=%-3d subType=%-3d dataSet=%s logName=%s", ID, blockNo, blockNum, typeMark, subTypeMark, dataSetName, loggingName);
    }
}
