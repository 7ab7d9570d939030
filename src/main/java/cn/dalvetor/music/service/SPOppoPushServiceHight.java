/*
 * Subclasses the HeyTap push data-message callback service without adding behaviour.
 */
package cn.dalvetor.music.service;

import com.heytap.msp.push.service.DataMessageCallbackService;

public class SPOppoPushServiceHight extends DataMessageCallbackService {
}
