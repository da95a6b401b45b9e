/*
 * Pairs one table key ID with a list of curve names and a list of CIF integer IDs.
 */
package cif.cifplus;

import cif.baseutil.array.IntegerArray;
import cif.baseutil.array.StringArray;

/**
 * binaryCif的loggingID与cif的logID相互对应的序号的对应关系
 */
class TableIDAndCifID {
	public int tableID;				//CIF 表关键字ID
	public StringArray nameArray = new StringArray();		//曲线名称的数组
	public IntegerArray cifIDArray = new IntegerArray();

}
