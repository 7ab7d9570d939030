/*
 * Holds app colors as static ints, resolved from color resources through the application context
 * when the class is first initialized. getColor picks the second resource id when SPUtils.darkMode
 * is 1 and a second id is given, and the first id otherwise. Fields built from a single id are
 * therefore the same in both modes. Since these are static initializers, a later change of
 * darkMode does not alter values already read. getColorWithAlpha replaces the alpha byte of a
 * packed ARGB color.
 */
package cn.dalvetor.music.helper;

import androidx.core.content.ContextCompat;

import cn.dalvetor.music.R;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.Utils;

/**
    Some constant colors, when use,make sure the color support dark mode
 */
public class SPColor {
    public static int transparent = getColor(R.color.transparent);

    public static int primary = getColor(R.color.colorPrimary);                 //primary color
    public static int primary2 = getColor(R.color.colorPrimary2);
    public static int background = getColor(R.color.background, R.color.background_night);
    public static int background2 = getColor(R.color.background2, R.color.background2_night);
    public static int background3 = getColor(R.color.background3, R.color.background3_night);
    public static int background4 = getColor(R.color.background4);
    public static int background5 = getColor(R.color.background5);
    public static int background6 = getColor(R.color.background6);
    public static int background7 = getColor(R.color.background7, R.color.background7_night);
    public static int text = getColor(R.color.text, R.color.text_night);
    public static int text2 = getColor(R.color.text2);
    public static int text3 = getColor(R.color.text3);
    public static int text4 = getColor(R.color.text4);
    public static int textWhite = getColor(R.color.textWhite);
    public static int line1 = getColor(R.color.line1, R.color.line1_night);
    public static int radio1 = getColor(R.color.radio1);
    public static int radio2 = getColor(R.color.radio2);
    public static int black = getColor(R.color.black);
    public static int white = getColor(R.color.white);
    public static int wechat = getColor(R.color.wechat);
    public static int danger = getColor(R.color.danger);
    public static int dark = getColor(R.color.background2_night);
    public static int tipBg = getColor(R.color.tipBg);
    public static int warning = getColor(R.color.warning);
    public static int vip = getColor(R.color.vip);

    public static int tvBtnBg = getColorWithAlpha(0.3f, black);

    public static int info = SPColor.getColor(R.color.colorPrimary);

    public static int glass = SPColor.getColorWithAlpha(0.2f, white);
    public static int glass2 = SPColor.getColorWithAlpha(0.7f, black);
    public static int glass3 = SPColor.getColorWithAlpha(0.1f, white);

    public static int tagBackground = getColor(R.color.tagBackground, R.color.tagBackground_night);
    public static int disable = getColor(R.color.disable, R.color.disable_night);

    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Alpha is scaled to 0..255, clamped and shifted into the top byte; e.g. 0.3f gives
        // (int)76.5 = 76 = 0x4C, so black becomes 0x4C000000 plus its rgb. The low 24 bits of a
        // are zero, so adding the masked rgb equals a bitwise OR. Alphas of 128 or more, such as
        // 0.7f giving 178, yield a negative int, which is still a valid ARGB color.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    public static int getRandColor () {
        return ColorUtils.getRandomColor();
    }

    // second id, if given, is the dark mode color
    public static int getColor(int... colorIds) {
        if (SPUtils.darkMode == 1 && colorIds.length > 1)
            return ContextCompat.getColor(Utils.getApp(), colorIds[1]);
        else
            return ContextCompat.getColor(Utils.getApp(), colorIds[0]);
    }
}
