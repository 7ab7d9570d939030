package cn.dalvetor.music.Widgets.SmoothCheckBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box: a grey ring, or a filled blue circle with a white tick when checked. A tap
 * toggles it.
 */
public class SmoothCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean animate) {
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 2;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(checked ? Color.parseColor("#1E88E5") : Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        if (checked) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, paint);
            canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, paint);
        }
    }
}
