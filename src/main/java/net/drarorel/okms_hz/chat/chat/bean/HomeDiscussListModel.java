package net.drarorel.okms_hz.chat.chat.bean;

/**
 * 首页研讨列表（/discuss/disc/v1/getAppNewestNoteDis）
 */
public class HomeDiscussListModel extends DiscussListModel {
}
