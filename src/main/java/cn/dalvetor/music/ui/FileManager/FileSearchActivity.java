/*
 * Searches songs stored in the local database as downloads and returns the chosen song's path and
 * title to the caller. initView loads every row with file_type "1" into mDatas once. search
 * filters those rows by title into mData, the list the CommonAdapter shows. The adapter then calls
 * back onBindView, onShowItem and onItemClick. A row's title and time come from its fInfo JSON,
 * which is parsed into a SongListModel.DataBean again each time it is needed.
 */
package cn.dalvetor.music.ui.FileManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DownLoadFileModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FileSearchActivity extends BaseActivity implements CommonAdapter.ICommonAdapter {
    @Bind(R.id.no_data)
    LinearLayout noData;

    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.act_search_input)
    EditText actSearchInput;

    /**
     * mData is the shown list and mDatas is the full loaded set; the adapter is built on mData, so
     * mData must change in place and be followed by notifyDataSetChanged.
     */
    private CommonAdapter mAdapter;
    private ArrayList<DownLoadFileModel> mData = new ArrayList<>();
    private ArrayList<DownLoadFileModel> mDatas = new ArrayList<>();

    private boolean isScan = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_search_layout);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) this.getWindow().getDecorView());
    }

    private void initView() {

        mAdapter = new CommonAdapter<>(mData, R.layout.file_list_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(FileSearchActivity.this, LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(mAdapter);

        actSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME send or a hardware Enter both start a search; event is null for IME actions,
                // hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        // Only rows whose file_type is "1" (downloaded songs) are loaded. Songs saved after this point appear
        // only once the screen is opened again.
        List<DownLoadFileModel> result = new Select().from(DownLoadFileModel.class).where("file_type = ?", "1").execute();
        mDatas.clear();
        mDatas.addAll(result);

    }

    @OnClick(R.id.search_toolbar_right)
    public void search() {
        String keyword = actSearchInput.getText().toString();
        // A keyword that StringTools.isNull accepts only shows a toast, and earlier results stay
        // on screen.
        if (StringTools.isNull(keyword)) {
            showToast(StringTools.getString(this, R.string.act_recorder_search_error));
        } else {
            // Cleared first so results of repeated searches do not pile up.
            mData.clear();
            getMusicFile(keyword);
        }
    }

    private void getMusicFile(String keywords) {
        showLoadingView();
        for (int i = 0; i < mDatas.size(); i++) {
            SongListModel.DataBean data = GsonUtil.getBean(mDatas.get(i).getfInfo(), SongListModel.DataBean.class);
            // Case-sensitive substring match: "Love" matches "Love Song" but not "love song"; rows
            // whose fInfo gives a null bean are skipped.
            if (data != null && data.getTitle().contains(keywords)) {
                mData.add(mDatas.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
        stopLoadingView();

        // The no-data panel shows when the filter kept zero rows and hides otherwise.
        if (mData.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Stores the two text views under their ids, and onShowItem reads them back through
        // holder.getView with the same ids.
        views.put(R.id.file_list_item_name, rootView.findViewById(R.id.file_list_item_name));
        views.put(R.id.file_list_item_time, rootView.findViewById(R.id.file_list_item_time));
        // Clicks on the whole row go to the view holder.
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        TextView name = (TextView) holder.getView(R.id.file_list_item_name);
        TextView time = (TextView) holder.getView(R.id.file_list_item_time);

        // position indexes mData, the filtered list, not mDatas.
        SongListModel.DataBean data = GsonUtil.getBean(mData.get(position).getfInfo(), SongListModel.DataBean.class);
        time.setText(data.getTime());
        name.setText(data.getTitle());
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        // The path comes from the database row and the name from the parsed JSON title; a row
        // whose JSON gives no bean shows an error instead.
        SongListModel.DataBean data = GsonUtil.getBean(mData.get(item).getfInfo(), SongListModel.DataBean.class);
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("music_path", mData.get(item).getFpath());
            intent.putExtra("music_name", data.getTitle());
            // Same result code 0 and extras as the file browser, so a caller can read either
            // screen's result the same way.
            setResult(0, intent);
            finish();
        } else {
            showToast(StringTools.getString(FileSearchActivity.this, R.string.error_info_1));
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }
}
