/*
 * Stand-in for the Flutter embedding's FlutterActivity (io.flutter.embedding.android). The Flutter engine
 * (libflutter.so and the Dart app) is a host that can't be had here: this plain Activity only does the
 * host's part that the app's Java code rests on. On create it makes a FlutterEngine, lets the activity
 * configure it (by default the plugins of the generated registrant are added, found by reflection as the
 * real embedding does) and attaches the engine's ActivityAware plugins; on destroy it detaches them and
 * destroys the engine. Nothing is rendered: the Dart UI is absent.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().attachToActivity(this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        flutterEngine.getPlugins().detachFromActivity();
        flutterEngine.destroy();
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Registers the app's plugins through io.flutter.plugins.GeneratedPluginRegistrant, when the app has one. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, flutterEngine);
        } catch (ClassNotFoundException e) {
            // no plugins
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plugin registration failed", e);
        }
    }
}
