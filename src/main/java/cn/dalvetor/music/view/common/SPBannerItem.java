/*
 * Home-feed item showing a rounded, auto-rotating carousel of banners, each opening its link when
 * tapped. setupView builds the rounded container and a 5:2 carousel. setData takes the banner list
 * from the view model, builds a fresh adapter through createBanner, then sets the indicator
 * colours, loop time and layout direction. Each page loads its poster with Picasso and hands its
 * url to SPUtils.handleUri on click.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBanner;
import cn.dalvetor.music.model.SPViewModel;

import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;

import java.util.ArrayList;

public class SPBannerItem extends SPBaseItem<SPViewModel> {
    public Banner<SPBanner, BannerImageAdapter<SPBanner>> banner;
    ArrayList<SPBanner> data;

    public SPBannerItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        banner = new Banner<>(getContext());
        addContainer();
        view.setRadius(10);
        view.addViews(banner);

        // The item is spaced from its neighbours by margin(8, 10); the carousel then fills view at
        // 5:2, so a view 400 wide gives a carousel 160 tall.
        SPDPLayout.init(this).widthMatchParent().heightWrapContent().margin(8, 10);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent();

        SPDPLayout.init(banner).widthMatchParent().ratio("5:2").heightMatchConstraint();
    }

    public void createBanner() {
        // Reads the data field, so setData must assign it before calling here; each call installs
        // a new adapter over the current list.
        banner.setAdapter(new BannerImageAdapter<SPBanner>(data) {
            @Override
            public void onBindView(BannerImageHolder holder, SPBanner banner, int p, int c) {
                // Skips binding when the item has no context to load drawables from.
                if (getContext() == null) return;
                Picasso.get().load(banner.getPosterUrl("banner")).placeholder(R.drawable.banner_holder).into(holder.imageView);

                // ImageView.setForeground is only available from API 23, so older devices show no
                // ripple overlay on pages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.imageView.setForeground(getContext().getDrawable(R.drawable.tranparent_ripple));

                holder.imageView.setOnClickListener((view -> {
                    // The page's url decides where a tap leads, and it is parsed on each click
                    // rather than at bind time.
                    Uri uri = Uri.parse(banner.url);
                    if (uri == null) return;
                    SPUtils.handleUri(uri);
                }));
            }
        });

        // add lifecycle
        if (ActivityUtils.getTopActivity() instanceof SPHomeActivity)
            banner.addBannerLifecycleObserver((SPHomeActivity) ActivityUtils.getTopActivity());

        // other config.
        banner.setPageTransformer(new AlphaPageTransformer());
    }

    @Override
    public void setData(SPViewModel item) {
        super.setData(item);
        // The view model's data must be an ArrayList of SPBanner; any other list type makes this
        // cast throw ClassCastException.
        data = (ArrayList<SPBanner>) item.data;
        createBanner();

        // Layout is forced left-to-right so the indicator and paging order stay the same under
        // right-to-left locales; pages advance every 1500 ms.
        banner.setIndicator(new CircleIndicator(getContext()))
                .setIndicatorSelectedColor(SPColor.primary)
                .setIndicatorNormalColor(SPColor.text2)
                .setLoopTime(1500)
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }
}
