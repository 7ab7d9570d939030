/*
 * Shows one past search keyword between a delete button on the left and a history icon on the
 * right, using the menu item's title view for the text. Tapping delete reports the bound category
 * to the listener as a removeSearchKeyword action; removing the keyword is left to that listener.
 */
package cn.dalvetor.music.view.search;

import android.content.Context;
import android.view.Gravity;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseMenuItem;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.model.SPCategory;

public class SPSearchHistoryItem extends SPBaseMenuItem<SPCategory> {
    SPCategory data;
    SPImageButton timeBtn;
    SPImageButton deleteBtn;

    @Override public void setupView() {
        super.setupView();
        titleView.setTextSize(SPSize.smallBody);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        timeBtn = new SPImageButton(getContext(), R.drawable.ic_history_black);
        deleteBtn = new SPImageButton(getContext(), R.drawable.ic_close_black);
        // The handler reads the data field when the click happens, so it reports the latest value
        // given to setData. Before the first setData call, that field is still null.
        deleteBtn.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onChildAction("removeSearchKeyword", data);
            }
        });
        view.addViews(timeBtn, deleteBtn);

        SPDPLayout.init(view).heightWrapContent().widthMatchParent().padding(5, 10);
        SPDPLayout.init(timeBtn).centerY(titleView).rightToRightOf(view).size(24).padding(2);
        // The title is constrained between deleteBtn and timeBtn and takes whatever width lies
        // between them.
        SPDPLayout.init(titleView).heightWrapContent().rightToLeftOf(timeBtn, 5).leftToRightOf(deleteBtn).widthMatchConstraint();
        SPDPLayout.init(deleteBtn).centerY(titleView).leftToLeftOf(view, 5).size(30).padding(3);
    }

    @Override public void setData(SPCategory data) {
        super.setData(data);
        this.data = data;
        titleView.setText(data.name);
    }

    public SPSearchHistoryItem(Context context) {
        super(context);
    }
}
