package cn.dalvetor.music.Tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A Glide transformation that blurs an image: scaled down by the radius and back up.
 */
public class MyBlurTransformation extends BitmapTransformation {
    private final float radius;

    public MyBlurTransformation(Context context, float radius) {
        super(Glide.get(context).getBitmapPool());
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = Math.max(1, (int) (toTransform.getWidth() / radius));
        int h = Math.max(1, (int) (toTransform.getHeight() / radius));
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
    }

    @Override
    public String getId() {
        return "MyBlurTransformation(" + radius + ")";
    }
}
