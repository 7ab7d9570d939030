/*
 * Shows stacked horizontal rows of category tags and reports the user's picks to an
 * OnFilterListener. setFilters builds one SPRecyclerView row per non-null list, seeds the
 * selection map from items already flagged selected, and routes each row's taps to onItemClick. A
 * tap selects only that tag within its row. Then, by the item's parent_id, it reports an order
 * (-1), a book type (-2), or a comma-joined list of the ids picked across all category rows.
 * FilterItem draws each tag as a rounded pill whose colors follow its selected flag.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.view.Gravity;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class SPFilterView extends SPConstraintLayout implements SPRecyclerView.Listener<SPCategory> {

    ArrayList<ArrayList<SPCategory>> filters;
    public boolean hidden;
    String selectedString = null;
    /**
     * Holds one chosen id per category, keyed by parent_id, so a new pick in the same category
     * replaces the old one. onFilter and getSelectedString both join these values.
     */
    HashMap<Integer, Integer> selected;
    OnFilterListener listener;

    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(SPRecyclerView recyclerView, int position, SPCategory item) {

        // Each row is single choice: every item whose id equals the tapped id becomes selected and
        // all others are cleared. The same objects go into newList, which is handed back to the
        // adapter at the end.
        ArrayList<SPCategory> list = recyclerView.adapter.getData();
        ArrayList<SPCategory> newList = new ArrayList<>();
        for (SPCategory category : list) {
            if (item.id == category.id) {
                category.selected = true;
            } else {
                category.selected = false;
            }
            newList.add(category);
        }
        // parent_id -1 marks the order row. Its ids are compared with string resource ids, and any
        // id other than rand or top falls back to New.
        if (item.parent_id == -1) {
            SPConstant.OrderType order = SPConstant.OrderType.New;
            switch (item.id) {
                case R.string.rand:
                    order = SPConstant.OrderType.Rand;
                    break;
                case R.string.top:
                    order = SPConstant.OrderType.Top;
                    break;
            }
            if (listener != null) {
                listener.onOrder(order);
            }
        } else if (item.parent_id == -2) {
            SPConstant.BookType type = SPConstant.BookType.All;
            switch (item.id) {
                case R.string.text:
                    type = SPConstant.BookType.Text;
                    break;
                case R.string.voice:
                    type = SPConstant.BookType.Voice;
                    break;
                case R.string.voice_and_text:
                    type = SPConstant.BookType.VoiceText;
                    break;
            }
            if (listener != null) {
                listener.onBookType(type);
            }
        } else {
            // Any other parent_id is a category. Picking its catch-all entry (id -1) drops that
            // category, so {3→12, 5→40} becomes {5→40} and onFilter gets "40". With the map empty,
            // the listener gets null. The join order follows HashMap iteration, not click order.
            selectedString = null;
            selected.put(item.parent_id, item.id);
            if (item.id == -1) {
                selected.remove(item.parent_id);
            }
            for (int parent_id : selected.keySet()) {
                if (selectedString == null) {
                    selectedString = String.valueOf("" + selected.get(parent_id));
                } else {
                    selectedString += "," + selected.get(parent_id);
                }
            }
            if (listener != null) {
                listener.onFilter(selectedString);
            }
        }

        // Centers the tapped tag in its row before the refreshed list is set.
        recyclerView.smoothScrollToPositionCenter(position);
        recyclerView.adapter.setData(newList);
    }

    public SPFilterView(Context context) {
        super(context);
        addContainer();
        selected = new HashMap<>();
    }

    /**
     * Each call appends rows to the container and adds to the existing selection, keeping earlier
     * rows and picks. Each row is pinned below the previous one, and the first sits 10 below the
     * container top.
     */
    public void setFilters(ArrayList<ArrayList<SPCategory>> filters) {

        this.filters = filters;
        SPRecyclerView lineView = null;
        for (ArrayList<SPCategory> data : filters) {
            if (data == null) continue;
            // 0: horizontal orientation
            SPRecyclerView filterView = new SPRecyclerView(getContext(), 0);
            view.addViews(filterView);
            filterView.adapter.setData(data, 1023);
            filterView.setListener(this);
            if (lineView != null) {
                SPDPLayout.init(filterView).heightWrapContent().widthMatchParent().padding(5, 0).topToBottomOf(lineView);
            } else {
                SPDPLayout.init(filterView).heightWrapContent().widthMatchParent().padding(5, 0).topToTopOf(view, 10);
            }
            lineView = filterView;
            // Seeds the selection from items already flagged selected. Catch-all entries (id -1)
            // are left out, so a preselected "all" item adds no filter, and so are the order and
            // book-type rows (parent_id -1, -2), which are no category filter.
            for (SPCategory category : data) {
                if (category.id != -1 && category.parent_id >= 0) {
                    if (category.selected == true) {
                        selected.put(category.parent_id, category.id);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds, from the current map, the same comma-joined string that onFilter receives. Returns
     * null when no category has a pick.
     */
    public String getSelectedString() {
        selectedString = null;
        for (int parent_id : selected.keySet()) {
            if (selectedString == null) {
                selectedString = String.valueOf("" + selected.get(parent_id));
            } else {
                selectedString += "," + selected.get(parent_id);
            }
        }
        return selectedString;
    }

    public static interface OnFilterListener {
        public void onFilter(String filter);

        public void onOrder(SPConstant.OrderType type);

        public void onBookType(SPConstant.BookType type);
    }

    public static class FilterItem extends SPBaseItem<SPCategory> {

        SPTextView nameView;

        public FilterItem(Context context) {
            super(context);
        }

        @Override
        public void setupView() {
            super.setupView();
            setBackgroundColor(SPColor.transparent);
            nameView = new SPTextView(getContext(), 6, SPColor.text);
            nameView.setGravity(Gravity.CENTER);
            addViews(nameView);

            setRadius(15);

            SPDPLayout.init(nameView).centerY().heightWrapContent().widthWrapContent().padding(8, 5);
            SPDPLayout.init(this).paddingTop(1).height(30).widthWrapContent().margin(5, 5);
        }

        /**
         * A selected tag shows white text on the primary color, and any other uses the normal text
         * color on the tag background, so re-setting data after onItemClick moves the highlight.
         */
        @Override
        public void setData(SPCategory item) {
            super.setData(item);
            nameView.setText(item.name);
            if (item.selected) {
                nameView.setTextColor(SPColor.white);
                setBackgroundColor(SPColor.primary);
            } else {
                nameView.setTextColor(SPColor.text);
                setBackgroundColor(SPColor.tagBackground);
            }
        }
    }
}
