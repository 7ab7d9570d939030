/*
 * Shows a singer's name and description in a tab of the singer detail screen. onCreateView
 * inflates the layout, binds its views and passes the view tree to ChangeFonts. It then fills the
 * texts from the singer record in the fragment arguments. lazyLoad is empty, so this tab fetches
 * nothing.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.ui.Base.BaseFragment;

/***
 * 歌手简介
 */

public class HomeSingerFragAbout extends BaseFragment {
    @Bind(R.id.singer_about_name)
    TextView singerAboutName;
    @Bind(R.id.singer_about_des)
    TextView singerAboutDes;
    private FindRecomdUserModel.DataBean.Data singerData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_home_singer_about, container, false);
        ButterKnife.bind(this, view);
        ChangeFonts((ViewGroup) view);
        initView();
        return view;
    }

    /**
     * getArguments is dereferenced without a null check, so the fragment must be created with
     * arguments. A missing record only leaves the texts as the layout defines them.
     */
    private void initView() {
        singerData = (FindRecomdUserModel.DataBean.Data) getArguments().getSerializable(HomeSingerDetailActivity.SINGER_DETAIL_BEAN);
        if (singerData != null) {
            singerAboutName.setText(singerData.getName());
            singerAboutDes.setText(singerData.getDescription());
        }
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here nulls the view fields so they are not held after onDestroyView.
        ButterKnife.unbind(this);
    }
}
