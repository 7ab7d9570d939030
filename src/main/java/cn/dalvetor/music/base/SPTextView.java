/*
 * A text view whose size-and-color constructor applies the app font, a text and layout direction
 * taken from SPUtils.rtl(), and the QMUI helper that setRadius uses.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import cn.dalvetor.music.helper.SPUtils;

import com.qmuiteam.qmui.layout.QMUILayoutHelper;

public class SPTextView extends AppCompatTextView {

    QMUILayoutHelper layoutHelper;

    public SPTextView(@NonNull Context context) {
        super(context);
    }

    public SPTextView(Context context, float size, int color) {
        super(context);

        this.setTextSize(size);
        this.setTextColor(color);
        this.setTypeface(SPUtils.font());
        if (SPUtils.rtl()) {
            this.setTextDirection(TEXT_DIRECTION_RTL);
            this.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            this.setTextDirection(TEXT_DIRECTION_LTR);
            this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        layoutHelper = new QMUILayoutHelper(context, null, 0, this);
    }

    /**
     * l is in dp and is converted to pixels for setLineHeight.
     */
    public void setLineHeightDp(float l) {
        super.setLineHeight(SPUtils.dp2px(l));
    }

    /**
     * Every call, including the one in the constructor, runs the size through SPUtils.sp2px first.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(SPUtils.sp2px(size));
    }

    /**
     * layoutHelper is created only by the size-and-color constructor.
     */
    public void setRadius(float radius) {

        layoutHelper.setRadius(SPUtils.dp2px(radius));
    }
}
