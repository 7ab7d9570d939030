/*
 * Menu entry built in an inner container with radius 6: a single-line, centred, size-10 title,
 * while the item fills the width and wraps its height.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.view.Gravity;

import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;

public class SPBaseMenuItem<T> extends SPBaseItem<T> {
    protected SPTextView titleView;

    public SPBaseMenuItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        addContainer();

        // Rounds the inner container, which addContainer has just created.
        view.setRadius(6);

        titleView = new SPTextView(getContext(), 10, SPColor.text);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();

        view.addViews(titleView);
        SPDPLayout.init(this)
                .widthMatchParent()
                .heightWrapContent();
    }
}
