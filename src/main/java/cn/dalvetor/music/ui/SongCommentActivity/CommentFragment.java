/*
 * Shows the comments for one song or other media item and lets a logged-in user post, reply to or
 * delete comments, with emoji inserted from a paged picker. Arguments supply the item and its
 * media type. initView wires the list, the pull gesture and the emoji pager, then asks the
 * presenter for page 1. The presenter answers through the ICommentView callbacks, which update the
 * shared mData list, stop the host's loading view and refresh the empty-state view. Emoji taps
 * arrive over the RxBus subscription, and the reply target chosen by tapping an avatar lives in
 * Atxt and aid until a post completes or backspace clears it.
 */
package cn.dalvetor.music.ui.SongCommentActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TimeTools;
import cn.dalvetor.music.Widgets.CommentDialog;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommentListAdapter;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.emoji.EmojiHelper;
import cn.dalvetor.music.mvp.Comment.MusicCommentModel;
import cn.dalvetor.music.mvp.CommentAct.EmojiSelect;
import cn.dalvetor.music.mvp.CommentAct.ICommentView;
import cn.dalvetor.music.mvp.CommentAct.SongCommentModel;
import cn.dalvetor.music.mvp.CommentAct.SongCommentPresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;

import com.androidpagecontrol.PageControl;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class CommentFragment extends BaseFragment implements ICommentView, SwipyRefreshLayout.OnRefreshListener {
    @Bind(R.id.act_comment_list_swip)
    SwipyRefreshLayout actCommentListSwip;
    @Bind(R.id.act_comment_emoji)
    LinearLayout actCommentEmoji;
    @Bind(R.id.act_comment_add_emoji)
    ImageView actCommentAddEmoji;
    @Bind(R.id.emoji_viewpager)
    RTLViewPager fgFindViewpager;
    @Bind(R.id.pagecontrol)
    PageControl pagecontrol;
    @Bind(R.id.act_song_comment_send)
    TextView actSongCommentSend;
    @Bind(R.id.comment_a_user)
    TextView commentAUser;
    @Bind(R.id.act_song_comment_list)
    RecyclerView actSongCommentList;
    @Bind(R.id.act_song_comment_input)
    EditText actSongCommentInput;
    @Bind(R.id.no_data)
    LinearLayout noData;

    /**
     * Set in onAttach. The cast means this fragment only attaches to a BaseActivity, whose loading
     * view is shown and stopped around the presenter calls.
     */
    private BaseActivity baseActivity;
    private CommonPagerAdapter commonPagerAdapter;
    private SongListModel.DataBean musicBean;
    private SongCommentPresenter songCommentPresenter;
    private CommentListAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so each change is followed by notifyDataSetChanged.
     * Fetched pages are pushed to the front, and the user's own new posts are appended at the end.
     */
    private LinkedList<SongCommentModel.Data.DataBean> mData = new LinkedList<>();
    /**
     * Starts at 1 and is only ever incremented, by a pull from the top, and never reset.
     */
    private int page = 1;
    /**
     * When arguments exist this default is replaced by the COMMENT_MEDIA_TYPE string, which is
     * null if that key is absent. The value goes with every list and post request.
     */
    private String musicType = "1";
    private CommentDialog dialog;
    private UserModel userModel;
    /**
     * Adapter index of the comment whose dialog was opened last. userDelComment removes this index
     * once the server confirms the delete.
     */
    private int position = 0;
    private String aid = "";
    private String Atxt;
    public static final String COMMENT_MEDIA_TYPE = "comment_media_type";
    private CommentListAdapter.OnItemClickListener onItemClickListener = new CommentListAdapter.OnItemClickListener() {
        @Override
        public void itemClick(final String cid, final int position) {
            // The index is stored first because the delete result arrives later and uses this
            // field. The profile is parsed from preferences again on each tap, and without one the
            // user is sent to log in instead of getting the dialog.
            CommentFragment.this.position = position;
            userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
            if (userModel == null) {
                AppTools.toLogin(getActivity());
            } else {
                dialog = new CommentDialog(getActivity(), R.style.Dialog, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copy places the comment's text on the clipboard. Delete shows the
                        // loading view and asks the presenter to delete by comment id;
                        // userDelComment handles the result and dismisses this dialog.
                        switch (v.getId()) {
                            case R.id.comment_copy:
                                showToast(StringTools.getString(getActivity(), R.string.share_copy));
                                AppTools.copy(getActivity(), mData.get(position).getMessage());
                                break;
                            case R.id.comment_del:
                                baseActivity.showLoadingView();
                                songCommentPresenter.userDelComment(userModel.getData().getIdu(), cid);
                                break;
                        }
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void itemAvatorClick(String name, String aid) {
            // A logged-in avatar tap turns the next post into a reply. For a name "abc", the label
            // and Atxt both become "@abc" and aid is kept for addComments.
            if (!StringTools.isNull(PreferManager.getInstance(getActivity()).getUserInfo())) {
                commentAUser.setVisibility(View.VISIBLE);
                commentAUser.setText("@" + name);
                Atxt = "@" + name;
                CommentFragment.this.aid = aid;
            } else {
                AppTools.toLogin(getActivity());
            }

        }
    };


    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_comment, container, false);
        // Binding has to come before initView, which uses the bound views.
        ButterKnife.bind(this, view);
        initView();
        ChangeFonts((ViewGroup) view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    private void initView() {
        // Without arguments, or without an item stored under palying_to_comment, musicBean stays
        // null. In that case no presenter, adapter or listener is set up and no data is requested.
        if (getArguments() != null) {
            musicBean = (SongListModel.DataBean) getArguments().getSerializable("palying_to_comment");
            musicType = getArguments().getString(COMMENT_MEDIA_TYPE);
        }

        LogTools.show("评论", musicType + "");
        if (musicBean != null) {
            songCommentPresenter = new SongCommentPresenter(this);
            actCommentListSwip.setColorSchemeResources(R.color.primary_blue);
            actCommentListSwip.setOnRefreshListener(this);
            // Only a pull from the top edge triggers onRefresh, which treats it as a request for
            // the next page.
            actCommentListSwip.setDirection(SwipyRefreshLayoutDirection.TOP);
            mAdapter = new CommentListAdapter(getActivity(), mData, onItemClickListener);
            actSongCommentList.setLayoutManager(new LinearLayoutManager(getActivity()));
            actSongCommentList.setAdapter(mAdapter);
            setUpViewPager();
            actSongCommentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the send button's look follows the input, a drawable when there is text
                    // and grey when it is empty, and the text stays white either way.
                    if (!StringTools.isNull(actSongCommentInput.getText().toString())) {
                        actSongCommentSend.setBackgroundResource(R.drawable.act_recomnd_fm_btn_default);
                        actSongCommentSend.setTextColor(Color.WHITE);
                    } else {
                        actSongCommentSend.setBackgroundResource(R.color.second_gray);
                        actSongCommentSend.setTextColor(Color.WHITE);
                    }
                }
            });
            actSongCommentInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Backspace on an already empty input removes the reply target instead of
                    // text: the label is hidden, Atxt and aid are cleared, and returning true
                    // consumes the key. With text present or no label shown, the key falls through
                    // to normal deletion.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && StringTools.isNull(actSongCommentInput.getText().toString())) {
                        if (commentAUser.getVisibility() == View.VISIBLE) {
                            commentAUser.setText("");
                            Atxt = "";
                            aid = "";
                            commentAUser.setVisibility(View.GONE);
                            return true;
                        }
                    }
                    return false;
                }
            });
            getData();
        }


    }


    private void setUpViewPager() {
        commonPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), false);
        // Three EmojiFragments get page indexes 0, 1 and 2 through the "page" argument, and each
        // uses its index to choose which emoji list it shows.
        for (int i = 0; i < 3; i++) {
            EmojiFragment emojiFragment = new EmojiFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("page", i);
            emojiFragment.setArguments(bundle);
            commonPagerAdapter.addFragment(emojiFragment, "");
        }
        fgFindViewpager.setAdapter(commonPagerAdapter);
        fgFindViewpager.setRtlOriented(false);
        // The dot indicator follows the pager, starting on the first page.
        pagecontrol.setViewPager(fgFindViewpager);
        pagecontrol.setPosition(0);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Needs initView to have created the presenter and read musicBean. The reply comes back
     * through setSongComment or noData.
     */
    private void getData() {
        songCommentPresenter.getCommentList(musicType, musicBean.getId(), String.valueOf(page));
    }

    @Override
    public void showProgress() {
        baseActivity.showLoadingView();
    }

    @Override
    public void hideProgress() {
        baseActivity.stopLoadingView();

    }

    @Override
    public void noData() {
        baseActivity.stopLoadingView();
        // The null check covers a reply that lands after onDestroyView has unbound the views.
        if (actCommentListSwip != null) {
            actCommentListSwip.setRefreshing(false);
        }
        checkData();
    }

    @Override
    public void setSongComment(SongCommentModel songCommentModel) {
        baseActivity.stopLoadingView();
        actCommentListSwip.setRefreshing(false);
        // An empty page after the first means there are no more comments, so a toast says so. An
        // empty first page is left to checkData's empty-state view.
        if (songCommentModel.getData().getData().size() <= 0 && page != 1) {
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
        }
        List<SongCommentModel.Data.DataBean> dataBeen = songCommentModel.getData().getData();

        // Each item is pushed to the front, so a page lands above everything shown, in reverse of
        // the order received. With [c, d] shown and a page [a, b], the list becomes [b, a, c, d].
        for (SongCommentModel.Data.DataBean dataBean : dataBeen) {
            mData.addFirst(dataBean);
        }
        mAdapter.notifyDataSetChanged();
        // Only the first page jumps to the last row, and later pages do not scroll.
        if (page == 1) {
            actSongCommentList.scrollToPosition(mData.size() - 1);
        }
        checkData();
    }

    @Override
    public void userSongComment(MusicCommentModel musicCommentModel) {
        baseActivity.stopLoadingView();
        // On success the new comment is built locally from userModel, which addComment loaded, and
        // from the id the server returned. When a reply target is set the message gets the prefix
        // and two spaces, so Atxt "@abc" and input "hi" give "@abc  hi".
        if (musicCommentModel != null) {
            SongCommentModel.Data.DataBean data = new SongCommentModel.Data.DataBean();
            data.setAuthor_id(userModel.getData().getIdu());
            data.setAuthor_image(userModel.getData().getAvatar());
            data.setTime(TimeTools.getAllTime());
            data.setId(musicCommentModel.getData().getId());
            if (StringTools.isNull(Atxt)) {
                data.setMessage(actSongCommentInput.getText().toString());
            } else {
                data.setMessage(Atxt + "  " + actSongCommentInput.getText().toString());
            }

            mData.addLast(data);
            mAdapter.notifyDataSetChanged();
            // The input is cleared only after its text has been copied into the new item.
            actSongCommentInput.setText("");
            actSongCommentList.smoothScrollToPosition(mData.size() - 1);
        } else {
            showToast(StringTools.getString(getActivity(), R.string.comment_failed));
        }
        // Runs after both success and failure, so the emoji panel closes and the reply target is
        // dropped even when posting failed.
        clearData();
        checkData();
    }

    @Override
    public void userFmProComment(MusicCommentModel musicCommentModel) {

    }

    /**
     * Undoes the states that addEmoji and itemAvatorClick set up: the open emoji panel and the
     * reply label.
     */
    private void clearData() {
        if (actCommentEmoji.getVisibility() == View.VISIBLE) {
            actCommentAddEmoji.setImageResource(R.drawable.ic_song_comment_emoji);
            actCommentEmoji.setVisibility(View.GONE);
        }
        if (commentAUser.getVisibility() == View.VISIBLE) {
            commentAUser.setText("");
            Atxt = "";
            aid = "";
            commentAUser.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Each pull asks for the following page. Because page is never reset, pulls after the list
        // runs out keep advancing it.
        page++;
        getData();
    }

    @OnClick(R.id.act_comment_add_emoji)
    public void addEmoji() {
        // The button icon switches to its selected form while the panel is open and back when it
        // closes.
        if (actCommentEmoji.getVisibility() == View.VISIBLE) {
            actCommentAddEmoji.setImageResource(R.drawable.ic_song_comment_emoji);
            actCommentEmoji.setVisibility(View.GONE);
        } else {
            actCommentEmoji.setVisibility(View.VISIBLE);
            actCommentAddEmoji.setImageResource(R.drawable.ic_song_comment_emoji_select);
        }
    }

    @OnClick(R.id.act_song_comment_send)
    public void addComment() {
        // With no stored profile the user is sent to log in and nothing is posted. Otherwise
        // userModel is parsed again so the posted user id matches the current login, and empty
        // input only shows a toast. A valid post hides the keyboard, shows the loading view and
        // waits for userSongComment.
        if (StringTools.isNull(PreferManager.getInstance(getActivity()).getUserInfo())) {
            AppTools.toLogin(getActivity());
            userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        } else {
            userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
            if (StringTools.isNull(actSongCommentInput.getText().toString())) {
                showToast(StringTools.getString(getActivity(), R.string.comment_txt));
            } else {
                baseActivity.hideSoftInput(actCommentListSwip.getWindowToken());
                baseActivity.showLoadingView();
                songCommentPresenter.addComments(musicType, userModel.getData().getIdu(), musicBean.getId(), aid, actSongCommentInput.getText().toString());
            }
        }
    }

    /**
     * Subscribes while the fragment is constructed, before any view exists, and stays live until
     * onDestroy disposes it. Events are delivered on the main thread because onSelect and onDel
     * change the input box.
     */
    private Disposable disposable = RxBus.getInstance().toObserverable(EmojiSelect.class)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<EmojiSelect>() {
                @Override
                public void accept(EmojiSelect emojiSelect) throws Exception {
                    if (emojiSelect != null) {
                        switch (emojiSelect.getId()) {
                            case EmojiFragment.EMOJI_SELECT:
                                onSelect(emojiSelect.getKey());
                                break;
                            case EmojiFragment.EMOJI_DEL:
                                onDel();
                                break;
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });

    public void onSelect(String key) {
        // The key must have an entry in EmojiHelper.emojiIcon, whose value is used as the drawable
        // resource id.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), EmojiHelper.emojiIcon.get(key));
        SpannableString spannableString = new SpannableString(key);
        ImageSpan imageSpan = new ImageSpan(getActivity(), bitmap);
        // The span covers every character of the key, so the box shows the picture while getText
        // still returns the key text that is posted.
        spannableString.setSpan(imageSpan, 0, key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actSongCommentInput.append(spannableString);
    }

    public void onDel() {
        // Sends a synthetic backspace press so deletion acts as it does from the keyboard. The key
        // listener set in initView sees it too, so on an empty input it clears the reply target.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        actSongCommentInput.dispatchKeyEvent(keyEvent);
    }


    @Override
    public void userDelComment(DelResultModel delResultModel) {
        baseActivity.stopLoadingView();
        if (delResultModel != null) {
            // An rc of 1 means the delete succeeded, and only then is the dialog dismissed and the
            // item removed at the index saved by itemClick. Any other rc, or a null result, leaves
            // the list and the dialog as they were.
            if (delResultModel.getRc() == 1) {
                dialog.dismiss();
                showToast(StringTools.getString(getActivity(), R.string.del_s));
                mData.remove(position);
                mAdapter.notifyDataSetChanged();
                actSongCommentList.smoothScrollToPosition(mData.size() - 1);

            } else {
                showToast(StringTools.getString(getActivity(), R.string.del_f));
            }
        } else {
            showToast(StringTools.getString(getActivity(), R.string.del_f));
        }
        checkData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposed here and not in onDestroyView, because the subscription belongs to the fragment
        // instance rather than its view.
        if (disposable != null&&!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void checkData() {
        // Skipped once the views are unbound. INVISIBLE keeps the empty-state view's space in the
        // layout while it is hidden.
        if (noData != null) {
            if (mData.size() < 1) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.INVISIBLE);
            }
        }
    }
}
