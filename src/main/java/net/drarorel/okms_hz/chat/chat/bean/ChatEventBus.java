/*
 * Generic event with public mutable fields. type tells receivers which event this is, and the
 * constructors leave msg and obj null when they aren't given.
 */
package net.drarorel.okms_hz.chat.chat.bean;

/**
 * EventBus 通用事件：type 区分事件，msg / obj 携带数据
 */
public class ChatEventBus {
    public int type;
    public String msg;
    public Object obj;

    public ChatEventBus(int type) {
        this.type = type;
    }

    public ChatEventBus(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public ChatEventBus(int type, String msg, Object obj) {
        this.type = type;
        this.msg = msg;
        this.obj = obj;
    }
}
