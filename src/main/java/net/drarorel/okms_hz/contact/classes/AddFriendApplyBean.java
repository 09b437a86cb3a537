package net.drarorel.okms_hz.contact.classes;

/**
 * One friend application of the user, from the older chat service (WHYapis.getAddFriendApply).
 * Nothing reads its fields.
 */
public class AddFriendApplyBean {
}
