/*
 * String keys for values passed to the chat screen; the code that puts a value and the code that
 * reads it must use the same constant, or the value is not found.
 */
package net.drarorel.okms_hz.chat.chat.helper;

/**
 * 需要传值到聊天activity的常量
 */

public class ChatConstants {
    public static final String INTENT_FRIEND_ID = "friendId";
    public static final String INTENT_IS_GROUP = "isGroup";
    public static final String INTENT_UNREAD_NUM = "unreadNum";
    public static final String INTENT_FRIEND_NAME = "friendName";
    public static final String INTENT_CREATE_USER_ID = "CreateUserID";
}
