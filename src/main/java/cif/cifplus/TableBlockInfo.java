/*
 * Reads and writes a 576-byte table description block: a BlockInfo header, then three 64-byte
 * names, the field and record counts, a 128-byte template name and reserved padding. read takes
 * these from a ByteBuffer in file order. Both write methods fill a CifPlusBuffer buffer with
 * everything after the header and write it to a FileChannel. They differ in when the header is
 * written: first, or last at a given position. putInfoTo copies the header identity and curve name
 * into a BufferNode.
 */
package cif.cifplus;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * CIF文件中的表描述信息，共计576字节。
 */
class TableBlockInfo {
	public BlockInfo blockInfo = new BlockInfo();	//块的基本信息
	public String wellName;				//井名	最大64个字节
	public String dataSetName;			//数据集名称	最大64个字节
	public String loggingName;			//测井曲线名	最大64个字节
	public int fieldNum;				//字段数量
	public int recordNum;				//记录数
	public String templateName;			//模板的名字	最大128个字节
	private String reserved1 = "";		//预留
	
	
	/**
	 * Consumes the fields in file order from buf's current position; the 236 reserved bytes at the
	 * end of the block are not read here.
	 */
	public void read(ByteBuffer buf) throws IOException {
		blockInfo.read(buf);
		wellName = CifPlus.getString(buf, 64);
		dataSetName = CifPlus.getString(buf, 64);
		loggingName = CifPlus.getString(buf, 64);
		fieldNum = buf.getInt();
		recordNum = buf.getInt();
		templateName = CifPlus.getString(buf, 128);
	}
	
	public void write(FileChannel channel, CifPlusBuffer cifPlusBuffer) throws IOException {
		blockInfo.write(channel, cifPlusBuffer);
		// The body after the header is 3×64 + 4 + 4 + 128 + 236 = 564 bytes, requested as the
		// block size minus the header size.
		ByteBuffer buf = cifPlusBuffer.getInitBuffer(byteSize() - BlockInfo.byteSize());
		CifPlus.putString(buf, wellName, 64);  //井名
		CifPlus.putString(buf, dataSetName, 64);  //数据集名称
		CifPlus.putString(buf, loggingName, 64);  //测井曲线名称
		buf.putInt(fieldNum);  //字段数量
		buf.putInt(recordNum); //记录数量
		CifPlus.putString(buf, templateName, 128); //模板名称
		CifPlus.putString(buf, reserved1, 236); //预留
		buf.flip();
		channel.write(buf);
	}
	
	public void write(FileChannel channel,long currentPosition,CifPlusBuffer cifPlusBuffer) throws IOException {
		ByteBuffer buf = cifPlusBuffer.getInitBuffer(byteSize() - BlockInfo.byteSize());
		CifPlus.putString(buf, wellName, 64);  //井名
		CifPlus.putString(buf, dataSetName, 64);  //数据集名称
		CifPlus.putString(buf, loggingName, 64);  //测井曲线名称
		buf.putInt(fieldNum);  //字段数量
		buf.putInt(recordNum); //记录数量
		CifPlus.putString(buf, templateName, 128); //模板名称
		CifPlus.putString(buf, reserved1, 236); //预留
		buf.flip();

		// The body is written first at its offset past the header. The channel then moves back so
		// the header is written last, at currentPosition.
		channel.position(currentPosition+BlockInfo.byteSize());
		channel.write(buf);
		channel.position(currentPosition);
		blockInfo.write(channel, cifPlusBuffer);
	}
	
	/**
	 * 将表块信息拷贝到块缓存节点的相关字段中。对应字段为：
	 * <br>blockNum,typeMark,subTypeMark,ID,loggingName;
	 * 调用此方法后,以上字段值被更改.
	 * @param bufferNode
	 */
	public void putInfoTo(BufferNode bufferNode){
		bufferNode.blockNum = blockInfo.blockNum;
		bufferNode.typeMark = blockInfo.typeMark;
		bufferNode.subTypeMark = blockInfo.subTypeMark;
		bufferNode.ID = blockInfo.ID;
		bufferNode.loggingName = loggingName;
	}
	
	/**
	 * TableBlockInfo对应的CIF+文件中的字节数，为576字节。
	 * 
	 * @return
	 */
	public static int byteSize() {
		return 576;
	}
	
}
