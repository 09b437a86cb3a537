package net.drarorel.okms_hz.chat.chat.bean;

/**
 * 群内研讨（/discuss/disc/v1/getAppNewestNoteDisByGroup）
 */
public class RabbitChatDiscussModel extends DiscussListModel {
}
