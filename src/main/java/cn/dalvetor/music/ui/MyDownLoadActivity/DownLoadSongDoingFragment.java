/*
 * Shows the queue of songs still downloading and keeps it in step with the download service
 * through broadcasts. onCreateView binds the views, then initViews builds the RecyclerAdapter over
 * downloadList and registers downloadReceiver. UPDATE broadcasts write progress into the matching
 * row, and FINISHED broadcasts remove that row. Row taps and the two toolbar buttons post
 * DownloadEvent2 codes on RxBus and change three things: downloadList, the shared list in SApp and
 * the all-paused flag in UserDataStore. bindItemView draws each row from downloadList, with
 * currentIndex choosing the one row that shows progress.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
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

import cn.dalvetor.music.DownLoadManager.DownloadSongService;
import cn.dalvetor.music.DownLoadManager.DownloadTaskStore;
import cn.dalvetor.music.DownLoader.DownloadEvent2;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Widgets.ActionPopupWindow;
import cn.dalvetor.music.Widgets.ConfirmDialog;
import cn.dalvetor.music.adapter.RecyclerAdapter;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.utils.FileSizeUtil;
import cn.dalvetor.music.utils.FontUtil;
import cn.dalvetor.music.utils.LogUtils;
import cn.dalvetor.music.utils.StringUtils;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;

/**
 * 下载中的歌曲
 */
public class DownLoadSongDoingFragment extends BaseFragment implements RecyclerAdapter.OnItemBindListener{

    /**
     * Loaded once in initViews and applied to the toolbar labels there and to each row's text in
     * bindItemView.
     */
    private Typeface typeface;

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    @Bind(R.id.mydownload_fg_start_all_txt)
    TextView mydownloadFgStartAllTxt;
    @Bind(R.id.mydownload_fg_del_txt)
    TextView mydownloadFgDelTxt;

    private RecyclerAdapter adapter;
    /**
     * 全局数据管理
     */
    private SApp app;
    /**
     * Backing data for the adapter, which receives this list object at construction. It is never
     * reassigned, only changed in place and followed by refresh or refreshItem.
     */
    private ArrayList<FileInfo> downloadList=new ArrayList<>();
    /**
     * Kept in a field so the confirm dialog's button handlers can dismiss the popup that opened
     * the dialog.
     */
    private ActionPopupWindow actionPopup;
    private boolean isSelecting = false;

    /**
     * Must run after ButterKnife.bind, because it uses the bound RecyclerView and text views. It
     * also registers the receiver that onDestroy unregisters.
     */
    private void initViews() {
        typeface = FontUtil.getTypeface(getActivity());
        app = (SApp) getActivity().getApplication();
        adapter = new RecyclerAdapter<>(downloadList, R.layout.act_my_downing_list_item,this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);
        adapter.refresh();
        registerDownloadReceiver();

        noDataTxt.setTypeface(typeface);
        mydownloadFgStartAllTxt.setTypeface(typeface);
        mydownloadFgDelTxt.setTypeface(typeface);
    }

