/*
 * Wraps one ZJPrefer store with named getters and setters for app settings such as language, play
 * status and mode, user info, download pause flags, stop timer, a Wi-Fi flag, first launch, ad
 * timing and crash status. getInstance lazily builds one shared instance from the application
 * context. Each accessor reads or writes one fixed key, and passes its default where ZJPrefer
 * takes one. Keys are stored strings, so renaming one would lose the values saved under the old
 * name.
 */
package cn.dalvetor.music.data;

import android.content.Context;

public class PreferManager {
    private static PreferManager sInstance;
    private ZJPrefer mZJPrefer;

    /**
     * 单例模式
     */
    public static PreferManager getInstance(Context context) {
        // Checks for null before and after taking the lock, so only the first caller builds the
        // instance and later calls skip the lock. The context passed on later calls is ignored.
        if (sInstance == null) {
            synchronized (ZJPrefer.class) {
                if (sInstance == null) {
                    sInstance = new PreferManager(context);
                }
            }
        }
        return sInstance;
    }


    public PreferManager(Context context) {
        // Passes the application context, not the caller's own context, so the store is built from
        // the app-wide one.
        this.mZJPrefer = ZJPrefer.getInstance(context.getApplicationContext(), "com.ralvivik.subat");
    }

    /**
     * 语言环境
     */
    public String getLang() {
        return mZJPrefer.getString("now_lang");
    }

    public void setLang(String nowLang) {
        mZJPrefer.putString("now_lang", nowLang);
    }

    /**
     * 获取播放状态。
     */
    public String getPlayStatus() {
        return mZJPrefer.getString("player_status");
    }

    public void savePlayStatus(String playstatus) {
        mZJPrefer.putString("player_status", playstatus);
    }

    /**
     * 获取用户信息。
     */
    public String getUserInfo() {
        return mZJPrefer.getString("user_bean");
    }


    public void setUserInfo(String userinfo) {
        mZJPrefer.putString("user_bean", userinfo);
    }

    public void setPlayType(String type) {
        mZJPrefer.putString("play_act_type", type);
    }

    public String getPlayType() {
        return mZJPrefer.getString("play_act_type");
    }

    /** 音乐文件下载状态 */
    public void setSongDownLoadStatus(boolean isPause) {
        mZJPrefer.putBoolean("download_status", isPause);
    }

    public boolean getSongDownLoadStatus() {
        // Reads false when the key has never been written.
        return mZJPrefer.getBoolean("download_status", false);
    }

    /** The download screen's name for the same download status. */
    public void setDownLoadStatus(boolean isPause) {
        setSongDownLoadStatus(isPause);
    }

    public boolean getDownLoadStatus() {
        return getSongDownLoadStatus();
    }

    /** Fm文件下载状态 */
    public void setFmDownLoadStatus(boolean isPause) {
        // Writes the same download_status key as the song and MV setters, so all three getters
        // return whatever any of them wrote last.
        mZJPrefer.putBoolean("download_status", isPause);
    }

    public boolean getFmDownLoadStatus() {
        return mZJPrefer.getBoolean("download_status", false);
    }

    /** MV文件下载状态 */
    public void setMVDownLoadStatus(boolean isPause) {
        mZJPrefer.putBoolean("download_status", isPause);
    }

    public boolean getMVDownLoadStatus() {
        return mZJPrefer.getBoolean("download_status", false);
    }

    /**
     * 签到时间。
     */
    public void setUserCheckInTime(String time) {
        mZJPrefer.putString("check_time", time);
    }

    public String getUserCheckInTime() {
        return mZJPrefer.getString("check_time");
    }

    //定时停止播放的时长
    public void setStopPlayDurition(long durition) {
        // The stop duration and its start value both read 0 while unset.
        mZJPrefer.putLong("play_stop_duriation", durition);
    }

    public long getStopPlayDurition() {
        return mZJPrefer.getLong("play_stop_duriation", 0);
    }

    public void setStopPlayStart(long start) {
        mZJPrefer.putLong("play_stop_start", start);
    }

    public long getStopPlayStart() {
        return mZJPrefer.getLong("play_stop_start", 0);
    }

    /**
     * wifi
     */
    public void setWifiState(boolean wifi){
        mZJPrefer.putBoolean("internet_wifi", wifi);
    }

    public boolean getWifiState(){
        return mZJPrefer.getBoolean("internet_wifi", false);
    }

    /**
     * 设置语区。
     */
    public void setLangType(int lang){
        // The int language type is stored as a long, so getLangType returns a long. It reads 1
        // until a value is saved.
        mZJPrefer.putLong("lang_envir", lang);
    }

    public long getLangType(){
        return mZJPrefer.getLong("lang_envir", 1);
    }

    /** 循环模式*/
    public long getPlayMode() {
        return mZJPrefer.getLong("play_mode", 0);
    }

    public void setPlayMode(long mode) {
        mZJPrefer.putLong("play_mode", mode);
    }

    /** 第一次启动应用 */
    public boolean isFirstStartApp() {
        // Returns true until setFirstStartApp(false) is called.
        return mZJPrefer.getBoolean("first_app", true);
    }

    public void setFirstStartApp(boolean is){
        mZJPrefer.putBoolean("first_app", is);
    }

    /** 上次播放广告的时间 */
    public long getAdShowTime() {
        // Reads 0 when no ad time has been saved yet.
        return mZJPrefer.getLong("last_ad_show_time", 0);
    }

    public void setAdShowTime(long time) {
        mZJPrefer.putLong("last_ad_show_time", time);
    }

    /**
     * 记录当前app是否发生了崩溃。
     */
    public String getCrashStatus(){
        // The key is read and written with this exact spelling, so both methods must keep it
        // unchanged.
        return  mZJPrefer.getString("CRASH_HANPPEN");
    }

    public void setCrashStatus(String crashStatus) {
        mZJPrefer.putString("CRASH_HANPPEN", crashStatus);
    }

}
