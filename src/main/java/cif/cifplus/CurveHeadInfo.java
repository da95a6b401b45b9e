/*
 * Holds the header of a well-log curve as flat public fields and converts it to and from a
 * one-record table. The first 40 columns have a fixed layout: getMainTableFields declares them,
 * setMainTableRecords writes them and getMainInfoFrom reads them, all three using the same column
 * indices. Any further columns are kept as a separate table in additionalInfo. toTable joins the
 * fixed fields with additionalInfo's fields and fills the fixed part, while
 * getInfoFrom(TableRecords) splits an incoming table after column 40 into the two parts.
 * getInfoFrom(CurveXD) fills the axis groups from a curve object and picks the layout by whether
 * it is a 1D, 2D or 3D curve.
 */
package cif.cifplus;

import cif.base.Global;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;

import java.util.ResourceBundle;

/**
 * Axis data comes in four groups of nine fields: name, unit, type, length, Nps, Npw, min, max and
 * level. Groups X1 to X3 start at column 2 + 9*(n-1), which gives columns 2, 11 and 20. The X4
 * group starts at column 31 because the file name and date take columns 29 and 30.
 */
class CurveHeadInfo {

    /**
     * Column 0. getInfoFrom(CurveXD) does not assign it, so it keeps its previous value, which is
     * 0 on a new object.
     */
    public int cifID;
    /**
     * Column 1. getInfoFrom(CurveXD) sets it to 1, 2 or 3 from the curve's class and leaves it
     * unchanged for any other CurveXD.
     */
    public byte dimension;
    public String X1Name;
    public String X1Unit;
    public byte X1Type;
    public byte X1Len;
    public int X1Nps;
    public int X1Npw;
    public double X1Min;
    public double X1Max;
    public double X1Lev;
    public String X2Name;
    public String X2Unit;
    public byte X2Type;
    public byte X2Len;
    public int X2Nps;
    public int X2Npw;
    public double X2Min;
    public double X2Max;
    public double X2Lev;
    public String X3Name;
    public String X3Unit;
    public byte X3Type;
    public byte X3Len;
    public int X3Nps;
    public int X3Npw;
    public double X3Min;
    public double X3Max;
    public double X3Lev;
    /**
     * X4 group, columns 31 to 39. getInfoFrom(CurveXD) fills it only for a Curve3D.
     */
    public String X4Name;
    public String X4Unit;
    public byte X4Type;
    public byte X4Len;
    public int X4Nps;
    public int X4Npw;
    public double X4Min;
    public double X4Max;
    public double X4Lev;
    /**
     * docFileName and docDate are written at columns 29 and 30 under the field names fileName and
     * date. getInfoFrom(CurveXD) does not set either of them.
     */
    public String docFileName;
    public long docDate;
    // number of fields in the main header part of the table
    private static int paraNum = 40;
    /**
     * Holds the columns after the first 40. It must be set, by createDefaultAdditionalTableRecords
     * or getInfoFrom, before toTable is called.
     */
    public TableRecords additionalInfo;
    /**
     * Supplies the combine, split and record-reshaping helpers used by toTable and
     * getInfoFrom(TableRecords). Each instance creates its own.
     */
    protected CifPlusUtilities utilities = new CifPlusUtilities();

    /**
     * Gives additionalInfo one record with a single column, whose name comes from the
     * cif/cifplus/Bundle resource bundle and whose value is the empty string. This lets toTable
     * run on an object filled from a curve rather than from a table. The bundle lookup throws
     * MissingResourceException if the bundle or key is absent.
     */
    public void createDefaultAdditionalTableRecords() {
        TableFields fields = new TableFields();
        fields.init(1);
        fields.setName(0, ResourceBundle.getBundle("cif/cifplus/Bundle").getString("CurveHeadInfo.creatDefaultAdditionalTableRecords.tableFields.name0"));
        fields.setDataType(0, (byte) 7);
        additionalInfo = new TableRecords();
        additionalInfo.init(1, fields);
        additionalInfo.setRecordStringData(0, 0, "");
    }

