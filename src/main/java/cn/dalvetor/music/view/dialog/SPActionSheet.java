/*
 * Slides a bottom sheet up from below the dim backdrop: setup places a title, a close button and a
 * list in the container, and show registers the sheet in the shared SPUtils.actionSheetList before
 * sliding the container up once layout has run. Callers fill the list through setData,
 * setActionSheetData, confirm or share, and attach a Listener or ConfirmListener through the
 * chained setters. List events from SPRecyclerView arrive here and are passed on to the Listener.
 * When a ConfirmListener is set, a tap hides the sheet and reports whether the tapped item's name
 * equals the localized yes string. hide removes the sheet from the shared list and slides it back
 * before dismissing the popup.
 */
package cn.dalvetor.music.view.dialog;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;

import java.util.ArrayList;

public class SPActionSheet extends SPBaseDialog implements SPRecyclerView.Listener {
    SPImageButton closeBtn;
    SPTextView titleView;
    /**
     * Slide distance in dp, computed in redraw and reused to clamp the container height.
     */
    float height;
    public SPRecyclerView recyclerView;
    Listener listener;
    ConfirmListener confirmListener;

    public static SPActionSheet create(Context context) {
        return new SPActionSheet(context);
    }

    public SPActionSheet(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        container.setRadius(10.0F);
        recyclerView = new SPRecyclerView(getContext(), true, 12);
        recyclerView.setListener(this);
        close:
        {
            closeBtn = new SPImageButton(getContext(), R.drawable.ic_close);
            closeBtn.setOnClickListener(v -> hide());
        }
        title:
        {
            titleView = new SPTextView(getContext(), 8.0F, SPColor.text);
            titleView.setText("");
        }
        container.addViews(titleView, closeBtn, recyclerView);
        // The container's top is pinned to the bottom of view, so the sheet starts just outside it
        // and redraw moves it up into sight.
        SPDPLayout.init(container).topToBottomOf(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(titleView).rightToRightOf(container, 15.0F).topToTopOf(container, 15.0F);
        SPDPLayout.init(closeBtn).size(44.0F).centerY(titleView).leftToLeftOf(container);
        // The list sits 10 below the close button with 15 bottom padding; its height wraps until
        // redraw pins it to the container bottom.
        SPDPLayout.init(recyclerView).topToBottomOf(closeBtn, 10).widthMatchParent(container, 0).padding(0, 0, 0, 15);
    }

    public SPActionSheet setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public SPActionSheet setTitle(int title) {
        titleView.setText(SPUtils.getString(title));
        return this;
    }

    public SPActionSheet setMaskColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /**
     * super.show opens the popup first; the sheet is then added to the shared list so hide can
     * remove the same instance later.
     */
    public SPActionSheet show() {
        super.show();
        if (SPUtils.actionSheetList == null) {
            SPUtils.actionSheetList = new ArrayList<>();
        }
        SPUtils.actionSheetList.add(this);
        // Posting defers redraw until after layout, so container.getHeight is measured instead of
        // zero.
        view.post(this::redraw);
        return this;
    }

    private void redraw() {
        // The slide distance is the container height, capped at two thirds of the screen; on a
        // 2400 px screen the cap is 1600 px, so a 2000 px container slides by the dp value of 1600
        // px.
        height = Math.min(SPUtils.px2dp(container.getHeight()), SPUtils.px2dp(SPUtils.getScreenPxHeight() / 1.5f));
        SPAnimate.init(container).on(state -> {
            if (state == SPConstant.SPAnimateState.Complete) {
                if (listener != null) {
                    listener.onShow(this);
                }
                // Only a sheet taller than the cap is shrunk to height, and the list is then
                // stretched to the container bottom so its extra rows stay reachable by scrolling.
                if (SPUtils.px2dp(container.getHeight()) > SPUtils.px2dp(SPUtils.getScreenPxHeight() / 1.5f)) {
                    SPDPLayout.update(container).height(height);
                    SPDPLayout.update(recyclerView).bottomToBottomOf(container).heightMatchConstraint();
                }
            }
        }).moveVertically(-height).run(200L);
    }

    /**
     * super.hide is the empty base hook; the popup is dismissed and onHide fires only after the
     * 200 ms slide back to 0 completes.
     */
    public void hide() {
        super.hide();
        if (SPUtils.actionSheetList != null) {
            SPUtils.actionSheetList.remove(this);
        }
        SPAnimate.init(container).moveVertically(0.0F).on(state -> {
            if (state == SPConstant.SPAnimateState.Complete) {
                window.dismiss();
                if (listener != null) {
                    listener.onHide(this);
                }
            }
        }).run(200L);
    }

    /**
     * Both listeners may be set; the general Listener is told first, then the confirm path runs.
     */
    @Override
    public void onItemClick(int position, Object data) {
        if (listener != null) {
            listener.onItemClick(this, position, data);
        }
        if (confirmListener != null) {
            // With a ConfirmListener set, every tapped item must be an SPCategory or this cast
            // throws.
            SPCategory category = (SPCategory) data;
            // The sheet starts hiding before onConfirm runs; for the confirm() buttons, tapping
            // the no button reports false because its name differs from the yes string.
            hide();
            confirmListener.onConfirm(this, category.name.equals(SPUtils.getString(R.string.yes)));
        }
    }

    @Override
    public void onChildAction(String action, Object params) {
        if (listener != null) {
            listener.onChildAction(this, action, params);
        }
    }

    @Override
    public void onLoadMore(SPRecyclerView recyclerView) {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public SPActionSheet setPadding(int padding) {
        // Re-applies the list width against the container using the given padding value in place
        // of the 0 used in setup.
        SPDPLayout.update(recyclerView).widthMatchParent(container, padding);
        return this;
    }

    public SPActionSheet setData(ArrayList data) {
        recyclerView.adapter.setData(data);
        recyclerView.postInvalidate();
        // The 100 ms delayed redraw recomputes the slide distance and the height cap from the new
        // content height.
        recyclerView.postDelayed(this::redraw, 100L);
        return this;
    }

    public SPActionSheet setData(ArrayList data, int viewType) {
        recyclerView.adapter.setData(data, viewType);
        // Unlike the single-argument setData, this only requests layout and does not re-run
        // redraw.
        requestLayout();
        return this;
    }

    public SPActionSheet setData(ArrayList data, int viewType, int viewColumn) {
        recyclerView.adapter.setData(data, viewType, viewColumn);
        requestLayout();
        return this;
    }

    /**
     * Each string resource id is resolved to text, then the String overload builds the rows.
     */
    public SPActionSheet setActionSheetData(int... items) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            list.add(SPUtils.getString(items[i]));
        }
        String[] array = new String[list.size()];
        list.toArray(array);
        return setActionSheetData(array);
    }

