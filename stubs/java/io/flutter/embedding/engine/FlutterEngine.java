/*
 * Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine): no Dart VM runs here. It holds
 * the plugin registry and a DartExecutor, the binary messenger through which the Dart side's channel calls
 * reach the plugins' handlers (see DartExecutor).
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(context.getApplicationContext(), this);
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** Detaches every plugin from the engine. */
    public void destroy() {
        plugins.removeAll();
    }
}
