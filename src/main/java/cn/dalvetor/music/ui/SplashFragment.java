package cn.dalvetor.music.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalvetor.music.R;

/**
 * One page of the first-launch guide: the picture of its number (argument img_index, 1 to 3).
 */
public class SplashFragment extends Fragment {
    private static final int[] PAGES = {R.drawable.splash_guide_1, R.drawable.splash_guide_2, R.drawable.splash_guide_3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView page = new ImageView(getActivity());
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        int index = getArguments() == null ? 1 : getArguments().getInt("img_index", 1);
        page.setImageResource(PAGES[Math.max(1, Math.min(3, index)) - 1]);
        return page;
    }
}
