/*
 * Plain list row: the name text, white, size 10, centred and padded 15, is added straight to the
 * item with no inner container, and the item fills the parent's width. Focus is shown by switching
 * the background between the primary colour and transparent.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.view.Gravity;

import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;

public class SPBaseListItem<T> extends SPBaseItem<T> {

    public SPTextView nameView;

    public SPBaseListItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        nameView = new SPTextView(getContext(), 10, SPColor.white);
        nameView.setGravity(Gravity.CENTER);
        addViews(nameView);

        SPDPLayout.init(this).widthMatchParent();
        SPDPLayout.init(nameView)
                .widthMatchParent()
                .heightWrapContent()
                .padding(15);
    }

    @Override
    public void onFocus(boolean focused) {
        if (focused) {
            setBackgroundColor(SPColor.primary);
        } else {
            setBackgroundColor(SPColor.transparent);
        }
    }
}
