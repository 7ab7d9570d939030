/*
 * Shows the songs recorded as downloaded (rows with file_type 1) from the local database and drops
 * any record whose file is gone from disk. CommonAdapter draws the rows through onBindView and
 * onShowItem and reports taps through onItemClick. A row's handle opens a bottom window with
 * add-to-playlist, share, comment and delete actions, and a manage mode shows check boxes whose
 * states live in checkPositionlist, index-aligned with mData. Playback goes through
 * AppTools.playSomeAudio or an RxBus MutilMessage, and three bus subscriptions created with the
 * instance manage selection and the bottom play bar until onDestroy. Playlist requests go through
 * MyLikeSongFragemntPresenter, which answers through the IMyLikeSongFragmentView callbacks.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FileUtils;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.ShareTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.ListDialog;
import cn.dalvetor.music.Widgets.NormalDialog;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.DB.DownLoadFileModel;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.MyLikeActivites.IMyLikeSongFragmentView;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeSongFragemntPresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.BottomPlayBar;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Acts as its own adapter callback, click listener for the manage window, presenter view and
 * playlist-dialog listener, so all of those paths share mData and checkPositionlist.
 */
public class DownLoadSongFinisedFragment extends BaseFragment implements CommonAdapter.ICommonAdapter, View.OnClickListener
        , IMyLikeSongFragmentView, ListDialog.OnListClickListener {
    /**
     * SELECT_ALL_MANAGE and END_MANAGE are handled by the String subscriber below, and mutilHandle
     * posts START_MANAGE and END_MANAGE.
     */
    public static final String SELECT_ALL_MANAGE = "select_all_manage";
    public static final String END_MANAGE = "end_manage";
    public static final String START_MANAGE = "start_manage";
    /**
     * Per-row selection values stored in checkPositionlist.
     */
    private static final int LIST_SELECT_CANCLE = 0;
    private static final int LIST_SELECT_OK = 1;
    /**
     * Static, so every instance of this fragment shares one list, and entry i is the selection
     * state of mData row i.
     */
    private  static List<Integer> checkPositionlist = new ArrayList<>();
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.download_song_all)
    TextView downloadSongAll;
    @Bind(R.id.mydown_fg_playall)
    LinearLayout mydownFgPlayall;
    @Bind(R.id.mydown_fg_manage)
    ImageView mydownFgManage;
    @Bind(R.id.playing_bottom_play_bar)
    FrameLayout playingBottomPlayBar;
    private View view;
    private BottomWindow choiceWindow;
    private BottomWindow shareBotomWindow;
    private WindowManager windowManager;
    private ArrayList<DownLoadFileModel> mData=new ArrayList<>();
    private Typeface typeface;
    private CommonAdapter adapter;
    private ListDialog listDialog;
    private MyLikeSongFragemntPresenter myLikeSongFragemntPresenter;
    private UserModel userModel;
    private boolean isManage=false;//区别单独操作或多选操作
    private boolean isSelectAll=false;
    /**
     * Compared against each row's fid in onShowItem to decide which row shows the playing icon.
     */
    private String playid=Constant.NOW_PLAY_POSITION;//用来处理收藏的item添加正在播放标识
    /**
     * Set in onShowItem when a drawn row matches playid, and stays -1 until that happens.
     */
    private int playPosition=-1;//正在播放的item
    /**
     * Registered for the "play_id" action in onCreateView and unregistered in onDestroyView, and
     * it redraws the list so the playing icon moves to the row whose fid matches the new id.
     */
    private BroadcastReceiver mPlayId=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playid= intent.getStringExtra("play_id_data");
            adapter.notifyDataSetChanged();
        }
    };
    private BottomPlayBar bottomPlayBar;
    /**
     * Set in lazyLoad, and true exactly when mData is empty.
     */
    private boolean isNoData=false;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initView touches them, and the receiver is registered after
        // initView because onReceive needs the adapter.
        View mRootView=inflater.inflate(R.layout.act_my_down_fg_downing,container,false);
        ButterKnife.bind(this,mRootView);
        initView();
        getActivity().registerReceiver(mPlayId,new IntentFilter("play_id"));
        return mRootView;
    }

    @Override
    protected void lazyLoad() {
        if(isVisible){
            List<DownLoadFileModel> list=new Select().from(DownLoadFileModel.class).where("file_type = ?","1").orderBy("id DESC").execute();
            mData.clear();
            mData.addAll(list);

            //先判断实体文件在不在，没有则直接删除
            for(int i=0;i<mData.size();i++){
                // mData is not changed inside this loop, so index i stays valid for delDB even as
                // entries leave list. Example: with three rows and the second file missing,
                // delDB(1) deletes that path's records and list keeps two rows.
                File file= new File(mData.get(i).getFpath());
                if(!file.exists()){
                    delDB(i);
                    //删除指定条目
                    list.remove(mData.get(i));
                }
            }
            //根据处理过的数据再次更新mData
            mData.clear();
            // Every later index, the selection list included, refers to this filtered list.
            mData.addAll(list);
            // Selection is rebuilt only after mData is final so both lists have the same size.
            initListStatus();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }

            if(mData.size()<1){
                isNoData=true;
            }else{
                isNoData=false;
            }

            if(mData.size()<1||isNoData){
                // noData can be null here if this runs before binding or after ButterKnife.unbind.
                if(noData!=null){
                    noData.setVisibility(View.VISIBLE);
                }
            }else{
                if(noData!=null){
                    noData.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Relies on initView having created the adapter in onCreateView.
        adapter.notifyDataSetChanged();

        if(mData.size()<1||isNoData){
            if(noData!=null){
                noData.setVisibility(View.VISIBLE);
            }
        }else{
            if(noData!=null){
                noData.setVisibility(View.GONE);
            }
        }
        bottomControl();
    }
    /**
     * Shows the play bar only when a saved play queue has entries, and Constant.CLEAR_LIST hides
     * it regardless.
     */
    private void bottomControl(){
        if(DbHelper.selectSongList()!=null&&DbHelper.selectSongList().size()>0){
            playingBottomPlayBar.setVisibility(View.VISIBLE);
        }else{
            playingBottomPlayBar.setVisibility(View.GONE);
        }
        if(Constant.CLEAR_LIST){
            playingBottomPlayBar.setVisibility(View.GONE);
        }
    }
    private void initView(){
        // The adapter is handed mData, which this class only clears and refills and never
        // reassigns.
        adapter=new CommonAdapter<>(mData,R.layout.list_normal_item,this);
        myLikeSongFragemntPresenter=new MyLikeSongFragemntPresenter(this);
        // userModel comes from the stored user info and may be null, which addToSongList and
        // listClick check before using it.
        userModel= GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(),UserModel.class);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        homeFgFindList.setAdapter(adapter);
        typeface= FontTools.getFont(getActivity());
        noDataTxt.setTypeface(typeface);
        downloadSongAll.setTypeface(typeface);

        //添加底部播放栏
        bottomPlayBar=new BottomPlayBar();
        // The play bar fragment goes into this fragment's container through this fragment's
        // child fragment manager, replacing any earlier one.
        getChildFragmentManager().beginTransaction().replace(R.id.playing_bottom_play_bar,bottomPlayBar).commit();
    }
    /**
     * Runs per row holder and caches each child view in the SparseArray by id. The holder listens
     * on both the whole row and the handle button, and onItemClick tells them apart by the clicked
     * view's id.
     */
    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        views.put(R.id.list_normal_item_icon,rootView.findViewById(R.id.list_normal_item_icon));
        views.put(R.id.list_normal_item_name,rootView.findViewById(R.id.list_normal_item_name));
        View list_single_handle=rootView.findViewById(R.id.list_single_handle);
        views.put(R.id.list_single_handle,list_single_handle);
        views.put(R.id.list_normal_item_describe,rootView.findViewById(R.id.list_normal_item_describe));
        views.put(R.id.list_normal_item_play_count,rootView.findViewById(R.id.list_normal_item_play_count));
        views.put(R.id.list_normal_item_like_count,rootView.findViewById(R.id.list_normal_item_like_count));
        views.put(R.id.list_normal_item_comment_count,rootView.findViewById(R.id.list_normal_item_comment_count));
        views.put(R.id.list_single_check,rootView.findViewById(R.id.list_single_check));
        views.put(R.id.list_normal_item_playing_icon,rootView.findViewById(R.id.list_normal_item_playing_icon));
        rootView.setOnClickListener(viewHolder);
        list_single_handle.setOnClickListener(viewHolder);
    }
    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, final int position) {
        ImageView icon= (ImageView) holder.getView(R.id.list_normal_item_icon);
        TextView name= (TextView) holder.getView(R.id.list_normal_item_name);
        TextView descri= (TextView) holder.getView(R.id.list_normal_item_describe);
        TextView playCount= (TextView) holder.getView(R.id.list_normal_item_play_count);
        TextView likeCount= (TextView) holder.getView(R.id.list_normal_item_like_count);
        TextView comment_count= (TextView) holder.getView(R.id.list_normal_item_comment_count);
        name.setTypeface(typeface);
        descri.setTypeface(typeface);
        playCount.setTypeface(typeface);
        likeCount.setTypeface(typeface);
        comment_count.setTypeface(typeface);
        final View playIcon=holder.getView(R.id.list_normal_item_playing_icon);

        // Song details are parsed from the record's fInfo JSON on every draw, and if parsing gives
        // null the text and image views are left unchanged.
        final  SongListModel.DataBean data= GsonUtil.getBean(mData.get(position).getfInfo(),SongListModel.DataBean.class);
        if(data!=null){
            ImageTools.setImage(getActivity(),icon, ImageTools.getImagePath(data.getArt(), "media", "m"));
            name.setText(data.getTitle());
            descri.setText(data.getSinger_name());
            playCount.setText(String.valueOf(data.getViews()));
            likeCount.setText(String.valueOf(data.getLikes()));
            comment_count.setText(String.valueOf(data.getComment_count()));
        }

        final  SmoothCheckBox check=(SmoothCheckBox) holder.getView(R.id.list_single_check);
        // checkPositionlist.get(position) needs the selection list to be at least as long as
        // mData, which initListStatus ensures.
        if(isManage){
            if(checkPositionlist.get(position)==LIST_SELECT_OK){
                check.setChecked(true);
            }else{
                check.setChecked(false);
            }
            check.setVisibility(View.VISIBLE);
            holder.getView(R.id.list_single_handle).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.list_single_check).setVisibility(View.GONE);
            holder.getView(R.id.list_single_handle).setVisibility(View.VISIBLE);
        }
        // Copies the box's state into checkPositionlist and redraws so the row reflects it.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check.isChecked()){
                    checkPositionlist.set(position,LIST_SELECT_OK);
                }else{
                    checkPositionlist.set(position,LIST_SELECT_CANCLE);
                }
                adapter.notifyDataSetChanged();
            }
        });
        //处理正在播放的item添加效果
        if(!StringTools.isNull(mData.get(position).getFid())){
            if(mData.get(position).getFid().equals(playid)){
                playIcon.setVisibility(View.VISIBLE);
                playPosition=position;
            }else{
                playIcon.setVisibility(View.GONE);
            }
        }else{
            playIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View rootView, View v,final  int item) {
        // Parsed once per tap, so the share action and the window title use this row's details.
        final  SongListModel.DataBean data= GsonUtil.getBean(mData.get(item).getfInfo(), SongListModel.DataBean.class);
        switch (v.getId()){
            case R.id.list_single_handle:
                // The guard keeps item inside the selection list. initListStatus then marks only
                // this row selected, so the add-to-playlist action sends just this song through
                // getSelectData.
                if(checkPositionlist!=null &&checkPositionlist.size()>item){
                    initListStatus();
                    checkPositionlist.set(item,LIST_SELECT_OK);
                    choiceWindow=new BottomWindow(getActivity(), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()){
                                case R.id.act_bottom_window_download_addlist:
                                    addToSongList();
                                    break;
                                case R.id.act_bottom_window_download_share:
                                    goShareMusic(data);
                                    break;
                                case R.id.act_bottom_window_download_comment:
                                    // The comment screen receives the parsed song with media type
                                    // "1".
                                    SongListModel.DataBean dataBean= GsonUtil.getBean(mData.get(item).getfInfo(), SongListModel.DataBean.class);
                                    Intent intent=new Intent(getActivity(), SongCommentActivity.class);
                                    intent.putExtra("palying_to_comment",dataBean);
                                    intent.putExtra("comment_media_type", "1");
                                    startActivity(intent);
                                    break;
                                case R.id.act_bottom_window_download_delete:
                                    // If the file exists and is deleted, the record and row are
                                    // removed with a success toast, and a failed delete removes
                                    // nothing and shows the failure toast. A missing file removes
                                    // the record and row silently. delDB runs before mData.remove
                                    // because it reads the path at that index, and the finally
                                    // block closes the window even after an IOException.
                                    try {
                                        File file= new File(mData.get(item).getFpath());
                                        if(file.exists()){
                                            if(FileUtils.deleteFile(file)){
                                                if(mData.size()>item){
                                                    showToast(StringTools.getString(getActivity(),R.string.del_s));
                                                    delDB(item);
                                                    mData.remove(item);
                                                }else{
                                                    showToast(StringTools.getString(getActivity(),R.string.del_f));
                                                }
                                            }else{
                                                showToast(StringTools.getString(getActivity(),R.string.del_f));
                                            }
                                        }else{
                                            if(mData.size()>item){
                                                delDB(item);
                                                mData.remove(item);
                                            }
                                        }
                                        // Resized after a removal so the selection stays aligned
                                        // with mData.
                                        initListStatus();
                                        adapter.notifyDataSetChanged();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    finally {
                                        choiceWindow.dismiss();
                                    }
                                    break;
                            }
                        }
                    },data.getTitle());
                    // The window is shown only while the list view is still bound.
                    if(homeFgFindList!=null){
                        choiceWindow.show(homeFgFindList);
                    }
                }
                break;
            default:
                //如果是管理状态，点击列表变为选择框
                if(isManage){
                    if(checkPositionlist.get(item)==LIST_SELECT_OK){
                        checkPositionlist.set(item,LIST_SELECT_CANCLE);
                    }else{
                        checkPositionlist.set(item,LIST_SELECT_OK);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    //如果点击的是当前正在播放的列表,自动跳转到播放页
                    if(playPosition==item&&DbHelper.selectSongList().size()>0
                            &&playid.equals(mData.get(item).getFid()+"")
                            &&PreferManager.getInstance(getActivity()).getPlayType().equals("2")){
                        goPlayAct(item);
                    }else{
                        // An empty DataBean sits at index 0, so row i lands at i+1. Example:
                        // tapping the third row (item 2) starts playback at index 3.
                        ArrayList<SongListModel.DataBean> mSong=new ArrayList<>();
                        mSong.add(new SongListModel.DataBean());
                        for(int i=0;i<mData.size();i++){
                            if(mData.get(i)!=null){
                                SongListModel.DataBean dataBean=GsonUtil.getBean(mData.get(i).getfInfo(),SongListModel.DataBean.class);
                                //在名字属性中储存文件路径
                                dataBean.setName(mData.get(i).getFpath());
                                mSong.add(dataBean);
                            }
                        }
                        // "2" is the same play type that playAll saves and that the check above
                        // looks for.
                        AppTools.playSomeAudio((BaseActivity) getActivity(),mSong,item+1,"2");
                    }
                }

                break;
        }
    }
    //删除已经下载的文件数据
    private void delDB(int index) {
        LogTools.show("删除文件","index : "+index+" size : "+mData.size());
        LogTools.show("删除下载文件","index : "+index+" - "+mData.get(index).getFpath());
        Delete delete=new Delete();
        From from=delete.from(DownLoadFileModel.class).where("file_path = ?",mData.get(index).getFpath());
        from.execute();
    }

    @OnClick(R.id.mydown_fg_playall)
    public void playAll(){
        //播放所有音乐
        ArrayList<SongListModel.DataBean> mSong=new ArrayList<>();
        for(int i=0;i<mData.size();i++){
            if(mData.get(i)!=null){
                SongListModel.DataBean dataBean=GsonUtil.getBean(mData.get(i).getfInfo(),SongListModel.DataBean.class);
                //在名字属性中储存文件路径
                dataBean.setName(mData.get(i).getFpath());
                mSong.add(dataBean);
            }
        }
        // The play type is saved before the bus message so listeners already see type "2".
        PreferManager.getInstance(getActivity()).setPlayType("2");
        // Unlike a row tap, this list has no placeholder entry, so the start index is 0, and code
        // 1540 is also one of the codes that listControl turns into showing the play bar.
        RxBus.getInstance().post(new MutilMessage(1540,mSong,0));
    }
    /**
     * 进入多选状态
     */
    public void manageAll() {
        //如果不可用则已经处于管理状态了
        if(mydownFgPlayall.isEnabled()){
            // Dims the button and disables both header buttons, then clears selection and attaches
            // the bottom action window.
            mydownFgPlayall.setAlpha(0.6f);
            mydownFgPlayall.setEnabled(false);
            mydownFgManage.setEnabled(false);
            initListStatus();
            showBottomManage();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reverses manageAll only if it ran, clearing selection and removing the bottom window.
     */
    public void closeManageAll(){
        //如果可用则已经处于非管理状态了
        if(!mydownFgPlayall.isEnabled()){
            mydownFgPlayall.setAlpha(1f);
            mydownFgPlayall.setEnabled(true);
            mydownFgManage.setEnabled(true);
            initListStatus();
            colseBottomWindow();
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Created as a field initializer, so the subscription is live from construction until
     * onDestroy disposes it, and strings are delivered on the main thread.
     */
    private  Disposable disposable= RxBus.getInstance().toObserverable(String.class)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    switch (s){
                        case SELECT_ALL_MANAGE:
                            // Alternates between marking every row and clearing every row.
                            // Example: the first select-all marks rows 0..n-1 OK, and the next one
                            // sets them all back to cancel.
                            for(int i=0;i<checkPositionlist.size();i++){
                                if(!isSelectAll){
                                    checkPositionlist.set(i,LIST_SELECT_OK);
                                }else{
                                    checkPositionlist.set(i,LIST_SELECT_CANCLE);
                                }
                            }
                            isSelectAll=!isSelectAll?true:false;
                            adapter.notifyDataSetChanged();
                            break;
                        // Leaves manage mode completely: restores the header buttons, closes the
                        // window and resets both the selection and the select-all toggle.
                        case END_MANAGE:
                            if(mydownFgManage!=null){
                                mydownFgManage.setEnabled(true);
                            }
                            if(mydownFgPlayall!=null){
                                mydownFgPlayall.setAlpha(1f);
                            }
                            if(mydownFgPlayall!=null){
                                mydownFgPlayall.setEnabled(true);
                            }
                            isManage=false;
                            if(adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                            colseBottomWindow();
                            initListStatus();
                            isSelectAll=false;
                            break;
                    }

                }
            });
    //底部播放栏控制
    private  Disposable barControl= RxBus.getInstance().toObserverable(Integer.class).throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    if(isVisible){

                        if(playingBottomPlayBar!=null){
                            switch (integer){
                                case 1536:
                                    if(playingBottomPlayBar.getVisibility()==View.GONE){
                                        playingBottomPlayBar.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 1543:
                                    playingBottomPlayBar.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                }
            });
    /**
     * throttleLast delivers only the latest message of each one-second window, and codes 1536,
     * 1540 and 1541 make a hidden play bar visible.
     */
    private Disposable listControl=RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1,TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage s) throws Exception {
                    if(isVisible){
                        MutilMessage data=s;
                        switch (data.getCode()){
                            case 1536:
                            case 1540:
                            case 1541:
                                //显示底部播放状态
                                if(playingBottomPlayBar!=null&&playingBottomPlayBar.getVisibility()==View.GONE){
                                    playingBottomPlayBar.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                }
            });
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if(mPlayId!=null){
            getActivity().unregisterReceiver(mPlayId);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        colseBottomWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
        if(listControl!=null&&!listControl.isDisposed()){
            listControl.dispose();
        }
        if(barControl!=null&&!barControl.isDisposed()){
            barControl.dispose();
        }
    }

    /**
     * Refills the selection with one cancel entry per row. Any change to mData must be followed by
     * this before a redraw, or onShowItem can read past the end.
     */
    private  void initListStatus(){
        checkPositionlist.clear();
        for(int i=0;i<mData.size();i++){
            checkPositionlist.add(LIST_SELECT_CANCLE);
        }
    }

    /**
     * 显示底部菜单栏
     */
    private void showBottomManage() {
        // The view is inflated once and reused, so every later show attaches the same instance.
        if(view==null){
            view=getActivity().getLayoutInflater().inflate(R.layout.bootom_window_like_manage,null);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // Assigning flags replaces the blur flag given to the constructor. Not-focusable lets the
        // activity keep key focus while the window sits at the bottom.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.format = PixelFormat.TRANSLUCENT;
        // A non-null windowManager marks the window as attached, and colseBottomWindow relies on
        // that.
        windowManager= (WindowManager) getActivity().getSystemService(getActivity().getApplicationContext().WINDOW_SERVICE);
        windowManager.addView(view,params);

        TextView add= (TextView) view.findViewById(R.id.mylike_bottom_add);
        TextView del= (TextView) view.findViewById(R.id.mylike_bottom_del);
        TextView down= (TextView) view.findViewById(R.id.mylike_bottom_downlaod);
        add.setTypeface(typeface);
        del.setTypeface(typeface);
        down.setTypeface(typeface);

        // The download entry is hidden, and add and remove are routed to onClick below.
        view.findViewById(R.id.my_like_download).setVisibility(View.GONE);
        view.findViewById(R.id.my_like_add_to_list).setOnClickListener(this);
        view.findViewById(R.id.my_like_remove).setOnClickListener(this);

    }


    @OnClick(R.id.mydown_fg_manage)
    public void  mutilHandle(){
        if(!isManage){
            RxBus.getInstance().post(START_MANAGE);
            isManage=true;
            manageAll();
        }else{
            RxBus.getInstance().post(END_MANAGE);
            isManage=false;
            closeManageAll();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_like_add_to_list:
                addToSongList();
                break;
            case R.id.my_like_remove:
                // For each selected row a missing file counts as deleted, and the record is
                // removed only when the file step succeeds. del ends up holding the outcome of the
                // last selected row, and that value picks the toast.
                boolean del=false;
                ArrayList<Integer> delList=new ArrayList<Integer>();
                for(int i=0;i<checkPositionlist.size();i++){
                    if(checkPositionlist.get(i)==LIST_SELECT_OK){
                        delList.add(i);
                        try {
                            File file= new File(mData.get(i).getFpath());
                            if(file.exists()){
                                del=FileUtils.deleteFile(file);
                            }else{
                                del=true;
                            }
                            if(del){
                                //如果本地文件删除成功就从库中移除
                                Delete delete=new Delete();
                                From from=delete.from(DownLoadFileModel.class).where("file_path = ?",mData.get(i).getFpath());
                                from.execute();
                            }
                        } catch (IOException e) {
                            del=false;
                            e.printStackTrace();
                        }
                    }
                }
                // Reloads without the id DESC ordering that lazyLoad uses, then realigns the
                // selection with the new rows.
                List<DownLoadFileModel> list=new Select().from(DownLoadFileModel.class).where("file_type = ?","1").execute();
                mData.clear();
                mData.addAll(list);
                initListStatus();
                adapter.notifyDataSetChanged();
                if(del){
                    showToast(StringTools.getString(getActivity(),R.string.del_s));
                    if(mData.size()<1){
                        noData.setVisibility(View.VISIBLE);
                    }
                }else{
                    showToast(StringTools.getString(getActivity(),R.string.del_f));
                }
                break;
        }
    }
    /**
     * 关闭弹窗
     */
    private void  colseBottomWindow(){
        if(windowManager!=null){
            windowManager.removeView(view);
            windowManager=null;
        }
    }

    /**
     * Created once on first use, and its OK callback creates a playlist under the entered name for
     * the logged-in user.
     */
    NormalDialog createDialog;

    /**
     * Only asks for the user's playlists, and the reply arrives in getMySongList, which opens the
     * picker.
     */
    private  void  addToSongList(){
        if(createDialog==null){
            createDialog=new NormalDialog(getActivity(), R.style.Dialog, Gravity.CENTER, new NormalDialog.OnDialogOkListener() {
                @Override
                public void onData(String data) {
                    myLikeSongFragemntPresenter.createSongList(userModel.getData().getIdu(),data, "");
                }
            });
        }
        if(userModel!=null){
            myLikeSongFragemntPresenter.getUserSongList(userModel.getData().getIdu(),"", "");
        }else{
            showToast("未登录");
        }
    }

    @Override
    public void getMySongList(UserSongModel data) {
        showSongList(data);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    /**
     * Replaces any open picker, and a null reply gives the dialog a null list. The manage window
     * is closed while the picker is up and shown again on dismiss if manage mode is still on.
     */
    private  void showSongList(UserSongModel data) {
        if(listDialog!=null){
            listDialog.dismiss();
        }
        ArrayList<UserSongModel.Data.DataBean> list=null;
        if(data!=null){
            list=(ArrayList<UserSongModel.Data.DataBean>) data.getData().getData();
        }
        listDialog=new ListDialog(getActivity(), this, R.style.Dialog, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create button opens the name dialog unless it is already showing.
                if(!createDialog.isShowing()){
                    createDialog.show();
                }
                colseBottomWindow();
            }
        });
        listDialog.show();
        colseBottomWindow();
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(isManage){
                    showBottomManage();
                }
            }
        });
    }

    @Override
    public void createUserSongList(CreateSongListModel data) {
        if(data!=null){
            createDialog.dismiss();
            listDialog.dismiss();
            if(userModel!=null){
                myLikeSongFragemntPresenter.getUserSongList(userModel.getData().getIdu(),"", "");
            }
        }
    }

    @Override
    public void addSongToList(DelResultModel data) {
        if(data!=null){
            if(data.getRc()==1){
                showToast(StringTools.getString(getActivity(),R.string.add_to_song_list_s));
                listDialog.dismiss();
            }else{
                showToast(StringTools.getString(getActivity(),R.string.add_to_song_list_f));
            }
        }else{
            showToast(StringTools.getString(getActivity(),R.string.add_to_song_list_f));
        }
    }

    @Override
    public void userCancleLike(DelResultModel data) {

    }

    @Override
    public void getMyLikeSongList(SongListModel songListModel) {

    }

    @Override
    public void listClick(UserSongModel.Data.DataBean data) {
        if(userModel!=null){
            String idList=getSelectData();
            if(StringTools.isNull(idList)){
                showToast(StringTools.getString(getActivity(),R.string.error_info_1));
            }else{
                myLikeSongFragemntPresenter.AddToSongList(userModel.getData().getIdu(),data.getId(),idList);
            }
        }
    }

    /**
     * Builds a JSON array of the integer ids of selected rows. Example: rows 0 and 2 with ids "12"
     * and "40" give "[12,40]".
     */
    private String getSelectData() {
        List<Integer> dataList=new ArrayList<>();
        for(int i=0;i<mData.size();i++){
            if(checkPositionlist.get(i)==LIST_SELECT_OK){
                SongListModel.DataBean dataBean=GsonUtil.getBean(mData.get(i).getfInfo(),SongListModel.DataBean.class);
                dataList.add(Integer.valueOf(dataBean.getId()));
            }
        }
        return new JSONArray(dataList).toString();
    }

    //分享歌曲链接
    private  void goShareMusic(final SongListModel.DataBean dataBean){
        if(dataBean==null){
            showToast(StringTools.getString(getActivity(),R.string.error_info_1));
        }else{
            shareBotomWindow=new BottomWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    switch (v.getId()){
                        case R.id.share_weixin:
                            if(StringTools.isNull(dataBean.getPrice())||(Integer.valueOf(dataBean.getPrice())<=0)){
                                ShareTools.shareMusic(getActivity(),1, ImageTools.getImagePath(dataBean.getArt(), "media","m"),
                                        String.format("http://share.example/music/%s",dataBean.getId()),dataBean.getTitle(),dataBean.getSinger_name());
                            }else{
                                ShareTools.shareLink(getActivity(), 1, ImageTools.getImagePath(dataBean.getArt(), "media","m"),
                                        String.format("http://share.example/wechatplayer/%s",dataBean.getId()),dataBean.getTitle(),dataBean.getDescription());
                            }

                            break;
                        case R.id.share_moment:
                            if(StringTools.isNull(dataBean.getPrice())||(Integer.valueOf(dataBean.getPrice())<=0)){
                                ShareTools.shareMusic(getActivity(),2,ImageTools.getImagePath(dataBean.getArt(), "media","m"),
                                        String.format("http://share.example/music/%s",dataBean.getId()),dataBean.getTitle(),dataBean.getSinger_name());
                            }else{
                                ShareTools.shareLink(getActivity(), 2, ImageTools.getImagePath(dataBean.getArt(), "media","m"),
                                        String.format("http://share.example/wechatplayer/%s",dataBean.getId()),dataBean.getTitle(),dataBean.getDescription());
                            }

                            break;
                        case R.id.share_collect:
                            if(StringTools.isNull(dataBean.getPrice())||(Integer.valueOf(dataBean.getPrice())<=0)){
                                ShareTools.shareMusic(getActivity(),3,ImageTools.getImagePath(dataBean.getArt(), "media","m"),
                                        String.format("http://share.example/music/%s",dataBean.getId()),dataBean.getTitle(),dataBean.getSinger_name());
                            }else{
                                ShareTools.shareLink(getActivity(), 3, ImageTools.getImagePath(dataBean.getArt(), "media","m"),
                                        String.format("http://share.example/wechatplayer/%s",dataBean.getId()),dataBean.getTitle(),dataBean.getDescription());
                            }
                            break;
                        case R.id.share_link:
                            if(StringTools.isNull(dataBean.getPrice())||(Integer.valueOf(dataBean.getPrice())<=0)){
                                // The copied link follows the same price rule as the share
                                // buttons.
                                copy(getActivity(),String.format("http://share.example/music/%s",dataBean.getId()));
                            }else{
                                copy(getActivity(),String.format("http://share.example/wechatplayer/%s",dataBean.getId()));
                            }

                            showToast(StringTools.getString(getActivity(),R.string.share_copy));
                            break;
                        case R.id.share_cancle:
                            shareBotomWindow.dismiss();
                            break;
                    }
                    stopLoadingView();
                }
            });
            shareBotomWindow.show(homeFgFindList);
        }
    }

    /**
     * The text is trimmed before it replaces the clipboard contents.
     */
    public void copy(Context context, String s){
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
        cmb.setText(s.trim());
    }

    /**
     * Passes the row index unchanged as "now_current", together with the current Constant.isPlay
     * value.
     */
    public void  goPlayAct(int position){
        Intent intent=new Intent(getActivity(), PlayingActivity.class);
        intent.putExtra("now_current",position);
        intent.putExtra("player_status",Constant.isPlay);
        getActivity().startActivity(intent);
    }
}
