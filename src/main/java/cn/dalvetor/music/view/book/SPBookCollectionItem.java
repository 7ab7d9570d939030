/*
 * Shows a book collection as a rounded 16:9 poster with its name centred below. It reuses the
 * poster and title views of the base image item, and setData loads the "middle_16_9" poster size
 * with Picasso.
 */
package cn.dalvetor.music.view.book;

import android.content.Context;

import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.model.SPBookCollection;

import com.squareup.picasso.Picasso;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPBookCollectionItem extends SPBaseImageItem<SPBookCollection> {
    public SPBookCollectionItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();

        init(view).widthMatchParent().heightWrapContent().padding(8);
        // The height follows the width through the ratio, so a 320-wide poster is 180 high.
        init(poster).widthMatchParent().ratio("16:9").heightMatchConstraint().radius(6f);
        init(title).heightWrapContent().topToBottomOf(poster, 5).centerX();
    }

    @Override
    public void setData(SPBookCollection data) {
        super.setData(data);

        title.setText(data.name);

        Picasso.get().load(data.getPosterUrl("middle_16_9")).into(poster);
    }
}
