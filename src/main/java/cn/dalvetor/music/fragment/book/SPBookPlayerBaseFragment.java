/*
 * Shared base for the book player screens. It reads the book parameter, builds the controller and
 * VIP prompt views, binds the shared audio player, and fetches the full book with chapters from
 * the server. loadBook hands the chapter list to the player and restores the saved chapter and
 * time. An EventBus subscription updates the current-item label and restarts playback after
 * purchases. Subclasses place the views in setupView and extend loadBook; the VIP prompts show
 * only when the player reports a play config with a positive play_range.
 */
package cn.dalvetor.music.fragment.book;

import android.os.Bundle;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.helper.SPVipUtil;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.view.book.SPBookPlayerController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPBookPlayerBaseFragment extends SPBaseFragment
        implements SPAudioPlayer.Listener
{
    SPTextView currentItemView;
    SPTextView vipInfo;
    SPButton vipButton;
    SPBookPlayerController controller;
    SPBook book;

    /**
     * A single instance from getInstance; this fragment makes itself its listener in setupView.
     */
    SPAudioPlayer player;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onSPMessage receives messages only
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Without a context nothing is built, and all views stay null.
        if(getContext() == null) {
            return;
        }
        player = SPAudioPlayer.getInstance(getContext());
        player.setListener(this);
        book = getParam(SPBook.class, "book");
        currentItemView = new SPTextView(getContext(), 8, SPColor.primary);
        vipInfo = new SPTextView(getContext(), 7, SPColor.text);
        vipInfo.setText(R.string.vip_content_info);
        vipInfo.setVisibility(View.GONE);
        vipButton = new SPButton(getContext(), R.string.purchase_vip, 7, SPColor.white, SPColor.primary);
        vipButton.setOnClickListener(v -> {
            SPVipUtil.create(getContext()).showVipRule();
        });
        vipButton.setVisibility(View.GONE);
        // content_type 2 selects Text, 3 selects VoiceText, and any other value keeps Voice.
        SPConstant.BookControllerMode mode = SPConstant.BookControllerMode.Voice;
        switch (book.content_type) {
            case 2:
                mode = SPConstant.BookControllerMode.Text;
                break;
            case 3:
                mode = SPConstant.BookControllerMode.VoiceText;
                break;
        }
        controller = new SPBookPlayerController(getContext(), mode);
        controller.setBook(book);
    }

    public void setBook(SPBook book) {
        this.book = book;
    }

    @Override
    public void loadData() {
        super.loadData();
        // A local book is shown at once from the stored copy; the server request below still runs
        // and calls loadBook again.
        if(book.local != null && book.local) {
            this.loadBook();
        }
        SPApi.post(SPBook.class, "vbook@book.one")
                .addParam("id", book.id)
                .addParam("modelConfig", "singleWithChapters")
                .onOne(book -> {
                    // The server copy replaces book but keeps the local last_index and local flag.
                    book.last_index = this.book.last_index;
                    book.local = this.book.local;
                    this.book = book;
                    loadBook();
                });
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public void loadBook() {
        int lastSaveId = SPUtils.getLocalDataAsInt(book.lastSaveChapterKey());
        int index = 0;
        int lastSavePos = 0;
        int lastSaveTime = 0;
        // Copies poster and name onto each chapter and finds the saved chapter's position. If no
        // id matches, position and time stay 0; if several match, the last one wins.
        for(SPBookChapter chapter : book.chapters) {
            chapter.poster = book.poster;
            chapter.subTitle = book.name;
            if(chapter.id == lastSaveId) {
                lastSaveTime = SPUtils.getLocalDataAsInt(chapter.getLastSaveTimeKey());
                lastSavePos = index;
            }
            ++index;
        }
        // The playlist is replaced when another book is loaded or the content type is not 1. A
        // type-1 book already in the player keeps playing untouched.
        if(!player.playListId.equals(book.getAbsoluteId()) || book.content_type != 1) {
            player.saveLastBookInfo();
            player.playListId = book.getAbsoluteId();
            player.book = book;
            player.mediaList = book.chapters;
            // Takes the later of the two positions: last_index 2 and saved position 5 give 5.
            // targetTime comes from the saved chapter only when that chapter is the one played.
            player.playIndex = Math.max(book.last_index, lastSavePos);
            player.targetTime = book.last_index > lastSavePos ? 0 : lastSaveTime;
            player.playMedia();
        }
        this.controller.setBook(book);
    }

    @Subscribe
    public void onSPMessage(SPMessage message) {
        switch (message.type) {
            case PlayerUpdateMedia:
                currentItemView.setText(player.getCurrentMedia().subTitle + " " + player.getCurrentMedia().name);
                break;
            case PurchaseSuccess:
            case PurchaseVipSuccess:
                // After a purchase, playback restarts 100 ms later through the view's message
                // queue.
                this.view.postDelayed(() -> {
                    player.playMedia();
                }, 100);
                break;
            default:break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the listener only if no other screen has taken it over since.
        if (player != null && player.listener == this) {
            player.setListener(null);
        }
    }

    @Override
    public void onGetPlayConfig(SPPlayConfig config) {
        // A positive play_range shows the VIP notice and button; zero or less hides them.
        if(config.play_range > 0) {
            vipButton.setVisibility(View.VISIBLE);
            vipInfo.setVisibility(View.VISIBLE);
        } else {
            vipButton.setVisibility(View.GONE);
            vipInfo.setVisibility(View.GONE);
        }
    }
}
