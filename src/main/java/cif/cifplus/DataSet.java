/*
 * Names a data set and gives it an integer type, with factories for the two predefined sets:
 * Default with type 0 and RECYCLE with type 1. It also converts itself to and from a one-record,
 * two-column table.
 */
package cif.cifplus;

import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;

/**
 * define the data set information
 */
public class DataSet {

   /**
    * toTable stores this at column 0, and fromTable reads it back from there.
    */
   private String dataSetName;
   /**
    * Written at column 1 by toTable. Any int is accepted, not only the two type constants.
    */
   private int dataSetType;
   /** logging type */
   public static final int LOGGING_SET_TYPE = 0;
   /** recycle type */
   public static final int RECYCLE_SET_TYPE = 1;
   /** logging dataset name */
   public static final String LOGGING_SET_NAME = "Default";
   /** recycle dataset name */
   public static final String RECYCLE_SET_NAME = "RECYCLE";

   public DataSet() {
   }

   public DataSet(String dataSetName, int dataSetType) {
      this.dataSetName = dataSetName;
      this.dataSetType = dataSetType;
   }

   /**
    * Each call builds a new instance.
    */
   public static DataSet getLoggingDataSet() {
      return new DataSet(LOGGING_SET_NAME, LOGGING_SET_TYPE);
   }

   public static DataSet getRecycleDataSet() {
      return new DataSet(RECYCLE_SET_NAME, RECYCLE_SET_TYPE);
   }

   public int getDataSetType() {
      return dataSetType;
   }

   public void setDataSetType(int dataSetType) {
      this.dataSetType = dataSetType;
   }

   public String getDataSetName() {
      return dataSetName;
   }

   public void setDataSetName(String dataSetName) {
      this.dataSetName = dataSetName;
   }

   /**
    * Re-initialises the caller's records with one record and two columns, dataSetName then
    * dataType, and fills them. The passed records object serves as the output.
    */
   public void toTable(TableRecords records){
      TableFields fields = new TableFields();
      fields.init(2);
      fields.setName(0, "dataSetName");
      fields.setDataType(0, (byte) 7);
      fields.setName(1, "dataType");
      fields.setDataType(1, (byte) 3);
      records.init(1, fields);
      records.setRecordStringData(0, 0, dataSetName);
      records.setRecordIntData(0, 1, dataSetType);
   }

   /**
    * Reads by column position, not by field name, so it expects the layout that toTable writes.
    */
   public void fromTable(TableRecords records){
      dataSetType=records.getRecordIntData(0, 1);
      dataSetName=records.getRecordStringData(0, 0);
   }
}
