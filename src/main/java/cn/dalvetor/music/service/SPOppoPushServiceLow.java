/*
 * Subclasses the HeyTap compatible data-message callback service, adding no behaviour.
 */
package cn.dalvetor.music.service;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class SPOppoPushServiceLow extends CompatibleDataMessageCallbackService {
}
