/*
 * Shows the logged-in user's created and collected song lists in a pull-to-refresh list, with
 * MyFgPresenter doing the requests and answering through the IMyView callbacks. Each onResume
 * while isPrepared is true builds a presenter and adapter and requests both lists; the list
 * callbacks refill mCreate and mCollect in place and clear isPrepared, so later resumes skip the
 * reload until a login redirect sets it again. A row's menu from onExpand offers download, delete
 * or uncollect, and edit; a delete stores the row index in position, which the delete callbacks
 * use to drop that row. A download saves the list's songs as FileInfo records and then hands them
 * to DownLoadService.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.ArrayTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.NormalDialog;
import cn.dalvetor.music.adapter.MyFgAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.IMyView;
import cn.dalvetor.music.mvp.MyFg.MyFgPresenter;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.HomeFragment.MySubscribe.MySubscribeActivity;
import cn.dalvetor.music.ui.MyDownLoadActivity.UserDownloadActivity;
import cn.dalvetor.music.ui.MyFmActivites.MyFmActivity;
import cn.dalvetor.music.ui.MyLikeActivity.MyCollectActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MyFragment extends BaseFragment implements IMyView, SwipyRefreshLayout.OnRefreshListener,
    View.OnClickListener, MyFgAdapter.OnExpandListener {
    /**
     * Intent extra key under which the chosen song list is passed to MySongListInfoEditActivity.
     */
    public final String MY_SONG_LIST_EDIT = "my_song_list_edit";
    @Bind(R.id.home_fg_find_list) RecyclerView homeFgFindList;
    @Bind(R.id.my_swipe) SwipyRefreshLayout mySwipe;
    private MyFgPresenter myFgPresenter;
    private MyFgAdapter mAdapter;
    private BottomWindow choiceWindow;
    /**
     * Lists the user created; MyFgAdapter is given this same list object, so callbacks change it
     * in place and then notify the adapter or build a new one.
     */
    private ArrayList<UserSongModel.Data.DataBean> mCreate = new ArrayList<>();
    /**
     * Lists the user collected, shared with MyFgAdapter the same way as mCreate.
     */
    private ArrayList<UserSongModel.Data.DataBean> mCollect = new ArrayList<>();
    /**
     * Row index saved when a delete or uncollect item is clicked; delUserSongList removes it from
     * mCreate and cancleUserSongList from mCollect, so opening another row's menu and deleting
     * overwrites it.
     */
    private int position;
    /**
     * Set in onAttach by casting the context, so the host activity must be a BaseActivity; used
     * for the loading view.
     */
    private BaseActivity rootActivity;
    /**
     * Parsed stored user, set in initView only when user info is stored; the download menu item
     * uses its id, or an empty id when it is null.
     */
    private UserModel userModel;
    /**
     * Dialog for creating a list; createUserSongList dismisses it only when creation succeeds.
     */
    private Dialog createDialog;

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.home_fg_my_layout, container, false);
        ButterKnife.bind(this, mRootView);
        // Marks the views as bound so the next onResume runs initView.
        isPrepared = true;
        return mRootView;
    }

    @Override protected void lazyLoad() {

    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity fails here with a ClassCastException.
        rootActivity = (BaseActivity) context;
    }

    @Override public void onResume() {
        super.onResume();
        // isPrepared is true after onCreateView or after a login redirect in onClick, and false
        // once a list callback has run, so returning from a started activity does not refetch.
        if (isPrepared) {
            initView();
        }
    }

    private void initView() {
        mySwipe.setColorSchemeResources(R.color.primary_blue);
        mySwipe.setOnRefreshListener(this);
        // Refresh is only triggered by pulling down from the top.
        mySwipe.setDirection(SwipyRefreshLayoutDirection.TOP);
        // When no user info is stored, userModel is left as it was.
        if (!StringTools.isNull(PreferManager.getInstance(getActivity()).getUserInfo())) {
            userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        }
        // A new presenter is made on every initView, so callbacks from both requests below come
        // back to this fragment.
        myFgPresenter = new MyFgPresenter(this);
        if (!StringTools.isNull(PreferManager.getInstance(getActivity()).getUserInfo())) {
            // Both lists are requested with the stored user's idu; the replies arrive in
            // getMySongList and getMyFavorite.
            myFgPresenter.getUserSongList(
                GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class)
                    .getData()
                    .getIdu(), "", "");
            myFgPresenter.getUserFavorite(
                GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class)
                    .getData()
                    .getIdu(), "", "");
        }
        // The adapter wraps mCreate and mCollect directly, so refilling them and notifying is
        // enough to redraw.
        mAdapter = new MyFgAdapter(getActivity(), mCreate, mCollect, MyFragment.this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(mAdapter);
    }

    @Override public void getMySongList(UserSongModel userSongModel) {
        // Clearing before adding means a repeated load replaces the rows instead of duplicating
        // them.
        mCreate.clear();
        mCreate.addAll(userSongModel.getData().getData());
        mAdapter.notifyDataSetChanged();
        mySwipe.setRefreshing(false);
        // Clearing isPrepared stops the next onResume from reloading both lists again.
        isPrepared = false;
        homeFgFindList.scrollToPosition(0);
    }

    /**
     * Same as getMySongList, but for collected lists in mCollect.
     */
    @Override public void getMyFavorite(UserSongModel userSongModel) {
        mCollect.clear();
        mCollect.addAll(userSongModel.getData().getData());
        mAdapter.notifyDataSetChanged();
        mySwipe.setRefreshing(false);
        isPrepared = false;
        homeFgFindList.scrollToPosition(0);
    }

    /**
     * Reply to deleting a created list: rc 1 is success, any other rc shows the failure message,
     * and a null result only hides the loading view.
     */
    @Override public void delUserSongList(DelResultModel delResultModel) {
        rootActivity.stopLoadingView();
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(getActivity(), R.string.del_s));
                choiceWindow.dismiss();
                // Removes the row saved in position by the delete item, then rebuilds and
                // reattaches the adapter instead of notifying it.
                mCreate.remove(position);
                mAdapter = new MyFgAdapter(getActivity(), mCreate, mCollect, MyFragment.this);
                homeFgFindList.setAdapter(mAdapter);
            } else {
                showToast(StringTools.getString(getActivity(), R.string.del_f));
            }
        }
    }

    /**
     * Same flow for uncollecting, except success is rc 2 and the row leaves mCollect.
     */
    @Override public void cancleUserSongList(DelResultModel delResultModel) {
        rootActivity.stopLoadingView();
        if (delResultModel != null) {
            if (delResultModel.getRc() == 2) {
                showToast(StringTools.getString(getActivity(), R.string.del_s));
                choiceWindow.dismiss();
                mCollect.remove(position);
                mAdapter = new MyFgAdapter(getActivity(), mCreate, mCollect, MyFragment.this);
                homeFgFindList.setAdapter(mAdapter);
            } else {
                showToast(StringTools.getString(getActivity(), R.string.del_f));
            }
        }
    }

    @Override public void setSongList(SongListModel songList) {
        rootActivity.stopLoadingView();
        if (songList != null) {
            List<SongListModel.DataBean> data = songList.getData();
            if (data != null && data.size() > 0) {
                toDownload(ArrayTools.ArrayListfilter(data, "m3u8"));
            } else {
                showToast(StringTools.getString(getActivity(), R.string.songlist_no_data));
            }
        } else {
            showToast(StringTools.getString(getActivity(), R.string.error_info_1));
        }
    }

    /**
     * On rc 1 a DataBean is built from the returned data, the numeric id turned into a String, and
     * appended to mCreate so the new list shows without refetching; on failure the dialog stays
     * open.
     */
    @Override public void createUserSongList(CreateSongListModel userSongModel) {
        if (userSongModel != null) {
            if (userSongModel.getRc() == 1) {
                UserSongModel.Data.DataBean dataBean = new UserSongModel.Data.DataBean();
                dataBean.setId(userSongModel.getData().getId() + "");
                dataBean.setBy(userSongModel.getData().getBy());
                dataBean.setDescription((String) userSongModel.getData().getDescription());
                dataBean.setImage(userSongModel.getData().getImage());
                dataBean.setName(userSongModel.getData().getName());
                mCreate.add(dataBean);
                mAdapter.notifyDataSetChanged();
                createDialog.dismiss();
                showToast(StringTools.getString(getActivity(), R.string.create_songList_s));
            } else {
                showToast(StringTools.getString(getActivity(), R.string.create_songList_f));
            }
        } else {
            showToast(StringTools.getString(getActivity(), R.string.create_songList_f));
        }
    }

    @Override public void showProgress() {
    }

    @Override public void hideProgress() {
    }

    @Override public void noData() {
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The spinner is hidden at once, then both lists are requested again when user info is stored;
     * unlike initView, the current presenter and adapter are reused.
     */
    @Override public void onRefresh(SwipyRefreshLayoutDirection direction) {
        mySwipe.setRefreshing(false);
        if (!StringTools.isNull(PreferManager.getInstance(getActivity()).getUserInfo())) {
            myFgPresenter.getUserSongList(
                GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class)
                    .getData()
                    .getIdu(), "", "");
            myFgPresenter.getUserFavorite(
                GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class)
                    .getData()
                    .getIdu(), "", "");
        }
    }

    /**
     * Header entries: each except downloads checks login first, and when logged out sets
     * isPrepared so the lists reload on the onResume after returning from login.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_fg_my_recent:
                if (AppTools.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MyRecentPlayActivity.class));
                } else {
                    isPrepared = true;
                    AppTools.toLogin(getActivity());
                }
                break;
            case R.id.my_fg_my_fm:
                if (AppTools.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MyFmActivity.class));
                } else {
                    isPrepared = true;
                    AppTools.toLogin(getActivity());
                }
                break;
            case R.id.my_fg_my_subscribe:
                if (AppTools.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MySubscribeActivity.class));
                } else {
                    isPrepared = true;
                    AppTools.toLogin(getActivity());
                }
                break;
            case R.id.my_fg_my_like:
                if (AppTools.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                } else {
                    isPrepared = true;
                    AppTools.toLogin(getActivity());
                }
                break;
            case R.id.my_fg_my_down:
                startActivity(new Intent(getActivity(), UserDownloadActivity.class));
                break;
            case R.id.fm_header_list_add:
                if (AppTools.isLogin(getActivity())) {
                    // createDialog is reset first, so the null check below is always true and a
                    // new dialog is built each click with the current userModel captured.
                    createDialog = null;
                    final UserModel userModel =
                        GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
                    // If parsing the stored info gives null, the user is sent to login as if
                    // logged out.
                    if (userModel != null) {
                        if (createDialog == null) {
                            createDialog = new NormalDialog(getActivity(), R.style.Dialog, Gravity.CENTER,
                                new NormalDialog.OnDialogOkListener() {
                                    @Override public void onData(String data) {
                                        // The text entered in the dialog is sent with the user's
                                        // idu; the reply arrives in createUserSongList.
                                        myFgPresenter.createSongList(userModel.getData().getIdu(), data, "");
                                    }
                                });
                        }
                        if (!createDialog.isShowing()) {
                            createDialog.show();
                        }
                    } else {
                        isPrepared = true;
                        AppTools.toLogin(getActivity());
                    }
                } else {
                    isPrepared = true;
                    AppTools.toLogin(getActivity());
                }
                break;
        }
    }

    /**
     * Called by MyFgAdapter for a row's menu: code 291 handles a created list with download,
     * delete and edit, code 292 a collected list with download and uncollect, and any other code
     * does nothing.
     */
    @Override public void onExpand(int code, final UserSongModel.Data.DataBean dataBean, final int position) {
        switch (code) {
            case 291:
                // A fresh window per call; choiceWindow keeps the latest one so the delete
                // callbacks and the edit item can dismiss it.
                choiceWindow = new BottomWindow(getActivity(), false, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.act_bottom_window_my_song_list_down:
                                // Loading is shown here and stopped in setSongList once the
                                // presenter replies.
                                rootActivity.showLoadingView();
                                if (dataBean != null) {
                                    // Uses the cached userModel's idu when present, otherwise an
                                    // empty id.
                                    if (userModel != null) {
                                        myFgPresenter.getSongList(userModel.getData().getIdu(), dataBean.getId());
                                    } else {
                                        myFgPresenter.getSongList("", dataBean.getId());
                                    }
                                } else {
                                    showToast(StringTools.getString(getActivity(), R.string.error_info_1));
                                }
                                break;
                            case R.id.act_bottom_window_my_song_list_del:
                                // Saved before confirmation so delUserSongList knows which row of
                                // mCreate to remove.
                                MyFragment.this.position = position;
                                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.del_song_list))
                                    .setMessage(StringTools.getString(getActivity(), R.string.del_song_list_txt))
                                    .setPositiveButton(StringTools.getString(getActivity(), R.string.bottom_ok),
                                        new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                mMaterialDialog.dismiss();
                                                // Reads the user id from stored info again rather
                                                // than from userModel; the reply goes to
                                                // delUserSongList.
                                                myFgPresenter.delUserSongList(GsonUtil
                                                        .getBean(PreferManager.getInstance(getActivity()).getUserInfo(),
                                                            UserModel.class)
                                                        .getData()
                                                        .getIdu(),
                                                    dataBean.getId());
                                            }
                                        })
                                    .setNegativeButton(
                                        StringTools.getString(getActivity(), R.string.act_my_like_cancle),
                                        new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                mMaterialDialog.dismiss();
                                            }
                                        });
                                mMaterialDialog.show();
                                break;
                            case R.id.act_bottom_window_my_song_list_edit:
                                Intent intent = new Intent(getActivity(), MySongListInfoEditActivity.class);
                                // The DataBean travels as an extra, so it must be Serializable or
                                // Parcelable.
                                intent.putExtra(MY_SONG_LIST_EDIT, dataBean);
                                startActivity(intent);
                                choiceWindow.dismiss();
                                break;
                        }
                    }
                }, dataBean);
                choiceWindow.show(mySwipe);
                break;
            case 292:
                // Collected lists get the same download flow, but the delete item becomes an
                // uncollect that ends in cancleUserSongList.
                choiceWindow = new BottomWindow(getActivity(), true, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.act_bottom_window_my_song_list_down:
                                if (dataBean != null) {
                                    if (userModel != null) {
                                        myFgPresenter.getSongList(userModel.getData().getIdu(), dataBean.getId());
                                    } else {
                                        myFgPresenter.getSongList("", dataBean.getId());
                                    }
                                } else {
                                    showToast(StringTools.getString(getActivity(), R.string.error_info_1));
                                }
                                break;
                            case R.id.act_bottom_window_my_song_list_del:
                                // Saved before confirmation so cancleUserSongList knows which row
                                // of mCollect to remove.
                                MyFragment.this.position = position;
                                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.cancle_collect))
                                    .setMessage(
                                        StringTools.getString(getActivity(), R.string.cancle_collect_song_list_txt))
                                    .setPositiveButton(StringTools.getString(getActivity(), R.string.bottom_ok),
                                        new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                mMaterialDialog.dismiss();
                                                // Loading is shown before the request;
                                                // cancleUserSongList stops it.
                                                rootActivity.showLoadingView();
                                                myFgPresenter.delteSongList(GsonUtil
                                                        .getBean(PreferManager.getInstance(getActivity()).getUserInfo(),
                                                            UserModel.class)
                                                        .getData()
                                                        .getIdu(),
                                                    dataBean.getId());
                                            }
                                        })
                                    .setNegativeButton(
                                        StringTools.getString(getActivity(), R.string.act_my_like_cancle),
                                        new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                mMaterialDialog.dismiss();
                                            }
                                        });
                                mMaterialDialog.show();
                                break;
                        }
                    }
                }, dataBean);
                choiceWindow.show(mySwipe);
                break;
        }
    }

    /**
     * Builds one FileInfo per song that is non-null and has a non-empty name, skipping the rest; i
     * keeps the song's index in mData, so indexes can have gaps. Each url comes from the presenter
     * for the song's id, and the whole song is stored as JSON.
     */
    private void toDownload(List<SongListModel.DataBean> mData) {
        rootActivity.showLoadingView();
        final ArrayList<FileInfo> mList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) != null && !StringTools.isNull(mData.get(i).getName())) {
                String url = myFgPresenter.getDownLoadUrl(mData.get(i).getId(), "1");
                mList.add(new FileInfo("1", GsonUtil.toJsonString(mData.get(i)), "", i, url, mData.get(i).getName(),
                    mData.get(i).getTitle(), 0, 0, false));
            }
        }
        // The service is started only from the save callback, so the records are stored before any
        // download begins.
        FileInfoDbHelper.savaListData(mList, getActivity(), new FileInfoDbHelper.OnEndListener() {
            @Override public void finish() {
                goDownLoad(mList);
            }
        });
        // stopLoadingView runs as soon as savaListData returns; starting the service is tied to
        // finish instead.
        rootActivity.stopLoadingView();
    }

    /**
     * Records that a download is running, then passes the list to DownLoadService with ACTION_TYPE
     * 1.
     */
    private void goDownLoad(ArrayList<FileInfo> mList) {
        PreferManager.getInstance(getActivity()).setSongDownLoadStatus(true);
        Intent intent = new Intent(getActivity(), DownLoadService.class);
        // An ArrayList goes through the Serializable overload of putExtra, so FileInfo must be
        // Serializable for the extra to be written.
        intent.putExtra("DOWNLOAD_LIST", mList);
        intent.putExtra("ACTION_TYPE", 1);
        getActivity().startService(intent);
    }
}
