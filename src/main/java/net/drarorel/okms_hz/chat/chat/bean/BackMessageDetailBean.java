package net.drarorel.okms_hz.chat.chat.bean;

/**
 * 未读回执消息
 */
public class BackMessageDetailBean {
}
