/*
 * Static helpers that widen unsigned 8-, 16- and 32-bit values into larger signed Java types and
 * narrow them back. Multi-byte values use arrays with the most significant byte first.
 */
package cif.cifplus;

/**
 * 无符号数据类型转换器
 * <p>Description: 全部为静态方法，将无符号的数转换为有符号的整数</p>
 * <p>Title:	UnsignedDataTypeConverter </p>
 */
public class UnsignedDataTypeConverter {
	/**
	 * unsignedByte2Short: 参数为1个字节，返回值为2个字节。
	 */
	public static short unsignedByte2Short(byte value) {  
      return (short) (0xff & value); 
    } 
	
	public static int unsignedShort2Int(byte[] buff){
		int b0 = (0xff & buff[0]);
		int b1 = (0xff & buff[1]);
		// Example: bytes {0x01, 0xFF} give 0x01FF = 511.
		return b0 << 8 | b1;
	}
	public static long unsignedInt2Long(byte[] buff){
		int b0 =(0xff & buff[0]);
		int b1 =(0xff & buff[1]);
		int b2 =(0xff & buff[2]);
		int b3 =(0xff & buff[3]);
		int iVal = b0 << 24 | b1 << 16|b2<<8|b3;
		// The int can come out negative when the top byte is 0xFF or similar, so masking into a
		// long removes the sign. For example, {0xFF,0,0,0} becomes -16777216 as an int but
		// 4278190080 here.
		return iVal&0xffffffffL;
	}
	
	
	/**
	 * 将2个字节转为一个字节的数，即将有符号数转换为无符号数。
	 * 
	 * @param value
	 */
	public static byte short2UnsignedByte(short value){
		return (byte) (value&0xff);
	}
	
	public static byte[] int2UnsignedShort(int iVal){
		byte buff[] = new byte[2];
		// Only the low 16 bits are kept; higher bits are dropped. For example, 70000 (0x11170)
		// yields {0x11, 0x70}.
		buff[0] = (byte)  ((iVal&0xFF00) >> 8);
		buff[1] = (byte)  (iVal&0xFF);
		return buff;
	}
	
	public static byte[] long2UnsignedInt(long lVal){
		byte buff[] = new byte[4];
		buff[0] = (byte)  ((lVal&0xFF000000L) >> 24);
		buff[1] = (byte)  ((lVal&0xFF0000L) >> 16);
		buff[2] = (byte)  ((lVal&0xFF00L) >> 8);
		buff[3] = (byte)  (lVal&0xFFL);
		return buff;
	}
}
