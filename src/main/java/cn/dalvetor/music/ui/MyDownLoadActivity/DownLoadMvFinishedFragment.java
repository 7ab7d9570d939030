/*
 * Shows the downloaded entries stored in the DownLoadFileModel table with file_type "3", highest
 * id first, and lets the user play or delete each one. onCreateView binds the views and builds a
 * CommonAdapter over mData. lazyLoad, when the fragment is visible, refills mData from the
 * database and toggles the empty-state layout. The adapter calls onBindView to wire each row view,
 * onShowItem to fill a position and onItemClick on clicks. The row's handle button opens a
 * BottomWindow; its delete action opens a confirm dialog, and confirming removes the file, the
 * database rows and the list entry, in that order.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.content.Intent;
import android.os.Bundle;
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

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LangTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DownLoadFileModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.retrofit.AppClient;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DownLoadMvFinishedFragment extends BaseFragment implements CommonAdapter.ICommonAdapter {

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;

    /**
     * Final and changed only in place with clear, addAll and remove, so the list handed to the
     * adapter in initView stays the one this fragment edits.
     */
    private final ArrayList<DownLoadFileModel> mData = new ArrayList<>();
    /**
     * Set by lazyLoad when the query returned no rows. onResume combines it with mData's size to
     * decide whether the empty-state layout shows.
     */
    private boolean isNoData = false;
    private CommonAdapter adapter;
    private BottomWindow bottomWindow;

    private final static int LIST_SELECT_CANCLE = 0;
    private final static int LIST_SELECT_OK = 1;

    /**
     * Static, so it is shared by all instances of this fragment. initListStatus rebuilds it with
     * one 0 per row in mData.
     */
    private static List<Integer> checkPositionlist = new ArrayList<>();

    public DownLoadMvFinishedFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the fragment manager
        // attaches it to the container.
        View mRootView = inflater.inflate(R.layout.act_my_down_fg_fm_downing, container, false);
        ButterKnife.bind(this, mRootView);
        ChangeFonts((ViewGroup) mRootView);

        // Runs after ButterKnife.bind because initView uses homeFgFindList, which is null until
        // bound.
        initView();

        return mRootView;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment; when it is false, mData and the empty-state layout
        // are left unchanged.
        if (isVisible) {

            // ActiveAndroid query on the column values: only rows whose file_type is "3", sorted
            // by id in descending order.
            List<DownLoadFileModel> result = new Select().from(DownLoadFileModel.class)
                    .where("file_type = ?",
                            "3").orderBy("id DESC").execute();

            mData.clear();
            mData.addAll(result);

            // Called after the refill so the selection list has one entry per row, e.g. 4 rows
            // give [0, 0, 0, 0].
            initListStatus();

            if (mData.size() < 1) {
                isNoData = true;
            } else {
                isNoData = false;
            }

            // noData is null once ButterKnife.unbind has run in onDestroyView, so each branch
            // checks it before calling setVisibility.
            if (mData.size() >= 1 && !isNoData) {
                if (noData != null) {
                    noData.setVisibility(View.GONE);
                }
            } else {
                if (noData != null) {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is created in initView from onCreateView, which runs before onResume in the
        // fragment lifecycle. This call redraws the rows from mData's current contents.
        adapter.notifyDataSetChanged();

        // Same rule as in lazyLoad: the empty-state layout is hidden only when there is at least
        // one row and isNoData is false.
        if (mData.size() >= 1 && !isNoData) {
            if (noData != null) {
                noData.setVisibility(View.GONE);
            }
        } else {
            if (noData != null) {
                noData.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {

        // Passing this as the callback routes row creation, row filling and clicks back into
        // onBindView, onShowItem and onItemClick.
        adapter = new CommonAdapter<>(mData, R.layout.fg_download_list_mv_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeFgFindList.setAdapter(adapter);

    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Stores each row subview under its own id, the same ids onShowItem later passes to
        // holder.getView.
        views.put(R.id.vedio_list_normal_item_name, rootView.findViewById(R.id.vedio_list_normal_item_name));
        views.put(R.id.vedio_list_normal_item_icon, rootView.findViewById(R.id.vedio_list_normal_item_icon));
        views.put(R.id.vedio_list_normal_item_describe, rootView.findViewById(R.id.vedio_list_normal_item_describe));
        views.put(R.id.vedio_list_normal_item_date, rootView.findViewById(R.id.vedio_list_normal_item_date));
        views.put(R.id.list_single_handle, rootView.findViewById(R.id.list_single_handle));

        // The handle button and the whole row share viewHolder as their click listener;
        // onItemClick tells them apart by the clicked view's id.
        rootView.findViewById(R.id.list_single_handle).setOnClickListener(viewHolder);
        rootView.setOnClickListener(viewHolder);

        LangTools.ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.vedio_list_normal_item_icon);
        TextView name = (TextView) holder.getView(R.id.vedio_list_normal_item_name);
        TextView desc = (TextView) holder.getView(R.id.vedio_list_normal_item_describe);
        TextView date = (TextView) holder.getView(R.id.vedio_list_normal_item_date);

        View single = holder.getView(R.id.list_single_handle);

        // The entry's fInfo JSON is parsed into a DataBean. If parsing gives null, the name,
        // description, date and image keep whatever they showed before.
        FindRecomdListModel.DataBeanX.DataBean databean = GsonUtil.getBean(mData.get(position).getfInfo(), FindRecomdListModel.DataBeanX.DataBean.class);
        if (databean != null) {
            name.setText(databean.getTitle());
            desc.setText(databean.getSinger_name());
            // The date field is hidden for every row whose JSON parses.
            date.setVisibility(View.GONE);

            String imgPath = ImageTools.getImgPath("", databean.getArt(), "!cover.large");
            ImageTools.setImage(getActivity(), icon, imgPath);
        }

        // The delete handle is shown whether or not parsing succeeded.
        single.setVisibility(View.VISIBLE);
    }

    // 消息处理
    @Override
    public void onItemClick(View rootView, View v, int item) {

        // A click on list_single_handle opens the delete window. Any other id, which here means
        // the row itself, opens the video player.
        switch (v.getId()) {
            case R.id.list_single_handle:
                FindRecomdListModel.DataBeanX.DataBean databean = GsonUtil.getBean(mData.get(item).getfInfo(), FindRecomdListModel.DataBeanX.DataBean.class);
                if (databean != null) {
                    // The empty-string concatenation turns a null title into the text "null"
                    // instead of passing null.
                    showDelWindow("" + databean.getTitle(), item);
                }
                break;
            default:

                DownLoadFileModel dataBean = mData.get(item);
                FindRecomdListModel.DataBeanX.DataBean data = GsonUtil.getBean(mData.get(item).getfInfo(), FindRecomdListModel.DataBeanX.DataBean.class);

                if (dataBean != null && data != null) {

                    Intent intent = new Intent(getActivity(), VideoDetailPlayerActivity.class);
                    // The same fInfo JSON is parsed again, this time as SongListModel.DataBean,
                    // and sent to the player under the extra key "palying_to_comment".
                    SongListModel.DataBean musicBean = AppClient.gson.fromJson(dataBean.getfInfo(), SongListModel.DataBean.class);
                    intent.putExtra("palying_to_comment", musicBean);
                    startActivity(intent);

                }

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, so later callbacks such as lazyLoad and onResume see
        // noData as null.
        ButterKnife.unbind(this);
    }

    // 初始化原数据，将数据状态设置为未选中
    private void initListStatus() {
        // 0 marks a row as not selected. The list is cleared first so it never holds more entries
        // than mData.
        checkPositionlist.clear();
        for (int i = 0; i < mData.size(); i++) {
            checkPositionlist.add(0);
        }
    }

    private void showDelWindow(String title, final int item) {
        // The listener handles only the bottom_del id; every other id falls through and does
        // nothing. The window is kept in bottomWindow so delMv can dismiss it after a successful
        // delete.
        bottomWindow = new BottomWindow(getActivity(), title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.bottom_del:

                        delMv(item);

                        break;
                    default:
                        break;
                }

            }
        });
        // The window is shown against the list view.
        bottomWindow.show(homeFgFindList);
    }


    /**
     * position is captured when the dialog is built and used again when the positive button is
     * clicked.
     */
    private void delMv(final int position) {

        final DownLoadFileModel downLoadFileModel = mData.get(position);

        if (downLoadFileModel != null) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
            // Confirm button: deletes the file, then the database rows and list entry, then
            // refreshes the list.
            mMaterialDialog.setMessage(StringTools.getString(getActivity(), R.string.del_is_ok)).setPositiveButton(StringTools.getString(getActivity(), R.string.bottom_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The DB row and the list entry are removed if the file is already gone or
                    // File.delete returned true.
                    File file = new File(mData.get(position).getFpath());
                    // The Delete query matches on file_path, so every stored row with that path is
                    // removed, not only the one at this position.
                    if (!file.exists() || file.delete()) {

                        // DB
                        new Delete().from(DownLoadFileModel.class).where("file_path = ?", downLoadFileModel.getFpath()).execute();

                        // Removing by index shifts later rows up by one, and notifyDataSetChanged
                        // below redraws them.
                        mData.remove(position);
                        showToast(getString(R.string.del_s));

                        // The bottom window is closed only on success; if File.delete fails it
                        // stays open behind the failure toast.
                        if (bottomWindow != null) {
                            bottomWindow.dismiss();
                        }

                    } else {
                        showToast(getString(R.string.del_f));
                    }

                    // Runs in both branches, so a failed delete also redraws the list.
                    adapter.notifyDataSetChanged();

                    // Worked case: deleting the only row leaves size 0, so the empty-state layout
                    // is shown.
                    if (mData.size() < 1) {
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
            // Tapping outside closes the dialog with no change, just like the negative button.
            mMaterialDialog.setCanceledOnTouchOutside(true);
            mMaterialDialog.show();
        }
    }
}
