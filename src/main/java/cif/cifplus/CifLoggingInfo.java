package cif.cifplus;

/**
 * Type marks of the loggings stored in a cifPlus file. A discrete table has no constant: it is
 * written as the literal 7.
 */
public class CifLoggingInfo {

    public static final byte LOGGING_CURVE1D = 1;
    public static final byte LOGGING_CURVE2D = 2;
    public static final byte LOGGING_CURVE3D = 3;
    public static final byte LOGGING_DOC = 4;
    public static final byte LOGGING_COMMON_TABLE = 5;
    public static final byte LOGGING_PARAM_TABLE = 6;
    public static final byte LOGGING_DEPTH_REFERENCE = 8;
    public static final byte LOGGING_TDS = 20;
}
