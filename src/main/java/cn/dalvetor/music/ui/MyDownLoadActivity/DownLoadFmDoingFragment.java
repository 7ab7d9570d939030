/*
 * Shows the FM downloads of type "2" that are still in progress, and drives them through RxBus
 * events and broadcasts. fileList is refilled from SApp's shared FM list in onResume when it is
 * empty. RecyclerAdapter renders it through initItemViews and onBindItem, and a broadcast receiver
 * records progress and removes finished files. Only the row at updatingIndex draws a progress bar.
 * Row taps and the two buttons post pause, resume, delete and clear events carrying numeric codes.
 * The receiver is registered in onCreateView and unregistered in onDestroy, so it outlives the
 * view binding.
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

import cn.dalvetor.music.DownLoadManager.DownloadFmService;
import cn.dalvetor.music.DownLoadManager.DownloadManager;
import cn.dalvetor.music.DownLoader.DownloadEvent;
import cn.dalvetor.music.DownLoader.FileDownloadEvent;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Widgets.ActionPopupWindow;
import cn.dalvetor.music.Widgets.ConfirmDialog;
import cn.dalvetor.music.adapter.RecyclerAdapter;
import cn.dalvetor.music.util.FileSizeUtil;
import cn.dalvetor.music.util.FontUtil;
import cn.dalvetor.music.util.LogUtils;
import cn.dalvetor.music.util.StringUtils;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;

public class DownLoadFmDoingFragment extends BaseFragment implements RecyclerAdapter.OnItemBindListener{

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    @Bind(R.id.mydownload_fg_start_all_txt)
    TextView mydownloadFgStartAllTxt;
    @Bind(R.id.mydownload_fg_del_txt)
    TextView mydownloadFgDeleteAllTxt;
    private Typeface typeface;
    /**
     * Built over fileList itself, so each change to fileList needs a refresh or refreshItem call
     * before it reaches the screen.
     */
    private RecyclerAdapter adapter2;
    /**
     * The rows on screen. The receiver, the delete dialog, clear-all and onResume all change this
     * list in place, and onBindItem and onItemClick index into it by adapter position.
     */
    private ArrayList<FileInfo> fileList = new ArrayList<>();
    private boolean needRefresh = true;
    /**
     * Application instance, kept so the receiver and clear-all can hand the updated list to
     * setFmList.
     */
    private SApp app;
    /**
     * Index of the row that last matched a progress broadcast. It starts at 0, so the first row
     * draws as the active one before any broadcast arrives.
     */
    private int updatingIndex =0 ;
    /**
     * Kept as a field so the confirm dialog's buttons, which are created later, can dismiss the
     * popup that opened them.
     */
    private ActionPopupWindow bottomWindow;

    /**
     * Reads the bound widgets, so it must run after ButterKnife.bind. It wires the adapter,
     * registers the broadcast receiver and applies the font to the three fixed labels.
     */
    private void initView() {
        typeface = FontUtil.getTypeface(getActivity());
        app =(SApp)  getActivity().getApplication();
        // Passing this as the listener makes the adapter call back initItemViews, onBindItem and
        // onItemClick.
        adapter2 = new RecyclerAdapter<>(fileList, R.layout.act_my_downing_list_item, this);

        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter2);
        adapter2.refresh();

        // The receiver is registered each time the view is created but unregistered only in
        // onDestroy, so broadcasts can arrive while the views are unbound.
        registerDownloadReceiver();

        noDataTxt.setTypeface(typeface);
        mydownloadFgStartAllTxt.setTypeface(typeface);
        mydownloadFgDeleteAllTxt.setTypeface(typeface);
    }

    /**
     * The filter accepts three actions, but onReceive acts only on UPDATE and FINISHED, so a PAUSE
     * broadcast only reaches the logging lines.
     */
    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FM_DOWNLOAD_ACTION_UPDATE");
        filter.addAction("FM_DOWNLOAD_ACTION_FINISHED");
        filter.addAction("FM_DOWNLOAD_ACTION_PAUSE");
        getActivity().registerReceiver(downloadReceiver, filter);
    }

    /**
     * Keeps fileList in step with download broadcasts. UPDATE stores progress on the matching row
     * and redraws that row; FINISHED removes the matching row and refreshes the whole list.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("DownLoadSongDoingFragment",""+ intent.getStringExtra("type"));
            LogUtils.log("DownLoadSongDoingFragment",""+ ("FM_DOWNLOAD_ACTION_UPDATE".equals(intent.getAction())));
            // Only broadcasts with type "2" are handled. A missing or empty type, or any other
            // value, is ignored.
            if (!StringUtils.isEmpty(intent.getStringExtra("type"))){
                if (intent.getStringExtra("type").equals("2")){
                    if ("FM_DOWNLOAD_ACTION_UPDATE".equals(intent.getAction())){
                        // onBindItem treats finished as a percent of total: it is set as the
                        // progress against a max of 100.
                        int finished = intent.getIntExtra("finished", 0);
                        String url = intent.getStringExtra("url");

                        int total = intent.getIntExtra("total", 0);
                        // Every row is checked, so if two rows share a url the later one becomes
                        // updatingIndex. If nothing matches, updatingIndex keeps its old value.
                        for (int j = 0; j <fileList.size() ; j++) {
                            //判断进度条属于哪一个音频文件
                            if (!StringUtils.isEmpty(url)&&url.equals(fileList.get(j).getUrl())){
                                FileInfo infos = fileList.get(j);
                                infos.setFinished(finished);
                                infos.setLength(total);
                                updatingIndex = j;
                            }
                        }
                        Log.e("++++++++","更新广播id-"+updatingIndex);
                        // Redraws only the row at updatingIndex, which after a miss is the row
                        // matched by an earlier broadcast.
                        adapter2.refreshItem(updatingIndex);
                    }else if ("FM_DOWNLOAD_ACTION_FINISHED".equals(intent.getAction())) {//下载结束
                        // The broadcast must carry a fileInfo extra, whose finished value is set
                        // to 0 before the row lookup below.
                        FileInfo fileinfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                        fileinfo.setFinished(0);
                        LogUtils.log("-------","下载完成--"+fileList.size()+"--"+updatingIndex);
                        // Removes the row whose url matches the finished file (FileInfo.equals).
                        // A file with no matching row leaves the list as it is.
                        int finishedIndex = fileList.indexOf(fileinfo);
                        if (finishedIndex >= 0) {
                            fileList.remove(finishedIndex);
                            // Rows after a removed row shift up by one, so updatingIndex moves
                            // with them. For example, if the active row is 3 and row 1 is removed,
                            // updatingIndex becomes 2. Removing the active row itself leaves the
                            // index on the row that took its place.
                            if (finishedIndex < updatingIndex) {
                                updatingIndex--;
                            }
                        }
                    // Hands the shortened list to the app through setFmList.
                    app.setFmList(fileList);
                        adapter2.refresh();
                        if (fileList.size()<1){
                            // noData is null once onDestroyView has unbound the views, while this
                            // receiver stays registered until onDestroy, so both branches check
                            // for null.
                            if (noData != null) {
                                noData.setVisibility(View.VISIBLE);
                            }
                            // onResume refills an empty fileList from SApp.getFmList(), so that
                            // list is cleared as well once no rows are left.
                            SApp.getFmList().clear();
                        }else if (noData != null) {
                            noData.setVisibility(View.GONE);
                        }
                    }
                }

            }

        }
    };

    /**
     * Nothing is loaded here; rows come from the shared FM list in onResume.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mydownload_fg_layout, container, false);
        // Binding comes first because initView reads the bound widgets.
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    /**
     * Files each row's child views in holders under their own ids, and onBindItem asks vh.getView
     * for the same ids.
     */
    @Override
    public void initItemViews(View view, SparseArray<View> holders, RecyclerAdapter.ViewHolder vh) {

        holders.put(R.id.downlaod_progress, view.findViewById(R.id.downlaod_progress));
        holders.put(R.id.total, view.findViewById(R.id.total));
        holders.put(R.id.act_my_downing_status, view.findViewById(R.id.act_my_downing_status));
        holders.put(R.id.list_my_down_item_name, view.findViewById(R.id.list_my_down_item_name));
        holders.put(R.id.list_my_down_item_expand, view.findViewById(R.id.list_my_down_item_expand));


        // The row and its expand button share vh as their click listener. onItemClick tells them
        // apart by the clicked view's id.
        view.setOnClickListener(vh);
        view.findViewById(R.id.list_my_down_item_expand).setOnClickListener(vh);
    }

    /**
     * The expand button opens a popup with a delete action. A tap anywhere else on the row toggles
     * that row's pause state.
     */
    @Override
    public void onItemClick(View parent, View view, final int position) {
        switch (view.getId()) {
            case R.id.list_my_down_item_expand:
                //底部弹窗事件
                bottomWindow = new ActionPopupWindow(getActivity(), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.act_bottom_window_download_delete:

                                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                                confirmDialog.setMessage(StringUtils.getString(getActivity(), R.string.download_del_one_tip))
                                        .setPositive(StringUtils.getString(getActivity(), R.string.bottom_ok), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                confirmDialog.close();
                                                bottomWindow.dismiss();
                                                // The list may have shrunk since the popup opened,
                                                // for example after a finish broadcast. Then
                                                // position is out of range, nothing is removed and a
                                                // toast is shown instead.
                                                if (fileList.size()>position) {
                                                    // The event takes the row's id before the row is
                                                    // removed, because the removal shifts a different
                                                    // file into this position.
                                                    RxBus.getInstance().post(new FileDownloadEvent(position,fileList.get(position).getFId(), 2184));
                                                    //在全局变量中删除当前下载音乐
                                                    if (SApp.getFmList().size()>position){
                                                        // The shared FM list is cut at the same index, which
                                                        // removes the same file only while both lists hold
                                                        // the rows in the same order.
                                                        SApp.getFmList().remove(position);
                                                    }
                                                    //更新当前音乐列表
                                                    if (fileList.size()>position){
                                                        fileList.remove(position);
                                                    }
                                                    adapter2.refresh();
                                                }else {
                                                    showToast(StringUtils.getString(getActivity(), R.string.has_downloaded));
                                                }

                                            }
                                        })
                                        .setNegative(StringUtils.getString(getActivity(), R.string.act_my_like_cancle), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                confirmDialog.close();
                                                bottomWindow.dismiss();

                                            }
                                        });

                                // Touching outside the dialog closes it without deleting anything.
                                confirmDialog.setOutsideCancelable(true);
                                confirmDialog.showDialog();
                                break;
                        }
                    }
                },fileList.get(position).getFileTitle());

                if (homeFgFindList != null)
                    bottomWindow.showAt(homeFgFindList);

                break;
            default:
                // Pausing posts 819 and resuming posts 1911, each with the row's position and id.
                // The flag is flipped locally first, so the redraw below shows the new state at
                // once.
                if (!fileList.get(position).isPause()) {
                    fileList.get(position).setPause(true);
                    RxBus.getInstance().post(new FileDownloadEvent(position,fileList.get(position).getFId(), 819));
                }else {
                    fileList.get(position).setPause(false);
                    RxBus.getInstance().post(new FileDownloadEvent(position,fileList.get(position).getFId(), 1911));
                }
                adapter2.refreshItem(position);
                break;
        }
    }

    /**
     * Fills one row. Only the row at updatingIndex can show the progress bar and size text. Every
     * other row hides both and shows text chosen only by its pause flag.
     */
    @Override
    public void onBindItem(RecyclerAdapter.ViewHolder vh, int position) {

        FileInfo infos = fileList.get(position);

        TextView list_my_down_item_name = (TextView) vh.getView(R.id.list_my_down_item_name);
        TextView total = (TextView) vh.getView(R.id.total);
        ProgressBar progressBar = (ProgressBar) vh.getView(R.id.downlaod_progress);
        TextView startStatus = (TextView) vh.getView(R.id.act_my_downing_status);

        list_my_down_item_name.setText(fileList.get(position).getFileTitle());
        list_my_down_item_name.setTypeface(typeface);
        total.setTypeface(typeface);
        startStatus.setTypeface(typeface);


        if (position==updatingIndex){
            if (! infos.isPause()){
                //文件下载进度
                int comple = fileList.get(position).getFinished();
                int sizess = fileList.get(position).getLength();
                startStatus.setText(StringUtils.getString(getActivity(), R.string.downlaoad_doing));
                // Visibility is restored here because an earlier paused or inactive bind of this
                // recycled view may have set it to GONE.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (total.getVisibility() == View.GONE) {
                    total.setVisibility(View.VISIBLE);
                }
                //设置音乐进度
                progressBar.setMax(100);
                progressBar.setProgress(comple);
                // Dividing by 100.0 keeps the fraction. For example, length 2,000,000 and finished
                // 25 give 2,000,000 × 0.25 = 500,000 bytes, shown as
                // formatSize(500000)/formatSize(2000000). Integer division would give 0 for any
                // finished value below 100.
                double t = sizess * (comple / 100.0);
                // The cast drops any fraction, so the shown done size rounds down.
                long tt = (long) t;

                //设置音乐大小
                total.setText(FileSizeUtil.formatSize(tt) + "/" + FileSizeUtil.formatSize(fileList.get(position).getLength()));
            } else {
                startStatus.setText(StringUtils.getString(getActivity(), R.string.download_pause_one_txt));
                progressBar.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
            }
        }else {
            if (!infos.isPause()) {
                startStatus.setText(StringUtils.getString(getActivity(), R.string.download_one_tip));
                progressBar.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
            } else {
                startStatus.setText(StringUtils.getString(getActivity(), R.string.download_pause_one_txt));
                progressBar.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Confirms before clearing, and only when the download manager lists a type "2" downloading
     * file or the shared FM list has an entry. Otherwise a toast reports no data.
     */
    @OnClick(R.id.mydownload_fg_del_all)
    public void delAllDownLoad() {
        if (fileList != null && (DownloadManager.getDownloadingFiles("2").size()>=1 || SApp.getFmList().size()>=1)) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage(StringUtils.getString(getActivity(), R.string.download_clear_all))
                    .setPositive(StringUtils.getString(getActivity(), R.string.bottom_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.close();
                            // On confirm, the local list, the all-paused flag and the app's list
                            // are all reset, the FM download service is stopped, and event 1092 is
                            // posted.
                            fileList.clear();
                            adapter2.refresh();
                            UserDataStore.getInstance(getActivity()).setAllPaused(false);
                            // The app gets a new empty list rather than having its old one
                            // cleared.
                            app.setFmList(new ArrayList<FileInfo>());
                            //关闭下载服务
                            getActivity().stopService(new Intent(getContext(), DownloadFmService.class));
                            RxBus.getInstance().post(new DownloadEvent(0, 0, 1092));
                            noData.setVisibility(View.VISIBLE);

                        }
                    })
                    .setNegative(StringUtils.getString(getActivity(), R.string.act_my_like_cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.close();
                        }
                    });
            dialog.showDialog();

        } else {
            showToast(StringUtils.getString(getActivity(), R.string.download_no_data));
        }
    }

    /**
     * Toggles between resuming and pausing every download using the stored all-paused flag, and
     * relabels the button. After resuming it shows download_pause_all; after pausing it shows
     * download_start_all.
     */
    @OnClick(R.id.mydownload_fg_start_all)
    public void startAllDownLoad() {

        // An empty list stops here, so the flag is not toggled when there is nothing to act on.
        if (fileList == null || fileList.size() < 1) {
            showToast(StringUtils.getString(getActivity(), R.string.download_no_data));
            return;
        }

        // If paused, clear the flag and post 1365. Otherwise, post 1638 and set the flag. Each
        // branch redraws all rows.
        if (UserDataStore.getInstance(getActivity()).isAllPaused()) {
            UserDataStore.getInstance(getActivity()).setAllPaused(false);
            RxBus.getInstance().post(new DownloadEvent(0, 0, 1365));
            adapter2.refresh();
            mydownloadFgStartAllTxt.setText(StringUtils.getString(getActivity(), R.string.download_pause_all));
        } else {
            RxBus.getInstance().post(new DownloadEvent(0, 0, 1638));
            UserDataStore.getInstance(getActivity()).setAllPaused(true);
            adapter2.refresh();
            mydownloadFgStartAllTxt.setText(StringUtils.getString(getActivity(), R.string.download_start_all));
        }
    }

    /**
     * Unbinding sets the bound widget fields to null while the receiver keeps running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView.
        getActivity().unregisterReceiver(downloadReceiver);
    }

    /**
     * Fills fileList from the shared FM list only when it is empty, so rows kept across a pause
     * and resume keep their progress and pause flags. It then shows or hides the empty-state
     * panel.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("当前下载队列数getmFmList",SApp.getFmList().size()+" ");
        Log.e("当前下载队列数getmList",SApp.getList().size()+" ");
        if (fileList.size()<1) {
            fileList.addAll(SApp.getFmList());
            adapter2.refresh();
        }

        if (fileList.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
    }
}
