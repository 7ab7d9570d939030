/*
 * Shows downloaded files stored with file_type "1" in the local ActiveAndroid table and returns
 * the chosen one as background music. initView runs the query on the UI thread, fills mData, shows
 * the no-data panel when the list is empty and hands the list to the adapter. For each row, both
 * the display code and the click code parse the row's info JSON into a SongListModel.DataBean. A
 * click returns the stored path and the parsed title with result code 0. A search screen started
 * with request 2192 can return a pick instead, and that pick is forwarded unchanged.
 */
package cn.dalvetor.music.ui.FileManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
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

public class ChoiceBgMusicActivity extends BaseActivity implements CommonAdapter.ICommonAdapter{
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;

    public static final String path = "music_path";
    public static final String name = "music_name";
    private CommonAdapter adapter;
    private ArrayList<DownLoadFileModel> mData = new ArrayList<>();
    @Bind(R.id.no_data)
    LinearLayout noData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choice_bgmusic_layout);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        showLoadingView();
        // The query runs synchronously on the UI thread, so the loading view is shown and stopped
        // within this same call.
        List<DownLoadFileModel> list = new Select().from(DownLoadFileModel.class).where("file_type = ?","1").execute();
        mData.clear();
        mData.addAll(list);
        stopLoadingView();
        if (mData.size() < 1){ // 没有数据
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
        adapter = new CommonAdapter(mData,R.layout.file_list_item,this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        homeFgFindList.setAdapter(adapter);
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
        // The info JSON is parsed again on every bind. If it does not parse into a DataBean, both
        // text views are blanked so a recycled row shows no leftover text.
        SongListModel.DataBean data = GsonUtil.getBean(mData.get(position).getfInfo(),SongListModel.DataBean.class);
        if (null != data){
            time.setText(data.getTime());
            name.setText(data.getTitle());
        }else{
            time.setText("");
            name.setText("");
        }
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        // This is the same parse as in onShowItem. A row whose info cannot be parsed shows an
        // error toast, and the screen stays open.
        SongListModel.DataBean data = GsonUtil.getBean(mData.get(item).getfInfo(),SongListModel.DataBean.class);
        if (null != data){
            Intent intent = new Intent();
            // The path comes from the stored model, while the title comes from the parsed info
            // JSON.
            intent.putExtra(path,mData.get(item).getFpath());
            intent.putExtra(name,data.getTitle());
            setResult(0,intent);
            finish();
        }else{
            showToast(StringTools.getString(this,R.string.error_info_1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 0 and non-null data is relayed; anything else leaves this screen
        // open.
        if (requestCode == 2192 && resultCode == 0){
            if (data != null){
                setResult(0,data);
                finish();
            }
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    @OnClick(R.id.normal_toolbar_right)
    public void goSearch(){
        startActivityForResult(new Intent(this, FileSearchActivity.class),2192);
    }


}
