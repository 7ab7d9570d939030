/*
 * Handles push-library broadcasts and, when the user taps a notification, opens the screen named
 * by the payload's "type" field. Message, FmDetailActivity and web types are started directly.
 * Song, song-list and Fm program types first send a request through PushInfoPresenter with the
 * stored user's id. This receiver is the presenter's view, and the IPushView methods below take
 * the fetched details and start the matching screen. Each launch checks whether the app is in the
 * background: if so, HomeActivity is started beneath the target through the shared two-slot
 * intents array; otherwise only the target is started. Other broadcast actions are only logged.
 */
package cn.dalvetor.music.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.Push.FmProgramInfoModel;
import cn.dalvetor.music.mvp.Push.IPushView;
import cn.dalvetor.music.mvp.Push.PushInfoPresenter;
import cn.dalvetor.music.mvp.Push.PushListInfoModel;
import cn.dalvetor.music.mvp.Push.SongInfoModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.ui.UserActivites.MyMessage.MyMessageActivity;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver implements IPushView{
    private static final String TAG = "Subat----Push";
    /**
     * Read from preferences on every broadcast; when it is null, the requests below pass an empty
     * user id instead of the stored one.
     */
    private UserModel userModel;
    private PushInfoPresenter pushInfoPresenter;
    /**
     * Context of the latest broadcast, kept so the IPushView callbacks, which run after onReceive
     * returns, can still start activities with it.
     */
    private Context context;
    /**
     * Back stack for background launches: slot 0 gets the HomeActivity intent before any
     * destination is chosen, and slot 1 the destination, so startActivities puts the destination
     * on top with home beneath it.
     */
    private Intent[] intents  = new Intent[2];
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // A new presenter is made on each broadcast with this receiver as its view, so its
        // callbacks see the context and intents set here.
        pushInfoPresenter = new PushInfoPresenter(this);
        userModel = GsonUtil.getBean(PreferManager.getInstance(context).getUserInfo(),UserModel.class);
        Bundle bundle = intent.getExtras();
        LogTools.show(TAG, "收到推送 - " + intent.getAction() + ", 推送内容: " + printBundle(bundle));
        LogTools.show("----------", "app是否在后台"+AppTools.isBackground(context));
        // Only a tap on a notification leads to navigation; the other actions below write a log
        // entry and start nothing.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            try {
                LogTools.show(TAG, "[MyReceiver] 用户点击打开了通知");
                // The custom payload must be a JSON object; if it is not, the JSONException catch
                // ends handling and no screen is opened.
                JSONObject js = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                // optString returns an empty string for a missing key, so a payload without "type"
                // falls to the default branch.
                String type = js.optString("type");
                //标签——首页
                Intent intent1 = new Intent(context, HomeActivity.class);
                // Every intent here carries NEW_TASK because the receiver's context is not an
                // Activity, and Android requires that flag to start an activity from such a
                // context.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents[0] = intent1;
                switch (type){
                    // Type 1 opens MyMessageActivity: with home beneath it when the app is in the
                    // background, or on its own when the app is in the foreground.
                    case "1":
                        if(AppTools.isBackground(context)){
                            Intent intent2 = new Intent(context, MyMessageActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intents[1] = intent2;
                            context.startActivities(intents);
                        }else {
                            Intent intent2 = new Intent(context, MyMessageActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        }
                        break;
                    // Types 2 to 4 only send a request; the screen opens later in getSongInfo,
                    // getSongListInfo or getFmProInfo, which reuse intents[0] set above.
                    case "2":
                        // For example, the payload {"type":"2","ID":"15"} requests song 15 with
                        // the stored user's id.
                        String idSong = js.optString("ID");
                        if(userModel!=null){
                            pushInfoPresenter.getSongInfo(userModel.getData().getIdu(),idSong);
                        }else{
                            pushInfoPresenter.getSongInfo("",idSong);
                        }
                        break;
                    case "3":
                        String idList = js.optString("ID");
                        if(userModel!=null){
                            pushInfoPresenter.getSongListInfo(userModel.getData().getIdu(),idList);
                        }else{
                            pushInfoPresenter.getSongListInfo("",idList);
                        }
                        break;
                    case "4":
                        String idFm = js.optString("ID");
                        if(userModel!=null){
                            pushInfoPresenter.getFmProInfo(userModel.getData().getIdu(),idFm);
                        }else{
                            pushInfoPresenter.getFmProInfo("",idFm);
                        }
                        break;
                    // Type 5 needs no request: the "ID" value goes straight into the "fm_id" extra
                    // of FmDetailActivity.
                    case "5":
                        String idFmHall = js.optString("ID");
                        Intent intent5 = new Intent(context, FmDetailActivity.class);
                        if (AppTools.isBackground(context)) {
                            intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent5.putExtra("fm_id",idFmHall);
                            intents[1] = intent5;
                            context.startActivities(intents);
                        } else {
                            intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent5.putExtra("fm_id",idFmHall);
                            context.startActivity(intent5);
                        }
                        break;
                    // Type 6 opens the payload's "url" in WebActivity under a fixed title; a
                    // missing url gives an empty web_url extra.
                    case "6":
                        if(AppTools.isBackground(context)){
                            Intent intent6 = new Intent(context, WebActivity.class);
                            intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intents[1] = intent6;
                            String url = js.optString("url");
                            intent6.putExtra("web_title","推送");
                            intent6.putExtra("web_url",url);
                            context.startActivities(intents);

                        }else{
                            Intent intent6 = new Intent(context, WebActivity.class);
                            intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String url = js.optString("url");
                            intent6.putExtra("web_title","推送");
                            intent6.putExtra("web_url",url);
                            context.startActivity(intent6);
                        }
                        break;
                    // Any other type value, including an empty one, is handled the same way as
                    // type 1.
                    default:
                        //消息
                        LogTools.show("获得消息类型错误","-------");
                        if(AppTools.isBackground(context)){
                            Intent intent2 = new Intent(context, MyMessageActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intents[1] = intent2;
                            context.startActivities(intents);
                        }else {
                            Intent intent2 = new Intent(context, MyMessageActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        }
                        break;
                }
            } catch (JSONException e) {

            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogTools.show(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The extra defaults to false when the broadcast does not carry it.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogTools.show(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogTools.show(TAG, "[MyReceiver]" + intent.getAction() +" connected:"+connected);
        } else {
            LogTools.show(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "key, value" line per extra, reading each value with the getter that matches
        // its known type: the notification id as an int, the connection flag as a boolean, and all
        // other extras as strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA )) {
                // An empty payload adds no line. A non-empty payload adds one line per JSON key;
                // for example, {"type":"2","ID":"15"} gives two lines, each labelled with the
                // extra's own key.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    LogTools.show(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // When the payload is not valid JSON, this is logged, and that extra adds
                    // nothing to the returned text.
                    LogTools.show(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        LogTools.show("++++推送","send msg to MainActivity");
    }

    @Override
    public void getSongListInfo(PushListInfoModel pushListInfoModel) {
        LogTools.show("推送歌单详情",GsonUtil.toJsonString(pushListInfoModel));
        // The response data becomes a FindRecomdListModel.DataBeanX.DataBean through a Gson round
        // trip to JSON and back, which copies the fields whose names match and drops the rest.
        Intent intent3 = new Intent(context, SongListActivity.class);
        intent3.putExtra("song_bean",(Serializable)GsonUtil.getBean(GsonUtil.toJsonString(
                pushListInfoModel.getData()), FindRecomdListModel.DataBeanX.DataBean.class));
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // In the background, slot 1 is replaced with the list screen, and it is started above the
        // home intent left in slot 0 by onReceive.
        if (AppTools.isBackground(context)) {
            intents[1] = intent3;
            context.startActivities(intents);
        } else {
            context.startActivity(intent3);
        }
    }

    @Override
    public void getSongInfo(SongInfoModel songInfoModel) {
        LogTools.show("推送歌曲详情", GsonUtil.toJsonString(songInfoModel));
        Intent intent2 = new Intent(context, PlayingActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A null response opens HomeActivity alone, whether or not the app is in the background.
        if(songInfoModel!=null){
            // Play type "2" is saved before PlayingActivity starts, and PUSH_PLAY is set to true.
            // getFmProInfo saves "1" instead.
            PreferManager.getInstance(context).setPlayType("2");
            intent2.putExtra(PlayingActivity.PUSH_PLAY,true);
            // As in getSongListInfo, the data is converted to SongListModel.DataBean by a Gson
            // round trip.
            intent2.putExtra(PlayingActivity.PUSH_DATA,(Serializable) GsonUtil.getBean(
                    GsonUtil.toJsonString(songInfoModel.getData()), SongListModel.DataBean.class));
            if (AppTools.isBackground(context)) {
                intents[1] = intent2;
                context.startActivities(intents);
            } else {
                context.startActivity(intent2);
            }
        }else{
            context.startActivity(new Intent(context,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    @Override
    public void getFmProInfo(FmProgramInfoModel fmProgramInfoModel) {
        LogTools.show("推送电台节目详情",GsonUtil.toJsonString(fmProgramInfoModel));
        // This mirrors getSongInfo, and the program data is converted to the same
        // SongListModel.DataBean type under PUSH_DATA. PlayingActivity therefore receives one data
        // type for songs and programs.
        if(fmProgramInfoModel!=null){
            Intent intent2 = new Intent(context, PlayingActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra(PlayingActivity.PUSH_PLAY,true);
            intent2.putExtra(PlayingActivity.PUSH_DATA,(Serializable) GsonUtil.getBean(
                    GsonUtil.toJsonString(fmProgramInfoModel.getData()), SongListModel.DataBean.class));
            // Play type "1" is stored before PlayingActivity starts, in both branches.
            PreferManager.getInstance(context).setPlayType("1");
            if (AppTools.isBackground(context)) {
                intents[1] = intent2;
                context.startActivities(intents);
            } else {
                context.startActivity(intent2);
            }
        }else{
            // A null response opens HomeActivity alone, whatever the app's state.
            context.startActivity(new Intent(context,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }
}