    /**
     * Every item becomes a single-column row of view type 1018, and a cancel row is appended;
     * addData is used, so a second call appends more rows and another cancel row.
     */
    public SPActionSheet setActionSheetData(String... items) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            SPCategory category = new SPCategory();
            category.name = items[i];
            category.viewType = 1018;
            category.viewColumn = 1;
            list.add(category);
        }
        list.add(SPCategory.create(R.string.cancel).setTextColor(SPColor.danger).setLastOne(true).setAlight(4));
        recyclerView.adapter.addData(list, 1018, 1);
        requestLayout();
        return this;
    }

    public SPActionSheet onClick(Listener listener) {
        this.listener = listener;
        return this;
    }

    public SPActionSheet onConfirm(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public SPActionSheet setLoadMore(Boolean canLoadMore) {
        recyclerView.setLoadMoreEnabled(canLoadMore);
        return this;
    }

    /**
     * Builds yes and no buttons whose names match the strings compared in onItemClick, so it pairs
     * with onConfirm.
     */
    public SPActionSheet confirm() {
        ArrayList list = new ArrayList();
        list.add(SPCategory.makeButton(SPUtils.getString(R.string.yes)).setTextColor(SPColor.danger));
        list.add(SPCategory.makeButton(SPUtils.getString(R.string.no)).setLastOne(true));
        setData(list);
        return this;
    }

    public SPActionSheet share() {
        return share(
                new int[]{R.string.wechat_moment, R.string.wechat, R.string.link},
                new int[]{R.drawable.ics_moment, R.drawable.ics_wechat, R.drawable.ics_link}
        );
    }

    /**
     * strings and drawables are paired by index, so drawables needs at least as many entries as
     * strings; each item's viewColumn is the item count, 3 for the default share.
     */
    public SPActionSheet share(int[] strings, int[] drawables) {
        setTitle(R.string.share);
        ArrayList data = new ArrayList();
        for (int i = 0; i < strings.length; i++) {
            SPCategory category = new SPCategory();
            category.name = SPUtils.getString(strings[i]);
            category.iconDrawable = drawables[i];
            category.viewColumn = strings.length;
            data.add(category);
        }
        // Calls the adapter directly, so no delayed redraw is scheduled as in setData.
        recyclerView.adapter.setData(data);
        return this;
    }

    /**
     * All callbacks have empty defaults, so an implementation overrides only the ones it needs.
     */
    public interface Listener<T> {
        default void onItemClick(SPActionSheet sheet, int position, T t) {
        }

        default void onChildAction(SPActionSheet sheet, String action, Object data) {
        }

        default void onHide(SPActionSheet sheet) {
        }

        default void onShow(SPActionSheet sheet) {
        }

        default void onLoadMore(SPActionSheet sheet) {
        }
    }

    public interface ConfirmListener {
        void onConfirm(SPActionSheet dialog, boolean isConfirm);
    }
}
