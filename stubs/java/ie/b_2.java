/*
 * Stand-in for a shrunk-name hook (ie.b_2.i) that DlnaDiscovery calls once when its class loads. What the
 * original library does there can't be seen from the code, and nothing reads a result: it does nothing here.
 */
package ie;

public final class b_2 {
    public static void i(Class<?> type) {
    }
}
