/*
 * Builds the information panel under the movie player: the title and score, the description with a
 * "more" button, a bar with share, comment, download and like buttons, an ad banner, an episode
 * selector, and the VIP, purchase and share-to-unlock buttons. setupView creates and lays out
 * every child once. setData stores the player manager and fragment and fetches a banner after a
 * short delay. loadMovie fills in the movie fields, playVideo records the episode list and current
 * index, and setupPlayer and onPurchase switch the paywall buttons from a play config. The click
 * handlers read the shared movie, items and playIndex, so they do real work only after loadMovie
 * and playVideo have set them; download and delete changes are broadcast on EventBus.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPFlexLayout;
import cn.dalvetor.music.base.SPImageTextButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.fragment.download.SPDownloadFragment;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPShareHelper;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.helper.SPVipUtil;
import cn.dalvetor.music.model.SPBanner;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPMoviePlayerMetaModel;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.dialog.SPCommentDialog;
import cn.dalvetor.music.view.video.SPEpisodeSelector;

import com.blankj.utilcode.util.ThreadUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * List item bound to an SPMoviePlayerMetaModel; taps on the episode strip are routed through the
 * inner EpisodeListOnClick that setupView installs.
 */
public class SPMoviePlayerMeta extends SPBaseItem<SPMoviePlayerMetaModel>  implements SPRecyclerView.Listener<SPEpisode> {

    /**
     * Movie last passed to loadMovie; it is null until then, which is why several click handlers
     * test it first.
     */
    SPMovie movie;

    SPTextView meta;
    SPFlexLayout actionBar;
    SPImageTextButton comment;
    SPImageTextButton like;
    SPImageTextButton download;
    SPImageTextButton share;
    SPButton moreMeta;
    SPTextView title;
    SPEpisodeSelector episodeSelector;
    SPImageTextButton scoreLabel;
    SPImageTextButton stuff;
    SPButton vipBtn;
    SPButton purchaseBtn;
    SPTextView playTip;
    SPImageTextButton shareButton;

    SPPlayerManager manager;
    SPMoviePlayerFragment moviePlayerFragment;
    SPBanner adBanner;
    SPImageView adImageView;
    /**
     * Config last passed to setupPlayer.
     */
    SPPlayConfig playConfig;

    /**
     * Position in items of the episode now playing, set by playVideo; handlers compare it against
     * items.size() before indexing.
     */
    int playIndex = 0;
    /**
     * Points at the episode list of the movie given to playVideo, not a copy, so edits made here
     * (name, downloadOrder) change the movie's own episodes; null until playVideo runs.
     */
    ArrayList<SPEpisode> items;
    // Picasso holds a target only weakly; this keeps the share's until its poster loads.
    Target shareTarget;

