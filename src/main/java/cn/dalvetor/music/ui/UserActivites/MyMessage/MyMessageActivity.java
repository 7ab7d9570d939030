/*
 * Shows the signed-in user's notifications in a paged vertical list, loaded through a presenter
 * that answers through getMyMessage and setAllHasRead. The swipe layout pulls both ways: the top
 * reloads page 1 and the bottom fetches the next page, with rows gathered in the shared datas list
 * that the adapter draws through onBindView and onShowItem. Tapping a row marks it read locally,
 * opens a screen chosen by the message type and asks the server to mark it read. The read button
 * marks all messages read, and an empty-state layout appears whenever datas ends up empty.
 */
package cn.dalvetor.music.ui.UserActivites.MyMessage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserMessage.IMessageView;
import cn.dalvetor.music.mvp.UserMessage.MessageModel;
import cn.dalvetor.music.mvp.UserMessage.UserMessagePresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;
import cn.dalvetor.music.ui.UserActivites.MyBalanceActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 显示用户消息列表
 *
 */
public class MyMessageActivity extends BaseActivity implements IMessageView, SwipyRefreshLayout.OnRefreshListener, CommonAdapter.ICommonAdapter {
    /**
     * Backing list shared with the adapter; every change here needs notifyDataSetChanged before
     * the list redraws.
     */
    private ArrayList<MessageModel.Data.DataBean> datas = new ArrayList<>();
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.act_mesage_swipe)
    SwipyRefreshLayout actMesageSwipe;
    private CommonAdapter mAdapter;
    private UserMessagePresenter userMessagePresenter;
    private UserModel userModel;
    private Typeface typeface;
    /**
     * One-based page number sent to the server; when it is 1 the arriving rows replace the list,
     * and higher values append.
     */
    private int page = 1;
    /**
     * Set once the mark-all request succeeds and never reset in this class; while true every
     * unread marker is hidden, including on rows from pages loaded later.
     */
    private boolean hasRead = false;
    @Bind(R.id.no_data)
    LinearLayout noData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_message_layout);
        // Binding must follow setContentView so the @Bind ids resolve before initView uses the
        // fields.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) this.getWindow().getDecorView());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows on return from a detail screen, so a row marked read in onItemClick loses
        // its unread marker.
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {

        typeface = FontTools.getFont(this);


        userMessagePresenter = new UserMessagePresenter(this);

        // Parses the stored user info JSON; getData and read check userModel for null before
        // sending a request.
        userModel = (UserModel) GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);

        actMesageSwipe.setColorSchemeResources(R.color.primary_blue);
        actMesageSwipe.setOnRefreshListener(this);
        // BOTH lets a pull from the top and one from the bottom each reach onRefresh with their
        // direction.
        actMesageSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // The adapter holds this same datas instance and calls back into this activity to bind,
        // show and click rows.
        mAdapter = new CommonAdapter(datas, R.layout.message_list_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(mAdapter);


        getData();

    }

    private void getData() {
        if (userModel != null) {
            showLoadingView();
            // The page goes out as a string, so page 3 is sent as "3"; the reply arrives in
            // getMyMessage, which stops the loading view.
            userMessagePresenter.getUserMessage(userModel.getData().getIdu(), page + "");
        } else
            showToast(StringTools.getString(this, R.string.error_info_1));
    }

    @Override
    public void getMyMessage(MessageModel messageModel) {
        stopLoadingView();
        if (messageModel != null) {
            // Page 1 replaces the rows shown; later pages append to them.
            if (page == 1)
                datas.clear();
            datas.addAll(messageModel.getData().getData());
            mAdapter.notifyDataSetChanged();
            // An empty result still passes through the clear-or-append step above, so an empty
            // page 1 empties the list while a later empty page keeps earlier rows; either way the
            // user is told no data came back.
            if (messageModel.getData().getData().size() < 1)
                showToast(StringTools.getString(this, R.string.no_data_info));
        } else
            showToast(StringTools.getString(this, R.string.error_info_1));
        // Runs after success and failure alike, so the empty-state view matches whatever datas now
        // holds.
        checkData();
    }

    @Override
    public void setAllHasRead(DelResultModel delResultModel) {
        stopLoadingView();
        if (delResultModel != null) {
            // Only rc equal to 1 counts as success; any other code gets the generic error text.
            if (delResultModel.getRc() == 1) {
                showToast(StringTools.getString(this, R.string.message_mark_success));
                hasRead = true;
                mAdapter.notifyDataSetChanged();
            } else
                showToast(StringTools.getString(this, R.string.error_info_1));
        } else
            showToast(StringTools.getString(this, R.string.error_info_1));
    }

    @Override
    public void setSingleMarkRead(DelResultModel delResultModel) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner stops at once; getData shows the loading view instead while a user is
        // stored.
        actMesageSwipe.setRefreshing(false);
        // With page at 2, a bottom pull sets page to 3 and appends that page's rows, while a top
        // pull sets page to 1 and the next result replaces the list.
        int newPage;
        // TOP asks for page 1, and any other direction asks for the page after the current one.
        // Rows already shown stay in datas until page 1 arrives (getMyMessage).
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            newPage = 1;
        } else {
            newPage = page + 1;
            page = newPage;
        }
        page = newPage;
        getData();
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Caches each child view under its id in the holder's SparseArray, so onShowItem fetches
        // them with getView instead of searching the layout again.
        views.put(R.id.message_item_about_icon, rootView.findViewById(R.id.message_item_about_icon));
        views.put(R.id.message_item_username, rootView.findViewById(R.id.message_item_username));
        views.put(R.id.message_item_usericon, rootView.findViewById(R.id.message_item_usericon));
        views.put(R.id.message_item_content, rootView.findViewById(R.id.message_item_content));
        views.put(R.id.message_item_time, rootView.findViewById(R.id.message_item_time));
        views.put(R.id.act_no_read_msg, rootView.findViewById(R.id.act_no_read_msg));
        // The holder is the row's click listener, and the adapter turns the click into onItemClick
        // with the row position.
        rootView.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView aboutIcon = (ImageView) holder.getView(R.id.message_item_about_icon);
        TextView userName = (TextView) holder.getView(R.id.message_item_username);
        TextView content = (TextView) holder.getView(R.id.message_item_content);
        TextView time = (TextView) holder.getView(R.id.message_item_time);
        ImageView userIcon = (ImageView) holder.getView(R.id.message_item_usericon);
        View noRead = holder.getView(R.id.act_no_read_msg);
        MessageModel.Data.DataBean dataBean = datas.get(position);
        userName.setTypeface(typeface);
        content.setTypeface(typeface);
        time.setTypeface(typeface);
        if (dataBean != null) {
            userName.setText(dataBean.getFrom_name());
            content.setText(dataBean.getRefrence_title());
            time.setText(dataBean.getTime());
            String type = "";
            // Picks the image folder for the referenced item: type "1" uses media, "2" to "4"
            // program, "5" and "6" avatars, and any other type leaves the folder empty; type "3",
            // for example, loads the image from program at size "m".
            switch (dataBean.getType()) {
                case "1":
                    type = "media";
                    break;
                case "2":
                case "3":
                case "4":
                    type = "program";
                    break;
                case "5":
                case "6":
                    type = "avatars";
                    break;
            }
            ImageTools.setImage(this, aboutIcon, ImageTools.getImagePath(dataBean.getRefrence_image(), type, "m"));
            // The sender's avatar is drawn at small size from the avatars folder, cropped to a
            // circle.
            ImageTools.setCircleImage(this, userIcon, ImageTools.getImagePath(dataBean.getFrom_image(), "avatars", "small"));

            // The marker shows only when mark-all has not succeeded and the row's read flag is
            // exactly "0"; any other value hides it.
            if (hasRead) {
                noRead.setVisibility(View.GONE);
            } else {
                if (dataBean.getRead().equals("0")) {
                    noRead.setVisibility(View.VISIBLE);
                } else {
                    noRead.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onItemClick(View rootView, View v, int item) {
        MessageModel.Data.DataBean dataBean = datas.get(item);
        // The local flag changes before the server answers, so the row shows as read on the next
        // redraw whatever markOneRead returns.
        datas.get(item).setRead("1");
        // Types "1" and "2" open the comment screen with the item's id, title and image and the
        // type as comment_media_type; "3" and "4" open the FM detail screen by id; "5" opens the
        // balance screen, or login when not signed in; "6" passes the whole message to
        // MessageDetailActivity; other types open nothing.
        switch (dataBean.getType()) {
            case "1":
                SongListModel.DataBean comment_data1 = new SongListModel.DataBean();
                comment_data1.setId(dataBean.getRefrence_id());
                comment_data1.setTitle(dataBean.getRefrence_title());
                comment_data1.setArt(dataBean.getRefrence_image());
                Intent intent1 = new Intent(this, SongCommentActivity.class);
                intent1.putExtra("palying_to_comment", comment_data1);
                intent1.putExtra("comment_media_type", "1");
                startActivity(intent1);
                break;
            case "2":
                SongListModel.DataBean comment_data = new SongListModel.DataBean();
                comment_data.setId(dataBean.getRefrence_id());
                comment_data.setTitle(dataBean.getRefrence_title());
                comment_data.setArt(dataBean.getRefrence_image());
                Intent intent = new Intent(this, SongCommentActivity.class);
                intent.putExtra("palying_to_comment", comment_data);
                intent.putExtra("comment_media_type", "2");
                startActivity(intent);
                break;
            case "3":
                Intent fm_intent = new Intent(this, FmDetailActivity.class);
                fm_intent.putExtra("fm_id", dataBean.getRefrence_id());
                startActivity(fm_intent);
                break;
            case "4":
                Intent intent_program_co = new Intent(this, FmDetailActivity.class);
                intent_program_co.putExtra("fm_id", dataBean.getRefrence_id());
                startActivity(intent_program_co);
                break;
            case "5":
                if (AppTools.isLogin(this)) {
                    startActivity(new Intent(this, MyBalanceActivity.class));
                } else {
                    AppTools.toLogin(this);
                }
                break;
            case "6":
                Intent sys_message_intent = new Intent(this, MessageDetailActivity.class);
                sys_message_intent.putExtra("message_info", dataBean);
                startActivity(sys_message_intent);
                break;
        }
        // Sent after every click whichever branch ran, including types that open no screen.
        userMessagePresenter.markOneRead(userModel.getData().getIdu(), dataBean.getNotification_id());
    }


    @OnClick(R.id.act_message_read)
    public void read() {
        // With no rows there is nothing to mark, so no request is sent; without a stored user the
        // tap does nothing.
        if (datas.size() < 1)
            showToast(StringTools.getString(this, R.string.no_data_info));
        else {
            if (userModel != null) {
                showLoadingView();
                userMessagePresenter.markAllRead(userModel.getData().getIdu());
            }
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    private void checkData() {
        // Called after each load result, so the empty-state layout follows the whole of datas, not
        // just the size of the last page.
        if (datas.size() < 1)
            noData.setVisibility(View.VISIBLE);
        else
            noData.setVisibility(View.GONE);
    }

}
