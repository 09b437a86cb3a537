package net.drarorel.okms_hz.base;

/**
 * Event payload; type tells receivers which of msg or obj was set, and the other stays null.
 */
public class HZeventBusObject {
    public Object obj;
    public String msg;
    public int type;

    public HZeventBusObject(int paramInt, String paramString) {
        this.type = paramInt;
        this.msg = paramString;
    }

    public HZeventBusObject(int paramInt, Object paramObject) {
        this.type = paramInt;
        this.obj = paramObject;
    }

    public HZeventBusObject(int paramInt, String paramString, Object paramObject) {
        this.type = paramInt;
        this.msg = paramString;
        this.obj = paramObject;
    }
}
