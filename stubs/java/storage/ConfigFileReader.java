// Stand-in: the config reader of the Alipay mobile-security SDK (not served). A store's JSON text
// is the system property of that name, else the file .SystemConfig/<store> on external storage:
// the two places com.alipay.apmobilesecuritysdk.f.a_2 clears when it writes a store.
package storage;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ConfigFileReader {

    public static String read(String store) throws IOException {
        String value = System.getProperty(store);
        if (value != null || !StorageUtils.isExternalStorageAvailable()) {
            return value;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + store);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }
}
