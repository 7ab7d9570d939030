/*
 * Detail page for a book read from the "book" parameter: a fixed-height chapter list, an
 * update-state line with the chapter count, a button that calls openStuffPage, and the
 * description. setupView lays out the views, then loadData fills them and updateCurrentChapter
 * marks and centres the chapter the shared audio player is playing. The fragment is registered
 * with EventBus from onCreate to onDestroy and repeats that highlight on each PlayerUpdateMedia
 * message. A tap on a chapter switches the player to that index.
 */
package cn.dalvetor.music.fragment.book;

import android.os.Bundle;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPMedia;
import cn.dalvetor.music.model.SPMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPBookDetailFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPBookChapter> {

    SPTextView detailView;
    SPButton stuffButton;
    SPRecyclerView chapterList;
    SPBook book;
    SPTextView updateDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void setupView() {
        super.setupView();
        book = getParam(SPBook.class, "book");

        updateDetail = new SPTextView(getContext(), 8f, SPColor.text);

        // This text is replaced in loadData by stuff2 formatted with the user id.
        stuffButton = new SPButton(getContext(), 7, SPColor.white);
        stuffButton.setBackgroundColor(SPColor.wechat);
        stuffButton.setText(R.string.stuff);
        stuffButton.setOnClickListener(v -> SPUtils.openStuffPage());

        detailView = new SPTextView(getContext(), 7f, SPColor.text2);
        detailView.setLineHeightDp(22f);

        chapterList = new SPRecyclerView(getContext(), 0);
        chapterList.setListener(this);

        view.addViews(chapterList, updateDetail, stuffButton, detailView);

        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(chapterList).widthMatchParent(view,10).height(60f).topToTopOf(view, 15f);
        SPDPLayout.init(stuffButton).padding(5,5).topToBottomOf(chapterList, 15).radius(10f).leftToLeftOf(view, 15f);
        SPDPLayout.init(updateDetail).centerY(stuffButton).rightToRightOf(view, 15f);
        SPDPLayout.init(detailView).widthMatchParent(view, 15).topToBottomOf(stuffButton, 20).paddingBottom(15f);

        loadData();
        // Called after loadData, so the highlight applies to the chapters just given to the
        // adapter.
        updateCurrentChapter();
    }

    @Override
    public void loadData() {
        super.loadData();
        // update_state 0 selects the updating text and any other value the complete text; both
        // receive the chapter count, e.g. 30 chapters formats 30 into the string.
        if (book.update_state == 0) {
            updateDetail.setText(SPUtils.getFormatString(R.string.book_updating, book.chapters.size()));
        } else {
            updateDetail.setText(SPUtils.getFormatString(R.string.book_update_comeplte, book.chapters.size()));
        }

        detailView.setText(book.description);
        chapterList.adapter.setData(book.chapters, 2006);
        stuffButton.setText(SPUtils.getFormatString(R.string.stuff2, SPUtils.getUserId()));
    }

    // listen from other
    @Subscribe
    public void onSPMessage(SPMessage message) {
        switch (message.type) {
            case PlayerUpdateMedia:
                updateCurrentChapter();
                break;
            default:break;
        }
    }

    public void updateCurrentChapter() {
        SPAudioPlayer player = SPAudioPlayer.getInstance(getContext());
        SPMedia media = player.getCurrentMedia();
        // With nothing playing, earlier flags remain and the list is not refreshed.
        if (media == null) return;
        int index = 0;
        // Each flag is set by matching absolute ids, and the list smooth-scrolls to centre the
        // matching chapter.
        for (SPBookChapter chapter : book.chapters) {
            if (chapter.getAbsoluteId().equals(media.getAbsoluteId())) {
                chapter.isActive = true;
                chapterList.smoothScrollToPositionCenter(index);
            } else {
                chapter.isActive = false;
            }
            index ++;
        }
        chapterList.adapter.notifyDataSetChanged();
    }


    // callback
    @Override
    public void onItemClick(int index, SPBookChapter item) {
        SPAudioPlayer playerEngine = SPAudioPlayer.getInstance(getContext());
        // Tapping the chapter already at playIndex does nothing; otherwise the player takes that
        // position and plays it.
        if (playerEngine.playIndex != index) {
            playerEngine.playIndex = index;
            playerEngine.playMedia();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops calling this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