    public SPMoviePlayerMeta(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();

        addContainer();

        hideRipple();

        playTip = new SPTextView(getContext(), SPSize.body, SPColor.text);
        playTip.setGravity(Gravity.CENTER);
        playTip.setVisibility(GONE);

        vipBtn = new SPButton(getContext(), R.string.purchase_vip, 7, SPColor.white, SPColor.primary);
        vipBtn.setVisibility(GONE);
        vipBtn.setRadius(8);
        vipBtn.setOnClickListener(v -> {
            SPVipUtil.create(getContext()).showVipRule();
        });

        purchaseBtn = new SPButton(getContext(), R.string.purchase_alone, 7, SPColor.white, SPColor.black);
        purchaseBtn.setVisibility(GONE);
        purchaseBtn.setRadius(8);
        purchaseBtn.setOnClickListener(v -> {
            // If the index is past the end of the list, the purchase tap does nothing rather than
            // throwing.
            if (playIndex >= items.size()) return;
            items.get(playIndex).checkOpenidAndPurchase();
        });

        shareButton = new SPImageTextButton(getContext(), R.drawable.ic_wechat_white, 7.0F, SPColor.white);
        shareButton.setBackgroundColor(SPColor.wechat);
        shareButton.textView.setText(R.string.share_to_moment);
        shareButton.setStyle(SPConstant.ImageButtonStyle.Right);
        shareButton.setVisibility(GONE);
        shareButton.setOnClickListener(v -> {
            onShare();
        });

        title = new SPTextView(getContext(), 9.0F, SPColor.text);

        scoreLabel = new SPImageTextButton(getContext(), R.drawable.ics_score, 7.0F, SPColor.text);
        scoreLabel.textView.setTypeface(Typeface.DEFAULT);
        scoreLabel.textView.setText("0.0");

        // View.post queues the style change on the UI message loop, so it runs after construction
        // has finished instead of immediately.
        scoreLabel.post(() -> {
            scoreLabel.setStyle(SPConstant.ImageButtonStyle.Left);
        });

        meta = new SPTextView(getContext(), SPSize.body, SPColor.text2);
        meta.setMaxLines(3);
        meta.setEllipsize(TextUtils.TruncateAt.END);
        meta.setLineHeightDp(26);


        // Justification exists from Android O (API 26); from Q it is called directly, while on O
        // to P any exception is swallowed and the default alignment stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            meta.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                meta.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            } catch (Exception e) {

            }
        }

        moreMeta = new SPButton(getContext(), SPSize.body, SPColor.primary);
        moreMeta.setBackgroundColor(SPColor.background);
        moreMeta.setText(R.string.more_more);
        moreMeta.setVisibility(GONE);
        moreMeta.setGravity(Gravity.BOTTOM);
        // The local items list shadows the field, so this sheet only ever holds the single
        // full-description row; the button is shown only by loadMovie, after movie is set.
        moreMeta.setOnClickListener(v -> {
            ArrayList<SPViewModel> items = new ArrayList<>();

            // A view column of -1 makes the description one row spanning the sheet's full width.
            items.add(SPCategory.create(movie.description)
                    .setTextColor(SPColor.text)
                    .setPadding(15)
                    .setTextSize(SPSize.largeBody)
                    .setLineHeight(24)
                    .setViewColumn(-1)
                    .setViewType(1032));

            SPActionSheet.create(getContext())
                    .setTitle(movie.name)
                    .setData(items)
                    .show();
        });

        like = new SPImageTextButton(getContext(), R.drawable.ic_like, 5.0F, SPColor.text2);
        like.textView.setText(R.string.favorited);
        like.setOnClickListener(v -> {
            toggleLike();
        });

        comment = new SPImageTextButton(getContext(), R.drawable.ic_comment, 5.0F, SPColor.text2);
        comment.textView.setText(R.string.comment);
        comment.setOnClickListener(v -> {
            // The comment button needs episodes, a valid index and a movie; if any is missing, the
            // tap is ignored.
            if (items == null) {
                return;
            }

            if (items.size() <= playIndex) {
                return;
            }

            if (movie == null) {
                return;
            }

            // Sets the name the comment dialog shows on the shared episode object. With one
            // episode it is just the movie name; otherwise, for movie "Foo" and episode title
            // "EP2", it becomes "Foo - EP2".
            items.get(playIndex).name = items.size() == 1 ? movie.name : (movie.name + " - " + items.get(playIndex).title);

            SPCommentDialog.create(getContext())
                    .setModel(items.get(playIndex))
                    .show();
        });

        download = new SPImageTextButton(getContext(), R.drawable.ic_download, 5.0F, SPColor.text2);
        download.textView.setText(R.string.download);
        download.setOnClickListener(v -> {
            showDownloadDialog();
        });

        share = new SPImageTextButton(getContext(), R.drawable.ic_share, 5.0F, SPColor.text2);
        share.textView.setText(R.string.share);
        share.setOnClickListener(v -> {
            if (movie == null)
                return;

            // The general share sheet uses the movie, not the current episode: its name,
            // description, "middle_play" poster and web link.
            SPShareHelper.ShareObject object = new SPShareHelper.ShareObject();
            object.name = movie.name;
            object.description = movie.description;
            object.posterUrl = movie.getPosterUrl("middle_play");
            object.url = movie.getShareWebLink();

            SPActionSheet.create(getContext())
                    .onClick(new SPShareHelper(object))
                    .share()
                    .show();
        });

        actionBar = new SPFlexLayout(getContext());
        actionBar.justifyContent(SPConstant.JustifyContent.SpaceBetween);

        // The argument order sets the left-to-right order of the buttons, spread by SpaceBetween.
        actionBar.addFlexViews(share, comment, download, like);

        adImageView = new SPImageView(getContext());
        adImageView.setVisibility(GONE);
        // The banner arrives after setData's delayed request, so a tap before it loads is ignored.
        adImageView.setOnClickListener(v -> {
            if (adBanner == null) {
                return;
            }

            SPUtils.handleUrl(adBanner.url);
        });

        episodeSelector = new SPEpisodeSelector(getContext());
        episodeSelector.setVisibility(GONE);
        episodeSelector.recycleView.setListener(new EpisodeListOnClick());
        // Each episode is deep-copied so that setting a 6-column grid cell here does not alter the
        // shared items; the loop reads this.items because the local list shadows the field.
        episodeSelector.setOnClickListener(v -> {
            ArrayList<SPViewModel> items = new ArrayList<>();

            for (SPEpisode item : this.items) {
                SPEpisode episode = (SPEpisode) item.deepCopy();
                episode.viewColumn = 6;
                episode.viewType = 1014;
                items.add(episode);
            }

            SPActionSheet.create(getContext())
                    .setTitle(R.string.episodes)
                    .setPadding(5)
                    .setData(items)
                    .onClick(new EpisodeOnClick())
                    .show();
        });

        // Adding views in this order also sets their drawing order, so moreMeta, added after meta,
        // draws on top of it.
        view.addViews(
                playTip,
                shareButton, vipBtn, purchaseBtn,
                title, scoreLabel, meta, moreMeta, actionBar, adImageView, episodeSelector);

        SPDPLayout.init(this).widthMatchParent().heightWrapContent();

        SPDPLayout.init(view)
                .heightWrapContent().widthMatchParent();

        SPDPLayout.init(playTip)
                .widthMatchParent(view, 15)
                .topToTopOf(view, 15)
                .widthWrapContent()
                .radius(15)
                .padding(5);

        // purchaseBtn, vipBtn and shareButton form one horizontal row under playTip. shareButton
        // has a match-constraint width, so it takes whatever space is left to the right of vipBtn.
        SPDPLayout.init(shareButton)
                .radius(8)
                .topToBottomOf(playTip, 15)
                .widthMatchConstraint()
                .height(40)
                .rightToRightOf(view, 5)
                .leftToRightOf(vipBtn, 5);

        SPDPLayout.init(vipBtn)
                .topToBottomOf(playTip, 15)
                .padding(10, 0)
                .widthWrapContent()
                .height(40)
                .leftToRightOf(purchaseBtn, 10)
                .rightToLeftOf(shareButton, 10);

        SPDPLayout.init(purchaseBtn)
                .topToBottomOf(playTip, 15)
                .padding(10, 0)
                .widthWrapContent()
                .height(40)
                .leftToLeftOf(view, 10)
                .rightToLeftOf(vipBtn, 5);

        // The title sits to the right of the score label, which is centred on it vertically;
        // setupPlayer later re-anchors it under vipBtn or purchaseBtn.
        SPDPLayout.init(title)
                .rightToRightOf(view, 5)
                .topToBottomOf(vipBtn, 20)
                .widthMatchConstraint()
                .leftToRightOf(scoreLabel, 15);

        SPDPLayout.init(scoreLabel)
                .centerY(title)
                .backgroundColor(SPColor.tagBackground)
                .radius(15)
                .height(30)
                .leftToLeftOf(view, 15)
                .padding(12, 0);

        SPDPLayout.init(actionBar)
                .widthMatchParent()
                .topToBottomOf(title, 20)
                .height(70)
                .paddingBottom(10);

        // Each action button gets a fixed 44-unit width and the bar's full height, leaving the
        // spacing to SpaceBetween.
        SPImageTextButton[] children = {comment, like, share, download};

        for (SPImageTextButton child : children) {
            SPDPLayout.init(child).width(44).heightMatchParent();
        }

        // The ad spans the width less margins, and its height follows the 5:1 ratio; for example,
        // a 350-wide image is 70 tall.
        SPDPLayout.init(adImageView)
                .widthMatchParent(view, 5)
                .ratio("5:1")
                .heightMatchConstraint()
                .topToBottomOf(actionBar, 10)
                .radius(10);

        SPDPLayout.init(episodeSelector)
                .widthMatchParent()
                .topToBottomOf(adImageView, 10)
                .heightWrapContent()
                .paddingBottom(10);

        // The description follows the episode selector; when the selector is GONE, playVideo adds
        // a 15 top margin in its place.
        SPDPLayout.init(meta)
                .widthMatchParent(view, 7)
                .topToBottomOf(episodeSelector)
                .heightWrapContent()
                .paddingBottom(10);

        // moreMeta is pinned 8 above meta's bottom-left corner and drawn over it, with the page
        // background behind its text.
        SPDPLayout.init(moreMeta)
                .leftToLeftOf(meta)
                .bottomToBottomOf(meta, 8)
                .padding(10, 0, 10, 2)
                .height(25);
    }

    /**
     * When the config asks for a share, this shows the share, VIP and tip views. vipBtn goes back
     * to wrap width, so shareButton's flexible width fills the rest of the row. It undoes
     * setupPlayer hiding shareButton, so it takes effect when called after setupPlayer.
     */
    public void onPurchase(SPPlayConfig config) {
        if (config.require_share > 0) {
            shareButton.setVisibility(VISIBLE);
            vipBtn.setVisibility(VISIBLE);
            playTip.setVisibility(VISIBLE);
            shareButton.setStyle(SPConstant.ImageButtonStyle.Right);
            SPDPLayout.update(vipBtn).widthWrapContent().marginRight(5);
            shareButton.textView.setText(R.string.share_to_moment);
            playTip.setText(SPUtils.getString(R.string.vip_no_ad));
        }
    }

    /**
     * Precondition: playIndex must be a valid index into model.episodes, because the comment count
     * below reads that element without a check.
     */
    public void playVideo(SPMovie model, int playIndex) {
        this.playIndex = playIndex;

        this.items = model.episodes;

        if (model.total_episode > 1) {
            episodeSelector.setVisibility(VISIBLE);

            // Example: 20 total and 12 released gives the "total/updated" heading plus an update
            // label; 20 of 20 gives the completed heading only.
            if (model.updated_episode < model.total_episode) {
                episodeSelector.loadData(SPUtils.getFormatString(R.string.total_episode2,model.total_episode,model.updated_episode), items);
                episodeSelector.setUpdateText(SPUtils.getFormatString(R.string.update_episode, model.updated_episode));
            } else {
                episodeSelector.loadData(SPUtils.getFormatString(R.string.total_episode_complete,model.total_episode), items);
            }

            // The scroll is posted so that it runs after loadData's items have been laid out,
            // centring the current episode.
            episodeSelector.recycleView.post(() -> {
                episodeSelector.recycleView.smoothScrollToPositionCenter(playIndex);
            });
        } else {
            episodeSelector.setVisibility(GONE);
            SPDPLayout.update(meta).marginTop(15);
        }

        comment.textView.setText("" + items.get(playIndex).comment_count);
    }

    /**
     * Shakes the share button to draw attention, but only when the flag is true and the button is
     * currently shown.
     */
    public void onComplete(Boolean wechat) {
        if (wechat && shareButton.getVisibility() == VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            shareButton.startAnimation(animation);
        }
    }

    /**
     * Sets up the purchase prompts for a new config: it first hides shareButton and makes vipBtn
     * stretch, then chooses which buttons to show from play_range, require_vip and the movie.
     */
    public void setupPlayer(SPPlayConfig model) {
        this.playConfig = model;

        shareButton.setVisibility(GONE);
        SPDPLayout.update(vipBtn).widthMatchConstraint().marginRight(10);

        // A positive play_range selects the paywall layout. price is divided by 100 for display
        // (990 shows as 9.9), and play_range is multiplied by 1000 before formatting (300 becomes
        // 300000).
        if (model.play_range > 0) {
            purchaseBtn.setText(SPUtils.getFormatString(R.string.purchase_alone, model.price / 100f));
            playTip.setVisibility(VISIBLE);
            playTip.setText(String.format(SPUtils.getString(R.string.purchase_vip_continue), SPUtils.getTimeFormatText(model.play_range * 1000)));

            if (model.require_vip) {
                vipBtn.setVisibility(VISIBLE);
                SPDPLayout.update(title).topToBottomOf(vipBtn, 15);

                // Reads movie, so loadMovie must already have run. The single purchase is offered
                // when coin is 0 or the movie has exactly one episode.
                if (movie.coin == 0 || movie.total_episode == 1) {
                    purchaseBtn.setVisibility(VISIBLE);
                    SPDPLayout.update(purchaseBtn).widthWrapContent().marginRight(0);
                } else {
                    purchaseBtn.setVisibility(GONE);
                }
            } else {
                vipBtn.setVisibility(GONE);
                SPDPLayout.update(title).topToBottomOf(purchaseBtn, 15);
                purchaseBtn.setVisibility(VISIBLE);
                SPDPLayout.update(purchaseBtn).widthMatchConstraint().marginRight(5);
            }
        } else {
            vipBtn.setVisibility(GONE);
            playTip.setVisibility(GONE);
            purchaseBtn.setVisibility(GONE);
        }

        // This runs after the buttons are decided, so copying require_share into play_range does
        // not affect the visibility chosen above; it only changes the config object for later
        // readers.
        if (model.require_share > 0) {
            model.play_range = model.require_share;
        }
    }

    public void loadMovie(SPMovie movie) {
        this.movie = movie;

        title.setText(movie.name);

        // A null, empty or one-character description hides both the text and the more button.
        if (movie.description == null || movie.description.length() <= 1) {
            moreMeta.setVisibility(GONE);
            meta.setVisibility(GONE);
        } else {
            meta.setVisibility(VISIBLE);
            meta.setText(movie.description);

            // getLayout is null until the TextView has been laid out, and in that case moreMeta
            // keeps its previous state. Otherwise the button is shown when the layout's text
            // differs from the full description.
            if (meta != null && meta.getVisibility() == VISIBLE && meta.getLayout() != null) {
                if (!meta.getLayout().getText().toString().equalsIgnoreCase(movie.description)) {
                    moreMeta.setVisibility(VISIBLE);
                } else {
                    moreMeta.setVisibility(GONE);
                }
            }
        }

        // The score is divided by 10 for display, so 85 shows as "8.5".
        scoreLabel.textView.setText("" + movie.score / 10f);

        if (movie.is_liked) {
            like.button.setImageResource(R.drawable.ic_liked_red);
        } else {
            like.button.setImageResource(R.drawable.ic_like);
        }

        // Applies the same visibility rule for meta as above, once more after the like icon is
        // set.
        if (movie.description != null && movie.description.length() > 1) {
            meta.setVisibility(VISIBLE);
        } else {
            meta.setVisibility(GONE);
        }
    }

    /**
     * Fills in the title, description and score straight from the model; the like state and the
     * more button are left to loadMovie.
     */
    @Override
    public void setData(SPMoviePlayerMetaModel model) {
        super.setData(model);

        this.manager = model.manager;
        this.moviePlayerFragment = model.fragment;

        this.title.setText(model.movie.name);
        this.meta.setText(model.movie.description);
        this.scoreLabel.textView.setText("" + model.movie.score / 10f);

        // After 300 ms it requests one banner with type filter 5. A result shows the ad image and
        // keeps the banner for tap handling; a null result hides the view.
        view.postDelayed(() -> {
            SPApi.post(SPBanner.class, "banner@banner.one")
                    .addParam("filter[type]", 5)
                    .onOne(item -> {
                        if (item != null) {
                            adBanner = item;
                            adImageView.setVisibility(VISIBLE);
                            Picasso.get().load(item.getPosterUrl("banner2")).into(adImageView);
                        } else {
                            adImageView.setVisibility(GONE);
                        }
                    });
        }, 300);
    }

    public void toggleLike() {
        // requireLogin returning true stops the toggle; it is given the context and true.
        if (SPLoginUtils.requireLogin(getContext(), true)) {
            return;
        }

        // Nothing happens without a loaded movie or a network; past this point the loading overlay
        // is shown and only the callback hides it.
        if (movie == null || !SPUtils.networkAvailable()) return;

        SPLoading.getInstance(getContext()).show();

        movie.like(success -> {
            SPLoading.getInstance(getContext()).hide();

            // The icon is chosen from movie.is_liked as it stands when the callback runs, whatever
            // the success value.
            if (movie.is_liked) {
                like.button.setImageResource(R.drawable.ic_liked_red);
            } else {
                like.button.setImageResource(R.drawable.ic_like);
            }
        });
    }

    /**
     * Handles taps in the full episode sheet. The sheet's copies are built in the same order as
     * items, so dataIndex is also the episode's index in items; the tap closes the sheet and asks
     * the fragment to play it.
     */
    public class EpisodeOnClick implements SPActionSheet.Listener<SPEpisode> {
        @Override
        public void onItemClick(SPActionSheet view, int dataIndex, SPEpisode item) {
            view.hide();
            moviePlayerFragment.playIndex = dataIndex;
            moviePlayerFragment.playVideo(0);
        }
    }

    /**
     * Same as EpisodeOnClick but for the inline episode strip, which has no sheet to close.
     */
    public class EpisodeListOnClick implements SPRecyclerView.Listener<SPEpisode> {
        @Override
        public void onItemClick(int dataIndex, SPEpisode item) {
            moviePlayerFragment.playIndex = dataIndex;
            moviePlayerFragment.playVideo(0);
        }
    }

    public void showDownloadDialog() {
        if (items == null) return;

        // Non-VIP users get the VIP rules with a download-specific message instead of the download
        // sheet.
        if (!SPUtils.isVip()) {
            SPVipUtil.create(getContext()).showVipRule(R.string.download_with_vip);
            return;
        }

        // The sheet holds two action cells at two columns each, a 10 spacer, and then one
        // six-column cell per episode.
        ArrayList<SPViewModel> sections = new ArrayList<>();

        if (movie == null) return;

        // A movie marked local offers "delete all" in danger colour; otherwise it offers "download
        // all".
        if (movie.local) {
            sections.add(SPCategory.create(R.string.delete_all)
                    .setViewType(1018)
                    .setViewColumn(2)
                    .setMarginHorizontal(5)
                    .setMarginTop(10)
                    .setPadding(10)
                    .setTextColor(SPColor.danger)
                    .setBackgroundColor(SPColor.tagBackground));
        } else {
            sections.add(SPCategory.create(R.string.download_all)
                    .setViewType(1018)
                    .setViewColumn(2)
                    .setMarginHorizontal(5)
                    .setMarginTop(10)
                    .setPadding(10)
                    .setBackgroundColor(SPColor.tagBackground));
        }


        sections.add(SPCategory.create(R.string.download_center)
                .setViewType(1018)
                .setViewColumn(2)
                .setMarginHorizontal(5)
                .setMarginTop(10)
                .setPadding(10)
                .setBackgroundColor(SPColor.tagBackground));

        sections.add(SPCategory.makeSpace(10));

        for (SPEpisode episode : items) {
            // The copies are marked inactive so that no episode shows as selected; the copies, not
            // the shared items, go into the sheet.
            SPEpisode ep = (SPEpisode) episode.deepCopy();
            ep.viewColumn = 6;
            ep.isActive = false;
            ep.viewType = 1014;
            sections.add(ep);
        }

        SPActionSheet.create(getContext())
                .setTitle(R.string.download)
                .setData(sections)
                .setPadding(5)
                .onClick(new EpisodeDownloadClick())
                .show();
    }

    /**
     * Dispatches taps in the download sheet by item type: an episode toggles its own download, and
     * a category runs download-all, delete-all or opens the download centre.
     */
    public class EpisodeDownloadClick implements SPActionSheet.Listener<SPViewModel> {
        @Override
        public void onItemClick(SPActionSheet view, int dataIndex, SPViewModel item) {

            if (item instanceof SPEpisode) {

                SPEpisode episode = (SPEpisode) item;

                // startDownload returning true means the episode was queued, so the list is
                // rescanned, the sheet redrawn and a DownloadState message posted. A false result
                // leads to a confirm-delete prompt instead.
                if (episode.startDownload(movie)) {
                    SPEpisode.scanDownload();
                    view.recyclerView.adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));

                    SPUtils.showSuccess(R.string.add_to_download_queue);
                } else {
                    SPActionSheet.create(view.getContext())
                            .confirm()
                            .setTitle(R.string.confrim_delete)
                            .onConfirm((confirmSheet, isYes) -> {
                                if (isYes) {
                                    SPLoading.getInstance(view.getContext()).show();

                                    // Deletion runs off the UI thread. Hiding the overlay,
                                    // broadcasting, rescanning and redrawing are posted back to
                                    // the UI thread, where views may be touched.
                                    new Thread(() -> {
                                        episode.deleteDownload();
                                        ThreadUtils.runOnUiThread(() -> {
                                            SPLoading.getInstance(view.getContext()).hide();
                                            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                                            SPEpisode.scanDownload();
                                            view.recyclerView.adapter.notifyDataSetChanged();
                                        });
                                    }).start();

                                    // This redraw happens at once, before the background delete
                                    // finishes; the redraw posted from the thread shows the final
                                    // state.
                                    view.recyclerView.adapter.notifyDataSetChanged();
                                }
                                // The confirm sheet closes whether the answer was yes or no.
                                confirmSheet.hide();
                            })
                            .show();
                }
            } else if (item instanceof SPCategory) {
                int id = ((SPCategory) item).id;

                if (id == R.string.download_all) {
                    // Each episode gets the current timestamp plus its list position as
                    // downloadOrder, so with timestamp T the orders are T, T+1, T+2 and the queue
                    // keeps list order. It works on the shared items, not the sheet's copies.
                    int index = 0;
                    for (SPEpisode episode : items) {
                        episode.downloadOrder = SPUtils.getTimestamp() + index;
                        episode.startDownload(movie);
                        index++;
                    }
                    view.recyclerView.adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                    SPUtils.showSuccess(R.string.add_to_download_queue);
                    SPEpisode.scanDownload();
                } else if (id == R.string.delete_all) {
                    // Every downloaded episode of this movie, looked up by movie.id, is deleted on
                    // a background thread. After that, the UI thread broadcasts the change and
                    // navigates back one level, while the sheet closes at once.
                    SPLoading.getInstance(getContext()).show();

                    new Thread(() -> {

                        for (SPEpisode episode : SPEpisode.getTable().downloaded(movie.id)) {
                            episode.deleteDownload();
                        }

                        ThreadUtils.runOnUiThread(() -> {
                            SPLoading.getInstance(getContext()).hide();
                            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                            moviePlayerFragment.navigator.navigateBack(1);
                        });
                    }).start();

                    view.hide();
                } else if (id == R.string.download_center) {
                    // Opens the download fragment with "from" set to "downloading".
                    SPDownloadFragment fragment = new SPDownloadFragment();
                    fragment.setParam("from", "downloading");
                    moviePlayerFragment.navigator.navigateTo(fragment);
                    view.hide();
                }
            }
        }
    }

    /**
     * Sends the current movie, plus episode when it can, to the WeChat timeline. The episode id is
     * added to the link only when playIndex is within items, and the title adds the episode title
     * when total_episode is above 0.
     */
    public void onShare() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://www.moviesite.example//movie/movie?id=" + movie.id + (items.size() > playIndex ? ("&episode_id=" + items.get(playIndex).id) : "");

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = movie.total_episode > 0 ? (movie.name + items.get(playIndex).title) : movie.name;
        msg.description = movie.description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // WXSceneTimeline targets the moments feed rather than a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // The request is sent only from onBitmapLoaded, with the poster as its thumbnail; if the
        // poster fails to load, nothing is shared.
        Picasso.get().load(movie.getPosterUrl("middle_play")).into(shareTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }


            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                req.message.setThumbImage(bitmap);
                SPApplication.app().wechatApi.sendReq(req);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }
        });
    }
}
