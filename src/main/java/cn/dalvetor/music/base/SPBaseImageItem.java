/*
 * List item with a card look: addContainer creates the inner view, which holds a poster image with
 * radius 10 and a single-line, size-7 title that is cut with an ellipsis at the end. The item
 * fills the parent's width and wraps its height.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.text.TextUtils;

import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;

public class SPBaseImageItem<T> extends SPBaseItem<T> {
    public SPImageView poster;
    public SPTextView title;

    public SPBaseImageItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Must run before view.addViews below, because view stays null until addContainer creates
        // it.
        addContainer();

        poster = new SPImageView(getContext());
        poster.setRadius(10);

        title = new SPTextView(getContext(), 7, SPColor.text);
        title.setText("\u067e\u0648\u06cb\u0633\u062a: \u0634\u06d5\u067e\u06d5\u0631\u06d5\u06ad");
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);

        view.addViews(poster, title);

        SPDPLayout.init(this)
                .widthMatchParent()
                .heightWrapContent();
    }
}
