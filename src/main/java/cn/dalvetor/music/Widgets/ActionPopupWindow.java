package cn.dalvetor.music.Widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalvetor.music.R;

/**
 * The actions on one download, from the bottom of the screen: its title and a delete button.
 */
public class ActionPopupWindow extends PopupWindow {

    public ActionPopupWindow(Activity activity, boolean outsideTouchable, View.OnClickListener listener, String title) {
        super(View.inflate(activity, R.layout.popup_download_action_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(outsideTouchable);
        setAnimationStyle(R.style.PopupAnimation);
        ((TextView) getContentView().findViewById(R.id.popup_download_action_title)).setText(title);
        getContentView().findViewById(R.id.act_bottom_window_download_delete).setOnClickListener(listener);
    }

    public void showAt(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
