/*
 * Talks to one device on port 8899, with a one-off HTTP GET of /info parsed into DeviceInfo and a
 * WebSocket at /ws that carries JSON requests and events. Each command builds a JsonObject with an
 * action field and passes it to sendRequest, which stamps a requestId, stores the callback in
 * pendingRequests and sends it. handleMessage later removes that callback by id and posts it to
 * the main thread, while messages without an id go to listeners as welcome, state or media events.
 * The connected flag, the heartbeat timer and pendingRequests are shared by connect, disconnect,
 * onClose and sendRequest, which reset all three together when the link is lost. connect has to
 * open the socket before any request, or sendRequest fails at once with "Not connected".
 */
package com.ralbebex.jaltatia.protocol;

import android.os.Handler;
import android.os.Looper;

import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia.model.JaltaTiaPlaylist;
import com.ralbebex.jaltatia.model.MediaType;
import com.google.gson.Gson;

import auth.AuthManager;

import dlna.EncryptionManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

/**
 * JaltaTiaClient 类负责与设备建立 WebSocket 连接，并处理连接、消息发送和接收逻辑。
 */
public class JaltaTiaClient {

    /**
     * 请求响应回调接口
     * 用于处理网络请求的成功和失败情况
     */
    public interface ResponseCallback {
        /**
         * 请求成功时的回调方法
         *
         * @param response 服务器返回的响应数据
         */
        void onResponse(Object response);

        /**
         * 请求失败时的回调方法
         *
         * @param e 发生的异常信息
         */
        void onError(Exception e);
    }

    /**
     * 设备信息回调接口
     * 用于获取设备相关信息的回调处理
     */
    public interface DeviceInfoCallback {
        /**
         * 获取设备信息成功时的回调方法
         *
         * @param info 设备信息对象，包含设备的详细信息
         */
        void onSuccess(DeviceInfo info);

        /**
         * 获取设备信息失败时的回调方法
         *
         * @param e 发生的异常信息
         */
        void onError(Exception e);
    }

    /**
     * HTTP客户端实例，用于发起网络请求
     */
    public final OkHttpClient httpClient;

    /**
     * Gson实例，用于JSON序列化和反序列化操作
     */
    public final Gson gson;

    /**
     * 主线程Handler，用于在主线程中执行回调
     */
    public final Handler mainHandler;

    /**
     * 待处理的请求映射表，key为请求ID，value为对应的响应回调
     */
    public final ConcurrentHashMap<String, ResponseCallback> pendingRequests;

    /**
     * 是否保持连接状态的标志位
     */
    public volatile boolean connected;

    /**
     * 心跳定时器，用于维持连接活跃状态
     */
    public Timer heartbeatTimer;

    /**
     * 监听器列表，用于管理多个事件监听器
     */
    public final ArrayList<JaltaTiaListener> listeners;

    /**
     * 设备状态类，包含播放的各种状态信息
     */
    public static class DeviceState {

        /**
         * 播放状态，如播放中、暂停等
         */
        public String playbackState;

        /**
         * 当前播放的媒体信息
         */
        public MediaInfo currentMedia;

        /**
         * 播放列表中的媒体项数量
         */
        public int playlistCount;

        /**
         * 当前音量值
         */
        public int volume;

        /**
         * 是否处于静音状态
         */
        public boolean muted;
    }

    /**
     * 设备信息类，包含设备的基本信息和能力描述
     */
    public static class DeviceInfo {

        /**
         * 设备名称
         */
        public String name;

        /**
         * 设备类型
         */
        public String type;

        /**
         * 版本号
         */
        public String version;

        /**
         * 设备能力列表，描述设备支持的功能
         */
        public List<String> capabilities;

        /**
         * 设备当前状态信息
         */
        public DeviceState state;
    }

    /**
     * 媒体信息类，描述媒体文件的基本信息
     */
    public static class MediaInfo {

        /**
         * 媒体类型
         */
        public String type;

        /**
         * 媒体项唯一标识符
         */
        public String id;

        /**
         * 媒体文件URL地址
         */
        public String url;

        /**
         * 媒体项标题
         */
        public String title;

        /**
         * 媒体项缩略图的url
         */
        public String thumbnail;

        /**
         * 播放时长
         */
        public Integer duration;
    }

    /**
     * 播放状态类，描述当前的播放控制状态
     */
    public static class PlaybackState {

        /**
         * 播放状态
         */
        public String playbackState;

        /**
         * 当前播放进度
         */
        public int position;

