/*
 * A RecyclerView subclass that owns its adapter, builds each row view by reflection from an
 * integer view-type table, and can reserve a refresh header slot at position 0 and a load-more
 * footer slot at the last position. The adapter's data list holds only model objects. Every
 * position-based step (span size, view type, binding) first checks for the footer slot, then
 * subtracts one for the header before it indexes data. During a drag, touch handling moves the
 * header and calls the Listener's onRefresh on release. When scrolling stops near the end, the
 * footer switches to Loading and onLoadMore is called; refreshComplete and loadMoreComplete reset
 * these states. The refreshView and loadMoreView fields are captured only when the adapter creates
 * views of types 1005 and 1004.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.book.SPBookChapterGridItem;
import cn.dalvetor.music.view.book.SPBookChapterItem;
import cn.dalvetor.music.view.book.SPBookChapterListItem;
import cn.dalvetor.music.view.book.SPBookCollectionItem;
import cn.dalvetor.music.view.book.SPBookItem;
import cn.dalvetor.music.view.book.SPPlayingBook;
import cn.dalvetor.music.view.book.SPReadSettingItem;
import cn.dalvetor.music.view.comment.SPCommentItem;
import cn.dalvetor.music.view.common.SPActionCard;
import cn.dalvetor.music.view.common.SPActionSheetMenuItem;
import cn.dalvetor.music.view.common.SPAdItem;
import cn.dalvetor.music.view.common.SPBannerItem;
import cn.dalvetor.music.view.common.SPCategoryItem;
import cn.dalvetor.music.view.common.SPDownloadingChapterItem;
import cn.dalvetor.music.view.common.SPDownloadingItem;
import cn.dalvetor.music.view.common.SPFilterView;
import cn.dalvetor.music.view.common.SPIconMenuItem;
import cn.dalvetor.music.view.common.SPKeywordItem;
import cn.dalvetor.music.view.common.SPLoadMoreView;
import cn.dalvetor.music.view.common.SPMoviePlayerMeta;
import cn.dalvetor.music.view.common.SPRefreshView;
import cn.dalvetor.music.view.common.SPSearchBannerItem;
import cn.dalvetor.music.view.common.SPSectionHeader;
import cn.dalvetor.music.view.common.SPSectionMore;
import cn.dalvetor.music.view.common.SPSettingItem;
import cn.dalvetor.music.view.common.SPSettingSectionHeader;
import cn.dalvetor.music.view.common.SPSpaceItem;
import cn.dalvetor.music.view.common.SPTabGridItem;
import cn.dalvetor.music.view.common.SPTabItem;
import cn.dalvetor.music.view.common.SPTabSegmentItem;
import cn.dalvetor.music.view.common.SPTextViewItem;
import cn.dalvetor.music.view.music.SPPlaylistItem;
import cn.dalvetor.music.view.music.SPSongItem;
import cn.dalvetor.music.view.order.SPOrderItem;
import cn.dalvetor.music.view.search.SPSearchHistoryItem;
import cn.dalvetor.music.view.search.SPSearchRealTimeItem;
import cn.dalvetor.music.view.user.SPUserItem;
import cn.dalvetor.music.view.video.SPMovieCollectionItem;
import cn.dalvetor.music.view.video.SPMovieEpisodeItem;
import cn.dalvetor.music.view.video.SPMovieEpisodeItemGrid;
import cn.dalvetor.music.view.video.SPMovieEpisodeItemGridGlass;
import cn.dalvetor.music.view.video.SPMovieItem;
import cn.dalvetor.music.view.video.SPMovieItemHistory;
import cn.dalvetor.music.view.video.SPMovieItemHorizontal;
import cn.dalvetor.music.view.video.SPMovieRankItem;
import cn.dalvetor.music.view.video.SPShortVideoItem;
import cn.dalvetor.music.view.video.SPShortVideoListView;
import cn.dalvetor.music.view.video.SPShortVideoViewItem;
import cn.dalvetor.music.view.vip.SPVipRuleItem;

import com.blankj.utilcode.util.LogUtils;
import com.qmuiteam.qmui.layout.QMUILayoutHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SPRecyclerView extends RecyclerView {

    /**
     * Created in init and attached to this view; callers fill and read rows through its setData,
     * addData and getData methods.
     */
    public SPRecyclerView.Adapter adapter;
    /**
     * When true, getItemCount reserves one extra trailing position, which getItemViewType reports
     * as type 1004.
     */
    boolean loadMoreEnabled = false;
    /**
     * When true, position 0 is reserved for a type-1005 header, and each data index is the adapter
     * position minus one.
     */
    boolean refreshEnabled = false;
    /**
     * Set by Adapter.getItemViewByType when it builds an SPRefreshView; null until then.
     */
    SPRefreshView refreshView;
    SPLoadMoreView loadMoreView;
    QMUILayoutHelper layoutHelper;
    /**
     * Local Y coordinate of the latest ACTION_DOWN.
     */
    float y1;
    Listener listener;
    float y2;

    /**
     * Maps a view type code to the item view class that getItemViewByType instantiates; init
     * rebuilds it through registerViews.
     */
    HashMap<Integer, Class> views;

    public SPRecyclerView(Context context) {
        super(context);
        init(new SPLinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    /**
     * The int becomes the orientation of the linear layout manager, for example
     * RecyclerView.HORIZONTAL.
     */
    public SPRecyclerView(Context context, int vertical) {
        super(context);
        init(new SPLinearLayoutManager(context, vertical, false));
    }

    /**
     * Grid with spanCount columns; the boolean is never read and only selects this constructor.
     */
    public SPRecyclerView(Context context, boolean grid, int spanCount) {
        super(context);
        SPRecyclerView.SPGridLayoutManager layoutManager = new SPGridLayoutManager(context, spanCount);

        // Footer and header take a full row. Other items take a width from their model's
        // viewColumn: 0 gives one span, -1 gives the whole row, and any other value gives
        // spanCount / viewColumn. With spanCount 6, a viewColumn of 3 gives span 2, so three items
        // fit per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (loadMoreEnabled
                        && adapter.getItemCount() - 1 == position) {
                    return spanCount;
                }
                if (refreshEnabled) {
                    if (position == 0) return spanCount;
                    // Converts the adapter position to a data index by skipping the header slot.
                    position -= 1;
                }
                SPBaseModel item = (SPBaseModel) adapter.data.get(position);
                if (item.viewColumn == 0)
                    return 1;
                if (item.viewColumn == -1)
                    return spanCount;
                // Integer division, so spanCount 4 with viewColumn 3 gives span 1.
                return spanCount / item.viewColumn;
            }
        });
        init(layoutManager);
    }

    /**
     * Fills the type-to-class table used when item views are created. 1008 and 1050 share one
     * class, as do 1011 and 1031. 1004 and 1005 are the codes getItemViewType returns for the
     * footer and header slots.
     */
    public void registerViews() {
        views = new HashMap<>();

        views.put(1033, SPAdItem.class);
        views.put(1032, SPTextViewItem.class);
        views.put(1030, SPDownloadingItem.class);
        views.put(1029, SPSearchBannerItem.class);
        views.put(1028, SPActionCard.class);
        views.put(1027, SPSettingSectionHeader.class);
        views.put(1026, SPSettingItem.class);
        views.put(1025, SPShortVideoListView.class);
        views.put(1024, SPShortVideoItem.class);
        views.put(1023, SPFilterView.FilterItem.class);
        views.put(1022, SPOrderItem.class);
        views.put(1021, SPMovieItemHistory.class);
        views.put(1020, SPSpaceItem.class);
        views.put(1019, SPIconMenuItem.class);
        views.put(1018, SPActionSheetMenuItem.class);
        views.put(1017, SPVipRuleItem.class);
        views.put(1015, SPMovieItemHorizontal.class);
        views.put(1014, SPMovieEpisodeItemGrid.class);
        views.put(1016, SPMovieEpisodeItemGridGlass.class);
        views.put(1013, SPMovieCollectionItem.class);
        views.put(1012, SPShortVideoViewItem.class);
        views.put(1003, SPKeywordItem.class);
        views.put(1006, SPBookItem.class);
        views.put(1007, SPBannerItem.class);
        views.put(1002, SPCategoryItem.class);
        views.put(1008, SPSectionHeader.class);
        views.put(1050, SPSectionHeader.class);
        views.put(1009, SPMovieItem.class);
        views.put(1010, SPMovieEpisodeItem.class);
        views.put(1011, SPSectionMore.class);
        views.put(1031, SPSectionMore.class);
        views.put(1004, SPLoadMoreView.class);
        views.put(1005, SPRefreshView.class);
        views.put(1001, SPUserItem.class);
        views.put(1036, SPTabItem.class);
        views.put(1037, SPTabGridItem.class);
        views.put(2006, SPBookChapterItem.class);
        views.put(1038, SPBookChapterListItem.class);
        views.put(1039, SPReadSettingItem.class);
        views.put(1040, SPPlayingBook.class);
        views.put(1041, SPPlaylistItem.class);
        views.put(1042, SPSongItem.class);
        views.put(1043, SPBookCollectionItem.class);
        views.put(1044, SPMoviePlayerMeta.class);
        views.put(1045, SPCommentItem.class);
        views.put(1046, SPDownloadingChapterItem.class);
        views.put(1048, SPBookChapterGridItem.class);
        views.put(1051, SPTabSegmentItem.class);
        views.put(1052, SPMovieRankItem.class);
        views.put(1053, SPSearchHistoryItem.class);
        views.put(1054, SPSearchRealTimeItem.class);

    }

    /**
     * Shared constructor path: it registers view types, creates and attaches the adapter, sets the
     * layout manager and mirrors the layout direction from SPUtils.rtl(). It then creates the QMUI
     * helper that setRadius and the shadow setters depend on.
     */
    public void init(LayoutManager layoutManager) {
        registerViews();

        adapter = new SPRecyclerView.Adapter();
        adapter.recyclerView = this;
        this.setAdapter(adapter);
        this.setLayoutManager(layoutManager);
        if (SPUtils.rtl()) {
            this.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        layoutHelper = new QMUILayoutHelper(getContext(), null, 0, this);
    }

    /**
     * radius is given in dp and converted to pixels, while setShadowElevation passes its value on
     * unconverted.
     */
    public void setRadius(float radius) {
        layoutHelper.setRadius(SPUtils.dp2px(radius));
    }

    public void setShadowElevation(int dp) {
        layoutHelper.setShadowElevation(dp);
    }

    public void setShadowColor(int color) {
        layoutHelper.setShadowColor(color);
    }

    /**
     * Uses the same value for horizontal and vertical spacing.
     */
    public void setSpace(int dp) {
        this.setSpace(dp, dp);
    }

    /**
     * Each call adds another decoration, so repeated calls stack their offsets.
     */
    public void setSpace(int dp, int bottomDp) {
        this.addItemDecoration(new SpaceItemDecoration(SPUtils.dp2px(dp), SPUtils.dp2px(bottomDp)));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only flips the flag; getItemCount reads it directly, so the count changes without any
     * adapter notification.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * Raw Y of the previous touch event, or -1 between gestures; it is the baseline for each move
     * delta.
     */
    private float mLastY = -1;

    /**
     * Puts the header back to Normal; does nothing when refresh is off or the header view has not
     * been created.
     */
    public void refreshComplete() {
        if (refreshEnabled && refreshView != null) {
            refreshView.setLoadState(SPConstant.LoadState.Normal);
        }
    }

    /**
     * Puts the footer back to Normal, which lets the next idle scroll near the end trigger loading
     * again.
     */
    public void loadMoreComplete() {
        if (loadMoreEnabled && loadMoreView != null) {
            loadMoreView.setState(SPConstant.LoadState.Normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Seeds the baseline when a gesture arrives without a prior ACTION_DOWN, so the first move
        // delta is not measured against -1.
        if (mLastY == -1) {
            mLastY = event.getRawY();
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                mLastY = event.getRawY();
                this.y1 = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken against the previous event, not the down point, so each move
                // feeds only the new distance; a 30 px move calls onMove(10).
                final float deltaY = event.getRawY() - mLastY;
                mLastY = event.getRawY();
                // the pull-to-refresh header follows the finger at a third of the drag distance
                if (isOnTop() && refreshEnabled)
                    refreshView.onMove(deltaY / 3.0F);
                break;
            // Up, cancel and any other action end the gesture. The baseline is reset, and the
            // listener is asked to refresh when the header's releaseAction returns true.
            default:
                mLastY = -1;
                if (isOnTop() && refreshEnabled && refreshView.releaseAction()) {
                    if (this.listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns true whenever refresh is enabled and the header view is attached to a parent; the
     * touch and scroll code use this as their top-of-list test.
     */
    private boolean isOnTop() {
        if (!refreshEnabled)
            return false;
        if (refreshView.getParent() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The load-more trigger runs only when scrolling comes to rest.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadMoreEnabled) {
            int lastVisibleItem = 0;
            LayoutManager layoutManager = getLayoutManager();
            //通过layoutManager找到当前显示的最后的item的position
            if (layoutManager instanceof SPGridLayoutManager) {
                lastVisibleItem = ((SPGridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else {

                // Any layout manager other than the grid one is cast to LinearLayoutManager.
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            boolean onTop;
            // With refresh enabled, the list counts as on top only while the header is taller than
            // 5 px, so a collapsed header does not block loading more.
            if (refreshEnabled) {
                onTop = isOnTop() && refreshView.view.getHeight() > 5;
            } else {
                onTop = isOnTop();
            }

            //判断是否滚动到底部
            if (loadMoreView != null && !onTop && lastVisibleItem >= adapter.getItemCount() - 2 && loadMoreView.state != SPConstant.LoadState.Loading) {
                // Example: 20 data items plus a footer give a count of 21, so loading starts once
                // the last visible position is 19 or later. The Loading state keeps later idle
                // events from calling onLoadMore again until loadMoreComplete runs.
                loadMoreView.setState(SPConstant.LoadState.Loading);
                int finalLastVisibleItem = lastVisibleItem;
                // Posted so it runs after this callback returns; it scrolls one past the last
                // visible position to bring the footer into view.
                this.post(() -> this.smoothScrollToPosition(finalLastVisibleItem + 1));
                if (this.listener != null) {
                    listener.onLoadMore(this);
                }
            }
        }
    }

    /**
     * Scrolls until the target item's center lines up with the list's center.
     */
    public void smoothScrollToPositionCenter(int position) {
        LinearSmoothScroller mSmoothScroller = new SPRecyclerView.CenterSmoothScroller(getContext());
        mSmoothScroller.setTargetPosition(position);
        if (getLayoutManager() != null) {
            getLayoutManager().startSmoothScroll(mSmoothScroller);
        }
    }

    /**
     * MILLISECONDS_PER_CM is divided by densityDpi to give milliseconds per pixel, so 100 at 400
     * dpi gives 0.25 ms per pixel and larger values scroll more slowly. SNAP_TO_ANY lets the
     * scroller stop at whichever edge needs the least travel.
     */
    public void smoothScrollToPositionWithDuration(int position, final float MILLISECONDS_PER_CM) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_CM / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_ANY;
            }
        };

        scroller.setTargetPosition(position);
        if (getLayoutManager() != null) {
            getLayoutManager().startSmoothScroll(scroller);
        }
    }

    public class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the box center minus the view center. A box of 0..1000 and a view at
            // 1200..1400 give 500 - 1300 = -800, which shifts the view 800 px toward the start.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

    }

    public interface SwipeListener {
        boolean onSwipe(SPConstant.TouchMoveDirection direction);
    }

    /**
     * Splits space so that neighbouring grid items together leave one full space between them,
     * while the outer edges get a full space.
     */
    public static class SpaceItemDecoration extends ItemDecoration {
        private int space;
        private int bottom = 0;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        public SpaceItemDecoration(int space, int bottom) {
            this.space = space;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                GridLayoutManager layoutManager = ((GridLayoutManager) parent.getLayoutManager());
                int spanSize = params.getSpanSize();
                int spanIndex = params.getSpanIndex();
                int spanCount = layoutManager.getSpanCount();
                // Full-width items get a full space on both sides.
                if (spanCount == spanSize && spanIndex == 0) {
                    outRect.left = space;
                    outRect.right = space;
                } else {
                    // The first column gets a full space on its outer side and half toward its
                    // neighbour; the sides swap in RTL, where span index 0 sits on the right. With
                    // space 20 in LTR this gives left 20, right 10.
                    if (spanIndex == 0) {
                        outRect.left = SPUtils.rtl() ? space / 2 : space;
                        outRect.right = SPUtils.rtl() ? space : space / 2;
                    } else if (spanIndex + spanSize == spanCount) {
                        outRect.right = SPUtils.rtl() ? space / 2 : space;
                        outRect.left = SPUtils.rtl() ? space : space / 2;
                    } else {
                        // Middle columns get half on each side, so two adjacent items add up to
                        // one full space.
                        if (spanIndex + spanSize < spanCount && spanIndex > 0) {
                            outRect.left = space / 2;
                            outRect.right = space / 2;
                        }
                    }
                }
                // Grid items get only bottom spacing in the vertical direction.
                outRect.bottom = bottom;
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                outRect.bottom = bottom / 2;
                outRect.left = space;
                outRect.right = space;
                outRect.top = bottom / 2;
            }
        }
    }

    /**
     * Plain holder; binding happens on the item view itself, cast to SPBaseItem in
     * onBindViewHolder.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner, non-static class, so it reads the outer view's flags, listener, view table and slot
     * views directly.
     */
    public class Adapter extends RecyclerView.Adapter<Holder> {

        /**
         * Back-reference set by init; updateData reads its refreshEnabled flag.
         */
        SPRecyclerView recyclerView;
        /**
         * Holds model objects only; header and footer slots are never stored here.
         */
        ArrayList data = new ArrayList();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(this.getItemViewByType(viewType, parent));
        }

        /**
         * Returns the live list, so edits made through it send no adapter notifications.
         */
        public ArrayList getData() {
            return data;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The footer and header slots are left unbound.
            if (loadMoreEnabled && position == getItemCount() - 1) {
                return;
            }
            if (refreshEnabled) {
                if (position == 0) return;
                --position;
            }
            // This cast requires every data row view to be an SPBaseItem, which is also what
            // getItemViewByType's fallback creates.
            SPBaseItem item = (SPBaseItem) holder.itemView;
            item.listener = listener;
            // Captures the data index, not the adapter position, so focus and click callbacks
            // report indices into data.
            int finalPosition = position;
            item.setOnFocusChangeListener((v, hasFocus) -> {
                if (listener != null) {
                    listener.onItemFocused(finalPosition, item, hasFocus);
                }
            });
            if (data.size() > position) {
                item.setOnClickListener(view -> {
                    // Bounds are checked again at click time because data may have shrunk since
                    // this row was bound.
                    if (listener != null && data != null && finalPosition < data.size()) {
                        Object itemData = data.get(finalPosition);
                        // Both onItemClick overloads fire on every click.
                        listener.onItemClick(finalPosition, itemData);
                        listener.onItemClick(recyclerView, finalPosition, itemData);
                    }
                });
                item.setData(data.get(position));
            }

        }


        /**
         * Data size plus one for each enabled slot, so 10 items with both slots give 12.
         */
        @Override
        public int getItemCount() {
            int count = data.size();
            if (loadMoreEnabled) {
                count += 1;
            }
            if (refreshEnabled) {
                count += 1;
            }
            return count;
        }

        /**
         * Copies items into the existing list; null leaves it empty.
         */
        public void setData(List items) {
            data.clear();
            if (items != null) {
                data.addAll(items);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Adds the object as the only row. Overloads are chosen by static type, so a List whose
         * static type is Object ends up here as a single row.
         */
        public void setData(Object items) {
            data.clear();
            if (items != null) {
                data.add(items);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Stamps viewType on each caller-owned model before adding it; every element must be an
         * SPBaseModel or the cast throws.
         */
        public void setData(List items, int viewType) {
            data.clear();
            if (items != null) {
                for (Object model : items) {
                    ((SPBaseModel) model).viewType = viewType;
                }
                data.addAll(items);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Like the overload above, but also stamps viewColumn, which the grid span lookup reads.
         */
        public void setData(List items, int viewType, int viewColumn) {
            data.clear();
            if (items != null) {
                for (Object object : items) {
                    SPBaseModel model = (SPBaseModel) object;
                    model.viewType = viewType;
                    model.viewColumn = viewColumn;
                }
                data.addAll(items);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Example with both slots on and 10 items: the count is 12, so the insert starts at 11,
         * right after the last data row.
         */
        public void addData(ArrayList items, int viewType, int viewColumn) {
            // Taken before appending, so it includes the header slot but not the footer slot.
            int currentPosition = getItemCount() - (loadMoreEnabled ? 1 : 0);
            // Empty input sends no notification; null input throws on size().
            if (items.size() != 0) {
                for (Object object : items) {
                    SPBaseModel model = (SPBaseModel) object;
                    model.viewType = viewType;
                    model.viewColumn = viewColumn;
                }
                data.addAll(items);
                this.notifyItemRangeInserted(currentPosition, items.size());
            }
        }

        /**
         * Same as the overload above, but viewColumn is left unchanged.
         */
        public void addData(ArrayList items, int viewType) {
            int currentPosition = getItemCount() - (loadMoreEnabled ? 1 : 0);
            if (items.size() != 0) {
                for (Object model : items) {
                    ((SPBaseModel) model).viewType = viewType;
                }
                data.addAll(items);
                this.notifyItemRangeInserted(currentPosition, items.size());
            }
        }

        /**
         * Appends models as they are, keeping any viewType and viewColumn they already carry.
         */
        public void addData(ArrayList items) {
            int currentPosition = getItemCount() - (loadMoreEnabled ? 1 : 0);
            if (items.size() != 0) {
                data.addAll(items);
                this.notifyItemRangeInserted(currentPosition, items.size());
            }
        }

        /**
         * Inserts at the front of data; the notified start skips the header slot.
         */
        public void addDataToTop(ArrayList items) {
            if (items.size() != 0) {
                data.addAll(0, items);
                this.notifyItemRangeInserted(refreshEnabled ? 1 : 0, items.size());
            }
        }

        /**
         * Overwrites data entries from startPosition onward, stopping when either data or items
         * runs out, and never grows the list. With data size 10, startPosition 8 and 5 items, only
         * indices 8 and 9 are replaced. Every element must be an SPViewModel.
         */
        public void updateData(int startPosition, ArrayList items, int viewType, int viewColumn) {
            for (int i = 0; i < data.size(); i++) {
                if (i < startPosition) {
                    continue;
                }
                int j = i - startPosition;
                if (items.size() > j) {
                    SPViewModel model = (SPViewModel) items.get(i - startPosition);
                    model.viewType = viewType;
                    model.viewColumn = viewColumn;
                    data.set(i, model);
                }

            }
            // With a header in slot 0, the data index is turned into an adapter position before
            // notifying.
            if (!recyclerView.refreshEnabled) {
                this.notifyItemRangeChanged(startPosition, items.size());
            } else {
                startPosition += 1;
                this.notifyItemRangeChanged(startPosition, items.size());
            }

        }

        /**
         * Replaces one entry and notifies at that same index.
         */
        public void updateData(int position, SPViewModel item) {
            data.set(position, item);
            this.notifyItemRangeChanged(position, 1);
        }

        /**
         * Removes by data index. It then also notifies a change over the rest, so rebound rows
         * capture their new indices in their click and focus callbacks.
         */
        public void removeAt(int position) {
            data.remove(position);
            this.notifyItemRemoved(position);
            this.notifyItemRangeChanged(position, data.size() + 1);
        }

        /**
         * Returns 1004 for the footer and 1005 for the header; data rows return the viewType
         * stored on their model.
         */
        @Override
        public int getItemViewType(int position) {
            if (loadMoreEnabled && position == getItemCount() - 1) {
                return 1004;
            }
            if (refreshEnabled) {
                if (position == 0) return 1005;
                --position;
            }
            SPBaseModel item = (SPBaseModel) data.get(position);
            return item.viewType;
        }

        /**
         * Instantiates the registered class through its one-argument Context constructor; unknown
         * types and reflection failures fall back to a plain SPBaseItem. Creating a footer or
         * header view also stores it in loadMoreView or refreshView, so the outer view controls
         * the most recently created one.
         */
        public View getItemViewByType(int type, View parent) {

            View view;
            Class clazz = views.get(type);
            if (clazz != null) {
                try {
                    view = (View) clazz.getConstructor(Context.class).newInstance(parent.getContext());
                } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                    e.printStackTrace();
                    view = new SPBaseItem(parent.getContext());
                }
            } else {
                view = new SPBaseItem(parent.getContext());
            }
            if (view instanceof SPLoadMoreView) {
                loadMoreView = (SPLoadMoreView) view;
            }  if (view instanceof SPRefreshView) {
                refreshView = (SPRefreshView) view;
            }
            return view;
        }
    }

    /**
     * Forces isAutoMeasureEnabled to true, so RecyclerView measures its size from its children.
     */
    public static class SPGridLayoutManager extends GridLayoutManager {
        public SPGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean isAutoMeasureEnabled() {
            return true;
        }
    }

    public static class SPLinearLayoutManager extends LinearLayoutManager {
        /**
         * When false, vertical scrolling is refused and a warning is logged on each query;
         * horizontal scrolling is unaffected.
         */
        boolean canScroll = true;

        public SPLinearLayoutManager(Context context) {
            super(context);
        }

        public SPLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SPLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean canScrollVertically() {
            if (canScroll) {
                return super.canScrollVertically();
            } else {
                LogUtils.w("false");
                return false;
            }
        }

        public void setCanScroll(boolean canScroll) {
            this.canScroll = canScroll;
        }
    }

    /**
     * Every method defaults to a no-op. This class calls onItemFocused, both onItemClick
     * overloads, onLoadMore and onRefresh. T is the type handed to onItemClick, taken from data
     * without a checked cast.
     */
    public static interface Listener<T> {
        default void onItemFocused(int position, View view, boolean hasFocus) {
        }

        default boolean onChildLongClick(View view, SPBaseModel data) {
            return false;
        }


        default void onChildAction(String action, Object data) {
        }

        default void onChildOnClick(View view, SPBaseModel data) {
        }

        default void onItemClick(int position, T data) {
        }

        default void onItemClick(SPRecyclerView recyclerView, int position, T data) {
        }

        default void onDelete(int position) {
        }

        default void onLoadMore(SPRecyclerView loadMoreView) {
        }

        default void onRefresh() {
        }

    }
}
