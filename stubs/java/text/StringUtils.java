// Stand-in: the string helper of the Alipay mobile-security SDK (not served), used by
// com.alipay.apmobilesecuritysdk.f.a_2.
package text;

public final class StringUtils {

    /** Null, empty or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
