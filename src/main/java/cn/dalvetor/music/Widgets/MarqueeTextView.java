package cn.dalvetor.music.Widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls sideways while running.
 */
public class MarqueeTextView extends TextView {
    private boolean running;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setCustomTypeface(Typeface typeface) {
        setTypeface(typeface);
    }

    public void setRuning(boolean running) {
        this.running = running;
        setSelected(running);
    }

    @Override
    public boolean isFocused() {
        return running;
    }
}
