package net.drarorel.okms_hz.chat.MQTT;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务
 */
public class LevelPushService extends PushService {

}
