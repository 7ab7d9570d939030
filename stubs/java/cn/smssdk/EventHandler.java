// Stand-in for the MobSMS SDK's EventHandler (cn.smssdk): told when a request to the SMS service ends.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
