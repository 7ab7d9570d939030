/*
 * Draws one episode as a 50-square tile showing only the episode number, with a corner badge for
 * paid or VIP episodes and a download marker. setData restyles every part on each bind: the number
 * text, the badge, the active colours, and the marker, which it looks up by id in the local
 * episode table. The grid and glass variants reuse this logic and change only size or colours.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.graphics.Typeface;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseMenuItem;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPEpisode;

public class SPMovieEpisodeItem extends SPBaseMenuItem<SPEpisode> {
    SPButton vipLabel;
    SPImageView downloadStateView;

    @Override public void setupView() {
        super.setupView();

        vipLabel = new SPButton(getContext(), 4, SPColor.white, SPColor.primary);
        vipLabel.setTypeface(Typeface.DEFAULT);
        vipLabel.setText("VIP");
        vipLabel.setClickable(false);
        vipLabel.setVisibility(VISIBLE);
        downloadStateView = new SPImageView(getContext());
        downloadStateView.setImageResource(R.drawable.ic_episode_downloading);
        downloadStateView.setVisibility(GONE);

        titleView.setTextColor(SPColor.white);
        view.setBackgroundColor(SPColor.getColorWithAlpha(0.1f, SPColor.white));
        titleView.setTextSize(8);
        titleView.setTypeface(Typeface.DEFAULT);
        view.addViews(downloadStateView, vipLabel);

        SPDPLayout.init(titleView).center(view);
        SPDPLayout.init(downloadStateView).rightToRightOf(view).bottomToBottomOf(view).size(20);
        SPDPLayout.init(vipLabel).leftToLeftOf(view, 3).topToTopOf(view, 3).padding(2, 1).radius(2);
        SPDPLayout.init(this).widthWrapContent().heightWrapContent().padding(5);
        SPDPLayout.init(view).size(50);
    }

    @Override public void setData(SPEpisode data) {
        super.setData(data);
        if (data.title != null) {
            // Every run of non-digits is removed, so "Episode 12" becomes "12" and "S2 E05"
            // becomes "205". A null title leaves the previous text in place.
            String parsedTitle = data.title.replaceAll("\\D+","");
            titleView.setText(parsedTitle);
        }
        // A price above zero shows the no_free string in the app font; a price below zero shows
        // VIP in the default typeface; a price of zero hides the badge.
        if (data.price > 0) {
            vipLabel.setVisibility(VISIBLE);
            vipLabel.setText(R.string.no_free);
            vipLabel.setTypeface(SPUtils.font());
        } else if (data.price < 0) {
            vipLabel.setVisibility(VISIBLE);
            vipLabel.setText("VIP");
            vipLabel.setTypeface(Typeface.DEFAULT);
        } else {
            vipLabel.setVisibility(GONE);
        }
        if (data.isActive) {
            titleView.setTextColor(SPColor.white);
            view.setBackgroundColor(SPColor.primary);
        } else {
            titleView.setTextColor(SPColor.text);
            view.setBackgroundColor(SPColor.tagBackground);
        }
        // Any stored row for this id shows the marker, and that row's downloadState picks the
        // icon; no row hides the marker.
        SPEpisode oldData = SPEpisode.getTable().one(data.id);
        if (oldData != null) {
            downloadStateView.setVisibility(VISIBLE);
            // 3: download finished
            if (oldData.downloadState == 3) {
                downloadStateView.setImageResource(R.drawable.ic_episode_downloaded);
            } else {
                downloadStateView.setImageResource(R.drawable.ic_episode_downloading);
            }
        } else {
            downloadStateView.setVisibility(GONE);
        }
    }

    public SPMovieEpisodeItem(Context context) {
        super(context);
    }
}
