/*
 * Shows one plain video tab as a vertical RecyclerView using the shared RecyclerAdapter with the
 * fg_download_list_mv_item row layout. onCreateView inflates, binds and fills the list, passing
 * the fragment as the adapter's bind and click listener. onDestroyView unbinds the view fields.
 */
package cn.dalvetor.music.ui.VedioMv;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.adapter.RecyclerAdapter;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;

public class VedioNormalFragment extends BaseFragment implements RecyclerAdapter.OnItemBindListener {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;

    private RecyclerAdapter adapter;
    private ArrayList<String> dataList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_vedio_normal_layout, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        // Cleared before adding six empty entries because dataList outlives the view, and each
        // recreated view would otherwise append six more.
        dataList.clear();
        dataList.add("");
        dataList.add("");
        dataList.add("");
        dataList.add("");
        dataList.add("");
        dataList.add("");
        // The fragment is the adapter's OnItemBindListener, so row binding and clicks come back to
        // the three callbacks below.
        adapter = new RecyclerAdapter<>(dataList, R.layout.fg_download_list_mv_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL,false));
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

    /**
     * With these callbacks empty, rows keep the row layout's own content and taps have no effect.
     */
    @Override
    public void onItemClick(View v, View view, int position) {

    }

    @Override
    public void onItemChildClick(View parent, SparseArray<View> childClickSparseArray, RecyclerAdapter.ViewHolder holder) {

    }

    @Override
    public void onBindHolder(RecyclerAdapter.ViewHolder holder, int position) {

    }
}
