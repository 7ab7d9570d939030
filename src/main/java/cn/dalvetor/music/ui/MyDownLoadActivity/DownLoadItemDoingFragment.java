/*
 * Shows or hides the empty-state panel depending on whether the download manager reports any
 * downloading files of the type given in the fragment's arguments, and gives the list a vertical
 * linear layout. The check runs once, when the view is created.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.DownLoadManager.DownloadManager;
import cn.dalvetor.music.R;
import cn.dalvetor.music.util.LogUtils;
import cn.dalvetor.music.ui.Base.BaseFragment;

public class DownLoadItemDoingFragment extends BaseFragment {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;
    /**
     * Replaced in initView by the doload_type argument; Bundle.getString yields null if that key
     * is absent.
     */
    private String downloadType = "1";

    private void initView() {
        // getArguments() must not be null, so the fragment needs its arguments set before its view
        // is created.
        downloadType =getArguments().getString("doload_type");
        if (DownloadManager.getDownloadingFiles(downloadType).size() <1){
            noData.setVisibility(View.VISIBLE);
            LogUtils.log("downloadingfragment","don't have downloading file");
        }else {
            noData.setVisibility(View.GONE);
        }

        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_download_item, container, false);
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
