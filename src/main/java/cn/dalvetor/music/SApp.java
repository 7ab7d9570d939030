package cn.dalvetor.music;

import android.app.Application;

/**
 * The older screens' static application calls (SApp.getContexts(), …), served by the app's one
 * Application object: general.SPApplication extends this class.
 */
public class SApp extends Application {
}
