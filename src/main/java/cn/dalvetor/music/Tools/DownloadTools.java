/*
 * Turns songs, programs and videos picked in the UI into download jobs. Each entry point first
 * passes readyToDownload, then builds FileInfo records whose type code "1", "2" or "3" picks the
 * download URL and the service action. It saves them through FileInfoDbHelper.savaListData and
 * hands the list to DownLoadService through statDownloadTask only in that save's finish callback.
 * downloadAvailable and donwloadSingleMedia apply the same gates in the same order: pro item, VIP
 * item, already recorded in the database, file already present. The single-item helpers take a
 * Context but cast it to BaseActivity for the save, so it must be one.
 */
package cn.dalvetor.music.Tools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;

public class DownloadTools {

    /**
     * Returns true only when AppTools.checkLogin returns false and write permission is already
     * granted. When the permission is missing, getWriteStoragePer has already started the system
     * request, a toast is shown and the result is false.
     */
    private static boolean readyToDownload(BaseActivity context) {
        boolean OK = false;
        if (!AppTools.checkLogin(context)) {
            if (!getWriteStoragePer(context)) {
                AppTools.showToast(R.string.has_downloaded, Toast.LENGTH_SHORT, 2);
            } else OK = true;
        }
        return OK;
    }


    /**
     * Derives the media type from radio_id: null means song "1" and anything else means program
     * "2". Pro or VIP items, ids the database already lists under that type, and names already
     * present as files all give false.
     */
    private static boolean downloadAvailable(SongListModel.DataBean dataBean) {
        boolean downloadAvailable = false;
        String mediaType;
        if (dataBean.getRadio_id() == null) {
            mediaType = "1";
        } else {
            mediaType = "2";
        }
        // The empty branches keep the checks in order, and only an item that passes all four
        // reaches true.
        if (dataBean.isPro()) {
        } else if (dataBean.isVip()) {
        } else if (FileInfoDbHelper.hasDownloadedMedia(dataBean.getId(), mediaType)) {
        } else if (FileInfoDbHelper.hasFile(dataBean.getName())) {
        } else {
            downloadAvailable = true;
        }
        return downloadAvailable;
    }

