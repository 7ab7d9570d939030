/*
 * Image button backed by a QMUILayoutHelper for rounded corners. The image and background-colour
 * setters are overridden so each value is recorded in lastImage and lastBackgroundColor. Each
 * constructor sets its fields first and then calls setup, which reads the ripple flag, so ripple
 * only takes effect when passed to the constructor.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.widget.AppCompatImageButton;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;

import com.qmuiteam.qmui.layout.QMUILayoutHelper;

/**
 * An image button. Images go through SPUtils.getThemeId, the background starts transparent unless
 * a constructor gives a colour, and the ripple is off unless a constructor enables it.
 */
public class SPImageButton extends AppCompatImageButton {
    private QMUILayoutHelper mLayoutHelper;

    boolean ripple = false;
    Context mContext;
    private int lastImage;
    private int lastBackgroundColor;

    SPConstraintLayout view;

    public SPImageButton(Context context) {
        super(context);
        this.mContext = context;
        setup();
    }

    public SPImageButton(Context context, int image) {
        super(context);
        this.mContext = context;
        setImageResource(image);
        lastImage = image;
        this.setScaleType(ScaleType.FIT_CENTER);
        setup();
    }

    public SPImageButton(Context context, int image, int backgroundColor, boolean addView) {
        super(context);
        this.mContext = context;
        setImageResource(image);
        lastImage = image;
        this.setScaleType(ScaleType.FIT_CENTER);
        setup();
        // Runs after setup so that the given colour replaces the transparent background setup
        // applies.
        setBackgroundColor(backgroundColor);
    }

    public SPImageButton(Context context, int image, boolean ripple) {
        super(context);
        this.mContext = context;
        this.ripple = ripple;
        setImageResource(image);
        lastImage = image;
        this.setScaleType(ScaleType.FIT_CENTER);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        // The id actually shown and stored in lastImage is the one SPUtils.getThemeId returns,
        // which can differ from resId.
        int image = SPUtils.getThemeId(resId);
        super.setImageResource(image);
        lastImage = image;
    }

    public void setup() {
        if (ripple) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.setForeground(mContext.getDrawable(R.drawable.tranparent_ripple));
            } else {
                this.setBackgroundResource(R.drawable.tranparent_ripple);
            }
        }
        // Goes through the override below, so lastBackgroundColor is set during construction too.
        setBackgroundColor(SPColor.transparent);
        mLayoutHelper = new QMUILayoutHelper(mContext, null, 0, this);
    }

    @Override
    public void setBackgroundColor(int color) {
        lastBackgroundColor = color;
        super.setBackgroundColor(color);
    }

    public void setRadius(float radius) {
        mLayoutHelper.setRadius(SPUtils.dp2px(radius));
    }

    /**
     * Applies the same dp value on all four sides, for example setPadding(8f) pads each side by
     * dp2px(8).
     */
    public void setPadding(float padding) {
        setPadding(SPUtils.dp2px(padding), SPUtils.dp2px(padding), SPUtils.dp2px(padding), SPUtils.dp2px(padding));
    }
}
