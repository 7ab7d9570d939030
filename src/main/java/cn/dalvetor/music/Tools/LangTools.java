package cn.dalvetor.music.Tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvetor.music.SApp;

/**
 * Applies the app's font (FontTools, fonts/UKIJEkran.ttf) to text views.
 */
public class LangTools {

    /** Every text view of the tree gets the app's font. */
    public static void ChangeFonts(ViewGroup root) {
        if (root == null) return;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                ChangeFont((TextView) child);
            } else if (child instanceof ViewGroup) {
                ChangeFonts((ViewGroup) child);
            }
        }
    }

    public static void ChangeFont(TextView view) {
        if (view != null) {
            view.setTypeface(FontTools.getFont(SApp.getContexts()));
        }
    }
}
