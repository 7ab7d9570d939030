/*
 * Shows downloaded rows of file_type 2 grouped by radio id in a RecyclerView, with an empty-state
 * panel when there are none. lazyLoad and onResume both reload those rows from the ActiveAndroid
 * table into mData and rebuild mList through manageList. The CommonAdapter renders mList through
 * onBindView and onShowItem. Tapping a row opens FmDetailActivity with that group's programmes,
 * while the expand button opens a bottom menu to delete the group or share its station link.
 * initView must run before onResume, because onResume uses the adapter and views without null
 * checks.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.DownLoader.DownLoadFmModel;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.ShareTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DownLoadFileModel;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DownLoadFmFinisedFragment extends BaseFragment implements CommonAdapter.ICommonAdapter {
    /**
     * Intent extra key under which a group's programme list is passed to FmDetailActivity.
     */
    public final static String FM_LIST = "fm_list";
    /**
     * Intent extra key for the local flag, which this fragment always sets to true.
     */
    public final static String FM_IS_LOCAL = "fm_is_local";

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;

    /**
     * Raw rows from the last query; in the reload paths only its size decides the empty state.
     */
    private ArrayList<DownLoadFileModel> mData = new ArrayList<>();
    /**
     * One entry per radio id, built by manageList; this is what the adapter shows, so change it
     * only together with notifyDataSetChanged.
     */
    private ArrayList<DownLoadFmModel> mList = new ArrayList<>();
    private CommonAdapter adapter;

    /**
     * Kept in a field so its own click handler can dismiss it.
     */
    BottomWindow choiceWindow;
    private BottomWindow shareBotomWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.act_my_down_fg_fm_downing, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    @Override
    protected void lazyLoad() {
        // Reloads only while visible; adapter and noData are null-checked so a call before
        // onCreateView does not touch unbound views.
        if (isVisible) {
            mData.clear();
            mList.clear();
            // Newest rows first by id.
            List<DownLoadFileModel> result = new Select().from(DownLoadFileModel.class).where("file_type = ?", "2").orderBy("id DESC").execute();
            mData.addAll(result);
            // Given result rather than mData; both hold the same rows at this point.
            manageList(result);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (noData != null) {
                if (mData.size() < 1) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mData.clear();
        mList.clear();
        // Same reload as lazyLoad but with no ordering and no null checks, so it relies on
        // initView having created the adapter and bound the views.
        List<DownLoadFileModel> result = new Select().from(DownLoadFileModel.class).where("file_type = ?", "2").execute();
        mData.addAll(result);
        manageList(result);
        adapter.notifyDataSetChanged();
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views through the ViewBinder once the view is destroyed.
        ButterKnife.unbind(this);
    }

    private void initView() {
        // The adapter is given mList, which the reload paths clear and refill in place rather than
        // replace.
        adapter = new CommonAdapter(mList, R.layout.act_my_down_finished_list_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);
        noDataTxt.setTypeface(FontTools.getFont(getActivity()));
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Stores each child view in the holder's SparseArray under its id so onShowItem can look
        // it up by the same id.
        views.put(R.id.list_my_down_item_icon, rootView.findViewById(R.id.list_my_down_item_icon));
        views.put(R.id.list_my_down_item_name, rootView.findViewById(R.id.list_my_down_item_name));
        views.put(R.id.list_my_down_item_num, rootView.findViewById(R.id.list_my_down_item_num));
        views.put(R.id.list_my_down_item_play_icon, rootView.findViewById(R.id.list_my_down_item_play_icon));
        View expand = rootView.findViewById(R.id.list_my_down_item_expand);
        // The holder listens on both the expand button and the whole row; onItemClick tells them
        // apart by view id.
        expand.setOnClickListener(viewHolder);
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.list_my_down_item_icon);
        TextView name = (TextView) holder.getView(R.id.list_my_down_item_name);
        TextView num = (TextView) holder.getView(R.id.list_my_down_item_num);
        name.setTypeface(FontTools.getFont(getActivity()));
        num.setTypeface(FontTools.getFont(getActivity()));
        ImageView play_icon = (ImageView) holder.getView(R.id.list_my_down_item_play_icon);

        DownLoadFmModel downLoadFileModel = mList.get(position);
        FmInfoModel.DataBean fmInfoModel = downLoadFileModel.getFmInfoModel();
        // A group whose info could not be resolved shows an empty icon, name and count.
        if (fmInfoModel != null) {
            ImageTools.setImage(getActivity(), icon, ImageTools.getImagePath(fmInfoModel.getImage(), "radio", "m"));
            name.setText(fmInfoModel.getName());
            // Example: a group of 3 programmes shows the first string, then 3, then the second
            // string.
            num.setText(StringTools.getString(getActivity(), R.string.download_fm_finised_txt) + mList.get(position).getmPro().size() + StringTools.getString(getActivity(), R.string.download_fm_finised_txt2));
        } else {
            icon.setImageDrawable(null);
            name.setText("");
            num.setText("");
        }
        // The play icon is never shown in this list.
        play_icon.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View rootView, View v, final int item) {
        switch (v.getId()) {
            case R.id.list_my_down_item_expand:
                if (mList.get(item) != null) {
                    // The menu title is the station name, or empty when its info could not be
                    // parsed; item is the position captured when the menu opened.
                    choiceWindow = new BottomWindow(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.act_bottom_window_my_song_list_del:
                                    // removeFm asks for confirmation before deleting anything.
                                    removeFm(item);
                                    break;
                                case R.id.act_bottom_window_my_song_list_share:
                                    goShareFm(mList.get(item).getFmInfoModel());
                                    break;
                                default:
                                    break;
                            }
                            // Dismissed after every button, including ids that match no case.
                            choiceWindow.dismiss();
                        }
                    }, mList.get(item).getFmInfoModel() != null ? mList.get(item).getFmInfoModel().getName() : "");
                    if (homeFgFindList != null) {
                        choiceWindow.show(homeFgFindList);
                    }
                }
                break;
            default:
                // Any click other than the expand button, that is the row itself, opens the detail
                // screen with this group's downloaded programmes.
                Intent intent = new Intent(getActivity(), FmDetailActivity.class);
                intent.putExtra("fm_id", mList.get(item).getRid());
                intent.putExtra(FM_LIST, mList.get(item).getmPro());
                intent.putExtra(FM_IS_LOCAL, true);
                intent.putExtra("is_my_download", true);
                getActivity().startActivity(intent);
                break;
        }
    }

    private void manageList(List<DownLoadFileModel> result) {
        // Null or empty input leaves mList empty, since both callers clear it first.
        if (result != null && result.size() > 0) {
            for (DownLoadFileModel downLoadFileModel : result) {
                LogTools.show("电台节目", downLoadFileModel.toString() + "");
            }
            //电台节目
            ArrayList<FmListModel.DataBean> fmPro = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                // Each row's stored JSON becomes a programme bean whose name is replaced by the
                // row's file path, so fmPro index i matches result index i.
                FmListModel.DataBean bean = GsonUtil.getBean(result.get(i).getfInfo(), FmListModel.DataBean.class);
                bean.setName(result.get(i).getFpath());
                fmPro.add(bean);
            }
            LogTools.show("节目个数", fmPro.size() + "");
            // Collects distinct radio ids; groups come out in HashSet iteration order, not query
            // order.
            HashSet<String> mRid = new HashSet<>();
            for (int i = 0; i < fmPro.size(); i++) {
                mRid.add(fmPro.get(i).getRadio_id());
            }
            Iterator<String> iterator = mRid.iterator();
            while (iterator.hasNext()) {
                DownLoadFmModel downLoadFmModel = new DownLoadFmModel();
                ArrayList<FmListModel.DataBean> mitem = new ArrayList<>();
                FmInfoModel.DataBean dataBean = null;
                String rid = iterator.next();
                // Example: rows with radio ids A, A, B give group A holding programmes 0 and 1 and
                // group B holding programme 2.
                for (int i = 0; i < fmPro.size(); i++) {
                    // A null radio id matches nothing, giving a group with an empty list and null
                    // info.
                    if (rid != null && fmPro.get(i) != null && rid.equals(fmPro.get(i).getRadio_id())) {
                        mitem.add(fmPro.get(i));
                        // Indexes result with the fmPro index, valid because the two lists line
                        // up; when several rows match, the last one's info is kept.
                        dataBean = GsonUtil.getBean(result.get(i).getFfminfo(), FmInfoModel.DataBean.class);
                    }
                }
                downLoadFmModel.setRid(rid);
                downLoadFmModel.setFmInfoModel(dataBean);
                downLoadFmModel.setmPro(mitem);
                mList.add(downLoadFmModel);
            }
        }
    }

    private void goShareFm(final FmInfoModel.DataBean fmInfoModel) {
        shareBotomWindow = new BottomWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is shown before either branch runs.
                showLoadingView();
                if (fmInfoModel == null) {
                    showToast(StringTools.getString(getActivity(), R.string.data_error));
                } else {
                    switch (v.getId()) {
                        case R.id.share_weixin:
                            // Each share target passes its own type code to ShareTools, with the
                            // same image, link built from the station id, name and description.
                            ShareTools.shareLink(getActivity(), 1, ImageTools.getImagePath(fmInfoModel.getImage(), "radio", "m"), String.format("http://api.share.example/radio/%s", fmInfoModel.getId()), fmInfoModel.getName(), fmInfoModel.getDescription());
                            break;
                        case R.id.share_moment:
                            ShareTools.shareLink(getActivity(), 2, ImageTools.getImagePath(fmInfoModel.getImage(), "radio", "m"), String.format("http://api.share.example/radio/%s", fmInfoModel.getId()), fmInfoModel.getName(), fmInfoModel.getDescription());
                            break;
                        case R.id.share_collect:
                            ShareTools.shareLink(getActivity(), 3, ImageTools.getImagePath(fmInfoModel.getImage(), "radio", "m"), String.format("http://api.share.example/radio/%s", fmInfoModel.getId()), fmInfoModel.getName(), fmInfoModel.getDescription());
                            break;
                        case R.id.share_link:
                            showToast(StringTools.getString(getActivity(), R.string.share_copy));
                            // Copies the same station link to the clipboard instead of sharing it.
                            AppTools.copy(getActivity(), String.format("http://api.share.example/radio/%s", fmInfoModel.getId()));
                            break;
                        case R.id.share_cancle:
                            // Only cancel dismisses the window; the other buttons leave it open.
                            shareBotomWindow.dismiss();
                            break;
                        default:
                            break;
                    }
                    stopLoadingView();
                }
            }
        });
        shareBotomWindow.show(homeFgFindList);
    }

    private void removeFm(final int position) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.del_fm_title))
                .setMessage(StringTools.getString(getActivity(), R.string.del_this_fm))
                .setPositiveButton(StringTools.getString(getActivity(), R.string.bottom_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes every stored row whose file_fm_info equals the JSON of this
                        // group's info, then drops the group from mList; mData stays unchanged
                        // until the next reload.
                        new Delete().from(DownLoadFileModel.class).where("file_fm_info = ?", GsonUtil.toJsonString(mList.get(position).getFmInfoModel())).execute();
                        mList.remove(position);
                        adapter.notifyDataSetChanged();
                        // Recomputes the empty state from mList, since mData was not updated.
                        if (mList.size() < 1) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton(StringTools.getString(getActivity(), R.string.dialog_login_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        // Tapping outside closes the dialog without deleting, like the negative button.
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.show();
    }

}
