/*
 * Hosts the Flutter UI as an Android activity and, when its engine is configured, marks the window
 * secure so displayed content cannot be captured.
 */
package cn.dalvetor.music;

import android.view.WindowManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The base setup runs first so the default engine configuration is kept before the window
        // flag is added.
        super.configureFlutterEngine(flutterEngine);
        // Block screenshots and screen recording of the app's content
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
