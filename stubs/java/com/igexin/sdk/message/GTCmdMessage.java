/*
 * Stand-in for Getui's GTCmdMessage (com.getui:sdk): the result of a command sent to the push
 * service. None is ever sent here.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
