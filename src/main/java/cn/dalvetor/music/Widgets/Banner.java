package cn.dalvetor.music.Widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dalvetor.music.Tools.ImageTools;

/**
 * Pictures that page by themselves: setImages gives the image URLs; a tap reports the picture's
 * position counted from 1.
 */
public class Banner extends FrameLayout {

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private final ViewPager pager;
    private Object[] images = new Object[0];
    private OnBannerClickListener listener;
    private Handler handler;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.length > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.length, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 1 dots, 3 dots and title: the pictures look the same in each. */
    public void setBannerStyle(int style) {
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void isRtl(boolean rtl) {
        pager.setLayoutDirection(rtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void setImages(Object[] images, Handler handler) {
        this.images = images;
        this.handler = handler;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return Banner.this.images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(0xFF90CAF9);
                ImageTools.setBannerImage(getContext(), image, String.valueOf(Banner.this.images[position]));
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.OnBannerClick(v, position + 1);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        handler.removeCallbacks(next);
        if (autoPlay) handler.postDelayed(next, delayTime);
    }
}
