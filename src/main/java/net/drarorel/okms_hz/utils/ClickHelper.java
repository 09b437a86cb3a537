/*
 * Treats a click within one second of the last accepted click as a double click; rejected clicks
 * leave the shared static timestamp unchanged.
 */
package net.drarorel.okms_hz.utils;

public class ClickHelper {
    private static long lastClickTime;
    public static boolean isFastDoubleClick(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if( 0 < timeD && timeD < 1000){
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
