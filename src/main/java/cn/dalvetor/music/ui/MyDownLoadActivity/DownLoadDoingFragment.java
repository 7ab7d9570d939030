/*
 * Shows the downloads still in progress and lets the user start or pause all of them, delete all,
 * delete one, or pause and resume a single item. mData backs the adapter and is filled from the
 * application's list in onResume. User actions either start DownloadService or post
 * DownLoadMessage codes on RxBus. The broadcast receiver writes progress into the matching
 * FileInfo and removes finished entries, then copies the remaining list back to the application.
 * The field position marks the row named by the latest progress broadcast, and onShowItem draws
 * only that row as actively downloading.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.DownLoadManager.DownLoadMessage;
import cn.dalvetor.music.DownLoadManager.DownloadService;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.FileSizeTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;

/**
 * 下载中
 */
public class DownLoadDoingFragment extends BaseFragment implements CommonAdapter.ICommonAdapter {
    /**
     * These fields are assigned by the generated ViewBinder in onCreateView and set back to null
     * in onDestroyView.
     */
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.mydownload_fg_start_all_txt)
    TextView mLinearAllTxt;
    @Bind(R.id.mydownload_fg_del_txt)
    TextView mydownloadFgDelTxt;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    /**
     * mData is the list the adapter was built on and is never reassigned, so every change goes
     * through clear, add or remove on this same instance.
     */
    private CommonAdapter adapter;
    private BottomWindow choiceWindow;
    private ArrayList<FileInfo> mData = new ArrayList<>();
    private Typeface typeface;
    /**
     * The first start-all click launches the service; later clicks only toggle pause and resume
     * over RxBus, based on the stored download status.
     */
    private boolean isFirst = true; //第一次点击全部开启
    private SApp app;
    /**
     * Holds the index of the row most recently reported by ACTION_UPDATE. It starts at 0, so the
     * first row is drawn as active before any broadcast arrives.
     */
    private int position = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.mydownload_fg_layout, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        // The stored status is reset to not running each time the view is created.
        PreferManager.getInstance(getActivity()).setDownLoadStatus(false);
        return mRootView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refilled only when it is empty, so returning to the fragment does not add
        // duplicates. The added FileInfo elements are the same objects as in the application's
        // list.
        if (mData.size() < 1) {
            mData.addAll(app.getmList());
            adapter.notifyDataSetChanged();
        }
        // This check runs after the refill, so the empty hint shows only when the application's
        // list is empty too.
        if (mData.size() < 1) {  //显示无数据提醒
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the receiver stays registered until onDestroy, which is why the finished
        // branch checks noData for null.
        ButterKnife.unbind(this);
    }

    private void initView() {
        typeface = FontTools.getFont(getActivity());
        // app must be set here, before onResume reads app.getmList().
        app = (SApp) getActivity().getApplication();
        initDownLoadStatus();
        // mData is usually still empty at this point; onResume fills it and then notifies the
        // adapter.
        adapter = new CommonAdapter(mData, R.layout.act_my_downing_list_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        registerBroadcast();

        mLinearAllTxt.setTypeface(typeface);
        mydownloadFgDelTxt.setTypeface(typeface);
        noDataTxt.setTypeface(typeface);
    }

    /**
     * The first click starts the service and records the state as running. Each later click flips
     * the state: running posts the pause-all code and shows the start label, and stopped posts the
     * start-all code and shows the pause label. With no items it only shows a toast.
     */
    @OnClick(R.id.mydownload_fg_start_all)
    public void startAllDownLoad() {
        if (mData != null && mData.size() >= 1) {
            if (isFirst) {
                Intent intent = new Intent(getActivity(), DownloadService.class);
                intent.setAction("ACTION_START");
                getActivity().startService(intent);
                isFirst = false;
                mLinearAllTxt.setText(StringTools.getString(getActivity(), R.string.download_pause_all));
                PreferManager.getInstance(getActivity()).setDownLoadStatus(true);
            } else {
                // True means downloads are currently running, so this click pauses them.
                if (PreferManager.getInstance(getActivity()).getDownLoadStatus()) {
                    PreferManager.getInstance(getActivity()).setDownLoadStatus(false);
                    // 全部暂停
                    RxBus.getInstance().post(new DownLoadMessage(0, 0, 1365));
                    mLinearAllTxt.setText(StringTools.getString(getActivity(), R.string.download_start_all));
                } else {
                    // 全部开始
                    RxBus.getInstance().post(new DownLoadMessage(0, 0, 1638));
                    mLinearAllTxt.setText(StringTools.getString(getActivity(), R.string.download_pause_all));
                    PreferManager.getInstance(getActivity()).setDownLoadStatus(true);
                }
            }

        } else {
            showToast(StringTools.getString(getActivity(), R.string.download_no_data));
        }
    }

    /**
     * After the user confirms, this empties both the fragment's list and the application's list,
     * posts the delete-all code and shows the empty hint. Cancelling or tapping outside only
     * closes the dialog.
     */
    @OnClick(R.id.mydownload_fg_del_all)
    public void delAllDownLoad() {
        if (mData != null && mData.size() >= 1) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
            mMaterialDialog.setMessage(StringTools.getString(getActivity(), R.string.download_clear_all))
                    .setPositiveButton(StringTools.getString(getActivity(), R.string.bottom_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    mData.clear();
                                    adapter.notifyDataSetChanged();
                                    PreferManager.getInstance(getActivity()).setDownLoadStatus(true);
                                    // The application receives a new empty list rather than mData
                                    // itself.
                                    app.altermList(new ArrayList<FileInfo>());
                                    // 全部删除
                                    RxBus.getInstance().post(new DownLoadMessage(0, 0, 1092));
                                    noData.setVisibility(View.VISIBLE);
                                }
                            }).setNegativeButton(StringTools.getString(getActivity(), R.string.act_my_like_cancle),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
            mMaterialDialog.setCanceledOnTouchOutside(true);
            mMaterialDialog.show();
        } else {
            showToast(StringTools.getString(getActivity(), R.string.download_no_data));
        }
    }

    /**
     * Caches each child view in the SparseArray by its id so onShowItem can fetch it with
     * holder.getView. The row and its expand button share the holder as click listener, and
     * onItemClick switches on the clicked view's id to tell them apart.
     */
    @Override
    public void onBindView(View rootView, final SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        views.put(R.id.downlaod_progress, rootView.findViewById(R.id.downlaod_progress));
        views.put(R.id.total, rootView.findViewById(R.id.total));
        views.put(R.id.act_my_downing_status, rootView.findViewById(R.id.act_my_downing_status));
        views.put(R.id.list_my_down_item_name, rootView.findViewById(R.id.list_my_down_item_name));
        View singleExpand = rootView.findViewById(R.id.list_my_down_item_expand);
        views.put(R.id.list_my_down_item_expand, singleExpand);
        rootView.setOnClickListener(viewHolder);
        singleExpand.setOnClickListener(viewHolder);
    }

    /**
     * The parameter position shadows the field, so this.position refers to the row last reported
     * by a broadcast. Only that row, when not paused, shows progress; every other row shows either
     * the waiting text or the paused text, with progress hidden.
     */
    @Override
    public void onShowItem(final CommonAdapter.ViewHolder holder, final int position) {
        final FileInfo fileInfo = mData.get(position);
        TextView name = (TextView) holder.getView(R.id.list_my_down_item_name);
        TextView total = (TextView) holder.getView(R.id.total);
        ProgressBar progerss = (ProgressBar) holder.getView(R.id.downlaod_progress);
        TextView staus = (TextView) holder.getView(R.id.act_my_downing_status);

        name.setText(mData.get(position).getFileTitle());
        name.setTypeface(typeface);
        total.setTypeface(typeface);
        staus.setTypeface(typeface);
        if (position == this.position) {  //正在下载中
            if (!fileInfo.isPause()) {
                int finished = mData.get(position).getFinished();
                staus.setText(StringTools.getString(getActivity(), R.string.downlaoad_doing));
                progerss.setProgress(finished);
                progerss.setVisibility(View.VISIBLE);
                total.setVisibility(View.VISIBLE);
                int totals = mData.get(position).getLength();
                // finished is treated as a percentage of length. For example, finished 40 and
                // length 5,000,000 give 0.4 × 5,000,000 = 2,000,000 bytes shown before the slash.
                total.setText(FileSizeTools.getDataSize((long) (finished / 100.0 * totals)) + "/" + FileSizeTools.getDataSize(mData.get(position).getLength()));
            } else {
                staus.setText(StringTools.getString(getActivity(), R.string.download_pause_one_txt));
                progerss.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
            }
        } else {
            if (!fileInfo.isPause()) {
                staus.setText(StringTools.getString(getActivity(), R.string.download_one_tip));
                progerss.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
            } else {
                staus.setText(StringTools.getString(getActivity(), R.string.download_pause_one_txt));
                progerss.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The expand button opens a bottom window for this item, and a tap anywhere else on the row
     * toggles that item's pause state.
     */
    @Override
    public void onItemClick(View rootView, final View v, final int item) {
        switch (v.getId()) {
            case R.id.list_my_down_item_expand:
                // The item index is captured when the window opens and is used later, when the
                // delete is confirmed.
                choiceWindow = new BottomWindow(getActivity(), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.act_bottom_window_download_delete: {
                                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                mMaterialDialog.setMessage(StringTools.getString(getActivity(), R.string.download_del_one_tip))
                                        .setPositiveButton(StringTools.getString(getActivity(), R.string.bottom_ok),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mMaterialDialog.dismiss();
                                                        choiceWindow.dismiss();
                                                        // The list may have shrunk since the window opened,
                                                        // for example when a finished broadcast removed
                                                        // rows, so the index is checked again before use.
                                                        if (mData.size() > item) {
                                                            // 删除单个
                                                            RxBus.getInstance().post(new DownLoadMessage(item,
                                                                    mData.get(item).getFId(), 2184));
                                                            if (app.getmList().size() > item) {
                                                                // This removes by index, which assumes the
                                                                // application's list holds the items in the same
                                                                // order as mData.
                                                                app.getmList().remove(item);
                                                            }
                                                            mData.remove(item);
                                                            adapter.notifyDataSetChanged();
                                                        } else {
                                                            showToast(StringTools.getString(getActivity(),
                                                                    R.string.has_downloaded));
                                                        }
                                                    }
                                                }).setNegativeButton(StringTools.getString(getActivity(), R.string.act_my_like_cancle),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mMaterialDialog.dismiss();
                                                choiceWindow.dismiss();
                                            }
                                        });
                                mMaterialDialog.setCanceledOnTouchOutside(true);
                                mMaterialDialog.show();
                            }
                            break;
                            default:
                                break;
                        }
                    }
                }, mData.get(item).getFileTitle());
                // The window is anchored to the list, so it is shown only while the view is still
                // bound.
                if (homeFgFindList != null) {
                    choiceWindow.show(homeFgFindList);
                }
                break;
            default:  //点击条目切换暂停/继续
                if (!mData.get(item).isPause()) {
                    // The local pause flag changes before the message is posted, so the redraw
                    // below already reflects the new state.
                    mData.get(item).setPause(true);
                    RxBus.getInstance().post(new DownLoadMessage(item, mData.get(item).getFId(),
                            819));
                } else {
                    mData.get(item).setPause(false);
                    RxBus.getInstance().post(new DownLoadMessage(item, mData.get(item).getFId(),
                            1911));
                }
                // Only this row is redrawn, so the other rows keep their state.
                adapter.notifyItemChanged(item);
                break;
        }
    }

    /**
     * 初始化下载状态
     */
    private void initDownLoadStatus() {
        for (int i = 0; i < mData.size(); i++) {
        }
    }


    /**
     * Registered in initView and removed in onDestroy. It keeps mData in step with the service's
     * progress and completion broadcasts.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            if ("ACTION_UPDATE".equals(i.getAction())) {
                // Missing extras default to 0, so an update without an id matches only an item
                // whose id is 0.
                int finised = i.getIntExtra("finished", 0);
                int id = i.getIntExtra("id", 0);
                int total = i.getIntExtra("total", 0);
                for (int index = 0; index < mData.size(); index++) {
                    if (mData.get(index).getFId() == id) {
                        FileInfo fileInfo = mData.get(index);
                        fileInfo.setFinished(finised);
                        fileInfo.setLength(total);
                        // When several items share the id, the last one wins; when none match,
                        // position keeps its old value but the list is still redrawn.
                        position = index;
                    }
                }
                Log.e("++++++++", "更新广播id-" + position);
                adapter.notifyDataSetChanged();
            } else if ("ACTION_FINISHED".equals(i.getAction())) {
                // 下载完成
                FileInfo fileInfo = (FileInfo) i.getSerializableExtra("fileInfo");
                // 更改进度与下载状态
                fileInfo.setFinished(0);
                // 删除下载完成的条目
                for (int index = 0; index < mData.size(); index++) {
                    if (mData.get(index).getFId() == fileInfo.getFId()) {
                        mData.remove(index);
                        // Keeps position on the same row when an earlier row is removed. For
                        // example, with position 3, removing index 1 moves it to 2.
                        if (index < position) {
                            position--;
                        }
                    }
                }
                // Writes the remaining items back to the application, so onResume and other
                // screens see the finished download gone.
                app.altermList(mData);
                adapter.notifyDataSetChanged();

                // The view may already be unbound by onDestroyView while the receiver is still
                // registered.
                if (noData == null) {
                    return;
                }
                if (mData.size() < 1) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISHED");
        // Only senders that hold the Constant.INNER_BROADCAST permission can reach this receiver.
        // A null handler runs onReceive on the main thread, so it can touch the views directly.
        getActivity().registerReceiver(mReceiver, filter, Constant.INNER_BROADCAST, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView, using the same activity.
        getActivity().unregisterReceiver(mReceiver);
    }
}
