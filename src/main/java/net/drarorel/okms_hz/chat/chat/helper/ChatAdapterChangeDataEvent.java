/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package net.drarorel.okms_hz.chat.chat.helper;

public class ChatAdapterChangeDataEvent {
}
