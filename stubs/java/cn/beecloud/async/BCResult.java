// Stand-in for the BeeCloud payment SDK's BCResult (cn.beecloud.async): what a BCCallback receives.
package cn.beecloud.async;

public interface BCResult {
}
