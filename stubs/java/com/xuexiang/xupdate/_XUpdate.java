// Stand-in for the XUpdate library's installer entry (com.xuexiang.xupdate._XUpdate), which no
// registry serves: hands a downloaded APK to the system package installer.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class _XUpdate {
    /**
     * Returns false when the file is missing or nothing can install it. The file is passed as a
     * file:// Uri, as the app declares no FileProvider.
     */
    public static boolean startInstallApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.isFile()) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            // ActivityNotFoundException, or FileUriExposedException under a strict VM policy.
            return false;
        }
    }
}
