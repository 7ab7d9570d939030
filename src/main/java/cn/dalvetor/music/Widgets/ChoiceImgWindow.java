/*
 * Popup offering take-photo and pick-image actions, which report to the caller's listener. Cancel,
 * a tap on the img_bg backdrop, or a finger lifted above the img_top view all close it without
 * involving the caller. The constructor sets up everything, including a full-width, wrap-height,
 * focusable window with a dimmed background. The class has no show method of its own, so the
 * caller displays it through PopupWindow's methods.
 */
package cn.dalvetor.music.Widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;

/**
 * 自定义照片选择窗口,其实就是只是一个popupWindow
 */
public class ChoiceImgWindow extends PopupWindow {

    private View mMenuView;
    private TextView mTextView_TakePhoto;
    private TextView mTextView_GetPhoto;
    private TextView mTextView_Cancle;
    private View mView_bg;

    //onClickListener是外面传过来的按钮点击事件监听
    public ChoiceImgWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        //mInflater用来加载布局文件的
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载布局文件准备使用
        mMenuView = mInflater.inflate(R.layout.img_popupwindow, null);
        mView_bg = mMenuView.findViewById(R.id.img_bg);
        // The backdrop dismisses on click, so a tap on the transparent area closes the window
        // without reaching the caller.
        mView_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //也就是说点击照片选择的透明框体,也会取消照片窗口
                ChoiceImgWindow.this.dismiss();
            }
        });
        //获取资源
        mTextView_TakePhoto = (TextView) mMenuView.findViewById(R.id.take_photo);
        mTextView_GetPhoto = (TextView) mMenuView.findViewById(R.id.get_image);
        mTextView_Cancle = (TextView) mMenuView.findViewById(R.id.cancle);
        mTextView_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImgWindow.this.dismiss();
            }
        });

        //两个按钮点击事件是外部传来的
        mTextView_TakePhoto.setOnClickListener(itemsOnClick);
        mTextView_GetPhoto.setOnClickListener(itemsOnClick);
        //加载字体
        mTextView_TakePhoto.setTypeface(FontTools.getFont(context));
        mTextView_GetPhoto.setTypeface(FontTools.getFont(context));
        mTextView_Cancle.setTypeface(FontTools.getFont(context));
        //准备布局
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.argb(120, 0, 0, 0));
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A finger lifted above the top of img_top dismisses the window, for example y 150
                // when that top is at 700. Returning true makes the root view consume the touch.
                int height = mMenuView.findViewById(R.id.img_top).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

}
