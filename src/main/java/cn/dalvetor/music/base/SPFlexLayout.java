/*
 * Container that places its children in wrapping rows or columns with a ConstraintLayout Flow
 * helper. The constructor calls setup after SPConstraintLayout's init, so the Flow starts as a
 * packed, start-aligned, horizontal chain with no gaps, and the layout direction is forced to
 * right-to-left whatever SPUtils.rtl says. addFlexViews adds children with generated ids and hands
 * those ids to the Flow, and justifyContent and flexDirection change how the Flow arranges them.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.helper.widget.Flow;

import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPDPLayout;

public class SPFlexLayout extends SPConstraintLayout {
    Flow flow;

    public SPFlexLayout(Context context) {
        super(context);
        setup();
    }

    @Override
    public void setup() {
        super.setup();
        flow = new Flow(getContext());
        flow.setWrapMode(Flow.WRAP_CHAIN);
        flow.setHorizontalStyle(Flow.CHAIN_PACKED);
        flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START);
        flow.setHorizontalBias(0);
        flow.setVerticalGap(0);
        flow.setHorizontalGap(0);
        flow.setOrientation(Flow.HORIZONTAL);
        setLayoutDirection(LAYOUT_DIRECTION_RTL);
        addView(flow);
        SPDPLayout.init(flow).widthMatchParent().heightWrapContent();
    }

    /**
     * setReferencedIds replaces the Flow's list, so only the views passed in the latest call are
     * arranged. Pass every flex child in one call.
     */
    public void addFlexViews(View... views) {
        super.addViews(views);
        setLayoutDirection(LAYOUT_DIRECTION_RTL);
        int[] ids = new int[views.length];
        for (int i = 0; i < views.length; i++) {
            ids[i] = views[i].getId();
        }
        flow.setReferencedIds(ids);
    }

    public void justifyContent(SPConstant.JustifyContent type) {
        switch (type) {
            case SpaceBetween:
                // Only SpaceBetween changes anything. It switches to aligned wrapping with space
                // spread between items.
                flow.setWrapMode(Flow.WRAP_ALIGNED);
                flow.setHorizontalStyle(Flow.CHAIN_SPREAD_INSIDE);
                break;
            default:
                break;
        }
    }

    /**
     * Row lays the children out horizontally and Column vertically; the wrap mode stays as it is.
     */
    public void flexDirection(SPConstant.FlexDirection direction) {
        switch (direction) {
            case Row:
                flow.setOrientation(Flow.HORIZONTAL);
                break;
            case Column:
                flow.setOrientation(Flow.VERTICAL);
                break;
        }
    }
}
