/*
 * Subclasses the vivo push client's message receiver without adding any behaviour.
 */
package cn.dalvetor.music.service;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class SPVivoPushService extends OpenClientPushMessageReceiver {
}
