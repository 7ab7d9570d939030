/*
 * An image view that stretches its image to fill its bounds, with an optional ripple foreground
 * and corner rounding through QMUILayoutHelper. Both constructors create the helper that setRadius
 * relies on.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.widget.AppCompatImageView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.SPUtils;

import com.qmuiteam.qmui.layout.QMUILayoutHelper;

public class SPImageView extends AppCompatImageView {
    QMUILayoutHelper layoutHelper;
    public SPImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        init(context);
    }

    public SPImageView(Context context, boolean showRipple){
        super(context);
        setScaleType(ScaleType.FIT_XY);
        if (showRipple)
        {
            showRipple();
        }
        init(context);
    }

    public void init(Context context)
    {
        layoutHelper = new QMUILayoutHelper(context,null,0,this);
    }

    public void showRipple()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setForeground needs API 23, so older devices get no ripple.
            setForeground(getContext().getDrawable(R.drawable.tranparent_ripple));
        }
    }

    public void setRadius(float radius)
    {
        // The radius is taken in dp and converted to pixels for the helper.
        layoutHelper.setRadius(SPUtils.dp2px(radius));
    }
}
