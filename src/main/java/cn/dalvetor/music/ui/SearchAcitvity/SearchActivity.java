/*
 * Runs the search screen, where one container swaps between a hot-tag fragment, a per-keyword
 * result fragment and a voice-input fragment. The swaps are driven by the toolbar buttons, the
 * keyboard action, tag clicks and voice callbacks. The text watcher returns to the tag fragment
 * whenever the input becomes blank and toggles the delete and voice icons. Two event-bus
 * subscriptions are created with the object and disposed in onDestroy; they show or hide the
 * bottom play bar, which onCreate and onResume also set from the stored song list.
 * searchTagFragment is created once and reused, while result and voice fragments are created anew
 * each time.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.BottomPlayBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity implements SearchTagFragment.OnSearchTagListener, SearchVoiceFragment.OnVoiceStateListener {
    /**
     * Argument key under which showSearchResult passes the keyword to SearchResultFragment, which
     * forwards it again to each tab's fragment.
     */
    public final static String SEARCH_KEYWORD = "search_keyword";
    @Bind(R.id.act_search_input)
    EditText actSearchInput;
    @Bind(R.id.search_toolbar_delete)
    ImageView searchToolbarDelete;
    @Bind(R.id.search_toolbar_voice)
    ImageView searchToolbarVoice;
    @Bind(R.id.home_bottom_play_bar)
    FrameLayout homeBottomPlayBar;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    private SearchTagFragment searchTagFragment;
    private SearchResultFragment searchResultFragment;
    private SearchVoiceFragment searchVoiceFragment;
    private FragmentManager fragmentManager;
    /**
     * Set by search() even when the keyword is empty; the text watcher resets it whenever the
     * input becomes blank.
     */
    private boolean isSearch = false;
    //底部播放栏事件订阅
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer o) throws Exception {
                    // throttleFirst passes only the first Integer in each one-second window, so
                    // codes 1536 then 1543 within the same second apply only 1536. Code 1536 shows
                    // the bar if it is hidden, 1543 hides it, and any other code is ignored.
                    switch (o) {
                        case 1536:
                            if (homeBottomPlayBar.getVisibility() == View.GONE) {
                                homeBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1543:
                            homeBottomPlayBar.setVisibility(View.GONE);
                            break;
                    }
                }
            });
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage o) throws Exception {
                    // throttleLast keeps only the latest MutilMessage of each one-second window,
                    // so only the final code of a burst is checked. Codes 1536, 1540 and 1541 show
                    // the bar; nothing in this subscription hides it.
                    switch (o.getCode()) {
                        case 1536:
                        case 1540:
                        case 1541:
                            if (homeBottomPlayBar.getVisibility() == View.GONE) {
                                homeBottomPlayBar.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            });
    private BottomPlayBar bottomPlayBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_layout);
        // bind must come before initView, which uses the bound input, icons and play bar
        // container.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(getString(R.string.act_recorder_search_ok));
        fragmentManager = getSupportFragmentManager();
        searchTagFragment = new SearchTagFragment();
        // commit is asynchronous, so the fragment's view does not exist yet. The listener set on
        // the next line is therefore in place before any tag can be tapped.
        fragmentManager.beginTransaction().add(R.id.act_search_container, searchTagFragment).commit();
        searchTagFragment.setOnSearchTagListener(this);
        actSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trimmed length of zero, as after the delete icon or typing only "  ", puts the
                // tag fragment back. Non-blank text such as "abc" only swaps the icons and leaves
                // any result fragment on screen until search runs again.
                if ((isSearch && StringTools.isNull(actSearchInput.getText().toString())) || actSearchInput.getText().toString().trim().length() < 1) {
                    isSearch = false;
                    fragmentManager.beginTransaction().replace(R.id.act_search_container, searchTagFragment).commit();
                    searchToolbarDelete.setVisibility(View.GONE);
                    searchToolbarVoice.setVisibility(View.VISIBLE);
                } else {
                    searchToolbarDelete.setVisibility(View.VISIBLE);
                    searchToolbarVoice.setVisibility(View.GONE);
                }
            }
        });
        actSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Either the IME send action or an Enter key event starts a search. Returning true
                // consumes the event so the editor does nothing more with it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //查询
                    search();
                    handled = true;
                }
                return handled;
            }
        });
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.home_bottom_play_bar);
        // The play bar starts visible only when the stored song list is non-empty.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            homeBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            homeBottomPlayBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            homeBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            homeBottomPlayBar.setVisibility(View.GONE);
        }
        // CLEAR_LIST overrides the song-list check, so a set flag hides the bar even when songs
        // are stored.
        if (Constant.CLEAR_LIST) {
            homeBottomPlayBar.setVisibility(View.GONE);
        }
    }

    /*
    搜索
     */
    @OnClick(R.id.search_toolbar_right)
    public void search() {
        // isSearch is set before the empty check, so pressing search with an empty input still
        // marks the screen as searched.
        isSearch = true;
        String keyword = actSearchInput.getText().toString().trim();
        if (StringTools.isNull(keyword)) {
            showToast(StringTools.getString(this, R.string.search_keyword));
        } else {
            showSearchResult(keyword);
        }
    }

    /*
    删除关键词
     */
    @OnClick(R.id.search_toolbar_delete)
    public void delete() {
        // Setting empty text also fires afterTextChanged, which performs the same replace and icon
        // swap; the lines below repeat them directly.
        actSearchInput.setText("");
        fragmentManager.beginTransaction().replace(R.id.act_search_container, searchTagFragment).commit();
        searchToolbarDelete.setVisibility(View.GONE);
        searchToolbarVoice.setVisibility(View.VISIBLE);
    }

    private void showSearchResult(String keyWord) {
        // A new fragment is built per search so each keyword gets fresh arguments and its own tab
        // set. replace discards whatever fragment occupied the container.
        searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_KEYWORD, keyWord);
        searchResultFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.act_search_container, searchResultFragment).commit();
    }

    /*
    返回
     */
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    /*
    点击热门标签
     */
    @Override
    public void onSearchTagClick(String keyword) {
        // Clears the loading view that SearchTagFragment showed on the tap, since the result
        // fragment shows its own while it loads. A blank keyword only clears it.
        stopLoadingView();
        if (!StringTools.isNull(keyword)) {
            // Setting the text fires afterTextChanged. Because the text is non-blank, the watcher
            // only shows the delete icon, so the result fragment added next stays on screen.
            actSearchInput.setText(keyword);
            showSearchResult(keyword);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends both bus subscriptions, so their callbacks stop touching this activity's
        // views after it is destroyed.
        if (BarControl != null && !BarControl.isDisposed()) {
            BarControl.dispose();
        }
        if (listControl != null && !listControl.isDisposed()) {
            listControl.dispose();
        }
    }

    /*
    语音关键词
     */
    @OnClick(R.id.search_toolbar_voice)
    public void voiceSearch() {
        // With &&, getWriteStoragePer runs only when getPrems returned true. If getPrems has to
        // request RECORD_AUDIO it returns false, so no voice fragment opens and the user must tap
        // the icon again after granting.
        if (getPrems() && getWriteStoragePer()) {
            searchVoiceFragment = new SearchVoiceFragment();
            fragmentManager.beginTransaction().replace(R.id.act_search_container, searchVoiceFragment).commit();
        }
    }

    /*
    结束语音
     */
    @Override
    public void close() {
        // Puts the reused tag fragment back and leaves the input text as it is.
        fragmentManager.beginTransaction().replace(R.id.act_search_container, searchTagFragment).commit();
    }

    /*
    获取语音关键词
     */
    @Override
    public void getKeyWord(String keyword) {
        // Unlike a tag tap, results are shown before the text is set. The order does not matter
        // here, because non-blank text makes the watcher only swap the icons.
        if (!StringTools.isNull(keyword)) {
            showSearchResult(keyword);
            actSearchInput.setText(keyword);
        } else {
            showToast(StringTools.getString(this, R.string.error_info_1));
        }
    }

    /**
     * On API 21 and above, returns true only if RECORD_AUDIO is already granted. Otherwise it
     * starts an asynchronous request with code 201 and returns false. Below API 21 it returns true
     * without checking.
     */
    private boolean getPrems() {
        boolean isPrems = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 201);
            } else {
                isPrems = true;
            }
        } else {
            isPrems = true;
        }
        return isPrems;
    }
}
