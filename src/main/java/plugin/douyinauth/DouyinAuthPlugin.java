/*
 * Bridges the Flutter method channel "douyin_auth" to a Douyin open SDK. It handles calls for the
 * platform version, SDK init with an app id, an install check, and starting an authorization
 * request. It also opens the event channel "douyin_auth_stream", whose sink is kept in a static
 * field so other classes can push events through getEventSink. The install check and login pass
 * the activity field to d_2.a, and that field is null before the first activity attach and after
 * the final detach.
 */
package plugin.douyinauth;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

import i8.d_2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public class DouyinAuthPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
  private MethodChannel channel;

  /**
   * Static, so it can be reached without a plugin instance. onListen sets it, while onCancel and
   * onDetachedFromEngine clear it, so it is null whenever no Dart listener is subscribed.
   */
  private static EventChannel.EventSink eventSink;

  /**
   * May return null, so callers must check before sending events.
   */
  public static EventChannel.EventSink getEventSink() {
    return eventSink;
  }

  private EventChannel eventChannel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "douyin_auth");
    channel.setMethodCallHandler(this);

    eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "douyin_auth_stream");
    eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
      @Override
      public void onListen(Object o, EventChannel.EventSink sink) {
        eventSink = sink;
      }

      @Override
      public void onCancel(Object o) {
        eventSink = null;
      }
    });
  }

  /**
   * The attach and reattach callbacks set this and onDetachedFromActivity clears it, so it is null
   * until the first attach and again after the final detach.
   */
  Activity activity;

  private void sendPlatformVersion(@NonNull Result result) {
    result.success("Android " + Build.VERSION.RELEASE);
  }

  private void initSdk(@NonNull MethodCall call) {
    String appId = call.<String>argument("appId");
    // appId is read from the call's argument map and is null when Dart omits it. The value
    // returned by d_2.b for the request is logged.
    Log.d("DouyinAuthPlugin", "init: " + d_2.b(new i8.a_2(appId)));
  }

  private void sendInstalledStatus(@NonNull Result result) {
    // The boolean result is sent as is; false covers every case that is not an installed app.
    if (d_2.a(activity).isAppInstalled()){
      result.success(true);
    }else {
      result.success(false);
    }
  }

  private boolean startLogin(@NonNull MethodCall call){
    Authorization.Request request = new Authorization.Request();
    // scopes is passed through as the raw string argument from Dart. callerLocalEntry is a fully
    // qualified activity class name held as a string, so it does not follow renames of that class.
    request.scope = call.<String>argument("scopes");
    request.callerLocalEntry = "cn.dalvetor.douyin_auth.DouyinCallbackActivity";
    Log.d("DouyinAuthPlugin", "login: " + request.callerLocalEntry + " " + request.scope);
    // The boolean from d is returned and sent straight back to Dart by onMethodCall.
    return d_2.a(activity).d(request);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    // init replies null after initSdk runs, login replies with startLogin's boolean, and any other
    // method name gets notImplemented.
    switch (call.method) {
      case "getPlatformVersion":
        sendPlatformVersion(result);
        break;
      case "init":
        initSdk(call);
        result.success(null);
        break;
      case "isDouyinInstalled":
        sendInstalledStatus(result);
        break;
      case "login":
        result.success(startLogin(call));
        break;
      default:
        result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Unregisters both handlers and clears the static sink, so getEventSink stops handing out a
    // sink tied to this engine.
    channel.setMethodCallHandler(null);
    eventChannel.setStreamHandler(null);
    eventSink = null;
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  /**
   * Left empty, so the activity field keeps the old activity during a configuration change until
   * onReattachedToActivityForConfigChanges replaces it.
   */
  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onDetachedFromActivity() {
    activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

}
