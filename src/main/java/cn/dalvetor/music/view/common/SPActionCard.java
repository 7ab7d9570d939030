/*
 * Card that shows a category's sub-categories in a rounded, inset list and passes taps on those
 * rows to its own listener. setupView builds the container and the list, setData fills the list
 * from item.categories, and onItemClick relays each row tap unchanged.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPCategory;

public class SPActionCard extends SPBaseItem<SPCategory> implements SPRecyclerView.Listener<SPCategory> {
    SPConstraintLayout container;
    SPRecyclerView recyclerView;

    public SPActionCard(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        addContainer();

        container = new SPConstraintLayout(getContext());
        container.setRadius(6);
        recyclerView = new SPRecyclerView(getContext(), true, 4);
        recyclerView.setListener(this);
        recyclerView.setBackgroundColor(SPColor.background2);

        container.addViews(recyclerView);
        view.addViews(container);

        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(container).widthMatchParent(view, 15).topToTopOf(view).bottomToBottomOf(view);
        SPDPLayout.init(recyclerView).widthMatchParent().centerY().padding(8);

        // The card itself takes no taps and shows no ripple, so only the rows inside the list
        // respond to touch.
        setClickable(false);
        hideRipple();
    }

    @Override
    public void setData(SPCategory item) {
        super.setData(item);
        // Depends on setupView having already created recyclerView; the adapter receives the
        // category's children, not the category itself.
        recyclerView.adapter.setData(item.categories);
    }

    @Override
    public void onItemClick(int position, SPCategory item) {
        // Registered as the list's listener in setupView, so row clicks arrive here with the row
        // position and its category, and are relayed only when a listener is set on the card.
        if (listener != null) listener.onItemClick(position, item);
    }
}
