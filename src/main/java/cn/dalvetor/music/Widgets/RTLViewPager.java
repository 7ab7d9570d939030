package cn.dalvetor.music.Widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager for right-to-left languages: the adapter then holds its pages in reverse order
 * (CommonPagerAdapter), and the pager starts on the last page, the first one of the reader.
 */
public class RTLViewPager extends ViewPager {

    public RTLViewPager(Context context) {
        super(context);
    }

    public RTLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRtlOriented(boolean rtl) {
        if (rtl && getAdapter() != null && getAdapter().getCount() > 0) {
            setCurrentItem(getAdapter().getCount() - 1, false);
        }
    }
}
