/*
 * Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common): the channel handlers are set by name;
 * the engine stand-in's DartExecutor implements it.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** handler is a MethodChannel.MethodCallHandler or an EventChannel.StreamHandler; null removes it. */
    void setMessageHandler(String channel, Object handler);
}
