/*
 * Shows the hot tab of the video screen as a vertical RecyclerView driven by VedioMvAdapter.
 * onCreateView inflates the layout, binds homeFgFindList and then fills the list. onDestroyView
 * unbinds so the field does not outlive the view.
 */
package cn.dalvetor.music.ui.VedioMv;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.adapter.VedioMvAdapter;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;

public class VedioHotRecomdFragment extends BaseFragment{

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;

    private VedioMvAdapter adapter;
    private ArrayList<String> dataList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_vedio_hot_recomd_layout,container,false);
        ButterKnife.bind(this,view);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        // Cleared first because dataList is a field that survives view recreation; without it each
        // new view would append nine more empty entries.
        dataList.clear();
        dataList.add("");
        dataList.add("");
        dataList.add("");
        dataList.add("");
        dataList.add("");
        dataList.add("");
        dataList.add("");
        dataList.add("");
        dataList.add("");
        // Layout manager and adapter are set only after bind, since homeFgFindList is null before
        // it; the adapter receives this nine-entry list.
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL,false));
        adapter = new VedioMvAdapter(getActivity(),dataList);
        homeFgFindList.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
