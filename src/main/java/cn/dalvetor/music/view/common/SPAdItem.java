/*
 * Full-width advert item that hides the inherited title and shows only a 5:1 poster loaded with
 * Picasso.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPBanner;

import com.squareup.picasso.Picasso;

public class SPAdItem extends SPBaseImageItem<SPBanner> {
    public SPBanner banner;

    public SPAdItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        title.setVisibility(GONE);
        SPDPLayout.init(this).padding(5);
        SPDPLayout.init(poster).widthMatchParent().ratio("5:1").heightMatchConstraint();
    }

    @Override
    public void setData(SPBanner item) {
        super.setData(item);
        // Kept in a public field so the bound banner can be read back after binding; the poster is
        // requested in its "ad" variant.
        banner = item;
        Picasso.get().load(banner.getPosterUrl("ad")).into(poster);
    }
}
