/*
 * Key grid that fills its parent with an SPRecyclerView and passes the given list straight to its
 * adapter.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPDPLayout;

import java.util.ArrayList;

public class SPKeyboard extends SPConstraintLayout {

    public SPRecyclerView keyList;
    int spanCount;

    public SPKeyboard(Context context, int spanCount) {
        super(context);
        // Only a quarter of the given count is kept, by integer division: 12 gives 3, and 10 gives
        // 2.
        this.spanCount = spanCount / 4;
        setupViews();
    }

    public void setupViews() {
        keyList = new SPRecyclerView(getContext(), true, spanCount);
        addViews(keyList);
        SPDPLayout.init(keyList).widthMatchParent().heightMatchParent();
    }

    public void setData(ArrayList data) {
        keyList.adapter.setData(data, 1003);
    }
}
