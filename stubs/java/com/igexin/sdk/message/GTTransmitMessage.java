/*
 * Stand-in for Getui's GTTransmitMessage (com.getui:sdk): a pass-through message with its
 * payload, one for each push that the push stand-in (PushManager) receives.
 */
package com.igexin.sdk.message;

/**
 * Holds a pushed message's ids and payload, set once in the constructor and returned by getters;
 * toString leaves out the payload and package name.
 */
public class GTTransmitMessage {
    private final String appid;
    private final String pkgName;
    private final String clientId;
    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String pkgName, String clientId, String taskId, String messageId,
                             byte[] payload) {
        this.appid = appid;
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getAppid() {
        return appid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "GTTransmitMessage{appid=" + appid + ", taskId=" + taskId + ", messageId=" + messageId
                + ", clientId=" + clientId + '}';
    }
}
