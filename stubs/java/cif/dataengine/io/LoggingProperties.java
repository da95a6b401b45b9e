/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** What the plug-in tells of one logging: kept as its init methods are given it. */
public class LoggingProperties {

    String loggingName;
    byte loggingType;
    byte subLoggingType;
    int id;
    int blockNum;
    int fieldNum;
    int recordNum;
    String tableTemplateName;
    int arrayNum;
    int timeSampleNum;
    double curveMax;
    double curveMin;
    byte realDataType;
    double startDepth;
    double endDepth;
    double depthLevel;
    String curveUnit;
    String depthUnit;
    double timeSampleLevel;
    String timeSampleUnit;
    double timeSampleStart;
    double xMin, xMax, xLevel, yMin, yMax, yLevel;
    int xCount, yCount;
    String xUnit, yUnit;
    int docSize;
    String docFileName;

    public void init(String loggingName, byte loggingType, int id, int blockNum) {
        this.loggingName = loggingName;
        this.loggingType = loggingType;
        this.id = id;
        this.blockNum = blockNum;
    }

    public void initSubLoggingType(byte subLoggingType) {
        this.subLoggingType = subLoggingType;
    }

    public void initTable(int fieldNum, int recordNum, String tableTemplateName) {
        this.fieldNum = fieldNum;
        this.recordNum = recordNum;
        this.tableTemplateName = tableTemplateName;
    }

    public void initCif(int arrayNum, int timeSampleNum, double curveMax, double curveMin, byte dataType,
            double startDepth, double endDepth, double depthLevel, String curveUnit, String depthUnit,
            double timeSampleLevel, String timeSampleUnit, double timeSampleStart) {
        this.arrayNum = arrayNum;
        this.timeSampleNum = timeSampleNum;
        this.curveMax = curveMax;
        this.curveMin = curveMin;
        this.realDataType = dataType;
        this.startDepth = startDepth;
        this.endDepth = endDepth;
        this.depthLevel = depthLevel;
        this.curveUnit = curveUnit;
        this.depthUnit = depthUnit;
        this.timeSampleLevel = timeSampleLevel;
        this.timeSampleUnit = timeSampleUnit;
        this.timeSampleStart = timeSampleStart;
    }

    public void initX(double min, double max, double level, int count, String unit) {
        xMin = min;
        xMax = max;
        xLevel = level;
        xCount = count;
        xUnit = unit;
    }

    public void initY(double min, double max, double level, int count, String unit) {
        yMin = min;
        yMax = max;
        yLevel = level;
        yCount = count;
        yUnit = unit;
    }

    public void initDoc(int docSize, String docFileName) {
        this.docSize = docSize;
        this.docFileName = docFileName;
    }

    public String getLoggingName() {
        return loggingName;
    }

    public byte getLoggingType() {
        return loggingType;
    }

    public byte getSubLoggingType() {
        return subLoggingType;
    }

    public int getID() {
        return id;
    }

    public int getFieldNum() {
        return fieldNum;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public String getTableTemplateName() {
        return tableTemplateName;
    }

    public int getArrayNum() {
        return arrayNum;
    }

    public int getTimeSampleNum() {
        return timeSampleNum;
    }

    /** The stored type code. */
    public byte getRealDataType() {
        return realDataType;
    }

    /** The type of the arrays callers use: an unsigned stored type (20, 21, 22) widens to 2, 3, 4. */
    public byte getDataType() {
        return realDataType >= 20 && realDataType <= 22 ? (byte) (realDataType - 18) : realDataType;
    }

    public double getStartDepth() {
        return startDepth;
    }

    public double getEndDepth() {
        return endDepth;
    }

    public double getDepthLevel() {
        return depthLevel;
    }

    public int getDocSize() {
        return docSize;
    }
}
