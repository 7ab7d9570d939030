package cn.dalvetor.music.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The alternate screens' name for CommonPagerAdapter.
 */
public class TabPagerAdapter extends CommonPagerAdapter {

    public TabPagerAdapter(FragmentManager manager, boolean rtl) {
        super(manager, rtl);
    }
}
