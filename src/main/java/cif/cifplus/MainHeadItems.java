/*
 * Plain mutable holder of the depth range, sampling step and depth unit, with defaults.
 */
package cif.cifplus;

public class MainHeadItems //CIF数据文件头信息Items，用来存放主头信息的值
{
    public double startDepth = 99999.0;
    public double endDepth = -99999.0;
    public double depthLevel = 0.10;
    public String depthUnit = "meter";
}
