package net.drarorel.okms_hz.contact.classes;

/**
 * Info of one group of the user's own, from the older chat service (WHYapis.getGroupInfo).
 * Nothing reads its fields.
 */
public class GroupInfoBean {
}
