/*
 * Draws an audio-level waveform. Each integer in dataList becomes a vertical bar above a
 * horizontal axis placed at two-thirds of the height, with a fainter, shorter mirror bar below it.
 * Bars sit llWidth pixels apart. onMeasure makes the view as wide as the screen or as wide as the
 * bars need, whichever is larger. Callers change dataList and call refresh; drawing clamps the
 * values, then requests a new layout so the width keeps up with the list.
 */
package cn.dalvetor.music.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import java.util.LinkedList;

public class RecordingChartView extends View {
    /**
     * Shared, not copied: setDataList stores the caller's list itself, and drawWaveList writes
     * clamped values back into it.
     */
    public LinkedList<Integer> dataList = new LinkedList<Integer>();
    private Paint barPencilFirst = new Paint(); // 画笔
    private Paint barPencilSecond = new Paint(); // 画笔
    private Paint barPencilRect = new Paint(); // 画笔
    public Paint xAxisPencil = new Paint(); // x轴的画笔

    private int width;

    private int height;
    /**
     * Screen width in pixels, set only by the attribute-set constructor. With the other
     * constructor it stays 0, and the measured width is just the bar span.
     */
    private int sWdith = 0;

    private int llWidth = 4;  //每个波形条之间的PX为单位的间距
    private int lwidth = 3;  //波形线条的PX为单位的粗细
    Context context;

    public RecordingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        sWdith = wm.getDefaultDisplay().getWidth();
    }

    public RecordingChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public int dp2Px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 200dp at density 2.0 gives 400.5, which truncates to 400.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 像素转化成dp。
     *
     * @param context
     * @param pxValue 像素px值。
     * @return dp值。
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way: 300px at density 2.0 gives 150.5, which truncates to 150.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getPxFromDimen(Context context, int dimen_id) {
        return context.getResources().getDimensionPixelSize(dimen_id);
    }

    private void getWidthLength() {
        // 布局完成后再读取宽高并重绘
        post(new Runnable() {
            @Override
            public void run() {
                height = getHeight();
                width = getWidth();
                invalidate();
            }
        });

    }

    public void init() {
        // Reads 0 when called from a constructor; the posted read supplies the real height later.
        height = getHeight();
        getWidthLength();
        // 设置曲线画笔的粗细
        barPencilFirst.setStrokeWidth(lwidth);
        barPencilFirst.setColor(Color.rgb(121, 53, 229));

        barPencilSecond.setStrokeWidth(lwidth);
        barPencilSecond.setColor(Color.rgb(121, 53, 229));
        barPencilSecond.setAlpha(45);

        // 设置x轴 的画笔
        xAxisPencil.setStrokeWidth(3);
        xAxisPencil.setColor(Color.rgb(121, 53, 229));

        barPencilRect.setColor(Color.RED);
    }

    /**
     * 设置数据列表
     */
    public void setDataList(LinkedList<Integer> ampList) {
        dataList = ampList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 300 samples span 1200px, so the view is 1200 wide on a 1080px screen and 1440
        // wide on a 1440px screen. The height is always 200dp.
        if (dataList.size() * llWidth < sWdith)
            setMeasuredDimension(sWdith, dp2Px(200));
        else
            setMeasuredDimension(dataList.size() * llWidth, dp2Px(200));
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawWaveList(canvas);
    }

    // 画波形和横轴
    private void drawWaveList(Canvas canvas) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // 上半部分波形
        double py = height * 2 / 3.0;
        for (int i = 0; i < dataList.size(); i++) {
            // Values are capped at a third of the height, which is 200 for 600px, and the cap is
            // stored back into the list.
            if (dataList.get(i) > height / 3) {
                dataList.set(i, height / 3);
            }
            float sx = (llWidth) * i;
            // Integer math: a value of 100 at height 600 gives 300, so the upper bar spans y=96 to
            // 396 and the lower bar spans y=404 to 504.
            float sy = dataList.get(i) * height / 200;
            float ex = (llWidth) * i;
            canvas.drawLine(sx, (float) py - llWidth - sy, ex, (float) py
                    - llWidth, barPencilFirst);

            // 下半部分波形
            canvas.drawLine(sx, (float) llWidth + (float) py,
                    ex, llWidth + (float) py + sy / 3, barPencilSecond);
        }

        // 横轴
        if (dataList.size() * llWidth < sWdith) {
            canvas.drawLine(0, (float) py, sWdith, (float) py,
                    xAxisPencil);
        } else {
            canvas.drawLine(0, (float) py, dataList.size() * llWidth, (float) py,
                    xAxisPencil
            );
        }
        // Requests a fresh measure so onMeasure can widen the view as dataList grows.
        this.requestLayout();
    }
}
