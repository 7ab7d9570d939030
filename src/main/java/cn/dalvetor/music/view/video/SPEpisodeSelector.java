/*
 * Builds the episode picker panel. A header row holds a nav icon, an optional red update note and
 * a caption on the left, and an Episodes label on the right; a horizontal list of episodes sits
 * beneath. The constructor calls setup once to create and constrain the views. loadData then
 * replaces the caption and list contents, and setUpdateText reveals the update note.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPEpisode;

import java.util.ArrayList;

public class SPEpisodeSelector extends SPConstraintLayout {
    public SPTextView rightTextView;
    public SPTextView leftTextView;
    public SPTextView leftTextView2;
    public SPRecyclerView recycleView;
    public SPImageButton leftNavIcon;

    /**
     * Clears the update note's text without changing its visibility. Each episode goes through
     * deepCopy into a new list, so the adapter never receives the caller's list object.
     */
    public void loadData(String leftText, ArrayList<SPEpisode> list) {
        leftTextView.setText(leftText);
        leftTextView2.setText("");
        ArrayList<SPEpisode> copiedList = new ArrayList<>();
        for (SPEpisode episode : list) {
            SPEpisode copied = (SPEpisode)episode.deepCopy();
            copiedList.add(copied);
        }
        recycleView.adapter.setData(copiedList, 1010);
    }

    public void setUpdateText(String text) {
        leftTextView2.setVisibility(VISIBLE);
        leftTextView2.setText(text);
    }

    @Override public void setup() {
        addContainer();
        rightTextView = new SPTextView(getContext(), 8, SPColor.text);
        rightTextView.setText(R.string.episodes);
        // Clicking the Episodes label restores its default text colour and installs a fresh
        // horizontal linear layout manager on the list.
        rightTextView.setOnClickListener((view) -> {
            rightTextView.setTextColor(SPColor.text);
            SPRecyclerView.SPLinearLayoutManager layoutManager = new SPRecyclerView.SPLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            recycleView.setLayoutManager(layoutManager);
        });
        leftTextView = new SPTextView(getContext(), 7, SPColor.text2);
        leftTextView2 = new SPTextView(getContext(), 7, SPColor.danger);
        leftTextView2.setVisibility(GONE);
        leftNavIcon = new SPImageButton(getContext(), R.drawable.ic_nav_grey);
        recycleView = new SPRecyclerView(getContext(), RecyclerView.HORIZONTAL);
        // The list's layout direction follows SPUtils.rtl(), so under RTL the episodes run right
        // to left.
        if (SPUtils.rtl()) {
            recycleView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            recycleView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        view.addViews(rightTextView, leftTextView, leftTextView2, recycleView, leftNavIcon);

        SPDPLayout.init(view).widthMatchParent().heightMatchParent();
        SPDPLayout.init(rightTextView).rightToRightOf(view, 5).topToTopOf(view, 15);
        // The header chains from the nav icon: the note sits 5 to its right and the caption 2
        // beyond the note, all centred vertically on the Episodes label.
        SPDPLayout.init(leftTextView2).leftToRightOf(leftNavIcon, 5).centerY(rightTextView);
        SPDPLayout.init(leftTextView).leftToRightOf(leftTextView2, 2).centerY(rightTextView);
        SPDPLayout.init(leftNavIcon).size(24).padding(4).leftToLeftOf(view, 5).centerY(rightTextView);

        // The list sits 15 below the caption and is sized from the panel's width with an offset of
        // 5.
        SPDPLayout.init(recycleView).topToBottomOf(leftTextView, 15).widthMatchParent(view, 5).heightWrapContent();
    }

    public SPEpisodeSelector(Context context) {
        super(context);
        setup();
    }
}