        /**
         * 当前音量值
         */
        public int volume;

        /**
         * 是否处于静音状态
         */
        public boolean muted;
    }

    /**
     * AopLink事件监听器接口
     * 用于处理与设备交互过程中产生的各种事件回调
     */
    public interface JaltaTiaListener {

        /**
         * 设备播放状态发生变化时的回调方法
         *
         * @param state 新的播放状态信息
         */
        void onStateChanged(PlaybackState state);

        /**
         * 当前播放媒体发生变化时的回调方法
         *
         * @param media 新的媒体信息
         * @param playbackState 当前的播放状态
         */
        void onMediaChanged(MediaInfo media, String playbackState);

        /**
         * 收到设备的欢迎消息时的回调方法
         *
         * @param clientId 分配给当前客户端的唯一标识符
         */
        void onConnected(String clientId);

        /**
         * WebSocket连接断开时的回调方法
         */
        void onDisconnected();

        /**
         * 发生错误时的回调方法
         *
         * @param errorMsg 错误描述信息
         */
        void onError(String errorMsg);
    }

    /**
     * Builds the HTTP client, Gson, the main-thread Handler, the request map and the listener
     * list, with no socket until connect is called; the Handler binds to the Android main Looper
     * here.
     */
    public JaltaTiaClient() {
        // These 10-second limits apply to the HTTP call in fetchDeviceInfo only, since the
        // WebSocket uses its own client from another library.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        mainHandler = new Handler(Looper.getMainLooper());
        pendingRequests = new ConcurrentHashMap<>();
        // Listeners are kept in the order they were added, and each event reaches them in that
        // order.
        listeners = new ArrayList<>();
    }

