package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The registration the Flutter tool generates for the app's plugins; FlutterActivity.configureFlutterEngine
 * reaches it by reflection.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.ralbebex.jaltatia_flutter.JaltatiaFlutterPlugin());
        flutterEngine.getPlugins().add(new plugin.douyinauth.DouyinAuthPlugin());
    }
}
