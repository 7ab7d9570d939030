/*
 * Downloads an APK from a given URL into subat/subat.apk under external storage, shows progress in
 * a custom notification, and opens the system installer once the download finishes and the archive
 * passes a package-name and signature check. downLoadNewApk posts the notification and hands the
 * URL, the target file and completeHandler to downLoadSchedule. That method's background thread
 * streams the body to disk and sends percentages as message codes. completeHandler runs on the
 * Looper of the thread that built this object. It updates or cancels notification 100, and on
 * completion calls update, which verifies the file with hasSameSignature before starting the
 * install intent.
 */
package cn.dalvetor.music.NewVersion;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.StringTools;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class DownloadApk {

    /**
     * Set by downLoadNewApk and read by completeHandler; the same notification object is edited
     * and re-posted under id 100 for each step.
     */
    private NotificationManager manager;
    private Notification notify;
    private String path;
    private Context context;

    public DownloadApk(Context context) {
        // The subat folder is created next, so createNewFile in downLoadNewApk does not fail for a
        // missing parent directory.
        path = Environment.getExternalStorageDirectory().getPath() + File.separator + "subat" + File.separator + "subat.apk";
        this.context = context;
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "subat");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 下载apk
     */
    public void downLoadNewApk(String apkUri) {
        // A URL rejected by StringTools.isNull does nothing: no notification and no download.
        if (!StringTools.isNull(apkUri)) {

            //发出通知
            manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            notify = new Notification();
            notify.icon = R.mipmap.logo;
            notify.contentView = new RemoteViews(context.getPackageName(), R.layout.download_notication_layout);
            // Id 100 is reused by every later notify and by cancel, so all updates replace this
            // one entry.
            manager.notify(100, notify);

            //用HttpURLConnection根据给定的URL将文件下载到Sdcard中
            File file = new File(path);
            if (!file.exists()) {
                try {
                    // If creation fails the exception is only printed; downLoadSchedule then finds
                    // no file and reports -1 through the handler.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            downLoadSchedule(apkUri, completeHandler, file);
        }
    }

    /**
     * msg.what carries a percentage. -1 (a missing file or a failed download) shows the failure
     * text, other values below 100 update the notification. 100 or more cancels it and starts the
     * install.
     */
    private Handler completeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what < 0) {
                // 下载失败
                notify.contentView.setTextViewText(R.id.notify_updata_values_tv, StringTools.getString(context, R.string.download_error));
                manager.notify(100, notify);
            } else if (msg.what < 100) {
                notify.contentView.setTextViewText(R.id.notify_updata_values_tv, msg.what + "%");
                notify.contentView.setProgressBar(R.id.notify_updata_progress, 100, msg.what, false);
                manager.notify(100, notify);
            } else {
                notify.contentView.setTextViewText(R.id.notify_updata_values_tv, StringTools.getString(context, R.string.update_finish));
                notify.contentView.setProgressBar(R.id.notify_updata_progress, 100, msg.what, false);
                manager.cancel(100);
                update(path);
            }
        };
    };

    // 安装下载好的apk
    private void update(String path) {
        // Nothing is started if the context is null or the downloaded archive fails the
        // package-name and signature comparison.
        if (context != null && hasSameSignature(path)) {
            // 系统提供的Action,用于安装应用
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 为Intent设置数据和类型。数据：FileProvider 给出的 apk 文件 content:// 地址，类型：apk类型;
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    // 校验apk的包名和签名与当前应用一致
    private boolean hasSameSignature(String path) {
        try {
            PackageManager pm = context.getPackageManager();
            // Parses the file on disk together with its signatures; null means it could not be
            // read as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The archive must carry at least one signature, and its array must equal the
            // installed app's element by element and in order.
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown if the running package cannot be found by name; treated as a mismatch.
            return false;
        }
    }


    /**
     * Reports only through handler messages: percentages while writing, 100 for completion, -1 for
     * a missing file or any I/O failure, including a malformed URL.
     */
    private static void downLoadSchedule(final String uri, final Handler handler, final File file) {
        if (!file.exists()) {
            handler.sendEmptyMessage(-1);
        } else {
            new Thread() {
                public void run() {
                    super.run();
                    HttpURLConnection conn = null;
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        URL url = new URL(uri);
                        conn = (HttpURLConnection) url
                                .openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        in = conn.getInputStream();

                        // getContentLength returns -1 when the server sends no length; progress
                        // then stays 0 and 100 is sent after the loop instead.
                        long length = conn.getContentLength();

                        byte[] buffer = new byte[4096];
                        int len = -1;
                        out = new FileOutputStream(file);
                        int temp = 0;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            // Percent comes from the bytes already on disk, e.g. 2,500 of 10,000
                            // bytes gives 25.
                            int schedule = length > 0 ? (int) ((file.length() * 100) / length) : 0;
                            if (temp != schedule) {
                                // Only changed values divisible by 10, 4 or 7 are sent: 25 is
                                // skipped while 28 and 30 are sent, and 100 always qualifies,
                                // which triggers the install.
                                if ((schedule % 10 == 0) || (schedule % 4 == 0) || (schedule % 7 == 0)) {
                                    temp = schedule;
                                    handler.sendEmptyMessage(schedule);
                                }
                            }
                        }
                        out.flush();
                        out.close();
                        in.close();
                        if (length <= 0) {
                            handler.sendEmptyMessage(100);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    } finally {
                        // Covers the failure path; on success the streams were already closed
                        // above.
                        closeQuietly(out);
                        closeQuietly(in);
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                };
            }.start();
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
