/*
 * Bottom sheet that lists the radio stations RadioActivity passes in its arguments and starts
 * playback of the station the user taps. onCreateView inflates and binds the layout and copies the
 * argument list into mDatas. onViewCreated then attaches a CommonAdapter over that same list,
 * which calls back onBindView to collect each row's views, onShowItem to fill them, and
 * onItemClick when a row is tapped. A tap posts code 1540 over RxBus with play type "3" and closes
 * the sheet.
 */
package cn.dalvetor.music.ui.Radio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LangTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;

import java.util.ArrayList;

public class RadioListFragment extends BottomSheetDialogFragment implements CommonAdapter.ICommonAdapter {
    private CommonAdapter commonAdapter;

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;

    /**
     * Final and refilled in place, so the adapter built in initView always holds this same list
     * instance.
     */
    private final ArrayList<FindRecomdListModel.DataBeanX.DataBean> mDatas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        ButterKnife.bind(this, view);
        LangTools.ChangeFonts((ViewGroup) view);
        // Runs inside onCreateView, so mDatas is filled before onViewCreated builds the adapter.
        initData();
        return view;
    }

    private void initData() {
        // Missing arguments or a null list leave mDatas empty, and the sheet shows no rows.
        if (getArguments() != null) {
            FindRecomdListModel.DataBeanX lists = (FindRecomdListModel.DataBeanX) getArguments().
                    getSerializable(RadioActivity.RADIO_LIST_DATA);
            if (lists != null) {
                // Clearing first stops entries from being duplicated if the view is created again.
                mDatas.clear();
                mDatas.addAll(lists.getData());
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commonAdapter = new CommonAdapter(mDatas, R.layout.list_normal_item, this);
        homeFgFindList.setAdapter(commonAdapter);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Each row child is stored under its own id; onShowItem asks the holder for these same
        // ids.
        views.put(R.id.list_normal_item_icon, rootView.findViewById(R.id.list_normal_item_icon));
        views.put(R.id.list_normal_item_name, rootView.findViewById(R.id.list_normal_item_name));
        views.put(R.id.list_single_handle, rootView.findViewById(R.id.list_single_handle));
        views.put(R.id.list_normal_item_describe, rootView.findViewById(R.id.list_normal_item_describe));
        views.put(R.id.list_normal_item_play_count, rootView.findViewById(R.id.list_normal_item_play_count));
        views.put(R.id.list_normal_item_like_count, rootView.findViewById(R.id.list_normal_item_like_count));
        views.put(R.id.list_normal_item_comment_count, rootView.findViewById(R.id.list_normal_item_comment_count));

        rootView.setBackgroundResource(R.drawable.touchable_background_gray);
        LangTools.ChangeFonts((ViewGroup) rootView);

        // The ViewHolder itself is the click listener for the whole row.
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.list_normal_item_icon);
        TextView name = (TextView) holder.getView(R.id.list_normal_item_name);
        TextView des = (TextView) holder.getView(R.id.list_normal_item_describe);
        View handle = holder.getView(R.id.list_single_handle);

        TextView play = (TextView) holder.getView(R.id.list_normal_item_play_count);
        TextView like = (TextView) holder.getView(R.id.list_normal_item_like_count);
        TextView comment = (TextView) holder.getView(R.id.list_normal_item_comment_count);

        FindRecomdListModel.DataBeanX.DataBean dataBean = mDatas.get(position);
        if (dataBean != null) {
            // The image path is built from an empty prefix, the station's art and the "!middle"
            // suffix.
            String imgPath = ImageTools.getImgPath("", dataBean.getArt(), "!middle");
            ImageTools.setImage(getActivity(), icon, imgPath);

            name.setText(dataBean.getTitle());
            des.setText(dataBean.getDescription());

            // The row handle is always hidden in this list.
            handle.setVisibility(View.GONE);

            play.setText(String.valueOf(dataBean.getPlay_count()));

            like.setText(String.valueOf(dataBean.getLike_count()));

            comment.setText(String.valueOf(dataBean.getComment_count()));
        }
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        // The clicked position is used directly as an index into mDatas.
        FindRecomdListModel.DataBeanX.DataBean dy = mDatas.get(item);
        if (dy != null) {
            PreferManager.getInstance(getActivity()).setPlayType("3");

            // The same conversion as RadioActivity.playControl: a JSON round trip into a song
            // bean, with the station id as its name, posted as a one-item list starting at 0.
            SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(dy),
                    SongListModel.DataBean.class);
            dataBean.setName(String.valueOf(dy.getId()));
            ArrayList<SongListModel.DataBean> datas = new ArrayList<>();
            datas.add(dataBean);
            RxBus.getInstance().post(new MutilMessage(1540, datas, 0));
            // The sheet closes right after the play request is posted.
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls homeFgFindList once the view is gone, so the fragment does not hold the destroyed
        // RecyclerView.
        ButterKnife.unbind(this);
    }
}
