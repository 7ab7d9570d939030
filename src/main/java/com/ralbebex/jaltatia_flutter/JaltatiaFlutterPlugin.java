/*
 * Connects a Flutter app's Dart code to the native JaltaTia SDK over one method channel for
 * requests and one event channel for discovery updates. onAttachedToEngine must run first: it
 * creates the main-thread handler, both channels and the SDK instance, and every handler below
 * reads those fields. onMethodCall routes each call by name to a handler. Most handlers check the
 * arguments, resolve the device by its id against the SDK's known devices, get that device's
 * controller and start an asynchronous operation. The SDK's callbacks are re-posted to the main
 * looper before the reply is sent, because Flutter expects channel replies and events on the
 * platform thread. Replies are mostly maps with "success", an optional "message" and "data".
 * Discovery events reach Dart only while an event listener is attached.
 */
package com.ralbebex.jaltatia_flutter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia.DeviceDiscoveryListener;
import com.ralbebex.jaltatia.control.JaltaTiaControllerInterface;
import com.ralbebex.jaltatia.model.JaltaTiaDevice;
import com.ralbebex.jaltatia.model.JaltaTiaPlaylist;
import com.ralbebex.jaltatia.model.MediaType;
import com.ralbebex.jaltatia.protocol.OperationCallback;
import com.ralbebex.jaltatia.protocol.OperationResponse;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Flutter plugin for JaltaTia SDK
 * Bridges Flutter (Dart) with native Android JaltaTia SDK
 */
