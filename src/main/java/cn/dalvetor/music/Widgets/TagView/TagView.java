package cn.dalvetor.music.Widgets.TagView;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag of a TagContainerLayout.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setBackgroundColor(0xFFEEEEEE);
        setTextColor(0xFF333333);
    }
}
