/*
 * Event that carries a recalled message's ImMsgModel so its content can be edited again; it only
 * holds and returns that model.
 */
package net.drarorel.okms_hz.chat.chat.base;

import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;

/**
 * 撤回消息后"重新编辑"事件
 */
public class ChatReCallEditEvent {
    private ImMsgModel imMsgModel;

    public ChatReCallEditEvent(ImMsgModel imMsgModel) {
        this.imMsgModel = imMsgModel;
    }

    public ImMsgModel getImMsgModel() {
        return imMsgModel;
    }
}