    /**
     * isAll only picks the message text. Either way, confirming downloads the whole list through
     * downloadSomeSongs, and cancelling does nothing.
     */
    public static void showDownloadConfirmDialog(final BaseActivity context, final ArrayList<SongListModel.DataBean> songs, boolean isAll) {

        int mes = (isAll) ? R.string.act_song_list_download_title : R.string.act_download_song_tip;

        new LovelyStandardDialog(context)
                .setTopColorRes(R.color.colorPrimary)
                .setPositiveButtonColorRes(R.color.colorPrimary)
                .setMessage(mes)
                .setPositiveButton(StringTools.getString(context, R.string.bottom_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadSomeSongs(context, songs);
                    }
                })
                .setNegativeButtonText(StringTools.getString(context, R.string.act_my_like_cancle))
                .show();
    }

    /**
     * Skips items that fail downloadAvailable and sets filtered, so the final toast says some were
     * left out. Items with a null name are dropped without setting that flag. Every kept item is
     * built as a song with type "1".
     */
    public static void downloadSomeSongs(final BaseActivity context, final ArrayList<SongListModel.DataBean> songs) {
        if (readyToDownload(context)) {
            boolean filtered = false;

            final ArrayList<FileInfo> mLis = new ArrayList<>();
            SongListModel.DataBean dataBean;
            for (int i = 0; i < songs.size(); i++) {
                dataBean = songs.get(i);
                if (!downloadAvailable(dataBean)) {
                    filtered = true;
                    continue;
                }
                if (songs.get(i).getName() != null) {
                    FileInfo fileInfo;
                    String url = getDownloadUrl(dataBean.getId(), "1");
                    // Integer.valueOf needs the id to be a decimal string within int range;
                    // otherwise NumberFormatException ends the whole batch.
                    fileInfo = new FileInfo("1",
                            GsonUtil.toJsonString(dataBean),
                            "",
                            Integer.valueOf(dataBean.getId()),
                            url,
                            dataBean.getName(),
                            dataBean.getTitle(),
                            0,
                            0, false);

                    mLis.add(fileInfo);
                }
            }
            // If every item was left out, nothing is saved and only the no-data toast appears.
            if (mLis.size() < 1) {
                AppTools.showToast(R.string.act_download_song_no_data, Toast.LENGTH_SHORT, 6);
            } else {
                // The service is started from finish, so it runs only after savaListData reports
                // the records stored.
                FileInfoDbHelper.savaListData(mLis, context, new FileInfoDbHelper.OnEndListener() {
                    @Override
                    public void finish() {
                        statDownloadTask(mLis, Integer.valueOf("1"), context);
                    }
                });
                AppTools.showToast((filtered) ? R.string.act_play_download_filter : R.string.act_play_download, Toast.LENGTH_LONG, 1);

            }
        }
    }

    /**
     * mediaType is "1" for a song, "2" for a program or "3" for a video. Pro items open the
     * matching buy dialog and VIP items open the VIP dialog. Items already recorded or present as
     * a file only show a toast, so only the last branch starts a download.
     */
    public static void donwloadSingleMedia(final SongListModel.DataBean dataBean, final BaseActivity context, final String mediaType) {
        if (readyToDownload(context)) {
            if (dataBean.isPro()) {
                if (mediaType.equals("2")) {
                    AppTools.showBuyProgramDialog(context, dataBean);
                } else if (mediaType.equals("1")) {
                    AppTools.showBuySongDialog(context, dataBean);
                } else if (mediaType.equals("3")) {
                    AppTools.showBuyVideoDialog(context, dataBean);
                }
            } else if (dataBean.isVip()) {
                AppTools.showBuyVipDialog(context);
            } else if (FileInfoDbHelper.hasDownloadedMedia(dataBean.getId(), mediaType)) {
                AppTools.showToast(R.string.has_downloaded, Toast.LENGTH_SHORT, 4);
            } else if (FileInfoDbHelper.hasFile(dataBean.getName())) {
                AppTools.showToast(R.string.song_has_downloaded, Toast.LENGTH_SHORT, 2);
            } else {
                if (mediaType.equals("2")) {
                    downloadSingleProgram(dataBean, context);
                } else if (mediaType.equals("1")) {
                    downloadSingleSong(dataBean, context);
                } else if (mediaType.equals("3")) {
                    downloadSingleVideo(dataBean, context);
                }

                AppTools.showToast(R.string.act_play_download, Toast.LENGTH_SHORT, 1);

            }
        }
    }

    /**
     * context is cast to BaseActivity for the save, so any other Context throws
     * ClassCastException. Unlike donwloadSingleMedia, this method runs no gate checks itself.
     */
    public static void downloadSingleSong(final SongListModel.DataBean dataBean, final Context context) {
        final ArrayList<FileInfo> mLis = new ArrayList<>();
        FileInfo fileInfo;
        String url = getDownloadUrl(dataBean.getId(), "1");
        fileInfo = new FileInfo("1",
                GsonUtil.toJsonString(dataBean),
                "",
                Integer.valueOf(dataBean.getId()),
                url,
                dataBean.getName(),
                dataBean.getTitle(),
                0,
                0, false);

        mLis.add(fileInfo);
        FileInfoDbHelper.savaListData(mLis, (BaseActivity) context, new FileInfoDbHelper.OnEndListener() {
            @Override
            public void finish() {
                statDownloadTask(mLis, Integer.valueOf("1"), context);
            }
        });
    }

    /**
     * Besides the item JSON, it stores a second JSON holding the parent radio's id, image and
     * name, taken from the item's radio_id, s_image and s_name.
     */
    public static void downloadSingleProgram(final SongListModel.DataBean dataBean, final Context context) {
        FmInfoModel.DataBean fmInfoModel = new FmInfoModel.DataBean();
        fmInfoModel.setId("" + dataBean.getRadio_id());
        fmInfoModel.setImage(dataBean.getS_image());
        fmInfoModel.setName(dataBean.getS_name());

        String url = getDownloadUrl(dataBean.getId(), "2");
        // The record id is the item id with "2" put in front, so "15" becomes 215. A nine-digit id
        // can exceed int range and throw NumberFormatException.
        FileInfo fileInfo = new FileInfo("2",
                GsonUtil.toJsonString(dataBean),
                GsonUtil.toJsonString(fmInfoModel),
                Integer.valueOf("2" + dataBean.getId()),
                url,
                dataBean.getName(),
                dataBean.getTitle(),
                0,
                0, false);

        final ArrayList<FileInfo> mList = new ArrayList<>();
        mList.add(fileInfo);
        FileInfoDbHelper.savaListData(mList, (BaseActivity) context, new FileInfoDbHelper.OnEndListener() {
            @Override
            public void finish() {
                statDownloadTask(mList, Integer.valueOf("2"), context);
            }
        });
    }

    //视频的下载
    public static void downloadSingleVideo(final SongListModel.DataBean dataBean, final Context context) {
        // Works like downloadSingleSong but with type "3", so the URL points at the video endpoint
        // and the service gets action type 3.
        final ArrayList<FileInfo> mLis = new ArrayList<>();
        FileInfo fileInfo;
        String url = getDownloadUrl(dataBean.getId(), "3");
        fileInfo = new FileInfo("3",
                GsonUtil.toJsonString(dataBean),
                "",
                Integer.valueOf(dataBean.getId()),
                url,
                dataBean.getName(),
                dataBean.getTitle(),
                0,
                0, false);

        mLis.add(fileInfo);
        FileInfoDbHelper.savaListData(mLis, (BaseActivity) context, new FileInfoDbHelper.OnEndListener() {
            @Override
            public void finish() {
                statDownloadTask(mLis, Integer.valueOf("3"), context);
            }
        });
    }

    /**
     * On API 21 and above it returns true only if WRITE_EXTERNAL_STORAGE is already granted.
     * Otherwise it asks the system with request code 200 and returns false at once, so the
     * download has to be started again after the user grants it. Below API 21 it returns true
     * without checking.
     */
    public static boolean getWriteStoragePer(BaseActivity context) {
        boolean isOk = false;
        if (Build.VERSION.SDK_INT >= 21) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else isOk = true;
        } else isOk = true;
        return isOk;
    }

    /**
     * Builds the link from the API base, an endpoint for the type and the id, then appends
     * TokenTools.getSubatAndroidGetQuery(). For example, type "1" and id "42" gives apiBase +
     * "song/download?song_id=42" followed by that query. An unknown type returns the empty string.
     */
    private static String getDownloadUrl(String id, String type) {
        String link = "";
        switch (type) {
            case "1":
                link = cn.dalvetor.music.general.SPApplication.app().apiBase() + "song/download?"
                        + "song_id=" + id + TokenTools.getSubatAndroidGetQuery();

                break;
            case "2":
                link = cn.dalvetor.music.general.SPApplication.app().apiBase() + "program/download?"
                        + "program_id=" + id + TokenTools.getSubatAndroidGetQuery();
                break;
            case "3":
                link = cn.dalvetor.music.general.SPApplication.app().apiBase() + "video/download?"
                        + "video_id=" + id + TokenTools.getSubatAndroidGetQuery();
                break;
        }
        return link;
    }

    /**
     * Sets the download flag for the type in PreferManager, then starts DownLoadService with the
     * list under DOWNLOAD_LIST and the type under ACTION_TYPE. A type outside 1 to 3 does nothing.
     */
    private static void statDownloadTask(ArrayList<FileInfo> mList, int type, Context context) {
        // The int is turned back into a string only to match the case labels.
        switch ("" + type) {
            case "1":
                PreferManager.getInstance(context).setSongDownLoadStatus(true);
                Intent i1 = new Intent(context, DownLoadService.class);
                i1.putExtra("DOWNLOAD_LIST", mList);
                i1.putExtra("ACTION_TYPE", 1);
                context.startService(i1);
                break;
            case "2":
                PreferManager.getInstance(context).setFmDownLoadStatus(true);
                Intent i2 = new Intent(context, DownLoadService.class);
                i2.putExtra("DOWNLOAD_LIST", mList);
                i2.putExtra("ACTION_TYPE", 2);
                context.startService(i2);
                break;
            case "3":
                PreferManager.getInstance(context).setMVDownLoadStatus(true);
                Intent i3 = new Intent(context, DownLoadService.class);
                i3.putExtra("DOWNLOAD_LIST", mList);
                i3.putExtra("ACTION_TYPE", 3);
                context.startService(i3);
                break;
        }
    }
}
