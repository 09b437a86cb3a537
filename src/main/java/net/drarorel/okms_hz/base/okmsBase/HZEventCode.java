/*
 * Holds int event codes, with registration success defined as 0x1.
 */
package net.drarorel.okms_hz.base.okmsBase;

public final class HZEventCode {
    public static final int REGISTER_SUCCESS = 0x1;

}
