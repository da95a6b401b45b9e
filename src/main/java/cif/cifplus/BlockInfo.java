/*
 * Reads and writes one 12-byte block header (two marker bytes, two reserved bytes, two ints) and
 * copies its values onto a BufferNode. read and write use the same field order, so a written
 * header reads back unchanged.
 */
package cif.cifplus;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

class BlockInfo {

    public byte typeMark;
    public byte subTypeMark;
    private String reserved0 = "";
    public int ID;
    public int blockNum;   

    public void read(ByteBuffer buffer) throws IOException {
        typeMark = buffer.get();
        subTypeMark = buffer.get();
        reserved0 = CifPlus.getString(buffer, 2);
        ID = buffer.getInt();
        blockNum = buffer.getInt();
    }

    public void write(FileChannel channel, CifPlusBuffer cifPlusBuffer) throws IOException {
        // The shared buffer is limited to exactly 12 bytes, and flip then hands just those bytes
        // to the channel.
        ByteBuffer buffer = cifPlusBuffer.getInitBuffer(byteSize());
        buffer.put(typeMark);
        buffer.put(subTypeMark);
        CifPlus.putString(buffer, reserved0, 2);
        buffer.putInt(ID);
        buffer.putInt(blockNum);
        buffer.flip();
        channel.write(buffer);
    }

    /**
     * blockNo and the two name fields of the node are left untouched here.
     */
    public void putInfoTo(BufferNode bufferNode) {
        bufferNode.typeMark = typeMark;
        bufferNode.subTypeMark = subTypeMark;
        bufferNode.blockNum = blockNum;
        bufferNode.ID = ID;
    }

    public static int byteSize() {
        return 12;
    }
}