    /**
     * 注册下载广播监听器
     */
    private void registerDownloadReceiver() {
        // These three actions are delivered. onReceive acts only on UPDATE and FINISHED, so a
        // PAUSE intent passes the type check and changes nothing.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SONG_DOWNLOAD_ACTION_UPDATE");
        intentFilter.addAction("SONG_DOWNLOAD_ACTION_FINISHED");
        intentFilter.addAction("SONG_DOWNLOAD_ACTION_PAUSE");
        getActivity().registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * The row last matched by an UPDATE broadcast. Only this row shows progress. A FINISHED
     * broadcast removes the entry whose url equals the intent's url.
     */
    private int currentIndex=0;
    /**
     * 下载广播监听器
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("DownLoadSongDoingFragment", ""+intent.getStringExtra("type"));
            LogUtils.log("DownLoadSongDoingFragment", ""+"SONG_DOWNLOAD_ACTION_UPDATE".equals(intent.getAction()));
            // 修改进度条
            if (StringUtils.isEmpty(intent.getStringExtra("type"))||!intent.getStringExtra("type").equals("1")){
                return;
            }
            if ("SONG_DOWNLOAD_ACTION_UPDATE".equals(intent.getAction())) {
                // finished is used as a percentage, since the row's progress bar has max 100, and
                // total as the file length. Both are written onto the row whose url matches.
                int i,finished=intent.getIntExtra("finished", 0);
                String url = intent.getStringExtra("url");
                int total = intent.getIntExtra("total", 0);
                // Linear search for the first row with the same url; an empty url matches nothing.
                // If no row matches, currentIndex keeps its previous value and that row is redrawn
                // anyway.
                for (i=0;i<downloadList.size();++i){
                    if(StringUtils.isEmpty(url)||!url.equals(downloadList.get(i).getUrl())){
                        continue;
                    } else {
                        LogUtils.log("下载url",""+url);
                        FileInfo item = downloadList.get(i);
                        item.setFinished(finished);
                        item.setLength(total);
                        currentIndex=i;
                        break;
                    }
                }
                adapter.refreshItem(currentIndex);
            }else if ("SONG_DOWNLOAD_ACTION_FINISHED".equals(intent.getAction())) {//下载完成
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                FileInfo item = fileInfo;
                item.setFinished(0);
                LogUtils.log("DownloadSongService", ""+intent.getStringExtra("url"));
                // If no entry has the intent's url, for example after a delete, nothing is removed.
                String finishedUrl = intent.getStringExtra("url");
                // Only the first row with that url is removed. The break stops the loop before the
                // shifted indexes are visited.
                for (int j=0;j<downloadList.size();++j){
                    if(!StringUtils.isEmpty(finishedUrl)&&finishedUrl.equals(downloadList.get(j).getUrl())){
                        downloadList.remove(j);
                        break;
                    }
                }
                // The shortened list is handed back to SApp so the shared state matches what this
                // screen shows.
                app.setDownloadList(downloadList);
                adapter.refresh();

                // noData is null-checked because onDestroyView unbinds the views while the
                // receiver stays registered until onDestroy.
                if(downloadList.size()<1) {
                    if(noData!=null) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    // When the queue is empty, the shared SApp list is cleared as well.
                    SApp.getDownloadList().clear();
                }else if(noData!=null){
                    noData.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mydownload_fg_layout, container, false);
        ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerDownloadReceiver, which is called from initViews.
        getActivity().unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("当前下载队列数", SApp.getDownloadList().size() + " ");
        // The shared list is copied in only when the local list is empty. This means returning to
        // the page never appends the same items twice, and a non-empty local list is kept as it
        // is.
        if(downloadList.size()<1){
            downloadList.addAll(SApp.getDownloadList());
            adapter.refresh();
        }
        if(downloadList.size()<1) {
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViewHolder(View view, SparseArray<View> holder, RecyclerAdapter.ViewHolder h) {
            // Caches each row child in the holder's SparseArray keyed by its id, so bindItemView
            // can fetch it through h.getView without another findViewById.
            holder.put(R.id.downlaod_progress, view.findViewById(R.id.downlaod_progress));
            holder.put(R.id.total, view.findViewById(R.id.total));
            holder.put(R.id.act_my_downing_status, view.findViewById(R.id.act_my_downing_status));
            holder.put(R.id.list_my_down_item_name, view.findViewById(R.id.list_my_down_item_name));
            View view1 = view.findViewById(R.id.list_my_down_item_expand);
            holder.put(R.id.list_my_down_item_expand, view1);
            // Both the row and its expand button use the holder h as their click listener.
            // onItemChildClick tells them apart by the clicked view's id.
            view.setOnClickListener(h);
            view1.setOnClickListener(h);
    }

    @Override
    public void bindItemView(RecyclerAdapter.ViewHolder h, int position) {
        FileInfo fileInfo = downloadList.get(position);
        TextView list_my_down_item_name = (TextView)h.getView(R.id.list_my_down_item_name);
        TextView total = (TextView)h.getView(R.id.total);
        ProgressBar progress = (ProgressBar)h.getView(R.id.downlaod_progress);
        TextView downlaod_status = (TextView)h.getView(R.id.act_my_downing_status);
        list_my_down_item_name.setText(downloadList.get(position).getFileTitle());

        list_my_down_item_name.setTypeface(typeface);
        total.setTypeface(typeface);
        downlaod_status.setTypeface(typeface);

        // Only the currentIndex row, when not paused, shows the downloading label, progress bar
        // and size text. Every other row, and every paused row, hides both views and shows either
        // the paused label or the waiting tip.
        if (position==currentIndex){
            if(!fileInfo.isPause()) {
                int finished = downloadList.get(position).getFinished();
                downlaod_status.setText(StringUtils.getString(getActivity(), R.string.downlaoad_doing));
                if(progress.getVisibility()== View.GONE){
                    progress.setVisibility(View.VISIBLE);
                }
                if(total.getVisibility()==View.GONE){
                    total.setVisibility(View.VISIBLE);
                }
                int length = downloadList.get(position).getLength();
                progress.setMax(100);
                progress.setProgress(finished);
                // Example: length 5,000,000 and finished 40 give 5,000,000 × 0.40 = 2,000,000
                // bytes, shown as the formatted 2,000,000 over the formatted 5,000,000.
                total.setText(FileSizeUtil.formatSize((long) (length * (finished / 100.0))) + "/" + FileSizeUtil.formatSize(downloadList.get(position).getLength()));
            }else {
                downlaod_status.setText(StringUtils.getString(getActivity(), R.string.download_pause_one_txt));
                    progress.setVisibility(View.GONE);
                    total.setVisibility(View.GONE);
            }
        }else {
            if(!fileInfo.isPause()) {
                downlaod_status.setText(StringUtils.getString(getActivity(), R.string.download_one_tip));
                progress.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
            }else {
                downlaod_status.setText(StringUtils.getString(getActivity(), R.string.download_pause_one_txt));
                progress.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemChildClick(View parentView,View view, final int position) {

        switch (view.getId()){
            case R.id.list_my_down_item_expand:
                // A new popup is built for each expand click and captures position. Its only
                // handled button is delete, which opens a confirm dialog.
                actionPopup = new ActionPopupWindow(getActivity(), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.act_bottom_window_download_delete:{
                                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                                confirmDialog.setMessage(StringUtils.getString(getActivity(), R.string.download_del_one_tip))
                                        .setPositiveButton(StringUtils.getString(getActivity(), R.string.bottom_ok),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        confirmDialog.dismissDialog();
                                                        actionPopup.dismiss();
                                                        // position was captured when the popup opened, and a
                                                        // FINISHED broadcast may have shortened the list
                                                        // since then. The index is therefore rechecked, and
                                                        // a toast is shown instead when it is out of range.
                                                        if (downloadList.size() > position) {
                                                            // The event with code 2184 carries the row's
                                                            // position and id, which are read before the row is
                                                            // removed from either list.
                                                            DownloadEvent2 downloadEvent = new DownloadEvent2(position,
                                                                    downloadList.get(position).getFId(),
                                                                    2184);
                                                            RxBus.getDefault().post(downloadEvent);
                                                            // The same index is removed from the shared SApp
                                                            // list only when that list is long enough to have
                                                            // it.
                                                            if (SApp.getDownloadList().size() > position) {
                                                                SApp.getDownloadList().remove(position);
                                                            }
                                                            if (downloadList.size() > position) {
                                                                downloadList.remove(position);
                                                            }
                                                            adapter.refresh();
                                                        } else {
                                                            showToast(StringUtils.getString(getActivity(), R.string.has_downloaded));
                                                        }
                                                    }
                                                })
                                        .setNegativeButton(StringUtils.getString(getActivity(), R.string.act_my_like_cancle),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        confirmDialog.dismissDialog();
                                                        actionPopup.dismiss();
                                                    }
                                                });
                                confirmDialog.setOutsideCancelable(true);
                                confirmDialog.showDialog();
                            }
                            break;
                            default:
                                break;
                        }
                    }
                }, downloadList.get(position).getFileTitle());
                // The popup is shown only while the RecyclerView is still bound.
                if(homeFgFindList!=null) {
                    actionPopup.showAt(homeFgFindList);
                }
                break;
            default:
                // Any other clicked view toggles the row's pause flag locally. It posts code 819
                // when pausing or 1911 when resuming, each with the row's position and id, and
                // refreshItem then redraws the row with its new label.
                if (!downloadList.get(position).isPause()) {
                    downloadList.get(position).setPause(true);
                    RxBus.getDefault().post(
                            new DownloadEvent2(position, downloadList.get(position).getFId(), 819));
                } else {
                    downloadList.get(position).setPause(false);
                    DownloadEvent2 downloadEvent = new DownloadEvent2(position,
                            downloadList.get(position).getFId(),
                            1911);
                    RxBus.getDefault().post(downloadEvent);
                }
                adapter.refreshItem(position);
                break;
        }
    }

    /**
     * 开始全部下载
     */
    @OnClick(R.id.mydownload_fg_start_all)
    public void startAllDownLoad(){

        // Acts only when the task store holds at least one task of type "1" or the shared SApp
        // list is non-empty; otherwise a no-data toast is shown.
        if (downloadList!=null&&(DownloadTaskStore.queryByType("1").size()>=1||SApp.getDownloadList().size()>=1)) {
            // The persisted all-paused flag decides the direction. If it is set, the flag is
            // cleared, code 1365 is posted and the label becomes pause-all. Otherwise code 1638 is
            // posted, the flag is set and the label becomes start-all, so the label names what the
            // next tap will do.
            if(UserDataStore.getInstance(getActivity()).isAllPaused()) {
                UserDataStore.getInstance(getActivity()).setAllPaused(false);
                DownloadEvent2 downloadEvent = new DownloadEvent2(0, 0,
                        1365);
                RxBus.getDefault().post(downloadEvent);
                mydownloadFgStartAllTxt.setText(StringUtils.getString(getActivity(), R.string.download_pause_all));
                adapter.refresh();
            }else{
                DownloadEvent2 downloadEvent = new DownloadEvent2(0,0,
                                    1638);
                            RxBus.getDefault().post(downloadEvent);
                            UserDataStore.getInstance(getActivity()).setAllPaused(true);
                            adapter.refresh();
                            mydownloadFgStartAllTxt.setText(StringUtils.getString(getActivity(), R.string.download_start_all));
            }
        }else {
            showToast(StringUtils.getString(getActivity(), R.string.download_no_data));
        }
    }

    @OnClick(R.id.mydownload_fg_del_all)
    public void delAllDownLoad(){

        // With an empty list only a toast appears and no dialog opens.
        if (downloadList!=null&&downloadList.size() >= 1) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage(StringUtils.getString(getActivity(), R.string.download_clear_all))
                    .setPositiveButton(StringUtils.getString(getActivity(), R.string.bottom_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                    // On confirm, the local list, the all-paused flag and the
                                    // shared list are all reset. Then DownloadSongService is
                                    // stopped, code 1092 is posted and the empty view is shown.
                                    downloadList.clear();
                                    adapter.refresh();
                                    UserDataStore.getInstance(getActivity()).setAllPaused(false);
                                    app.setDownloadList(new ArrayList<FileInfo>());
                                    getActivity().stopService(new Intent(getContext(),DownloadSongService.class));
                                    RxBus.getDefault().post(new DownloadEvent2(0,0,1092));
                                    noData.setVisibility(View.VISIBLE);
                                }
                            })
                    .setNegativeButton(StringUtils.getString(getActivity(), R.string.act_my_like_cancle),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismissDialog();
                                }
                            });
            dialog.showDialog();
        }else {
            showToast(StringUtils.getString(getActivity(), R.string.download_no_data));
        }
    }
}
