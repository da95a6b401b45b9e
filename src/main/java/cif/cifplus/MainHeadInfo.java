/*
 * Reads and writes the fixed-size main file header: a 32-byte mark string, main and sub version
 * shorts, a 32-byte reserved string, start depth, end depth and depth level doubles, and a 32-byte
 * depth unit string. read and write use the same field order, so changing one means changing the
 * other and byteSize too.
 */
package cif.cifplus;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

class MainHeadInfo
{
    public String cifPlusMark = "";
    public short mainVersion = CifPlus.CIFPLUS_MAIN_VERSION;
    public short subVersion = CifPlus.CIFPLUS_SUB_VERSION;

    public String reserved = "";
    /**
     * The start stays above the end until a real range is read or assigned.
     */
    public double startDepth = 99999;
    public double endDepth = -99999;
    public double depthLevel =99999 ;
    public String depthUnit="meter";




    public void read(ByteBuffer buffer) throws IOException
    {
        cifPlusMark = CifPlus.getString(buffer,32);
        mainVersion = buffer.getShort();
        subVersion = buffer.getShort();
        reserved = CifPlus.getString(buffer,32);
        startDepth = buffer.getDouble();
        endDepth = buffer.getDouble();
        depthLevel = buffer.getDouble();
        depthUnit = CifPlus.getString(buffer,32);
    }

    public void write(FileChannel channel, CifPlusBuffer cifPlusBuffer) throws IOException
    {
        ByteBuffer buffer = cifPlusBuffer.getInitBuffer(byteSize());

        CifPlus.putString(buffer, cifPlusMark, 32);
        buffer.putShort(mainVersion);
        buffer.putShort(subVersion);

        CifPlus.putString(buffer, reserved, 32);
        buffer.putDouble(startDepth);
        buffer.putDouble(endDepth);
        buffer.putDouble(depthLevel);
        CifPlus.putString(buffer, depthUnit, 32);


        // Flip sets the limit to the bytes just put, so the channel writes exactly the header.
        buffer.flip();
        channel.write(buffer);
    }

    /**
     * 32 + 4 + 32 + 24 + 32 = 124 bytes, matching the write sequence.
     */
    static public int byteSize()
    {
        return 32 + 2 * 2 +
                32 +
                3 * 8 +
                32;
    }

    @Override
    public MainHeadInfo clone()
    {
         MainHeadInfo mainHeadInfo = new MainHeadInfo();
         mainHeadInfo.cifPlusMark = cifPlusMark;
         mainHeadInfo.depthLevel = depthLevel;
         mainHeadInfo.depthUnit = depthUnit;
         mainHeadInfo.endDepth = endDepth;
         mainHeadInfo.startDepth = startDepth;
         mainHeadInfo.reserved = reserved;
         mainHeadInfo.subVersion = subVersion;
         mainHeadInfo.mainVersion = mainVersion;

         return mainHeadInfo;
    }
}
