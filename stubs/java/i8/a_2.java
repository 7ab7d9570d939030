/*
 * Stand-in for a shrunk name (R8) of the Douyin Open SDK's config (the client key of the app); not served.
 */
package i8;

public final class a_2 {
    final String clientKey;

    public a_2(String clientKey) {
        this.clientKey = clientKey;
    }
}
