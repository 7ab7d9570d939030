package cn.dalvetor.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with titles. Right to left: each page added goes before the others, so the
 * first page added is the last one, at the right.
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final boolean rtl;

    public CommonPagerAdapter(FragmentManager manager, boolean rtl) {
        super(manager);
        this.rtl = rtl;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(rtl ? 0 : fragments.size(), fragment);
        titles.add(rtl ? 0 : titles.size(), title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
