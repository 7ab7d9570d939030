package cn.dalvetor.music.ui.Base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LangTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserActivites.UserModel;

/**
 * Base of the older screens: a loading view over the content, toasts, the app font, the stored
 * user and the storage permission.
 */
public class BaseActivity extends AppCompatActivity {

    public View mLoadingView;
    /** Shakes a field whose input is wrong. */
    protected Animation animation;
    /** Screens with text input set it false: the hardware keys are then left to the input. */
    protected boolean isControlKey = true;
    /** True between onResume and onPause. */
    protected boolean isVisible;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animation = new TranslateAnimation(0, 12, 0, 0);
        animation.setDuration(400);
        animation.setInterpolator(new CycleInterpolator(3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    public void showLoadingView() {
        if (mLoadingView == null) {
            ProgressBar bar = new ProgressBar(this);
            FrameLayout frame = new FrameLayout(this);
            frame.setClickable(true);
            frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mLoadingView = frame;
            ((ViewGroup) findViewById(android.R.id.content)).addView(frame,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void stopLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void ChangeFonts(ViewGroup root) {
        LangTools.ChangeFonts(root);
    }

    public void ChangeFont(TextView view) {
        LangTools.ChangeFont(view);
    }

    public void hideSoftInput(IBinder token) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(token, 0);
        }
    }

    /** True when the app may write to storage; otherwise asks for it and returns false. */
    public boolean getWriteStoragePer() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /** The signed-in user, or null. */
    public UserModel getUserInfo() {
        String json = PreferManager.getInstance(this).getUserInfo();
        return StringTools.isNull(json) ? null : GsonUtil.getBean(json, UserModel.class);
    }
}
