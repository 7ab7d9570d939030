/*
 * A full-screen list item for one short video, with a cover image, like, share and list buttons, a
 * movie link card, and a player that is built when the view is attached and torn down when it is
 * detached. setData must run before the view is attached, because onAttachedToWindow reads the
 * stored video to configure the player, the fullscreen button and the link card. User actions and
 * player events go out through listener.onChildOnClick, marked by view tags ("list", "link",
 * "fullscreen", "update_title") or by a model named "complete". The player manager calls back into
 * this item for completion, purchase prompts, state changes and the video's aspect ratio.
 */
package cn.dalvetor.music.view.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageTextButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.fragment.SPHomePlayerFragment;
import cn.dalvetor.music.fragment.SPShortListPlayerFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPShareHelper;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.helper.SPVipUtil;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPShortVideo;
import cn.dalvetor.music.view.common.SPLoading;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.squareup.picasso.Picasso;

public class SPShortVideoViewItem extends SPBaseItem<SPShortVideo> implements SPPlayerManager.Listener {
    /**
     * Player, control and fullscreen views are created anew on each attach and removed again on
     * detach.
     */
    public SPVideoPlayerView playerView;
    public SPShortPlayerControlView controlView;
    public SPImageTextButton fullscreenBtn;

    public SPShortVideo video;
    public SPConstraintLayout metaView;
    public SPImageTextButton likeBtn;
    public SPImageTextButton shareBtn;
    public SPImageTextButton listBtn;
    public SPImageView coverImageView;

    /**
     * Stays null until the first attach; only stopPlay checks for null, so the other playback
     * methods need the view to have been attached.
     */
    public SPPlayerManager playerManager;
    SPMovieLinkItem linkItem;

    public SPShortVideoViewItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();

        addContainer();
        hideRipple();

        // Covers the player until startPlay fades it out.
        coverImageView = new SPImageView(getContext());
        coverImageView.setAdjustViewBounds(true);

        metaView = new SPConstraintLayout(getContext());

        likeBtn = new SPImageTextButton(getContext(), R.drawable.ic_like_short, 8.0F, SPColor.white);
        likeBtn.textView.setTypeface(Typeface.DEFAULT);
        // The like count changes locally from the callback's result, not by re-reading the server:
        // with like_count 10, a true result shows 11 and the red icon, and a false result shows 9.
        likeBtn.setOnClickListener(v -> {
            SPLoading.getInstance(getContext()).show();
            video.like(isLike -> {
                SPLoading.getInstance(getContext()).hide();
                if (isLike) {
                    video.like_count++;
                    likeBtn.button.setImageResource(R.drawable.ic_liked_red);
                } else {
                    video.like_count--;
                    likeBtn.button.setImageResource(R.drawable.ic_like_short);
                }
                likeBtn.textView.setText("" + video.like_count);
            });
        });

        shareBtn = new SPImageTextButton(getContext(), R.drawable.ic_share_short, 8.0F, SPColor.white);
        shareBtn.textView.setVisibility(View.GONE);
        // Login is checked first; when requireLogin returns true the share sheet is not opened.
        // The click listener sits on the inner button, not on the whole button view.
        shareBtn.button.setOnClickListener(v -> {
            if (SPLoginUtils.requireLogin(getContext(), true)) return;
            SPActionSheet.create(getContext()).onClick(shareHelper()).share().show();
        });

        listBtn = new SPImageTextButton(getContext(), R.drawable.ic_list_short, 8.0F, SPColor.white);
        listBtn.setTag("list");
        // Stores the current video id in the list's last_video_id before passing the list on; with
        // no listener the click does nothing.
        listBtn.setOnClickListener(v -> {
            if (listener != null) {
                video.list.last_video_id = video.id;
                listener.onChildOnClick(listBtn, video.list);
            }
        });
        listBtn.textView.setTypeface(Typeface.DEFAULT);

        linkItem = new SPMovieLinkItem(getContext());
        linkItem.setVisibility(View.INVISIBLE);
        linkItem.setTag("link");
        // Unlike the list button, this handler does not check listener for null.
        linkItem.setOnClickListener(v -> {
            listener.onChildOnClick(linkItem, linkItem.movie);
        });

        metaView.addViews(likeBtn, shareBtn, listBtn, linkItem);
        view.addViews(coverImageView, metaView);

