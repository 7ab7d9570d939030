/*
 * A bare BaseFragment that adds no behaviour of its own: onCreate only calls the superclass and
 * lazyLoad is empty.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.os.Bundle;

import cn.dalvetor.music.ui.Base.BaseFragment;

import org.jetbrains.annotations.Nullable;

public class HomeFindFragment extends BaseFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {

    }
}
