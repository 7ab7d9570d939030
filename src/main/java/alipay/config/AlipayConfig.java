/*
 * Holds mutable static settings that are read elsewhere: the gateway's public key, the gateway
 * address, and an on/off flag that starts out false.
 */
package alipay.config;

public abstract class AlipayConfig
{

    // 支付宝的公钥
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";


    // 支付宝网关
    public static String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";

	public static boolean enabled = false;
}
