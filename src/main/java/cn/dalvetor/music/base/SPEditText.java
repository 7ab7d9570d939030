/*
 * Text field with the edittext_bg background. The size-and-colour constructor also sets the app
 * font, text and layout direction from SPUtils.rtl, and creates the QMUILayoutHelper.
 * getStringValue never returns null, and getIntValue builds on it.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.SPUtils;

import com.qmuiteam.qmui.layout.QMUILayoutHelper;

public class SPEditText extends AppCompatEditText {

    QMUILayoutHelper layoutHelper;

    public SPEditText(Context context) {
        super(context);
        init();
    }

    public SPEditText(Context context, float textSize, int textColor) {
        super(context);
        this.setTextSize(SPUtils.sp2px(textSize));
        this.setTextColor(textColor);
        this.setTypeface(SPUtils.font());

        if (SPUtils.rtl()) {
            this.setTextDirection(TEXT_DIRECTION_RTL);
            this.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        } else {
            this.setTextDirection(TEXT_DIRECTION_LTR);
            this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }

        layoutHelper = new QMUILayoutHelper(context, null, 0, this);
        init();
    }

    public void init() {
        setBackgroundResource(R.drawable.edittext_bg);
    }

    /**
     * Parses only text of 1 to 5 characters, so the largest result is 99999 and stays within int:
     * "123" gives 123, while "" or "123456" give 0. Text that is not a number, such as "12a",
     * makes Integer.parseInt throw NumberFormatException.
     */
    public int getIntValue() {
        String t = getStringValue();
        if (!t.isEmpty() && t.length() < 6) {
            return Integer.parseInt(t);
        } else {
            return 0;
        }
    }

    public String getStringValue() {
        Editable text = this.getText();
        if (text != null) {
            return text.toString();
        }
        return "";
    }

    /**
     * Only works on instances built with the size-and-colour constructor, because layoutHelper is
     * created only there.
     */
    public void setRadius(float radius) {
        layoutHelper.setRadius(SPUtils.dp2px(radius));
    }
}
