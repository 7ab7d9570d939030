package cn.dalvetor.music.Widgets.SoundWaveView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the recorder (RecoderManager.MixRunnable) draws its wave on.
 */
public class WaveSurfaceView extends SurfaceView {

    public WaveSurfaceView(Context context) {
        this(context, null);
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }
}
