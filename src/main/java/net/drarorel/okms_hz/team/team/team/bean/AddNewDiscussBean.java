package net.drarorel.okms_hz.team.team.team.bean;

/**
 * Answer of creating a discussion from an uploaded file. The caller reads only the envelope
 * (success, message), so no field of the content is used.
 */
public class AddNewDiscussBean {
}
