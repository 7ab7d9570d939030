// Stand-in: the storage helper of the Alipay mobile-security SDK (not served), used by
// com.alipay.apmobilesecuritysdk.f.a_2.
package storage;

import android.os.Environment;

public final class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
