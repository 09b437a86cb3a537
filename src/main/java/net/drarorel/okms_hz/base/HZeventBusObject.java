/*
 * Event payload carrying an int type with a message string, an object or both; whichever field a
 * constructor does not set stays null.
 */
package net.drarorel.okms_hz.base;

public class HZeventBusObject {
    public Object obj;
    public String msg;
    public int type;

    public HZeventBusObject(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public HZeventBusObject(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public HZeventBusObject(int type, String msg, Object obj) {
        this.type = type;
        this.msg = msg;
        this.obj = obj;
    }
}
