/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.io;

/** The description of a curve to create: name, depth axis, sample type, unit and scales. */
public abstract class CurveXD {

    protected String curveName;
    protected String depthUnit;
    protected double startDepth;
    protected double endDepth;
    protected double depthLevel;
    protected String curveUnit;
    protected byte dataType;
    protected byte subCurveType;
    protected double leftScale;
    protected double rightScale;

    /** 1, 2 or 3. */
    public abstract byte getCurveType();

    /** Takes every attribute of a logging's properties. */
    public void getInfoFromLoggingProperties(LoggingProperties p) {
        curveName = p.loggingName;
        subCurveType = p.subLoggingType;
        depthUnit = p.depthUnit;
        startDepth = p.startDepth;
        endDepth = p.endDepth;
        depthLevel = p.depthLevel;
        curveUnit = p.curveUnit;
        dataType = p.realDataType;
        leftScale = p.curveMin;
        rightScale = p.curveMax;
    }

    public String getCurveName() {
        return curveName;
    }

    public void setCurveName(String curveName) {
        this.curveName = curveName;
    }

    public String getDepthUnit() {
        return depthUnit;
    }

    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }

    public double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    public double getEndDepth() {
        return endDepth;
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    public double getDepthLevel() {
        return depthLevel;
    }

    public void setDepthLevel(double depthLevel) {
        this.depthLevel = depthLevel;
    }

    public String getCurveUnit() {
        return curveUnit;
    }

    public byte getDataType() {
        return dataType;
    }

    public byte getSubCurveType() {
        return subCurveType;
    }

    public double getLeftScale() {
        return leftScale;
    }

    public double getRightScale() {
        return rightScale;
    }
}
