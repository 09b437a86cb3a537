/*
 * Stand-in for Getui's GTNotificationMessage (com.getui:sdk): a notification shown by the push
 * service. None is ever shown here.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
