// Stand-in for the BeeCloud payment SDK's BCCallback (cn.beecloud.async): receives the result of a payment.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