        SPDPLayout.init(this).widthMatchParent().heightMatchParent();
        SPDPLayout.init(view).widthMatchParent().heightMatchParent();
        SPDPLayout.init(metaView).widthMatchParent().heightMatchParent();
        // The three buttons form a column 50 dp wide on the right: list sits 10 dp from the right
        // edge and 50 dp from the bottom, with share and like stacked above it, 15 apart.
        SPDPLayout.init(likeBtn).rtlOnly().width(50.0F).bottomToTopOf(shareBtn, 15).rightToRightOf(listBtn);
        SPDPLayout.init(shareBtn).rtlOnly().width(50.0F).bottomToTopOf(listBtn, 15).rightToRightOf(listBtn);
        SPDPLayout.init(listBtn).rtlOnly().width(50.0F).rightToRightOf(metaView, 10.0F).bottomToBottomOf(metaView, 50.0F);
        // The link card spans from 15 dp on the left to 65 dp on the right, which keeps it clear
        // of the button column.
        SPDPLayout
                .init(linkItem)
                .heightWrapContent()
                .rtlOnly()
                .leftToLeftOf(metaView, 15.0F)
                .rightToRightOf(metaView, 65.0F)
                .bottomToBottomOf(metaView, 55.0F)
                .widthMatchConstraint();
        SPDPLayout.init(coverImageView).widthMatchParent().heightMatchParent();
    }

    @Override
    public void setData(SPShortVideo obj) {
        super.setData(obj);

        // The video is kept here for onAttachedToWindow and the click handlers to use later.
        video = obj;
        likeBtn.textView.setText(video.like_count + "");
        shareBtn.textView.setText(video.share_count + "");
        listBtn.textView.setText(video.list.item_count + "");

        if (video.is_liked) {
            likeBtn.button.setImageResource(R.drawable.ic_liked_red);
        } else {
            likeBtn.button.setImageResource(R.drawable.ic_like_short);
        }

        Picasso.get().load(video.getPosterUrl("normal")).into(coverImageView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hidden on every attach; it is shown again only when the video URL points at a movie.
        linkItem.setVisibility(View.INVISIBLE);

        playerManager = new SPPlayerManager(getContext());
        // Autoplay takes effect once: it is copied to the manager and then cleared on the model,
        // so a later re-attach does not start playing by itself.
        playerManager.autoPlay = video.autoplay;
        video.autoplay = false;

        playerManager.setListener(this);

        playerView = new SPVideoPlayerView(getContext());
        // Stays transparent until videoRatioChanged has sized the view and sets the alpha to 1.
        playerView.setAlpha(0);
        playerManager.playerView = playerView;

        controlView = new SPShortPlayerControlView(getContext());
        playerManager.controlView = controlView;
        // The manager and the control view each hold a reference to the other.
        controlView.manager = playerManager;
        fullscreenBtn = new SPImageTextButton(getContext(), R.drawable.ic_full_enter, 5.0F, SPColor.white);
        fullscreenBtn.setStyle(SPConstant.ImageButtonStyle.Right);
        fullscreenBtn.textView.setText(R.string.fullscreen);

        fullscreenBtn.setBackgroundResource(R.drawable.short_fullscreen_btn_border);
        fullscreenBtn.setTag("fullscreen");
        // The label is centered in the button, with the 20 dp icon to its right.
        SPDPLayout.init(fullscreenBtn.textView).clear().center(fullscreenBtn).padding(3, 2);
        SPDPLayout.init(fullscreenBtn.button).clear().padding(2).size(20.0F).leftToRightOf(fullscreenBtn.textView).centerY(fullscreenBtn.textView);
        // Pauses playback and hands the listener the URL and the current position, so the
        // full-screen player can continue from the same spot.
        fullscreenBtn.setOnClickListener(v -> {
            playerManager.pause();
            SPPlayConfig config = new SPPlayConfig();
            config.url = video.video_url;
            config.target_time = playerManager.getCurrentPosition();
            listener.onChildOnClick(fullscreenBtn, config);
        });

        view.addViews(playerView, controlView, fullscreenBtn);

        // The player views were added after metaView, so it must be raised again to keep the
        // buttons and link card on top.
        metaView.bringToFront();

        SPDPLayout.init(playerView).widthMatchParent().centerY();
        SPDPLayout.init(controlView).widthMatchParent().heightMatchParent();
        SPDPLayout.init(fullscreenBtn).centerX().topToBottomOf(playerView, 20).widthWrapContent().padding(8, 4);

        // Example: a ratio of 1.5 crops the cover to fill the view, while a ratio of 1.0 fits the
        // whole cover inside it.
        if (video.ratio > 1.2) {
            coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            coverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Videos with tag 23 must be shared before they can be played in full
        for (SPCategory tag : video.tags) {
            if (tag.id == 23) {
                // -2 is the price value that onPurchase checks in order to offer sharing instead
                // of a VIP prompt.
                video.price = -2;
            }
        }

        // Any nonzero price, including the -2 set above, limits the manager's playRange to 1.
        if (video.price != 0) {
            playerManager.playRange = 1;
        }

        playerManager.setUp(video.name, video.video_url, true);

        // A throwaway View tagged "update_title" tells the listener which video is now current.
        View titleChange = new View(getContext());
        titleChange.setTag("update_title");
        listener.onChildOnClick(titleChange, video);

        if (video.url != null) {
            Uri uri = Uri.parse(video.url);
            // The link card is shown only for the path "/movie/movie"; its id query parameter is
            // sent to the movie API, and the card is filled in when the result arrives.
            if (uri.getPath().equals("/movie/movie")) {
                linkItem.setVisibility(View.VISIBLE);
                SPApi
                        .post(SPMovie.class, "movie@movie.one")
                        .addParam("id", uri.getQueryParameter("id"))
                        .onOne(movie -> linkItem.setMovie(movie));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes what onAttachedToWindow added, then releases the player and clears autoplay
        // again.
        view.removeView(controlView);
        view.removeView(playerView);
        view.removeView(fullscreenBtn);
        playerManager.release();
        video.autoplay = false;
    }

    public void startPlay() {
        // With no player at all, this returns early and the title update is not sent.
        if (playerManager.currentPlayer() == null) return;
        // A playable player starts right away and the cover fades out over 100 ms; otherwise
        // autoPlay is set and the source is set up again.
        if (playerManager.currentPlayer().isPlayable()) {
            playerView.prepared(playerManager.currentPlayer());
            playerManager.start();
            SPAnimate.init(coverImageView).hide(100);
        } else {
            playerManager.autoPlay = true;
            playerManager.setUp(video.name, video.video_url, true);
        }

        View titleChange = new View(getContext());
        titleChange.setTag("update_title");
        listener.onChildOnClick(titleChange, video);
    }

    public void stopPlay() {
        // Pauses and rewinds to the start without releasing anything; the null checks let it be
        // called before attach.
        if (playerManager != null && playerManager.currentPlayer() != null) {
            playerManager.currentPlayer().pause();
            playerManager.currentPlayer().seekTo(0);
        }
    }

    public void pause() {
        // The playPause toggle is called only while playing, so calling pause on a paused player
        // cannot resume it.
        if (playerManager.currentPlayer() != null && playerManager.currentPlayer().isPlaying()) {
            playerManager.playPause();
        }
    }

    public void replay() {
        playerManager.seekTo(0);
        playerManager.start();
    }

    @Override
    public void onComplete() {
        // The home fragment loops the video; the short-list fragment receives a model named
        // "complete"; any other listener gets nothing.
        if (listener instanceof SPHomePlayerFragment) {
            replay();
        } else if (listener instanceof SPShortListPlayerFragment) {
            SPBaseModel obj = new SPBaseModel();
            obj.name = "complete";
            listener.onChildOnClick(this, obj);
        }
    }

    private SPShareHelper shareHelper() {
        SPShareHelper.ShareObject obj = new SPShareHelper.ShareObject();
        // The share title joins the list name and the video name with "-".
        obj.name = video.list.name + "-" + video.name;
        obj.url = "https://app.example/";
        obj.posterUrl = video.getPosterUrl("middle_play");
        return new SPShareHelper(obj);
    }

    @Override
    public void onPurchase() {
        // Videos marked -2 open the share sheet with a "play after share" title; other videos show
        // the VIP rules only to non-VIP users.
        if (video.price == -2) {
            SPActionSheet.create(getContext()).onClick(shareHelper()).share().setTitle(R.string.play_after_share).show();
        } else if (!SPUtils.isVip()) {
            SPVipUtil vipUtil = SPVipUtil.create(getContext());
            vipUtil.showVipRule();
        }
    }

    @Override
    public void onStateChanged(SPConstant.PlayerState state) {
        // The screen stays on while playing and the flag is cleared on pause; other states leave
        // it as it is. Nothing happens when there is no top activity.
        switch(state) {
            case Play:
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            case Pause:
                activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            default:

        }
    }

    @Override
    public void videoRatioChanged(float ratio) {
        // Ignores callbacks that arrive after detach has removed playerView.
        if (playerView.getParent() == null)  return;
        // Wide videos (ratio above 1.2) fill the height and are centered horizontally; others fill
        // the width and are centered vertically. A ratio of 1.5 produces the string "1:1.5".
        if (ratio > 1.2) {
            SPDPLayout.init(playerView).heightMatchParent().widthMatchConstraint().centerX().ratio("1:" + ratio);
        } else {
            SPDPLayout.init(playerView).widthMatchParent().heightMatchConstraint().centerY().ratio("1:" + ratio);
        }
        // Makes the player visible 50 ms later, once the new layout has been applied.
        view.postDelayed(() -> {
            playerView.setAlpha(1);
        }, 50);
    }
}