public class JaltatiaFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    /**
     * Created in onAttachedToEngine with this plugin as its handler, and unregistered again in
     * onDetachedFromEngine.
     */
    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    /**
     * Set by onListen and cleared by onCancel. Each notify method checks it for null, so an event
     * produced while no Dart listener is attached is dropped rather than queued.
     */
    private EventChannel.EventSink eventSink;
    private Context context;
    /**
     * Obtained once per engine attachment. Every handler calls the SDK through this field, so a
     * method call that arrives before attachment has nothing to work with.
     */
    private JaltaTia jaltaTia;
    /**
     * Bound to the main looper. The discovery listener and every operation callback post through
     * it, so it must exist before the SDK can call back. onAttachedToEngine creates it before the
     * SDK instance for that reason.
     */
    private Handler mainHandler;

    /**
     * A single listener instance is shared by every discovery session. startDiscovery registers it
     * and the "stopDiscovery" call removes it. Each SDK callback is moved to the main thread,
     * turned into a map with a "type" key and pushed through eventSink.
     */
    private final DeviceDiscoveryListener discoveryListener = new DeviceDiscoveryListener() {
        @Override
        public void onDeviceListChanged(List<JaltaTiaDevice> devices) {
            Log.d("Device Size", "size:" + devices.size());
            // The list reference is captured now but converted only when the posted task runs on
            // the main thread, so the device maps reflect the device objects as they are at that
            // later moment.
            mainHandler.post(() -> notifyDevicesChanged(devices));
        }

        @Override
        public void onScanStarted() {
            mainHandler.post(() -> notifyScanStarted());
        }

        @Override
        public void onScanFinished() {
            mainHandler.post(() -> notifyScanFinished());
        }

        @Override
        public void onError(String error) {
            mainHandler.post(() -> notifyError(error));
        }

        // Builds {type: "deviceListChanged", devices: [...]}, with each device converted by
        // toDeviceMap. An empty list still sends an event, whose "devices" entry is an empty list.
        private void notifyDevicesChanged(List<JaltaTiaDevice> devices) {
            if (eventSink != null) {
                Map<String, Object> event = new HashMap<>();
                event.put("type", "deviceListChanged");
                List<Map<String, Object>> devicesList = new ArrayList<>();
                for (JaltaTiaDevice device : devices) {
                    devicesList.add(toDeviceMap(device));
                }
                event.put("devices", devicesList);
                eventSink.success(event);
            }
        }

        // Sends a bare {type: "discoveryStarted"} event with no other keys.
        private void notifyScanStarted() {
            if (eventSink != null) {
                Map<String, Object> event = new HashMap<>();
                event.put("type", "discoveryStarted");
                eventSink.success(event);
            }
        }

        // Sends a bare {type: "discoveryStopped"} event once the SDK reports that the scan has
        // finished.
        private void notifyScanFinished() {
            if (eventSink != null) {
                Map<String, Object> event = new HashMap<>();
                event.put("type", "discoveryStopped");
                eventSink.success(event);
            }
        }

        // The SDK's error text is passed through unchanged under "error", so it may be null if the
        // SDK passed null.
        private void notifyError(String error) {
            if (eventSink != null) {
                Map<String, Object> event = new HashMap<>();
                event.put("type", "discoveryError");
                event.put("error", error);
                eventSink.success(event);
            }
        }
    };

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The application context is taken instead of an activity, so the SDK is not tied to any
        // single screen's lifetime.
        context = binding.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());

        // Initialize native channels
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "com.ralbebex.jaltatia_flutter/methods");
        // Channel names must match, character for character, the names the Dart side opens.
        // Otherwise calls and events never meet.
        methodChannel.setMethodCallHandler(this);

        eventChannel = new EventChannel(binding.getBinaryMessenger(), "com.ralbebex.jaltatia_flutter/events");
        // This plugin also serves as the stream handler, so onListen and onCancel below control
        // eventSink.
        eventChannel.setStreamHandler(this);

        // Initialize JaltaTia SDK
        jaltaTia = JaltaTia.getInstance(context);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Both handlers are unregistered before the SDK is released, so no further channel traffic
        // reaches this plugin once its SDK is torn down.
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        if (jaltaTia != null) {
            jaltaTia.release();
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Method names map one-to-one to handlers. Any name not listed here replies
        // notImplemented, which Dart receives as a MissingPluginException.
        switch (call.method) {
            case "initialize":
                initialize(call, result);
                break;

            case "startDiscovery":
                startDiscovery(call, result);
                break;

            case "stopDiscovery":
                // Undoes startDiscovery in reverse order: the scan stops first, then the listener
                // is removed, so any final callbacks from stopping can still be posted. The reply
                // is sent at once, without waiting for a scan-finished event.
                jaltaTia.stopDiscovery();
                jaltaTia.removeDiscoveryListener();
                result.success(null);
                break;

            case "getDevices":
                getDevices(result);
                break;

            case "getDevice":
                getDevice(call, result);
                break;

            case "getDeviceType":
                getDeviceType(call, result);
                break;

            case "isCapabilitySupported":
                isCapabilitySupported(call, result);
                break;

            case "cast":
                castMedia(call, result);
                break;

            case "play":
                playDevice(call, result);
                break;

            case "disconnectDevice":
                disconnectDevice(call, result);
                break;

            case "disconnectAllDevices":
                // Replies at once without waiting, and without reporting how many devices were
                // disconnected.
                jaltaTia.disconnectAllDevices();
                result.success(null);
                break;

            case "pause":
                pause(call, result);
                break;

            case "stop":
                stopPlayback(call, result);
                break;

            case "seek":
                seek(call, result);
                break;

            case "forward":
                forward(call, result);
                break;

            case "rewind":
                rewind(call, result);
                break;

            case "getCurrentTime":
                getCurrentTime(call, result);
                break;

            case "getDuration":
                getDuration(call, result);
                break;

            case "getPlayState":
                getPlayState(call, result);
                break;

            case "setVolume":
                setVolume(call, result);
                break;

            case "getVolume":
                getVolume(call, result);
                break;

            case "createController":
                createController(call, result);
                break;

            case "pushEncryptedPlaylist":
                pushPlaylist(call, result);
                break;

            case "isAuthorized":
                // This call and the next few reply synchronously with the SDK's raw value instead
                // of a result map.
                result.success(jaltaTia.isAuthorized());
                break;

            case "clearDlnaCache":
                jaltaTia.clearDlnaCache();
                result.success(null);
                break;

            case "getName":
                // getName and getVersion are static on the SDK class, so they answer even if the
                // instance field was never set.
                result.success(JaltaTia.getName());
                break;

            case "getVersion":
                result.success(JaltaTia.getVersion());
                break;

            case "getActiveConnectionCount":
                result.success(jaltaTia.getActiveConnectionCount());
                break;

            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Requires a non-null "appId" string. The reply is deferred until the SDK's initialize
     * callback arrives, so the Dart future stays pending until then.
     */
    private void initialize(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        final String appId = call.argument("appId");
        if (appId == null) {
            result.error("INVALID_ARGUMENT", "appId is required", null);
            return;
        }

        // The SDK may invoke this callback on any thread, so it only hands the response to
        // postInitResponse, which moves it to the main thread.
        jaltaTia.initialize(appId, (OperationResponse response) -> {
            postInitResponse(result, response);
        });
    }

    private void postInitResponse(MethodChannel.Result result, OperationResponse response) {
        // Replying from the main looper meets Flutter's rule that Result methods run on the
        // platform thread.
        mainHandler.post(() -> handleInitialize(response, result));
    }

    /**
     * A failed initialization is only logged here. Dart still receives a normal success reply
     * whose map has "success" false and a "message", so Dart code must check that flag instead of
     * catching an exception.
     */
    private void handleInitialize(OperationResponse response, MethodChannel.Result result) {
        if (response.getError() != null) {
            Log.e("JaltatiaFlutterPlugin", "initialize: "+response.getError().toString());
        }
        result.success(toResultMap(response));
    }

    private void startDiscovery(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The timeout is in milliseconds and defaults to 10000 when the argument is missing. For
        // example, a call with no "timeout" scans for 10000 ms and a call with 5000 scans for 5000
        // ms.
        Integer timeout = call.argument("timeout");
        int timeoutMs = timeout != null ? timeout : 10000;

        // The listener is added before the scan starts, so a scan-started callback fired during
        // startDiscovery is already observed. Calling this twice adds the same listener object
        // again.
        jaltaTia.addDiscoveryListener(discoveryListener);
        jaltaTia.startDiscovery(timeoutMs);
        // The reply only confirms that the scan was requested. Devices arrive later as
        // deviceListChanged events on the event channel.
        result.success(null);
    }

    private void getDevices(@NonNull MethodChannel.Result result) {
        // Returns a snapshot of the SDK's current device list, converted with the same toDeviceMap
        // shape used for events.
        List<JaltaTiaDevice> devices = jaltaTia.getDevices();
        List<Map<String, Object>> devicesList = new ArrayList<>();
        for (JaltaTiaDevice device : devices) {
            devicesList.add(toDeviceMap(device));
        }
        result.success(devicesList);
    }

    private void getDevice(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String deviceId = call.argument("deviceId");
        if (deviceId == null) {
            result.error("INVALID_ARGUMENT", "deviceId is required", null);
            return;
        }

        // An id the SDK does not know yields null instead of an error, so Dart must handle a
        // missing device itself.
        JaltaTiaDevice device = jaltaTia.getDevice(deviceId);
        if (device != null) {
            result.success(toDeviceMap(device));
        } else {
            result.success(null);
        }
    }

    private void getDeviceType(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        // Only the map's "deviceId" is used (see parseDevice). A device the SDK no longer knows
        // gets "UNKNOWN" instead of an error.
        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device != null) {
            result.success(jaltaTia.getDeviceType(device));
        } else {
            result.success("UNKNOWN");
        }
    }

    private void isCapabilitySupported(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        String capability = call.argument("capability");
        if (deviceMap == null || capability == null) {
            result.error("INVALID_ARGUMENT", "device and capability are required", null);
            return;
        }

        // An unresolvable device answers false, so Dart cannot tell "unknown device" apart from
        // "capability not supported".
        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device != null) {
            boolean supported = jaltaTia.isCapabilitySupported(device, capability);
            result.success(supported);
        } else {
            result.success(false);
        }
    }

    private void castMedia(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        String url = call.argument("url");
        String fileName = call.argument("title");
        String mediaTypeStr = call.argument("type");

        // All four arguments must be present. The Dart "title" argument is passed to the SDK as
        // the file name.
        if (deviceMap == null || url == null || fileName == null || mediaTypeStr == null) {
            result.error("INVALID_ARGUMENT", "device, url, title and type are required", null);
            return;
        }

        // A non-null map whose id is missing or unknown to the SDK fails with INVALID_DEVICE,
        // which is separate from the INVALID_ARGUMENT raised above.
        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        // Parsing is lenient: an unrecognised type string falls back to VIDEO instead of failing
        // the call.
        MediaType mediaType = parseMediaType(mediaTypeStr);

        jaltaTia.cast(device, url, fileName, mediaType, new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                // Each SDK operation callback in this plugin follows the same pattern: post to the
                // main thread, then reply with toResultMap, so SDK failures reach Dart as success
                // replies whose "success" is false.
                mainHandler.post(() -> replyCast(result, response));
            }

            private void replyCast(MethodChannel.Result result, OperationResponse response) {
                result.success(toResultMap(response));
            }


        });
    }

    /**
     * Same checks as the other controller calls: INVALID_ARGUMENT when the map is missing,
     * INVALID_DEVICE when the id does not resolve, and NO_CONTROLLER when the SDK has no
     * controller for the device. Only after all three pass does the asynchronous play start.
     */
    private void playDevice(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        // getController returns null when the SDK holds no controller for this device, and the
        // call is then rejected without contacting the device.
        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        controller.play(new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(result, response));
            }

            private void reply(MethodChannel.Result result, OperationResponse response) {
                result.success(toResultMap(response));
            }
        });
    }

    /**
     * Disconnecting is best-effort: an unknown device is skipped silently and Dart still gets a
     * null success.
     */
    private void disconnectDevice(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device != null) {
            jaltaTia.disconnectDevice(device);
        }
        result.success(null);
    }

    private void pause(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        // The reply waits for the device's pause outcome, not just for the request being sent.
        controller.pause(new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(result, response));
            }

            private void reply(MethodChannel.Result result, OperationResponse response) {
                result.success(toResultMap(response));
            }
        });
    }

    private void stopPlayback(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        // Uses the same deferred reply as play and pause, passing the SDK response through
        // unchanged.
        controller.stop(new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(result, response));
            }

            private void reply(MethodChannel.Result result, OperationResponse response) {
                result.success(toResultMap(response));
            }

        });
    }

    /**
     * "seconds" is an absolute target position, passed directly to the controller. Compare forward
     * and rewind below, which treat it as an offset.
     */
    private void seek(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        Integer seconds = call.argument("seconds");
        if (deviceMap == null || seconds == null) {
            result.error("INVALID_ARGUMENT", "device and seconds are required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        controller.seek(seconds, new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(result, response));
            }

            private void reply(MethodChannel.Result result, OperationResponse response) {
                result.success(toResultMap(response));
            }

        });
    }

    /**
     * Forwarding takes two chained asynchronous steps: read the current position, then seek to
     * that position plus "seconds". The Dart reply is sent only after the seek completes or one of
     * the steps fails.
     */
    private void forward(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        Integer seconds = call.argument("seconds");
        if (deviceMap == null || seconds == null) {
            result.error("INVALID_ARGUMENT", "device and seconds are required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        // Get current time first and calculate new position
        controller.getCurrentTime(new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                // A failed time query, or one that returns no data, ends the chain with
                // GET_TIME_ERROR and no seek is attempted.
                if (response.isSuccess() && response.getData() != null) {
                    try {
                        // The data must be an Integer. Any other type throws ClassCastException,
                        // which the catch below turns into FORWARD_ERROR.
                        int currentTime = (Integer) response.getData();
                        // For example, a current time of 30 with seconds = 10 seeks to 40. The
                        // target is not checked against the media duration here.
                        int newTime = currentTime + seconds;
                        controller.seek(newTime, new OperationCallback() {
                            @Override
                            public void onResult(OperationResponse seekResponse) {
                                mainHandler.post(() -> reply(result, seekResponse));
                            }

                            private void reply(MethodChannel.Result result, OperationResponse seekResponse) {
                                result.success(toResultMap(seekResponse));
                            }

                        });
                    } catch (Exception e) {
                        // The catch also covers exceptions thrown synchronously by the seek call
                        // itself. The error reply is still posted, because this callback may not
                        // be on the main thread.
                        mainHandler.post(() -> sendForwardError(result, e));
                    }
                } else {
                    mainHandler.post(() -> sendTimeError(result));
                }
            }

            private static void sendForwardError(MethodChannel.Result result, Exception e) {
                result.error("FORWARD_ERROR", "Failed to forward: " + e.getMessage(), null);
            }

            private static void sendTimeError(MethodChannel.Result result) {
                result.error("GET_TIME_ERROR", "Failed to get current time", null);
            }

        });
    }

    /**
     * Mirrors forward, except that the offset is subtracted and the position is kept from going
     * negative.
     */
    private void rewind(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        Integer seconds = call.argument("seconds");
        if (deviceMap == null || seconds == null) {
            result.error("INVALID_ARGUMENT", "device and seconds are required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        // Get current time first and calculate new position
        controller.getCurrentTime(new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                if (response.isSuccess() && response.getData() != null) {
                    try {
                        int currentTime = (Integer) response.getData();
                        // For example, current 30 and seconds 10 seek to 20, while current 5 and
                        // seconds 10 give max(0, -5), which is 0. The seek therefore never goes
                        // before the start.
                        int newTime = Math.max(0, currentTime - seconds);
                        controller.seek(newTime, new OperationCallback() {
                            @Override
                            public void onResult(OperationResponse seekResponse) {
                                mainHandler.post(() -> reply(result, seekResponse));
                            }

                            private void reply(MethodChannel.Result result, OperationResponse seekResponse) {
                                result.success(toResultMap(seekResponse));
                            }

                        });
                    } catch (Exception e) {
                        // Exceptions from the Integer cast or from starting the seek are reported
                        // as REWIND_ERROR with the exception's message.
                        mainHandler.post(() -> sendRewindError(result, e));
                    }
                } else {
                    mainHandler.post(() -> sendTimeError(result));
                }
            }

            private static void sendRewindError(MethodChannel.Result result, Exception e) {
                result.error("REWIND_ERROR", "Failed to rewind: " + e.getMessage(), null);
            }

            private static void sendTimeError(MethodChannel.Result result) {
                result.error("GET_TIME_ERROR", "Failed to get current time", null);
            }

        });
    }

    /**
     * Unlike the plain operations, a successful reply wraps the value, as in {success: true, data:
     * {value: 42}}. A failure falls back to toResultMap, where "data" is the raw (possibly null)
     * SDK data.
     */
    private void getCurrentTime(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        controller.getCurrentTime(new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(response, result));
            }
            private void reply(OperationResponse response, MethodChannel.Result result) {
                // The null check is required here, because Map.of rejects null values and would
                // throw on the main thread.
                if (response.isSuccess() && response.getData() != null) {
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("success", true);
                    resultMap.put("data", Map.of("value", response.getData()));
                    result.success(resultMap);
                } else {
                    result.success(toResultMap(response));
                }
            }

        });
    }

    private void getDuration(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        // Uses the same wrapping as getCurrentTime: a successful duration arrives as data.value,
        // and failures use the plain result map.
        controller.getDuration(new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(response, result));
            }

            private void reply(OperationResponse response, MethodChannel.Result result) {
                if (response.isSuccess() && response.getData() != null) {
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("success", true);
                    resultMap.put("data", Map.of("value", response.getData()));
                    result.success(resultMap);
                } else {
                    result.success(toResultMap(response));
                }
            }

        });
    }

    private void getPlayState(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        // The play state is sent as the string form of the SDK's data and is not wrapped in a
        // {value: ...} map, unlike time, duration and volume.
        controller.getPlayState(new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(response, result));
            }

            private void reply(OperationResponse response, MethodChannel.Result result) {
                if (response.isSuccess() && response.getData() != null) {
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("success", true);
                    resultMap.put("data", response.getData().toString());
                    result.success(resultMap);
                } else {
                    result.success(toResultMap(response));
                }
            }

        });
    }

    /**
     * The volume is passed to the controller unchanged. Its range is not checked here, so any
     * limits are up to the SDK or the device.
     */
    private void setVolume(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        Integer volume = call.argument("volume");
        if (deviceMap == null || volume == null) {
            result.error("INVALID_ARGUMENT", "device and volume are required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        controller.setVolume(volume, new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {

                mainHandler.post(() -> reply(result, response));
            }

            private void reply(MethodChannel.Result result, OperationResponse response) {
                result.success(toResultMap(response));
            }

        });
    }

    private void getVolume(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaControllerInterface controller = jaltaTia.getController(device);
        if (controller == null) {
            result.error("NO_CONTROLLER", "No controller found for device", null);
            return;
        }

        // A successful volume read arrives as data.value, the same shape getCurrentTime uses.
        controller.getVolume(new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(response, result));
            }

            private void reply(OperationResponse response, MethodChannel.Result result) {
                if (response.isSuccess() && response.getData() != null) {
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("success", true);
                    resultMap.put("data", Map.of("value", response.getData()));
                    result.success(resultMap);
                } else {
                    result.success(toResultMap(response));
                }
            }

        });
    }

    private void createController(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        if (deviceMap == null) {
            result.error("INVALID_ARGUMENT", "device is required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        // Asks the SDK to set up a controller for the device and replies with the SDK's outcome.
        // Other controller calls answer NO_CONTROLLER whenever getController returns null.
        jaltaTia.createController(device, new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(result, response));
            }

            private void reply(MethodChannel.Result result, OperationResponse response) {
                result.success(toResultMap(response));
            }

        });
    }

    /**
     * Both the device and the playlist must be present. The playlist map is converted into a
     * JaltaTiaPlaylist before being handed to the SDK.
     */
    private void pushPlaylist(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> deviceMap = call.argument("device");
        Map<String, Object> playlistMap = call.argument("playlist");

        if (deviceMap == null || playlistMap == null) {
            result.error("INVALID_ARGUMENT", "device and playlist are required", null);
            return;
        }

        JaltaTiaDevice device = parseDevice(deviceMap);
        if (device == null) {
            result.error("INVALID_DEVICE", "Invalid device data", null);
            return;
        }

        JaltaTiaPlaylist playlist = parsePlaylist(playlistMap);
        if (playlist == null) {
            result.error("INVALID_PLAYLIST", "Invalid playlist data", null);
            return;
        }

        jaltaTia.pushEncryptedPlaylist(device, playlist, new OperationCallback() {
            @Override
            public void onResult(OperationResponse response) {
                mainHandler.post(() -> reply(result, response));
            }

            private void reply(MethodChannel.Result result, OperationResponse response) {
                result.success(toResultMap(response));
            }

        });
    }

    // Helper methods
    private JaltaTiaDevice parseDevice(Map<String, Object> deviceMap) {
        // Only "deviceId" is read and the other keys in the map are ignored, so the device must
        // still be known to the SDK. A missing id returns null. A value that is not a String
        // throws ClassCastException.
        String deviceId = (String) deviceMap.get("deviceId");
        if (deviceId != null) {
            return jaltaTia.getDevice(deviceId);
        }
        return null;
    }

    /**
     * Copies the playlist fields by key. Any key that is absent leaves its field null. A
     * non-String value under these keys throws ClassCastException out of the method call.
     */
    private JaltaTiaPlaylist parsePlaylist(Map<String, Object> playlistMap) {
        if (playlistMap == null) {
            return null;
        }

        JaltaTiaPlaylist playlist = new JaltaTiaPlaylist();
        playlist.name = (String) playlistMap.get("name");
        playlist.description = (String) playlistMap.get("description");
        playlist.posterUrl = (String) playlistMap.get("posterUrl");
        playlist.url = (String) playlistMap.get("url");
        playlist.playConfigUrl = (String) playlistMap.get("playConfigUrl");
        playlist.purchaseUrl = (String) playlistMap.get("purchaseUrl");

        // Parse media items if present
        List<Map<String, Object>> mediaItemsList = (List<Map<String, Object>>) playlistMap.get("mediaItems");
        // When mediaItems is absent, the playlist's mediaItems field keeps whatever
        // JaltaTiaPlaylist sets by default. An empty list gives an empty, non-null list.
        if (mediaItemsList != null) {
            playlist.mediaItems = new java.util.ArrayList<>();
            for (Map<String, Object> itemMap : mediaItemsList) {
                JaltaTiaPlaylist.MediaItem item = new JaltaTiaPlaylist.MediaItem();
                item.id = (String) itemMap.get("id");
                item.title = (String) itemMap.get("title");
                if (itemMap.get("duration") != null) {
                    // The duration must arrive as a numeric string. For example, "120" gives 120,
                    // an Integer value throws ClassCastException, and "abc" throws
                    // NumberFormatException.
                    item.duration = Integer.parseInt((String) itemMap.get("duration"));
                }
                item.posterUrl = (String) itemMap.get("posterUrl");
                playlist.mediaItems.add(item);
            }
        }

        return playlist;
    }

    /**
     * Produces the common reply shape. "success" and "data" are always present (data may be null),
     * and "message" is added only when the response carries an error. For example, a clean success
     * gives {success: true, data: x}.
     */
    private Map<String, Object> toResultMap(OperationResponse response) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("success", response.isSuccess());
        if (response.getError() != null) {
            resultMap.put("message", response.getError().getMessage());
        }
        resultMap.put("data", response.getData());
        return resultMap;
    }

    private MediaType parseMediaType(String mediaTypeStr) {
        if (mediaTypeStr == null) {
            return MediaType.VIDEO;
        }
        // Locale.ROOT keeps upper-casing the same on every device locale, so "video", "Video" and
        // "VIDEO" all map to VIDEO. Null or unrecognised strings also give VIDEO.
        switch (mediaTypeStr.toUpperCase(Locale.ROOT)) {
            case "VIDEO":
                return MediaType.VIDEO;
            case "AUDIO":
                return MediaType.AUDIO;
            case "IMAGE":
                return MediaType.IMAGE;
            default:
                return MediaType.VIDEO;
        }
    }

    /**
     * Builds the device shape Dart expects. Missing ids and names become empty strings instead of
     * null, and deviceInfo is always a nested map with the same set of keys.
     */
    private Map<String, Object> toDeviceMap(JaltaTiaDevice device) {
        Map<String, Object> deviceMap = new HashMap<>();
        
        // Device ID
        deviceMap.put("deviceId", device.getDeviceId() != null ? device.getDeviceId() : "");
        
        // Device Name
        deviceMap.put("name", device.getName() != null ? device.getName() : "");
        
        // Device Type
        deviceMap.put("type", toDeviceTypeName(device.getType()));
        
        // Device Info - 构建 DeviceInfo
        Map<String, Object> deviceInfoMap = new HashMap<>();
        // JaltaTia info takes precedence over DLNA data when a device has both. Every branch writes
        // the same keys, so Dart always sees a fixed shape.
        if (device.getDeviceInfo() != null) {
            // JaltaTia device
            deviceInfoMap.put("type", device.getDeviceInfo().type != null ? device.getDeviceInfo().type : "");
            // Devices described by SDK info carry no manufacturer, model or uuid here. Only the
            // info name is exposed, as friendlyName.
            deviceInfoMap.put("manufacturer", null);
            deviceInfoMap.put("model", null);
            deviceInfoMap.put("friendlyName", device.getDeviceInfo().name);
            deviceInfoMap.put("uuid", null);
        } else if (device.getDlnaDevice() != null) {
            // DLNA device
            deviceInfoMap.put("type", "DLNA");
            // For DLNA devices the UPnP UDN is exposed as "uuid", and the remaining fields come
            // straight from the DLNA device description.
            deviceInfoMap.put("manufacturer", device.getDlnaDevice().getManufacturer());
            deviceInfoMap.put("model", device.getDlnaDevice().getModelName());
            deviceInfoMap.put("friendlyName", device.getDlnaDevice().getFriendlyName());
            deviceInfoMap.put("uuid", device.getDlnaDevice().getUdn());
        } else {
            deviceInfoMap.put("type", "");
            deviceInfoMap.put("manufacturer", null);
            deviceInfoMap.put("model", null);
            deviceInfoMap.put("friendlyName", null);
            deviceInfoMap.put("uuid", null);
        }
        // "extra" is always null in this mapping.
        deviceInfoMap.put("extra", null);
        deviceMap.put("deviceInfo", deviceInfoMap);
        
        // IP Address
        if (device.getAddress() != null) {
            // getHostAddress gives the address in textual form. A device without an address sends
            // null instead of an empty string.
            deviceMap.put("ipAddress", device.getAddress().getHostAddress());
        } else {
            deviceMap.put("ipAddress", null);
        }
        
        // Port
        deviceMap.put("port", null);
        
        // Connection Status
        deviceMap.put("isConnected", false);
        
        // Last Seen
        deviceMap.put("lastSeen", System.currentTimeMillis()); // 当前时间戳
        
        // port is always null and isConnected always false, whatever the real connection state.
        // lastSeen is stamped at conversion time, so it changes on every getDevices call or list
        // event even for unchanged devices.
        return deviceMap;
    }
    
    /**
     * 将设备类型转换为字符串名称
     */
    private String toDeviceTypeName(Object deviceType) {
        // Matching is on toString() text. Null and any text other than JALTATIA or DLNA both map to
        // UNKNOWN.
        if (deviceType == null) {
            return "UNKNOWN";
        }
        // 使用 toString() 并进行映射
        String typeStr = deviceType.toString();
        // Matching is case-sensitive, so a toString() of "Dlna" or "jaltatia" would map to
        // UNKNOWN.
        if ("JALTATIA".equals(typeStr)) {
            return "JALTATIA";
        } else if ("DLNA".equals(typeStr)) {
            return "DLNA";
        } else {
            return "UNKNOWN";
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Only one sink is kept, and a new listen replaces the previous one. The listen arguments
        // are ignored.
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        // Posted notify tasks still waiting on the main looper check eventSink when they run, so
        // events queued before cancellation are dropped after it.
        eventSink = null;
    }
}