    /**
     * Builds a single-record table whose fields are the 40 fixed fields followed by
     * additionalInfo's fields. modifyTableRecords first shapes additionalInfo's data to the
     * combined fields. Only after that are columns 0 to 39 written from this object's fields, so
     * the additional values are carried over and the header values come from the fields. Any
     * exception, including one from a null additionalInfo, is printed and the method returns null,
     * so callers must check the result.
     */
    public TableRecords toTable() {
        try {
            TableFields mainFields = getMainTableFields();
            TableFields subFields = additionalInfo.getTableFields();
            TableFields allFields = utilities.combineTableFields(mainFields, subFields);
            TableRecords mainRecords = new TableRecords();
            mainRecords.init(1, allFields);
            mainRecords = utilities.modifyTableRecords(additionalInfo, allFields);
            setMainTableRecords(mainRecords);
            return mainRecords;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Inverse of toTable. The incoming fields are split after paraNum (40) columns, and the same
     * records are reshaped once to the first part and once to the rest. The rest becomes
     * additionalInfo and the first part is copied into the fields by getMainInfoFrom. The fixed
     * columns must come first, in getMainTableFields order, because they are read by index, not by
     * name.
     */
    public void getInfoFrom(TableRecords records) {
        TableFields fields = records.getTableFields();
        TableFields splitFields[] = utilities.splitTableFields(paraNum, fields);
        TableRecords mainRecords = utilities.modifyTableRecords(records, splitFields[0]);
        additionalInfo = utilities.modifyTableRecords(records, splitFields[1]);
        getMainInfoFrom(mainRecords);
    }

    /**
     * Writes each column of record 0 from the field at the same position in getMainTableFields.
     * The kind of each setter (int, byte, String, double or long) must agree with the type code
     * declared for that column there.
     */
    private void setMainTableRecords(TableRecords records) {
        records.setRecordIntData(0, 0, cifID);
        records.setRecordByteData(0, 1, dimension);
        records.setRecordStringData(0, 2, X1Name);
        records.setRecordStringData(0, 3, X1Unit);
        records.setRecordByteData(0, 4, X1Type);
        records.setRecordByteData(0, 5, X1Len);
        records.setRecordIntData(0, 6, X1Nps);
        records.setRecordIntData(0, 7, X1Npw);
        records.setRecordDoubleData(0, 8, X1Min);
        records.setRecordDoubleData(0, 9, X1Max);
        records.setRecordDoubleData(0, 10, X1Lev);
        records.setRecordStringData(0, 11, X2Name);
        records.setRecordStringData(0, 12, X2Unit);
        records.setRecordByteData(0, 13, X2Type);
        records.setRecordByteData(0, 14, X2Len);
        records.setRecordIntData(0, 15, X2Nps);
        records.setRecordIntData(0, 16, X2Npw);
        records.setRecordDoubleData(0, 17, X2Min);
        records.setRecordDoubleData(0, 18, X2Max);
        records.setRecordDoubleData(0, 19, X2Lev);
        records.setRecordStringData(0, 20, X3Name);
        records.setRecordStringData(0, 21, X3Unit);
        records.setRecordByteData(0, 22, X3Type);
        records.setRecordByteData(0, 23, X3Len);
        records.setRecordIntData(0, 24, X3Nps);
        records.setRecordIntData(0, 25, X3Npw);
        records.setRecordDoubleData(0, 26, X3Min);
        records.setRecordDoubleData(0, 27, X3Max);
        records.setRecordDoubleData(0, 28, X3Lev);
        records.setRecordStringData(0, 29, docFileName);
        records.setRecordLongData(0, 30, docDate);
        records.setRecordStringData(0, 31, X4Name);
        records.setRecordStringData(0, 32, X4Unit);
        records.setRecordByteData(0, 33, X4Type);
        records.setRecordByteData(0, 34, X4Len);
        records.setRecordIntData(0, 35, X4Nps);
        records.setRecordIntData(0, 36, X4Npw);
        records.setRecordDoubleData(0, 37, X4Min);
        records.setRecordDoubleData(0, 38, X4Max);
        records.setRecordDoubleData(0, 39, X4Lev);
    }

    /**
     * Reads record 0 back into the fields using the same column indices as setMainTableRecords, so
     * this method, setMainTableRecords and getMainTableFields must change together.
     */
    private void getMainInfoFrom(TableRecords records) {
        cifID = records.getRecordIntData(0, 0);
        dimension = records.getRecordByteData(0, 1);
        X1Name = records.getRecordStringData(0, 2);
        X1Unit = records.getRecordStringData(0, 3);
        X1Type = records.getRecordByteData(0, 4);
        X1Len = records.getRecordByteData(0, 5);
        X1Nps = records.getRecordIntData(0, 6);
        X1Npw = records.getRecordIntData(0, 7);
        X1Min = records.getRecordDoubleData(0, 8);
        X1Max = records.getRecordDoubleData(0, 9);
        X1Lev = records.getRecordDoubleData(0, 10);
        X2Name = records.getRecordStringData(0, 11);
        X2Unit = records.getRecordStringData(0, 12);
        X2Type = records.getRecordByteData(0, 13);
        X2Len = records.getRecordByteData(0, 14);
        X2Nps = records.getRecordIntData(0, 15);
        X2Npw = records.getRecordIntData(0, 16);
        X2Min = records.getRecordDoubleData(0, 17);
        X2Max = records.getRecordDoubleData(0, 18);
        X2Lev = records.getRecordDoubleData(0, 19);
        X3Name = records.getRecordStringData(0, 20);
        X3Unit = records.getRecordStringData(0, 21);
        X3Type = records.getRecordByteData(0, 22);
        X3Len = records.getRecordByteData(0, 23);
        X3Nps = records.getRecordIntData(0, 24);
        X3Npw = records.getRecordIntData(0, 25);
        X3Min = records.getRecordDoubleData(0, 26);
        X3Max = records.getRecordDoubleData(0, 27);
        X3Lev = records.getRecordDoubleData(0, 28);
        docFileName = records.getRecordStringData(0, 29);
        docDate = records.getRecordLongData(0, 30);

        X4Name = records.getRecordStringData(0, 31);
        X4Unit = records.getRecordStringData(0, 32);
        X4Type = records.getRecordByteData(0, 33);
        X4Len = records.getRecordByteData(0, 34);
        X4Nps = records.getRecordIntData(0, 35);
        X4Npw = records.getRecordIntData(0, 36);
        X4Min = records.getRecordDoubleData(0, 37);
        X4Max = records.getRecordDoubleData(0, 38);
        X4Lev = records.getRecordDoubleData(0, 39);
    }

    /**
     * Defines the 40 fixed columns in order. Because i is pre-incremented, the first name lands at
     * index 0 and X4Lev at 39, which must equal paraNum - 1. Adding a column here also means
     * raising paraNum, since getInfoFrom(TableRecords) splits the table at that count.
     */
    private TableFields getMainTableFields() {
        TableFields fields = new TableFields();
        fields.init(paraNum);
        int i = 0;
        fields.setName(i, "CIF");
        fields.setDataType(i, (byte) 3);
        fields.setName(++i, "dimension");
        fields.setDataType(i, (byte) 1);
        fields.setName(++i, "X1Name");
        fields.setDataType(i, (byte) 7);
        fields.setName(++i, "X1Unit");
        fields.setDataType(i, (byte) 7);
        fields.setName(++i, "X1Type");
        fields.setDataType(i, (byte) 1);
        fields.setName(++i, "X1Len");
        fields.setDataType(i, (byte) 1);
        fields.setName(++i, "X1Nps");
        fields.setDataType(i, (byte) 3);
        fields.setName(++i, "X1Npw");
        fields.setDataType(i, (byte) 3);
        fields.setName(++i, "X1Min");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X1Max");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X1Lev");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X2Name");
        fields.setDataType(i, (byte) 7);
        fields.setName(++i, "X2Unit");
        fields.setDataType(i, (byte) 7);
        fields.setName(++i, "X2Type");
        fields.setDataType(i, (byte) 1);
        fields.setName(++i, "X2Len");
        fields.setDataType(i, (byte) 1);
        fields.setName(++i, "X2Nps");
        fields.setDataType(i, (byte) 3);
        fields.setName(++i, "X2Npw");
        fields.setDataType(i, (byte) 3);
        fields.setName(++i, "X2Min");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X2Max");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X2Lev");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X3Name");
        fields.setDataType(i, (byte) 7);
        fields.setName(++i, "X3Unit");
        fields.setDataType(i, (byte) 7);
        fields.setName(++i, "X3Type");
        fields.setDataType(i, (byte) 1);
        fields.setName(++i, "X3Len");
        fields.setDataType(i, (byte) 1);
        fields.setName(++i, "X3Nps");
        fields.setDataType(i, (byte) 3);
        fields.setName(++i, "X3Npw");
        fields.setDataType(i, (byte) 3);
        fields.setName(++i, "X3Min");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X3Max");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X3Lev");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "fileName");
        fields.setDataType(i, (byte) 7);
        // The date column is the only long-valued field and sits between the X3 and X4 groups,
        // which is why X4 starts at column 31.
        fields.setName(++i, "date");
        fields.setDataType(i, (byte) 4);

        fields.setName(++i, "X4Name");
        fields.setDataType(i, (byte) 7);
        fields.setName(++i, "X4Unit");
        fields.setDataType(i, (byte) 7);
        fields.setName(++i, "X4Type");
        fields.setDataType(i, (byte) 1);
        fields.setName(++i, "X4Len");
        fields.setDataType(i, (byte) 1);
        fields.setName(++i, "X4Nps");
        fields.setDataType(i, (byte) 3);
        fields.setName(++i, "X4Npw");
        fields.setDataType(i, (byte) 3);
        fields.setName(++i, "X4Min");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X4Max");
        fields.setDataType(i, (byte) 6);
        fields.setName(++i, "X4Lev");
        fields.setDataType(i, (byte) 6);
        return fields;
    }

    /**
     * Fills the axis groups from a curve. X1 is the depth axis, and the data axis named CURVE is
     * X2, X3 or X4 for a 1D, 2D or 3D curve. Fields that a branch does not assign keep their
     * previous values, and cifID, docFileName and docDate are not set here.
     */
    public void getInfoFrom(CurveXD cXD) {
        X1Name = "DEPTH";
        X1Unit = cXD.getDepthUnit();
        X1Type = 6;
        // The byte length is derived from the type code through Global.sizeof, as it is for each
        // CURVE group below.
        X1Len = Global.sizeof(X1Type);
        X1Nps = 1;
        X1Npw = 0;
        X1Min = cXD.getStartDepth();
        X1Max = cXD.getEndDepth();
        X1Lev = cXD.getDepthLevel();

        // Each branch tests the concrete class, so a curve that is none of the three leaves
        // dimension and groups X2 to X4 as they were.
        if (cXD instanceof Curve1D) {
            dimension = 1;
            X2Name = "CURVE";
            X2Unit = cXD.getCurveUnit();
            X2Type = cXD.getDataType();
            X2Len = Global.sizeof(X2Type);
            X2Nps = 1;
            X2Npw = 1;
            X2Min = cXD.getLeftScale();
            X2Max = cXD.getRightScale();
            // The level of the CURVE group is set to the fixed value -99999 in each branch instead
            // of being read from the curve.
            X2Lev = -99999;

        } else if (cXD instanceof Curve2D) {
            // For a 2D curve, X2 holds only the time-sample unit, start and level. X3 is the data
            // axis, with Nps and Npw both equal to getTimeSampleNum; for example, 8 time samples
            // give X3Nps = X3Npw = 8.
            dimension = 2;
            X2Unit = ((Curve2D) cXD).getTimeSampleUnit();
            X2Min = ((Curve2D) cXD).getTimeSampleStartTime();
            X2Lev = ((Curve2D) cXD).getTimeSampleLevel();

            X3Name = "CURVE";
            X3Unit = cXD.getCurveUnit();
            X3Type = cXD.getDataType();
            X3Len = Global.sizeof(X3Type);
            X3Nps = ((Curve2D) cXD).getTimeSampleNum();
            X3Npw = X3Nps;
            X3Min = cXD.getLeftScale();
            X3Max = cXD.getRightScale();
            X3Lev = -99999;
        } else if (cXD instanceof Curve3D) {
            // For a 3D curve, X2 is the array axis, with X2Nps from getArrayNum and its range,
            // level and unit from the Y getters. X3 carries the time-sample unit, start and level.
            // X4 is the data axis, with Npw and Nps both equal to getTimeSampleNum.
            dimension = 3;
            X2Nps = ((Curve3D) cXD).getArrayNum();
            X2Npw = 0;
            X2Min = ((Curve3D) cXD).getYMin();
            X2Max = ((Curve3D) cXD).getYMax();
            X2Lev = ((Curve3D) cXD).getYLevel();
            X2Unit = ((Curve3D) cXD).getYUnit();

            X3Unit = ((Curve3D) cXD).getTimeSampleUnit();
            X3Min = ((Curve3D) cXD).getTimeSampleStartTime();
            X3Lev = ((Curve3D) cXD).getTimeSampleLevel();

            X4Name = "CURVE";
            X4Unit = cXD.getCurveUnit();
            X4Type = cXD.getDataType();
            X4Len = Global.sizeof(X4Type);
            X4Npw = ((Curve3D) cXD).getTimeSampleNum();
            X4Nps = X4Npw;
            X4Min = cXD.getLeftScale();
            X4Max = cXD.getRightScale();
            X4Lev = -99999;
        }
    }
}
