/*
 * Lists books related to the book passed as the "book" parameter, fetched from the API. Tapping
 * one switches the owning player fragment to that book and reloads it. Nested scrolling starts
 * off: onNestedChanged turns it on from outside, and the scroll listener turns it off again when
 * the list comes to rest at its top after an upward scroll. The fragment stays on the event bus
 * only between onStart and onStop.
 */
package cn.dalvetor.music.fragment.book;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPBook;

import com.blankj.utilcode.util.BusUtils;

public class SPBookRelatedFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPBook> {
    SPBook book;
    /**
     * Vertical delta of the last onScrolled call; a negative value means the last movement was
     * toward the top.
     */
    int lsatDy;
    SPBookPlayerBaseFragment playerFragment;
    SPRecyclerView bookList;

    /**
     * The player fragment is kept so item clicks can redirect it to another book.
     */
    public SPBookRelatedFragment(SPBookPlayerBaseFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.register(this);
    }

    // 页面停止时注销 避免一直留在 bus 里
    @Override
    public void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }

    @Override
    public void setupView() {
        super.setupView();

        // Must be read before loadData, which sends book.id.
        book = getParam(SPBook.class, "book");

        // 默认不进行嵌套滑动
        bookList = new SPRecyclerView(getContext(), true, 2);
        bookList.setListener(this);
        bookList.setNestedScrollingEnabled(false);
        // 滚回顶部后再关闭嵌套滑动
        bookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // RecyclerView的View是否还可以向上滚动
                    boolean canScrollUp = recyclerView.canScrollVertically(-1);
                    // Both must hold: the list can't scroll further up, and the last movement was
                    // upward.
                    if (!canScrollUp && lsatDy < 0) {
                        bookList.setNestedScrollingEnabled(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lsatDy = dy;
            }
        });

        view.addViews(bookList);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(bookList).widthMatchParent().heightWrapContent().paddingTop(15);

        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Posts book_id to the related-books endpoint and parses the response as SPBook items.
        SPApi.post(SPBook.class, "vbook@book.related")
                .addParam("book_id", book.id)
                .onAll((data) -> {
                    bookList.adapter.setData(data, 1006);
                });
    }

    public void onNestedChanged() {
        // Public hook that turns nested scrolling on; the idle check in the scroll listener turns
        // it off again.
        bookList.setNestedScrollingEnabled(true);
    }

    @Override
    public void onItemClick(int index, SPBook model) {
        // The player gets the new book first, so its loadData fetches that book.
        playerFragment.setBook(model);
        playerFragment.loadData();
    }
}