    /**
     * 通过HTTP获取设备信息
     *
     * @param ip 设备IP地址
     * @param callback 设备信息回调
     */
    public void fetchDeviceInfo(String ip, DeviceInfoCallback callback) {
        String url = String.format("http://%s:%d/info", ip, 8899);

        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue runs the call on OkHttp's threads, and every outcome below is posted to the main
        // thread before the callback runs.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts included, arrive here.
                mainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status or a missing body counts as failure.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body and closes it, so only the failure branch
                        // closes the response itself.
                        String responseData = response.body().string();
                        // Gson maps fields by name, so unknown JSON fields are ignored and missing
                        // ones stay null or zero; malformed JSON throws and is reported by the
                        // catch below.
                        DeviceInfo deviceInfo = gson.fromJson(responseData, DeviceInfo.class);
                        mainHandler.post(() -> callback.onSuccess(deviceInfo));
                    } else {
                        response.close();
                        mainHandler.post(() -> callback.onError(new Exception("Failed to get device info")));
                    }
                } catch (Exception e) {
                    // Covers errors from reading the body or parsing the JSON.
                    mainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }

    /**
     * 建立到设备的WebSocket连接
     *
     * @param ip 设备IP地址
     * @param callback 连接结果回调
     */
    public void connect(String ip, OperationCallback callback) {
        // An open link is torn down first, which also clears pending requests and tells listeners
        // of a disconnect before the new attempt.
        if (connected) {
            disconnect();
        }

        String url = String.format("ws://%s:%d/ws", ip, 8899);

        try {
            URI uri = new URI(url);
            // The anonymous client is stored in webSocket before connect() runs, so its handlers
            // can compare themselves against that field.
            webSocket = new WebSocketClient(uri) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // This runs on the socket library's thread; if the stored socket is gone or
                    // not open, the attempt is reported as failed.
                    if (webSocket != null && webSocket.isOpen()) {
                        connected = true;
                        // 启动心跳任务
                        if (heartbeatTimer != null) {
                            heartbeatTimer.cancel();
                            heartbeatTimer = null;
                        }

                        // A new Timer runs HeartbeatTask every 30000 ms after a first delay of
                        // 30000 ms; the old timer is cancelled just above, so at most one stays
                        // scheduled from here.
                        heartbeatTimer = new Timer();
                        heartbeatTimer.schedule(new HeartbeatTask(JaltaTiaClient.this), 30000, 30000);

                        // connect has already returned by now, and the result reaches the caller
                        // on the main thread.
                        mainHandler.post(() -> callback.onResult(OperationResponse.success()));
                    } else {
                        mainHandler.post(() -> callback.onResult(OperationResponse.error(new Exception("Connection failed"))));
                    }
                }

                @Override
                public void onMessage(String message) {
                    // This runs on the socket thread, and handleMessage only parses and posts, so
                    // callbacks still run on the main thread.
                    handleMessage(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // This is the same cleanup as disconnect. Cleared requests get no callback
                    // from here. A close from a socket that has since been replaced is ignored.
                    if (JaltaTiaClient.this.webSocket != this) {
                        return;
                    }
                    connected = false;
                    // 停止心跳任务
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                    // 清理所有挂起的请求
                    pendingRequests.clear();
                    // After disconnect() closes this same socket, this path runs as well, so
                    // listeners can get onDisconnected twice for one close.
                    postDisconnected();
                }

                @Override
                public void onError(Exception ex) {
                    // Listeners hear every socket error, and the connect callback also hears it
                    // while the link is not yet up, so a failed handshake is reported through
                    // both.
                    postError(ex.getMessage());
                    if (!connected) {
                        mainHandler.post(() -> callback.onResult(OperationResponse.error(ex)));
                    }
                }
            };

            // connect() returns without waiting, and the handshake result comes later through
            // onOpen or onError.
            webSocket.connect();
        } catch (Exception e) {
            // Reached when the URI cannot be built, for example when ip holds characters not
            // allowed in a host.
            mainHandler.post(() -> callback.onResult(OperationResponse.error(e)));
        }
    }

    /**
     * 推送媒体内容到设备
     *
     * @param url 媒体URL
     * @param title 标题
     * @param type 媒体类型
     * @param duration 持续时间
     * @param thumbnail 缩略图URL（可选）
     * @param callback 操作结果回调
     */
    public void pushMedia(String url, String title, MediaType type, Integer duration,
                          String thumbnail, OperationCallback callback) {
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "push");
        // The enum name is lowercased with Locale.ROOT, so VIDEO is sent as "video" whatever the
        // device locale; a null type throws here before anything is sent.
        msg.addProperty("type", type.name().toLowerCase(Locale.ROOT));

        JsonObject itemData = new JsonObject();
        itemData.addProperty("url", url);
        itemData.addProperty("title", title);
        // Optional fields are left out entirely when null rather than sent as JSON null.
        if (duration != null) itemData.addProperty("duration", duration);
        if (thumbnail != null) itemData.addProperty("thumbnail", thumbnail);
        msg.add("data", itemData);

        // When the client is not connected, sendRequest calls onError straight away on this thread
        // instead of posting it.
        sendRequest(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                JsonObject msg = (JsonObject) response;
                // handleMessage reads type before it dispatches, so a reply here always has one;
                // any type other than "success" becomes a generic "Push failed".
                if ("success".equals(msg.get("type").getAsString())) {
                    callback.onResult(OperationResponse.success());
                } else {
                    callback.onResult(OperationResponse.error(new Exception("Push failed")));
                }
            }
            @Override
            public void onError(Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }, msg);
    }

    /**
     * 推送加密的播放列表到设备
     *
     * @param link AopLink实例，提供授权和加密
     * @param playlist 播放列表
     * @param callback 操作结果回调
     */
    public void pushEncryptedPlaylist(JaltaTia link, JaltaTiaPlaylist playlist, OperationCallback callback) {
        // This is checked before authorization, so a disconnected client fails without encrypting
        // anything.
        if (!isConnected()) {
            callback.onResult(OperationResponse.error(new Exception("Not connected")));
            return;
        }
        AuthManager authManager = link.getAuthManager();
        EncryptionManager encryptionManager = link.getEncryptionManager();
        if (!link.getAuthManager().isAuthorized()) {
            callback.onResult(OperationResponse.error(new Exception("\u672a\u6388\u6743\u8bbf\u95ee")));
            return;
        }
        try {
            // Gson writes the whole playlist using its public field names, and only this JSON text
            // is encrypted.
            String playlistJson = gson.toJson(playlist);
            // key and iv are read from the auth manager at call time; the iv also goes in clear in
            // the message below, and the key is not sent.
            String key = authManager.key;
            String iv = authManager.iv;
            String encryptedData = encryptionManager.encrypt(playlistJson, key, iv);

            JsonObject msg = new JsonObject();
            msg.addProperty("action", "push_encrypted_playlist");
            msg.addProperty("encrypted_data", encryptedData);
            msg.addProperty("iv", iv);
            msg.addProperty("appId", link.appId);

            sendRequest(new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    JsonObject msg = (JsonObject) response;
                    if ("success".equals(msg.get("type").getAsString())) {
                        callback.onResult(OperationResponse.success());
                    } else {
                        callback.onResult(OperationResponse.error(new Exception("Push encrypted playlist failed")));
                    }
                }

                @Override
                public void onError(Exception e) {
                    callback.onResult(OperationResponse.error(e));
                }
            }, msg);
        } catch (Exception e) {
            // Catches failures from serializing or encrypting; errors inside sendRequest come back
            // through the ResponseCallback instead.
            callback.onResult(OperationResponse.error(e));
        }
    }

    /**
     * 播放控制 - 播放
     *
     * @param callback 操作结果回调
     */
    public void play(OperationCallback callback) {
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "control");
        msg.addProperty("command", "play");

        // play, pause and stop differ only in the command string, and each reply is checked by a
        // ControlCallback given this client, the caller's callback and the command name.
        sendRequest(new ControlCallback(this, callback, "play"), msg);
    }

    /**
     * 播放控制 - 暂停
     *
     * @param callback 操作结果回调
     */
    public void pause(OperationCallback callback) {
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "control");
        msg.addProperty("command", "pause");

        sendRequest(new ControlCallback(this, callback, "pause"), msg);
    }

    /**
     * 播放控制 - 停止
     *
     * @param callback 操作结果回调
     */
    public void stop(OperationCallback callback) {
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "control");
        msg.addProperty("command", "stop");

        sendRequest(new ControlCallback(this, callback, "stop"), msg);
    }

    /**
     * 跳转到指定位置
     * @param position 目标位置
     * @param callback 操作结果回调
     */
    public void seek(int position, OperationCallback callback){
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "control");
        msg.addProperty("command", "seek");
        // The position goes out unchanged as a JSON number, without the range check that setVolume
        // applies.
        msg.addProperty("position", position);

        sendRequest(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                JsonObject msg = (JsonObject) response;
                if ("success".equals(msg.get("type").getAsString())) {
                    callback.onResult(OperationResponse.success());
                } else {
                    callback.onResult(OperationResponse.error(new Exception("Seek failed")));
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }, msg);
    }


    /**
     * 设置音量
     *
     * @param volume 音量值 (0-100)
     * @param callback 操作结果回调
     */
    public void setVolume(int volume, OperationCallback callback) {
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "control");
        msg.addProperty("command", "setVolume");
        // Clamped to 0..100 before sending, so 150 goes out as 100 and -5 as 0.
        msg.addProperty("volume", Math.max(0, Math.min(100, volume)));

        sendRequest(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                JsonObject msg = (JsonObject) response;
                if ("success".equals(msg.get("type").getAsString())) {
                    callback.onResult(OperationResponse.success());
                } else {
                    callback.onResult(OperationResponse.error(new Exception("Set volume failed")));
                }
            }
            @Override
            public void onError(Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }, msg);
    }

    /**
     * 设置静音
     *
     * @param muted 是否静音
     * @param callback 操作结果回调
     */
    public void setMute(boolean muted, OperationCallback callback) {
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "control");
        msg.addProperty("command", "setMute");
        msg.addProperty("muted", muted);

        sendRequest(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                JsonObject msg = (JsonObject) response;
                if ("success".equals(msg.get("type").getAsString())) {
                    callback.onResult(OperationResponse.success());
                } else {
                    callback.onResult(OperationResponse.error(new Exception("Set mute failed")));
                }
            }
            @Override
            public void onError(Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }, msg);
    }

    /**
     * 查询当前播放时间
     *
     * @param callback 包含播放时间的回调
     */
    public void getCurrentTime(OperationCallback callback) {
        // Each query getter sends action "query" with this key as its type, and query converts the
        // reply's data.
        query("currentTime", callback);
    }

    /**
     * 查询视频总时长
     *
     * @param callback 包含总时长的回调
     */
    public void getDuration(OperationCallback callback) {
        query("duration", callback);
    }

    /**
     * 查询当前音量
     *
     * @param callback 包含音量值的回调
     */
    public void getVolume(OperationCallback callback) {
        query("volume", callback);
    }

    /**
     * 查询播放状态
     *
     * @param callback 包含播放状态的回调
     */
    public void getPlayState(OperationCallback callback) {
        query("playState", callback);
    }

    /**
     * 查询播放位置信息
     *
     * @param callback 包含播放位置的回调
     */
    public void getPositionInfo(OperationCallback callback){
        query("positionInfo", callback);
    }

    public void getTransportInfo(OperationCallback callback){
        query("transportInfo", callback);
    }


    /**
     * 获取播放列表
     *
     * @param callback 包含播放列表的回调
     */
    public void getPlaylist(OperationCallback callback) {
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "playlist");
        msg.addProperty("operation", "get");

        sendRequest(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                JsonObject msg = (JsonObject) response;
                // A "playlist" reply is expected to hold an items array.
                if ("playlist".equals(msg.get("type").getAsString())) {
                    JsonElement itemsNode = msg.get("items");
                    // Each array element maps onto MediaItem by field name, and the fixed-size
                    // Arrays.asList view is copied into an ArrayList.
                    JaltaTiaPlaylist.MediaItem[] items = gson.fromJson(itemsNode.toString(), JaltaTiaPlaylist.MediaItem[].class);
                    ArrayList<JaltaTiaPlaylist.MediaItem> itemList = new ArrayList<>(Arrays.asList(items));
                    callback.onResult(OperationResponse.success(itemList));
                } else {
                    callback.onResult(OperationResponse.success());
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }, msg);
    }

    public final void handleMessage(String message) {
        try {
            // Any exception while reading the message, such as bad JSON, a missing type or an
            // event field that does not map, ends handling of it with no callback.
            JsonObject msg = gson.fromJson(message, JsonObject.class);
            String type = msg.get("type").getAsString();

            // A requestId marks a reply: removing its callback means it fires at most once, on the
            // main thread, and an id not in pendingRequests, for example after it was cleared, is
            // dropped; replies never go to listeners.
            if (msg.has("requestId")) {
                String requestId = msg.get("requestId").getAsString();
                ResponseCallback callback = pendingRequests.remove(requestId);
                if (callback != null) {
                    mainHandler.post(() -> callback.onResponse(msg));
                }
                return;
            }

            // 广播事件
            switch (type) {
                // The clientId from welcome goes to onConnected, which is separate from the
                // connect callback that fires when the socket opens.
                case "welcome":
                    postConnected(msg.get("clientId").getAsString());
                    break;
                case "state_changed":
                    // The whole message is mapped onto PlaybackState, so playbackState, position,
                    // volume and muted are read from the top level next to type.
                    postStateChanged(gson.fromJson(msg.toString(), PlaybackState.class));
                    break;
                case "media_changed":
                    // media is a nested object while playbackState is a top-level string; if
                    // either is missing, the event is dropped by the catch.
                    MediaInfo m = gson.fromJson(msg.get("media").toString(), MediaInfo.class);
                    String playbackState = msg.get("playbackState").getAsString();
                    postMediaChanged(m, playbackState);
                    break;
                // heartbeat, and any type not listed, does nothing.
                case "heartbeat":
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    public volatile WebSocketClient webSocket;

    /**
     * The last id handed out, read and written only inside the synchronized nextRequestId.
     */
    private long lastRequestId;

    private synchronized long nextRequestId() {
        // Example: two calls at clock 1000 give 1000 and then 1001, and a call at 1001 after that
        // gives 1002, so ids keep rising even if the clock stalls or steps back.
        lastRequestId = Math.max(lastRequestId + 1, System.currentTimeMillis());
        return lastRequestId;
    }

    public void disconnect() {
        // close() starts the closing handshake and returns; because webSocket still points at this
        // socket, its onClose later repeats the cleanup below.
        if (webSocket != null) webSocket.close();
        // 停止心跳任务
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        connected = false;
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        // Callers of requests still waiting are not notified here.
        pendingRequests.clear();
        // Listeners are told even when no socket was ever open.
        postDisconnected();
    }

    public void addListener(JaltaTiaListener listener) {
        // Null is ignored, and so is a listener already present by equals, so adding one twice
        // still delivers each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Each post method moves delivery onto the main thread, so the private notify methods and the
     * listeners run there whichever thread raised the event.
     */
    public final void postMediaChanged(final MediaInfo media, final String playbackState) {
        mainHandler.post(() -> notifyMediaChanged(media, playbackState));
    }

    public final void postStateChanged(final PlaybackState state) {
        mainHandler.post(() -> notifyStateChanged(state));
    }

    public final void postConnected(final String clientId) {
        mainHandler.post(() -> notifyConnected(clientId));
    }

    public final void postDisconnected() {
        mainHandler.post(this::notifyDisconnected);
    }

    public final void postError(final String error) {
        mainHandler.post(() -> notifyError(error));
    }


    private void notifyStateChanged(PlaybackState state) {
        for (JaltaTiaListener l : listeners) {
            l.onStateChanged(state);
        }
    }

    private void notifyMediaChanged(MediaInfo media, String playbackState) {
        for (JaltaTiaListener l : listeners) {
            l.onMediaChanged(media, playbackState);
        }
    }

    private void notifyConnected(String clientId) {
        for (JaltaTiaListener l : listeners) {
            l.onConnected(clientId);
        }
    }

    private void notifyDisconnected() {
        for (JaltaTiaListener l : listeners) {
            l.onDisconnected();
        }
    }

    private void notifyError(String error) {
        for (JaltaTiaListener l : listeners) {
            l.onError(error);
        }
    }


    /**
     * 发送请求到WebSocket服务器
     *
     * @param callback 响应回调
     * @param message 消息对象
     */
    public final void sendRequest(ResponseCallback callback, JsonObject message) {
        if (!isConnected()) {
            // This failure is reported on the caller's thread before any id is taken.
            callback.onError(new Exception("Not connected"));
            return;
        }

        // The id is the current time in milliseconds as text, raised past the last id if needed
        // so each id is unique. handleMessage matches replies by this id.
        String requestId = String.valueOf(nextRequestId());
        message.addProperty("requestId", requestId);

        // The callback is stored before sending, so a reply that arrives on the socket thread
        // before send returns still finds it.
        pendingRequests.put(requestId, callback);

        try {
            // The link is checked again because it may have dropped since the first check, and the
            // entry just added is removed before the error is reported.
            if (isConnected()) {
                String jsonMessage = message.toString();
                webSocket.send(jsonMessage);
            } else {
                pendingRequests.remove(requestId);
                callback.onError(new Exception("Connection lost"));
                return;
            }
        } catch (Exception e) {
            pendingRequests.remove(requestId);

            // A send on a socket that is not connected is treated as a lost link, with the same
            // reset as onClose: every other pending request is cleared and listeners are told.
            if (e instanceof WebsocketNotConnectedException) {
                connected = false;
                // 停止心跳任务
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                    heartbeatTimer = null;
                }
                // 清理所有挂起的请求
                pendingRequests.clear();
                postDisconnected();
            }

            // Like the early returns above, this error is reported on the calling thread and not
            // posted.
            callback.onError(e);
            return;
        }

        // 设置超时
        // A RequestTimeoutTask for this id is posted to the main thread to run 5000 ms
        // after sending.
        mainHandler.postDelayed(new RequestTimeoutTask(this, requestId), 5000);
    }

    public final boolean isConnected() {
        // All four must hold: the flag set in onOpen, a socket present, the socket open and not
        // closing, so the flag alone is not enough while a close is under way.
        return connected && webSocket != null && webSocket.isOpen() && !webSocket.isClosing();
    }

    /**
     *
     * 发送查询请求
     * @param type query type
     * @param callback operation callback
     */
    public final void query(String type, OperationCallback callback) {
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "query");
        msg.addProperty("type", type);

        sendRequest(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                JsonObject msg = (JsonObject) response;
                // Only type "query_result" is accepted, and any other reply becomes an "Invalid
                // query response" error.
                if ("query_result".equals(msg.get("type").getAsString())) {
                    JsonElement dataNode = msg.get("data");
                    // 按数据节点的类型转换为基本值、Map、List 或字符串
                    Object extractedData;
                    if (dataNode.isJsonPrimitive()) {
                        JsonPrimitive value = dataNode.getAsJsonPrimitive();
                        if (value.isNumber()) {
                            // Numbers are read with getAsInt, so 12.7 becomes 12 and a value
                            // outside the int range does not keep its value.
                            extractedData = value.getAsInt();
                        } else if (value.isBoolean()) {
                            extractedData = value.getAsBoolean();
                        } else {
                            extractedData = value.getAsString();
                        }
                    } else if (dataNode.isJsonObject()) {
                        // Objects become a Map and arrays a List built by Gson, and any numbers
                        // inside them come back as Double, not as the int used above.
                        extractedData = gson.fromJson(dataNode.toString(), Map.class);
                    } else if (dataNode.isJsonArray()) {
                        extractedData = gson.fromJson(dataNode.toString(), List.class);
                    } else {
                        // Only JSON null reaches this branch, so the result is the four-letter
                        // string "null".
                        extractedData = dataNode.toString();
                    }
                    callback.onResult(OperationResponse.success(extractedData));
                } else {
                    callback.onResult(OperationResponse.error(new Exception("Invalid query response")));
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onResult(OperationResponse.error(e));
            }
        }, msg);
    }

}
