/*
 * Button drawn by code, with zero minimum sizes, the app font from SPUtils.font, and a
 * QMUILayoutHelper that adds corner rounding. When ripple is set, a ripple is used as foreground
 * from API 23, or as background below that. Losing focus moves the foreground into
 * mSavedForeground and clears it, and gaining focus puts it back, so the ripple only shows while
 * focused. With focusFill the background also swaps between primary (focused) and glass. makeTag
 * turns the button into a small label with tight padding and small corners, and drops the saved
 * foreground so focus never brings the ripple back.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;

import com.qmuiteam.qmui.layout.QMUILayoutHelper;

public class SPButton extends AppCompatButton {
    private QMUILayoutHelper mLayoutHelper;
    /**
     * Read only in onFocusChanged, so it can be set at any time after construction.
     */
    public boolean focusFill = false;
    /**
     * Read only in init, which the constructors call, so changing it after construction does not
     * add or remove the ripple.
     */
    public boolean ripple = true;
    Context mContext;
    /**
     * Ripple foreground held while the button is unfocused; null when nothing is waiting to be
     * restored.
     */
    private Drawable mSavedForeground;

    public SPButton(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SPButton(Context context, int size, int textColor) {
        super(context);
        this.mContext = context;
        setTextSize(SPUtils.sp2px(size));
        setTextColor(textColor);
        setBackgroundColor(SPColor.glass);
        init();
    }

    public SPButton(Context context, int size, int textColor, int backgroundColor) {
        super(context);
        this.mContext = context;
        setTextSize(SPUtils.sp2px(size));
        setTextColor(textColor);
        setBackgroundColor(backgroundColor);
        init();
    }

    public SPButton(Context context, int strId, int size, int textColor, int backgroundColor) {
        super(context);
        this.mContext = context;
        setText(strId);
        setTextSize(SPUtils.sp2px(size));
        setTextColor(textColor);
        setBackgroundColor(backgroundColor);
        init();
    }

    /**
     * Zero minimum sizes, together with the getter overrides below, let text and padding alone set
     * the button's size instead of the platform's default minimum.
     */
    public void init() {
        setMinimumHeight(0);
        setMinHeight(0);
        setMinimumWidth(0);
        setMinWidth(0);
        // Removes the default state-driven elevation animation that buttons get on press.
        setStateListAnimator(null);
        setTypeface(SPUtils.font());
        // setRadius depends on this helper, so it must not be called before init.
        mLayoutHelper = new QMUILayoutHelper(getContext(), null, 0, this);
        if (ripple) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.setForeground(mContext.getDrawable(R.drawable.tranparent_ripple));
            } else {
                this.setBackgroundResource(R.drawable.tranparent_ripple);
            }
        }
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    public int getMinWidth() {
        return 0;
    }

    @Override
    public int getMinHeight() {
        return 0;
    }

    /**
     * radius is in dp; for example setRadius(2) rounds by dp2px(2) pixels.
     */
    public void setRadius(float radius) {
        mLayoutHelper.setRadius(SPUtils.dp2px(radius));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        if (gainFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mSavedForeground != null) {
                this.setForeground(mSavedForeground);
                mSavedForeground = null;
            }
            if (focusFill) {
                setBackgroundColor(SPColor.primary);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The null check keeps a second focus loss in a row, when the foreground is
                // already cleared, from overwriting the saved ripple with null.
                if (getForeground() != null) {
                    mSavedForeground = getForeground();
                }
                this.setForeground(null);
            }
            if (focusFill) {
                setBackgroundColor(SPColor.glass);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void makeTag(String title) {
        makeTag(title, null);
    }

    public void makeTag(String title, Typeface font) {
        setText(title);
        if (font != null) {
            setTypeface(font);
        }
        SPDPLayout.update(this).padding(3, 2);
        setRadius(2);
        // Clearing the saved foreground means a later focus gain has nothing to restore, so the
        // tag stays without a ripple.
        mSavedForeground = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setForeground(null);
        }
    }

    /**
     * Same as makeTag(title, font), except the corner radius (in dp) is chosen by the caller
     * instead of fixed at 2.
     */
    public void makeTag(String title, Typeface font, int radius) {
        setText(title);
        if (font != null) {
            setTypeface(font);
        }
        SPDPLayout.update(this).padding(3, 2);
        setRadius(radius);
        mSavedForeground = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setForeground(null);
        }
    }
}
