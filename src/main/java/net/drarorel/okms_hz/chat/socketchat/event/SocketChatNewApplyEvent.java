/*
 * Wraps one pushed payload as a typed event; the constructor stores the string and, with no
 * setter, getMsg returns it unchanged.
 */
package net.drarorel.okms_hz.chat.socketchat.event;

/**
 * socket "newApply"：好友 / 群申请及群状态变化，msg 为原始 json
 */
public class SocketChatNewApplyEvent {
    private String msg;

    public SocketChatNewApplyEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
