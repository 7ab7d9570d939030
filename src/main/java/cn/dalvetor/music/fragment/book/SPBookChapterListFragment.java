/*
 * Lists a book's chapters, marks the one the shared audio player is playing, and starts playback
 * of a tapped chapter. setupView reads the book from the "book" parameter, builds the list and
 * calls loadData, which fills it and applies the highlight. The fragment is registered with
 * EventBus from onCreate to onDestroy and refreshes the highlight on each PlayerUpdateMedia
 * message; BusUtils registration lasts only from onStart to onStop. Nested scrolling starts off.
 * onNestedChanged turns it on, and the scroll listener turns it off again when the list rests at
 * its top after movement toward the top.
 */
package cn.dalvetor.music.fragment.book;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPMedia;
import cn.dalvetor.music.model.SPMessage;

import com.blankj.utilcode.util.BusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPBookChapterListFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPBookChapter> {
    SPRecyclerView chapterList;
    SPBook book;
    /**
     * Vertical delta from the latest onScrolled call; negative means the last movement was toward
     * the top.
     */
    int lsatDy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }

    @Override
    public void setupView() {
        super.setupView();

        book = getParam(SPBook.class, "book");

        chapterList = new SPRecyclerView(getContext());
        chapterList.setListener(this);
        // Off at first, so the list stays out of its parent's nested scrolling until
        // onNestedChanged enables it.
        chapterList.setNestedScrollingEnabled(false);
        chapterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, canScrollVertically(-1) being false means the list is
                    // at its top; with a negative last dy, nested scrolling is switched off again.
                    if (!recyclerView.canScrollVertically(-1) && lsatDy < 0) {
                        SPBookChapterListFragment.this.chapterList.setNestedScrollingEnabled(false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lsatDy = dy;
            }
        });

        view.addViews(chapterList);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(chapterList).widthMatchParent().heightWrapContent().paddingTop(15f);


        loadData();
    }


    @Override
    public void loadData() {
        super.loadData();
        chapterList.adapter.setData(book.chapters, 1038);
        // Runs after setData, so the active flags apply to the chapters just handed to the
        // adapter.
        updateCurrentChapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    public void onNestedChanged() {
        chapterList.setNestedScrollingEnabled(true);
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
        // Each chapter's flag is recomputed by comparing absolute ids and the list jumps to the
        // matching index; if several match, the last one decides the scroll.
        for (SPBookChapter chapter : book.chapters) {
            if (chapter.getAbsoluteId().equals(media.getAbsoluteId())) {
                chapter.isActive = true;
                chapterList.scrollToPosition(index);
            } else {
                chapter.isActive = false;
            }
            index ++;
        }
        // One full refresh after the loop redraws every changed flag.
        chapterList.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int index, SPBookChapter item) {
        SPAudioPlayer playerEngine = SPAudioPlayer.getInstance(getContext());
        // Tapping the chapter already at playIndex does nothing; otherwise the player takes the
        // list position as its new index and plays it.
        if (playerEngine.playIndex != index) {
            playerEngine.playIndex = index;
            playerEngine.playMedia();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
