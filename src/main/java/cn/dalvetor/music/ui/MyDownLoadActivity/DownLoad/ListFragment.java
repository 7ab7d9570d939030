/*
 * Fragment that lists one category of stored downloads, chosen by the "type" argument and read
 * from the ActiveAndroid FileInfo table by fileType. CommonAdapter calls back into onBindView,
 * onShowItem and onItemClick to build and render rows from mData. Status events from RxBus arrive
 * through showStatus, which stores the latest event so only the row with that URL shows live
 * progress, and removes rows that reach a terminal state. A per-category "running" flag kept in
 * PreferManager sets the start/pause-all label and can force every row to show paused.
 * startOrPauseAll toggles that flag, either pausing each URL through FileDownloader or handing the
 * whole list to DownLoadService.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity.DownLoad;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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

import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.DownLoader.DownLoadPresenter;
import cn.dalvetor.music.DownLoader.DownLoadStatusModel;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.FileSizeTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.ui.Base.BaseFragment;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment implements CommonAdapter.ICommonAdapter {

    /**
     * Backing list shared with commonAdapter, so its indexes are adapter positions and every
     * removal must be followed by a notify call. It is final and refilled in place by initView so
     * the adapter keeps the same reference.
     */
    private final ArrayList<FileInfo> mData = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * Category from the arguments: 1, 2 and 3 pick the query value and which PreferManager flag is
     * used; any other value loads nothing and leaves every flag untouched.
     */
    private int type;
    //下载管理类
    private DownLoadPresenter downloadPresenter;
    //下载信息
    private DownLoadStatusModel downLoadStatusModel;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mydownload_fg_layout, container, false);
        // Binding must happen before initView, which writes to the bound button label, list and
        // empty view.
        ButterKnife.bind(this, view);
        initView();
        ChangeFonts((ViewGroup) view);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        mData.clear();
        // The adapter, presenter and empty-view state are only set up inside this branch.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            switch (type) {
                case 1:
                    mData.addAll(selectDownloadListByType("1"));
                    // A true flag means this category is running, so the button offers "pause
                    // all"; false offers "start all".
                    if (PreferManager.getInstance(getActivity()).getSongDownLoadStatus()) {
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_pause_all));
                    } else {
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_start_all));
                    }
                    break;
                case 2:
                    mData.addAll(selectDownloadListByType("2"));
                    if (PreferManager.getInstance(getActivity()).getFmDownLoadStatus()) {
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_pause_all));
                    } else {
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_start_all));
                    }
                    break;
                case 3:
                    mData.addAll(selectDownloadListByType("3"));
                    if (PreferManager.getInstance(getActivity()).getMVDownLoadStatus()) {
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_pause_all));
                    } else {
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_start_all));
                    }
                    break;
                default:
                    break;
            }
            // The fragment is the adapter's callback, so rows are built in onBindView and filled
            // in onShowItem.
            commonAdapter = new CommonAdapter(mData, R.layout.act_my_downing_list_item, this);
            closeListAnimal();
            homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
            homeFgFindList.setAdapter(commonAdapter);

            downloadPresenter = new DownLoadPresenter(getActivity());
            if (mData.size() > 0) {
                pauseAll();
                downloadPresenter.toDownLoadContinue(mData, type);
            }
            checkData();
        }
    }

    /**
     * Turns off the change cross-fade and zeroes the add, change and move durations (remove takes
     * 10 ms), so the frequent notifyItemChanged calls from progress events redraw rows in place.
     */
    private void closeListAnimal() {
        ((SimpleItemAnimator) homeFgFindList.getItemAnimator()).setSupportsChangeAnimations(false);
        homeFgFindList.getItemAnimator().setAddDuration(0);
        homeFgFindList.getItemAnimator().setChangeDuration(0);
        homeFgFindList.getItemAnimator().setMoveDuration(0);
        homeFgFindList.getItemAnimator().setRemoveDuration(10);
    }

    @Override
    public void onBindView(View view, SparseArray<View> holder, CommonAdapter.ViewHolder vh) {
        holder.put(R.id.list_my_down_item_name, view.findViewById(R.id.list_my_down_item_name));
        holder.put(R.id.act_my_downing_status, view.findViewById(R.id.act_my_downing_status));
        holder.put(R.id.total, view.findViewById(R.id.total));
        holder.put(R.id.downlaod_progress, view.findViewById(R.id.downlaod_progress));
        holder.put(R.id.download_remove, view.findViewById(R.id.download_remove));
        holder.put(R.id.speed, view.findViewById(R.id.speed));
        View btn = view.findViewById(R.id.download_remove);
        btn.setOnClickListener(vh);
        view.setOnClickListener(vh);

        ChangeFonts((ViewGroup) view);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder vh, int position) {

        TextView name = (TextView) vh.getView(R.id.list_my_down_item_name);
        TextView status = (TextView) vh.getView(R.id.act_my_downing_status);
        TextView total = (TextView) vh.getView(R.id.total);
        TextView speed = (TextView) vh.getView(R.id.speed);
        ProgressBar pb = (ProgressBar) vh.getView(R.id.downlaod_progress);

        FileInfo fileInfo = mData.get(position);
        if (fileInfo != null) {
            name.setText(fileInfo.getFileTitle());
            // Example: rows [a, b, c] and a last event for URL b put live numbers on row 1 only;
            // rows 0 and 2 take the "wait" branch.
            if (downLoadStatusModel != null && downLoadStatusModel.getUrl().equals(fileInfo.getUrl())) {
                pb.setVisibility(View.VISIBLE);
                total.setVisibility(View.VISIBLE);
                speed.setVisibility(View.VISIBLE);
                // Negative progress or total values are skipped, so the bar keeps what it showed
                // before.
                if (downLoadStatusModel.getProgress() >= 0) {
                    pb.setProgress(downLoadStatusModel.getProgress());
                }
                if (downLoadStatusModel.getTotal() >= 0) {
                    pb.setMax(downLoadStatusModel.getTotal());
                }

                // Text reads as downloaded size over total size, both formatted by FileSizeTools.
                total.setText(FileSizeTools.getDataSize(downLoadStatusModel.getProgress()) + "/" + FileSizeTools.getDataSize(downLoadStatusModel.getTotal()));
                speed.setText(FileSizeTools.getSpeed(downLoadStatusModel.getSpeed()));
                String sta = downLoadStatusModel.getStatus();
                // The event status is the decimal ordinal of a DownLoadStatus constant, so PENDING
                // is "0", COMPLETED "6" and PAUSED "7"; reordering the enum changes this mapping.
                if (sta.equals("" + DownLoadStatus.PENDING.ordinal())) {
                    status.setText(getString(R.string.download_ready));
                } else if (sta.equals("" + DownLoadStatus.STARTED.ordinal())) {
                    status.setText(getString(R.string.download_start));
                } else if (sta.equals("" + DownLoadStatus.CONNECTED.ordinal())) {
                    status.setText(getString(R.string.download_connect));
                } else if (sta.equals("" + DownLoadStatus.PROGRESS.ordinal())) {
                    status.setText(getString(R.string.download_do));
                } else if (sta.equals("" + DownLoadStatus.BLOCKCOMPLETE.ordinal())) {
                    status.setText(getString(R.string.download_finish));
                } else if (sta.equals("" + DownLoadStatus.RETRY.ordinal())) {
                    status.setText(getString(R.string.download_retry));
                } else if (sta.equals("" + DownLoadStatus.COMPLETED.ordinal())) {
                    status.setText(getString(R.string.download_finish));
                } else if (sta.equals("" + DownLoadStatus.PAUSED.ordinal())) {
                    status.setText(getString(R.string.download_pause));
                    total.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.INVISIBLE);
                    speed.setVisibility(View.INVISIBLE);
                } else if (sta.equals("" + DownLoadStatus.ERROR.ordinal())) {
                    status.setText(getString(R.string.download_error));
                    total.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.INVISIBLE);
                    speed.setVisibility(View.INVISIBLE);
                } else if (sta.equals("" + DownLoadStatus.WARN.ordinal())) {
                    total.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.INVISIBLE);
                    speed.setVisibility(View.INVISIBLE);
                } else {
                    status.setText(getString(R.string.download_error));
                    total.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.INVISIBLE);
                    speed.setVisibility(View.INVISIBLE);
                }

            } else {
                total.setVisibility(View.INVISIBLE);
                status.setText(getString(R.string.download_wait));
                pb.setVisibility(View.INVISIBLE);
                speed.setVisibility(View.INVISIBLE);
            }

            // This runs after the status branch, so when the category flag is off every row reads
            // "paused", even the one whose last event shows progress.
            switch (type) {
                case 1:
                    if (!PreferManager.getInstance(getActivity()).getSongDownLoadStatus()) {
                        total.setVisibility(View.INVISIBLE);
                        status.setText(getString(R.string.download_pause));
                        pb.setVisibility(View.INVISIBLE);
                        speed.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    if (!PreferManager.getInstance(getActivity()).getFmDownLoadStatus()) {
                        total.setVisibility(View.INVISIBLE);
                        status.setText(getString(R.string.download_pause));
                        pb.setVisibility(View.INVISIBLE);
                        speed.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 3:
                    if (!PreferManager.getInstance(getActivity()).getMVDownLoadStatus()) {
                        total.setVisibility(View.INVISIBLE);
                        status.setText(getString(R.string.download_pause));
                        pb.setVisibility(View.INVISIBLE);
                        speed.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View parent, View view, int item) {
        // Stays -1 when no status event has arrived yet.
        int posi = -1;
        if (downLoadStatusModel != null) {
            posi = getPosition(downLoadStatusModel.getUrl());
        }
        switch (view.getId()) {
            case R.id.download_remove:
                // Removing the active row pauses it by URL; any other row has its downloader entry
                // cleared by URL instead.
                if (posi == item) {
                    if (downLoadStatusModel != null) {
                        FileDownloader.getImpl().pause(downLoadStatusModel.getUrl());
                    }
                } else {
                    if (item < mData.size()) {
                        FileInfo fileInfo = mData.get(item);
                        if (fileInfo != null) {
                            FileDownloader.getImpl().clear(fileInfo.getUrl(), "");
                        }
                    }
                }

                // The bounds check skips the database and list removal when item is no longer a
                // valid index. The URL is read from the entry before it leaves mData.
                if (item < mData.size()) {
                    FileInfoDbHelper.removeListData(mData.get(item).getUrl());
                    mData.remove(item);
                }
                commonAdapter.notifyDataSetChanged();
                checkData();
                break;
            default:
                // Tapping the active row: when the downloader reports -2 for that task id and
                // path, the flag is set on and the whole list is continued; any other status
                // pauses that task by id.
                if (posi == item) {
                    if (downLoadStatusModel != null) {
                        if (FileDownloader.getImpl().getStatus(downLoadStatusModel.getId(), downLoadStatusModel.getPath()) != -2) {
                            FileDownloader.getImpl().pause(downLoadStatusModel.getId());
                        } else {
                            setDownLoadStatus(true);
                            pauseAll();
                            downloadPresenter.toDownLoadContinue(mData, type);
                        }
                    }
                } else {
                    // Tapping any other row pauses the whole category, continues only that file,
                    // then marks the category as running.
                    pauseAll();
                    downloadPresenter.toDownLoadContinue(mData.get(item), type);
                    setDownLoadStatus(true);
                }

                commonAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * 设置当前类别的下载状态
     */
    private void setDownLoadStatus(boolean b) {
        switch (type) {
            case 1:
                PreferManager.getInstance(getActivity()).setSongDownLoadStatus(b);
                break;
            case 2:
                PreferManager.getInstance(getActivity()).setFmDownLoadStatus(b);
                break;
            case 3:
                PreferManager.getInstance(getActivity()).setMVDownLoadStatus(b);
                break;
            default:
                break;
        }
    }

    // 获取下载状态
    private boolean getDownloadStatus() {
        boolean downloadStatus = false;
        switch (type) {
            case 1:
                downloadStatus = PreferManager.getInstance(getActivity()).getSongDownLoadStatus();
                break;
            case 2:
                downloadStatus = PreferManager.getInstance(getActivity()).getFmDownLoadStatus();
                break;
            case 3:
                downloadStatus = PreferManager.getInstance(getActivity()).getMVDownLoadStatus();
                break;
            default:
                break;
        }
        return downloadStatus;
    }

    /**
     * 根据类型分类
     *
     * @param type 1:歌曲;2:电台;3:mv
     * @return 相应获取到的列表
     */
    public static List<FileInfo> selectDownloadListByType(String type) {
        final Select select = new Select();
        final From from = select.from(FileInfo.class);
        return from.where("fileType = ?", type).execute();
    }

    /**
     * Only the ordinals matter: they are compared, as decimal strings, with
     * DownLoadStatusModel.getStatus in onShowItem and showStatus.
     */
    public enum DownLoadStatus {
        /**
         * 等待
         */
        PENDING,
        /**
         * 开始连接
         */
        STARTED,
        /**
         * 已经连接
         */
        CONNECTED,
        /**
         * 进行中
         */
        PROGRESS,
        /**
         * 完成
         */
        BLOCKCOMPLETE,
        /**
         * 重试
         */
        RETRY,
        /**
         * 已完成
         */
        COMPLETED,
        /**
         * 暂停
         */
        PAUSED,
        /**
         * 错误
         */
        ERROR,

        /**
         * WARN has ordinal 9 and is given no status text in onShowItem.
         */
        WARN

    }


    /**
     * Subscribed when the fragment instance is constructed and disposed only in onDestroy. Events
     * are delivered on the main thread, so showStatus can change mData and the adapter without
     * further locking. The empty error consumer keeps RxJava from raising
     * OnErrorNotImplementedException. Exceptions from showStatus are logged and do not end the stream.
     */
    private Disposable disposable = RxBus.getInstance().toObserverable(DownLoadStatusModel.class).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownLoadStatusModel>() {
        @Override
        public void accept(DownLoadStatusModel statusModel) throws Exception {
            // Null events are dropped before showStatus.
            if (statusModel != null) {
                try {
                    showStatus(statusModel);
                } catch (Exception e) {
                    Log.w("ListFragment", e);
                }
            }
        }
    }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {

        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Stores the event for onShowItem, then updates the row it names. COMPLETED ("6"),
     * BLOCKCOMPLETE ("4") and ERROR ("8") remove that row; every other status redraws it. Example:
     * rows [a, b] and an event for b with status "6" give posi 1, so b is removed and the list
     * becomes [a].
     */
    private void showStatus(DownLoadStatusModel downLoadStatusModel) {
        this.downLoadStatusModel = downLoadStatusModel;
        int posi = getPosition(downLoadStatusModel.getUrl());

        if (downLoadStatusModel.getStatus().equals("" + DownLoadStatus.COMPLETED.ordinal()) || downLoadStatusModel.getStatus().equals("" + DownLoadStatus.BLOCKCOMPLETE.ordinal()) || downLoadStatusModel.getStatus().equals("" + DownLoadStatus.ERROR.ordinal())) {
            // Unknown URLs give -1, and nothing is removed for them.
            if (posi >= 0) {
                mData.remove(posi);
                commonAdapter.notifyItemRemoved(posi);
            }
        } else {
            if (posi < mData.size()) {
                commonAdapter.notifyItemChanged(posi);
            } else {
                commonAdapter.notifyDataSetChanged();
            }
        }

        checkData();
    }

    /**
     * 根据url获取position
     */
    private synchronized int getPosition(String url) {
        int po = -1;
        for (int i = 0; i < mData.size(); i++) {
            FileInfo file = mData.get(i);
            if (file != null) {
                if (file.getUrl().equals(url)) {
                    po = i;
                    break;
                }
            }
        }
        return po;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The generated binder's unbind sets the three view fields to null.
        ButterKnife.unbind(this);
    }

    /**
     * Package-private so the generated ListFragment$$ViewBinder in this package can assign them.
     */
    @Bind(R.id.mydownload_fg_start_all_txt)
    TextView mydownloadFgStartAllTxt;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;

    @OnClick(R.id.mydownload_fg_del_all)
    public void delAll() {

        if (mData.size() < 1) {
            showToast(StringTools.getString(getActivity(), R.string.download_no_data));
        } else {

            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());

            mMaterialDialog.setMessage(StringTools.getString(getActivity(), R.string.download_clear_all))
                    .setPositiveButton(StringTools.getString(getActivity(), R.string.bottom_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();

                            // pauseAll must run before clear, since it walks mData to find the
                            // URLs. Afterwards the flag is turned off and this category's database
                            // rows are deleted by its type string.
                            pauseAll();
                            mData.clear();
                            commonAdapter.notifyDataSetChanged();
                            checkData();
                            setDownLoadStatus(false);
                            FileInfoDbHelper.removeFileByType(String.valueOf(type));

                        }
                    }).setNegativeButton(StringTools.getString(getActivity(), R.string.act_my_like_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();

            // This runs as soon as the dialog is shown, before either button is pressed.
            checkData();
        }

    }

    @OnClick(R.id.mydownload_fg_start_all)
    public void startOrPauseAll() {

        if (mData.size() < 1) {
            showToast(StringTools.getString(getActivity(), R.string.download_no_data));
        } else {

            switch (type) {
                case 1:
                    if (PreferManager.getInstance(getActivity()).getSongDownLoadStatus()) {
                        PreferManager.getInstance(getActivity()).setSongDownLoadStatus(false);
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_start_all));
                        pauseAll();
                    } else {
                        PreferManager.getInstance(getActivity()).setSongDownLoadStatus(true);
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_pause_all));
                        startDownload();
                    }
                    break;
                case 2:
                    if (PreferManager.getInstance(getActivity()).getFmDownLoadStatus()) {
                        PreferManager.getInstance(getActivity()).setFmDownLoadStatus(false);
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_start_all));
                        pauseAll();
                    } else {
                        PreferManager.getInstance(getActivity()).setFmDownLoadStatus(true);
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_pause_all));
                        startDownload();
                    }
                    break;
                case 3:
                    if (PreferManager.getInstance(getActivity()).getMVDownLoadStatus()) {
                        PreferManager.getInstance(getActivity()).setMVDownLoadStatus(false);
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_start_all));
                        pauseAll();
                    } else {
                        PreferManager.getInstance(getActivity()).setMVDownLoadStatus(true);
                        mydownloadFgStartAllTxt.setText(StringTools.getString(getActivity(), R.string.download_pause_all));
                        startDownload();
                    }
                    break;
                default:
                    break;
            }
            // Redraws every row so onShowItem applies the new flag.
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 暂停所有当前类别中的下载
     */

    private void pauseAll() {
        for (FileInfo fileInfo : mData) {
            if (fileInfo != null)
                FileDownloader.getImpl().pause(fileInfo.getUrl());
        }
    }

    /**
     * 开始所有当前类别中的下载
     */
    private void startDownload() {
        // Intent.putExtra with an ArrayList uses the Serializable overload, so every FileInfo in
        // mData is serialized into the intent.
        setDownLoadStatus(true);
        Intent intent = new Intent(getActivity(), DownLoadService.class);
        intent.putExtra("DOWNLOAD_LIST", mData);
        intent.putExtra("ACTION_TYPE", 1);
        getActivity().startService(intent);
    }

    /**
     * Shows the empty view when mData has no rows and hides it otherwise; callers run it after
     * changes to mData.
     */
    private void checkData() {
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }
}
