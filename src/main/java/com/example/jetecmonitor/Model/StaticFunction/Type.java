/*
 * Defines public static final String constants whose values spell out their own field names, so
 * incoming text can be matched against a field with equals.
 */
package com.example.jetecmonitor.Model.StaticFunction;

/**
 * Every member is a static constant, so callers read them as Type.NAME without creating an
 * instance.
 */
public class Type {
    public static final String EL = "EL";
    public static final String IL = "IL";

    public static final String INTER = "INTER";
    public static final String PV = "PV";

    public static final String NAME = "NAME";
    /**
     * SL1 to SL4 and AL1 to AL4 each form a run of four, with the digit carried into the string
     * value.
     */
    public static final String SL1 = "SL1";
    public static final String SL2 = "SL2";
    public static final String SL3 = "SL3";
    public static final String SL4 = "SL4";

    public static final String AL1 = "AL1";
    public static final String AL2 = "AL2";
    public static final String AL3 = "AL3";
    public static final String AL4 = "AL4";

    public static final String EH = "EH";
    public static final String IH = "IH";

    /**
     * RL1 to RL6 run to six; the bare RL constant below is a separate value from each of these.
     */
    public static final String RL1 = "RL1";
    public static final String RL2 = "RL2";
    public static final String RL3 = "RL3";
    public static final String RL4 = "RL4";
    public static final String RL5 = "RL5";
    public static final String RL6 = "RL6";

    /*******
     * RS232 SETTING
     *******/
    public static final String ADR = "ADR";// DEVICE ADDRESS
    public static final String CHL = "CHL";// COMM CHANNEL
    public static final String LEN = "LEN";// COMMA FORMAT

    /*******
     * DEVICE INFO
     *******/
    public static final String REG = "REG";// REG NO
    public static final String CR = "CR";// DEVICE CAPACITY
    public static final String RL = "RL";// RELAY OUTPUT
    public static final String DP = "DP";// LCD NO
    public static final String SPK = "SPK";// SPK OUTPUT

    public static final String ARL = "ARL";// MASTER CTRL RELAY OUTPUT

    /**
     * None is a plain string, not Java null, so checks against it need equals rather than a null
     * test.
     */
    public static final String None = "None";
}
