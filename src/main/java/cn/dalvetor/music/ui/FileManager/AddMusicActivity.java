/*
 * Lets the user pick an MP3 file and hands its path and name back to the caller. A background
 * thread walks external storage depth first and collects matches into mScanData, then posts to the
 * UI thread to copy them into mData, the list the adapter shows. A row tap returns that file with
 * result code 0 and finishes. The search and manual-browse screens are both started with request
 * 2192, and a pick from either is forwarded unchanged. isScan keeps a rescan from starting during
 * a walk, and isStop lets onDestroy cut a walk short.
 */
package cn.dalvetor.music.ui.FileManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FileSizeTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.ui.Base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class AddMusicActivity extends BaseActivity implements CommonAdapter.ICommonAdapter{
    public static final String path = "music_path";
    public static final String name = "music_name";
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    private boolean  isBreak = false;
    private boolean isScan = false;
    /**
     * Volatile because onDestroy sets it on the UI thread while scanFileList reads it on the scan
     * thread.
     */
    private volatile boolean isStop = false;
    private CommonAdapter mAdpater;
    private ArrayList<File> mData = new ArrayList<>();
    /**
     * Only the scan thread fills this list; mData is changed only on the UI thread.
     */
    private final ArrayList<File> mScanData = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_music_layout);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        // The scan starts before mAdpater is assigned. Its completion runnable is posted to the UI
        // thread, which is still inside onCreate, so the adapter exists before that runnable runs.
        getMusicFile();
        mAdpater = new CommonAdapter(mData,R.layout.file_list_item,this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        homeFgFindList.setAdapter(mAdpater);
    }

    @OnClick(R.id.normal_toolbar_right)
    public void goSearch(){
        startActivityForResult(new Intent(this, FileSearchActivity.class),2192);
    }

    private void getMusicFile(){
        showLoadingView();
        isScan = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared so that a rescan does not append to the previous results.
                mScanData.clear();
                scanFileList(Environment.getExternalStorageDirectory());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mData.addAll(mScanData);
                        mAdpater.notifyDataSetChanged();
                        stopLoadingView();
                        // Reset only after the results are published, so reScan stays blocked for
                        // the whole walk and copy.
                        isScan = false;
                    }
                });
            }
        }).start();
    }

    /**
     * Recurses into every subdirectory; listFiles returns null for an unreadable directory, which
     * is then skipped. Each loop checks isStop before every entry, so once it is set every level
     * of the recursion ends without visiting more entries.
     */
    public void scanFileList(File file) {
        File[] file_value = file.listFiles();
        if (file_value != null) {
            int count = file_value.length;
            for (int i = 0; i < count && !isStop; i++) {
                File f = file_value[i];
                if (f.isDirectory()) {
                    scanFileList(f);
                } else {
                    // Matches only an all-lowercase or all-uppercase extension: song.mp3 and
                    // SONG.MP3 are kept, song.Mp3 is not.
                    if (f.getName().endsWith(".mp3") || f.getName().endsWith(".MP3")){
                        mScanData.add(f);
                    }
                }
            }
        }
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        views.put(R.id.file_list_item_name,rootView.findViewById(R.id.file_list_item_name));
        views.put(R.id.file_list_item_time,rootView.findViewById(R.id.file_list_item_time));
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        TextView name = holder.getView(R.id.file_list_item_name);
        TextView time = holder.getView(R.id.file_list_item_time);
        File file = mData.get(position);
        if (null != file){
            name.setText(file.getName());
            // The second text view shows the file size, formatted from its length in bytes.
            time.setText(FileSizeTools.getDataSize(file.length()));
        }

    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        Intent intent = new Intent();
        intent.putExtra(path,mData.get(item).getPath());
        intent.putExtra(name,mData.get(item).getName());
        // Result code 0 carries the pick. onActivityResult below relays a pick from another screen
        // only when it uses the same code.
        setResult(0,intent);
        finish();
    }

    @OnClick(R.id.act_add_music_rescan)
    public void reScan(){
        if (isScan) return;
        // The list is emptied and redrawn before the new walk, so stale rows are not shown while
        // scanning.
        mData.clear();
        mAdpater.notifyDataSetChanged();
        getMusicFile();
    }

    @OnClick(R.id.find_music_by_handle)
    public void findByHandle(){
        startActivityForResult(new Intent(this, FileListActivity.class),2192);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so a running scan stops at its next entry instead of walking
        // the rest of storage for a closed screen.
        isStop = true;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2192 && resultCode == 0){
            if (data != null){
                setResult(0,data);
                finish();
            }
        }
    }
}
