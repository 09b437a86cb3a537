/*
 * Wraps one pushed payload as a typed event; the constructor stores the string and, with no
 * setter, getMsg returns it unchanged.
 */
package net.drarorel.okms_hz.chat.socketchat.event;

/**
 * socket "hadGroupEdit"：群编辑，msg 为原始 json
 */
public class SocketChatNewGroupEditEvent {
    private String msg;

    public SocketChatNewGroupEditEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
