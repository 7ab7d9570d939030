/*
 * Fixed "more" row: a primary-coloured label with a "+" sign to its left, inside a 45-high rounded
 * container tinted with the primary colour at 5% alpha. The content is set once in setupView and
 * does not depend on the bound model.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.graphics.Typeface;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.model.SPViewModel;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPSectionMore extends SPBaseItem<SPViewModel> {

    public SPSectionMore(Context context) {
        super(context);
    }

    public SPTextView titleView;
    public SPTextView plusIcon;

    @Override
    public void setupView() {
        super.setupView();
        addContainer();

        titleView = new SPTextView(getContext(),6f, SPColor.primary);
        titleView.setText(R.string.more);
        plusIcon = new SPTextView(getContext(),10f, SPColor.primary);
        plusIcon.setTypeface(Typeface.SANS_SERIF);
        plusIcon.setText("+");
        view.addViews(titleView,plusIcon);

        init(this).widthMatchParent().heightWrapContent().padding(5);
        init(view).widthMatchParent().height(45f).radius(10f).backgroundColor(SPColor.getColorWithAlpha(0.05f,SPColor.primary));
        // The label is centred in the container and shifted by a 25 left margin, which leaves room
        // for the sign anchored 10 to its left.
        init(titleView).center(view).marginLeft(25);
        init(plusIcon).centerY(titleView).rightToLeftOf(titleView,10f).marginBottom(3);

    }

    @Override
    public void setData(SPViewModel data) {
        // Only the base class handling runs; nothing in the model is displayed by this row.
        super.setData(data);
    }
}
