package cn.dalvetor.music.Widgets.Lyr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lyrics in LRC form ("[mm:ss.xx]text" lines): the line of the current time is drawn in the middle,
 * highlighted, with the lines before and after it above and below.
 */
public class LrcView extends View {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");
    private final List<Long> times = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void loadLrc(String lrc) {
        times.clear();
        lines.clear();
        current = 0;
        if (lrc != null) {
            for (String line : lrc.split("\\r?\\n")) {
                Matcher m = TIME.matcher(line);
                int end = 0;
                List<Long> stamps = new ArrayList<>();
                while (m.find()) {
                    String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                    stamps.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + Long.parseLong(fraction));
                    end = m.end();
                }
                for (Long stamp : stamps) {
                    int i = 0;
                    while (i < times.size() && times.get(i) <= stamp) i++;
                    times.add(i, stamp);
                    lines.add(i, line.substring(end).trim());
                }
            }
        }
        invalidate();
    }

    /** Moves to the line of the time (milliseconds). */
    public void updateTime(long time) {
        int line = 0;
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) <= time) line = i;
        }
        if (line != current) {
            current = line;
            invalidate();
        }
    }

    public void onDrag(long time) {
        updateTime(time);
    }

    /** The text of the line being sung. */
    public String getCurrentLine() {
        return lines.isEmpty() ? "" : lines.get(current);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = paint.getTextSize() * 2;
        float middle = getHeight() / 2f;
        for (int i = 0; i < lines.size(); i++) {
            float y = middle + (i - current) * step;
            if (y < 0 || y > getHeight() + step) continue;
            paint.setColor(i == current ? Color.WHITE : Color.LTGRAY);
            canvas.drawText(lines.get(i), getWidth() / 2f, y, paint);
        }
    }
}
