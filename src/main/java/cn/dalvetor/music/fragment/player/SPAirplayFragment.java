/*
 * Shows a remote-control screen for media cast to another device through the Lelink SDK. setupView
 * builds the share, resolution and episode buttons, a circular pad with volume, skip and
 * play/pause buttons, and a seek bar, lays them out with SPDPLayout, then registers with EventBus
 * and asks for a media update. The click handlers read the shared SPTVUtils singleton (movie,
 * playIndex, playConfig, state); resolution and episode choices are written back to it before
 * calling onPlay. Incoming SPMessage events refresh the title, icons, times and slider, making
 * view changes through ThreadUtils.runOnUiThread. The fragment stores itself as SPTVUtils's
 * airplayFragment during setup, and that reference is cleared on close, on disconnect and in
 * onDestroy.
 */
package cn.dalvetor.music.fragment.player;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPFlexLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPShareHelper;
import cn.dalvetor.music.helper.SPTVUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.blankj.utilcode.util.ThreadUtils;
import com.hpplay.sdk.source.api.LelinkSourceSDK;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPAirplayFragment extends SPBaseFragment {
    SPImageButton closeBtn;
    SPFlexLayout actionBar;
    SPImageButton likeBtn;
    SPImageButton qualityBtn;
    SPImageButton listBtn;
    SPConstraintLayout controlView;
    SPImageView activeImageView;
    SPImageButton volumeDown;
    SPImageButton volumeUp;
    SPImageButton next;
    SPImageButton prev;
    SPImageButton playPause;
    SPImageButton offlineBtn;
    SPTextView titleTextView;
    SPTextView currentTime;
    SPTextView totalTime;
    SPSeekBar slider;

    /**
     * Playback position and length in the unit passed to seekTo; the time labels multiply them by
     * 1000 before formatting. Both stay null until the first media or progress update, so the skip
     * buttons check for null first.
     */
    Integer current;
    Integer duration;
    /**
     * True while the user drags the slider; progress events then leave the labels and slider alone
     * so they don't pull the thumb away from the finger.
     */
    boolean seeking = false;

    Context mContext;

    @Override
    public void setupView() {
        super.setupView();
        // The same AudioPlayerSwitch message is posted again when the user disconnects with
        // offlineBtn.
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AudioPlayerSwitch));
        // Lets SPTVUtils reach this screen; the reference is set back to null by closeBtn,
        // offlineBtn and onDestroy.
        SPTVUtils.getInstance().airplayFragment = this;
        this.mContext = getContext();
        SPDPLayout layout;

        view.setBackgroundColor(SPColor.background4);

        titleTextView = new SPTextView( mContext, 10, SPColor.white);
        titleTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        closeBtn = new SPImageButton( mContext, R.drawable.airplay_close, true);
        closeBtn.setBackgroundColor(SPColor.background5);
        closeBtn.setRadius(20);
        // Closing only leaves the screen; unlike offlineBtn it does not disconnect or clear the
        // connected flag.
        closeBtn.setOnClickListener((View btn) -> {
            this.navigator.navigateBack(1);
            SPTVUtils.getInstance().airplayFragment = null;
        });

        offlineBtn = new SPImageButton( mContext, R.drawable.airplay_offline, true);
        offlineBtn.setBackgroundColor(SPColor.background5);
        offlineBtn.setRadius(20);
        offlineBtn.setOnClickListener((View btn) -> {
            // disconnect runs on its own thread so the click handler does not wait on it, and the
            // flags below are reset at once without waiting for it to finish.
            new Thread(() -> {
                SPTVUtils.getInstance().disconnect();
            }).start();
            SPTVUtils.getInstance().airplayFragment = null;
            SPTVUtils.getInstance().connected = false;
            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AudioPlayerSwitch));
            // Navigation back is deferred by 100 ms, so it happens after the reference and flag
            // are cleared and the message is posted.
            this.view.postDelayed(() -> {
                this.navigator.navigateBack(1);
            }, 100);
        });

        actionBar = new SPFlexLayout( mContext);
        actionBar.setRadius(6);
        actionBar.justifyContent(SPConstant.JustifyContent.SpaceBetween);
        actionBar.setBackgroundColor(SPColor.background5);

        likeBtn = new SPImageButton(mContext, R.drawable.ic_share_white, true);
        // Despite its name this button shares the current movie; with no movie set in SPTVUtils
        // nothing happens.
        likeBtn.setOnClickListener((View v) -> {
            SPShareHelper.ShareObject obj = new SPShareHelper.ShareObject();
            SPMovie movie = SPTVUtils.getInstance().movie;
            if (movie == null) return;
            obj.name = movie.name;
            obj.description = movie.description;
            obj.posterUrl = movie.getPosterUrl("middle_play");
            obj.url = movie.getShareWebLink();
            SPActionSheet.create(getContext()).onClick(new SPShareHelper(obj)).share().show();
        });
        qualityBtn = new SPImageButton( mContext, R.drawable.airplay_action_720, true);
        qualityBtn.setOnClickListener((View btn) -> {
            // One sheet row per resolution, with the current one in the primary color. Example:
            // resolution ["540","720","1080"] and current_resolution 720 gives the second row
            // highlighted and the third marked last, since i reaches 3, the list size.
            ArrayList<SPCategory> data = new ArrayList<>();
            SPPlayConfig playConfig = SPTVUtils.getInstance().playConfig;
            if (playConfig == null) return;
            // Counted from 1 so that i equals resolution.size() exactly on the final row.
            int i = 0;
            for (String cfg: playConfig.resolution) {
                i += 1;
                // current_resolution is turned into a string before comparing, so it must match
                // the list entry's text exactly.
                if (cfg.equals("" + playConfig.current_resolution)) {
                    data.add(
                            SPCategory.makeButton(cfg)
                                    .setTextColor(SPColor.primary)
                                    .setLastOne(i == playConfig.resolution.size())
                    );
                } else {
                    data.add(
                            SPCategory.makeButton(cfg)
                                    .setTextColor(SPColor.text)
                                    .setLastOne(i == playConfig.resolution.size())
                    );
                }
            }

            new SPActionSheet(getContext())
                    .setTitle(R.string.choose_resolution)
                    .setData(data)
                    .onClick(new SPActionSheet.Listener<SPCategory>() {
                        @Override
                        public void onItemClick(SPActionSheet actionSheet, int index, SPCategory item) {
                            // The choice is saved under last_resolution and set as
                            // require_resolution on the episode at playIndex before onPlay
                            // restarts playback.
                            SPUtils.setLocalData("last_resolution", item.name);
                            SPTVUtils.getInstance().movie.episodes.get(SPTVUtils.getInstance().playIndex).require_resolution = item.name;
                            SPTVUtils.getInstance().onPlay();
                            actionSheet.hide();
                        }
                    })
                    .show();
        });

        listBtn = new SPImageButton( mContext, R.drawable.airplay_action_list, true);
        listBtn.setOnClickListener((View btn) -> {
            SPMovie movie = SPTVUtils.getInstance().movie;
            if (movie == null) return;
            // Every episode gets the same viewColumn and viewType before display, and isActive is
            // true only for the entry at playIndex.
            int playIndex = SPTVUtils.getInstance().playIndex;
            int index = 0;
            for (SPEpisode ep : movie.episodes) {
                ep.viewColumn = 6;
                ep.viewType = 1014;
                if (playIndex == index) {
                    ep.isActive = true;
                } else {
                    ep.isActive = false;
                }
                index++;
            }
            SPActionSheet.create(getContext())
                    .setTitle(R.string.episodes)
                    .setPadding(5)
                    .setData(movie.episodes)
                    .onClick(new EpisodeOnClick())
                    .show();
        });

        actionBar.addFlexViews(likeBtn, qualityBtn, listBtn);


        controlView = new SPConstraintLayout( mContext);
        // Diameter of the circular pad: screen width minus 120, with radius half of it. Example:
        // width 360 gives cvSize 240, radius 120, a play button of 93.6 with radius 46.8, and side
        // buttons of 72.
        float cvSize = SPUtils.getScreenWitdh() - 120;
        controlView.setRadius(cvSize / 2);
        controlView.setBackgroundColor(SPColor.background5);

        volumeDown = new SPImageButton( mContext, R.drawable.volume_minus, true);
        volumeDown.setOnClickListener(v -> {
            LelinkSourceSDK.getInstance().subVolume();
        });

        volumeUp = new SPImageButton( mContext, R.drawable.volume_plus, true);
        volumeUp.setOnClickListener(v -> {
            LelinkSourceSDK.getInstance().addVolume();
        });

        next = new SPImageButton( mContext, R.drawable.fast_go, true);
        next.setOnClickListener(v -> {
            // Skips 22 ahead, clamped to duration; current 100 with duration 110 seeks to 110.
            // Needs both values known.
            if (current == null || duration == null) return;
            int target = Math.min(duration, current + 22);
            LelinkSourceSDK.getInstance().seekTo(target);
        });
        prev = new SPImageButton( mContext, R.drawable.fast_back, true);
        prev.setOnClickListener(v -> {
            // Skips 22 back, clamped at 0; current 10 seeks to 0.
            if (current == null) return;
            int target = Math.max(0, current - 22);
            LelinkSourceSDK.getInstance().seekTo(target);
        });

        playPause = new SPImageButton( mContext, R.drawable.airplay_play, true);
        playPause.setOnClickListener((View btn) -> {
            // The icon changes at once from the cached SPTVUtils state; an AirplayUpdateState
            // message later sets it again from the state reported then. The stop icon is shown
            // while playing.
            if (SPTVUtils.getInstance().state == SPConstant.PlayerState.Playing) {
                LelinkSourceSDK.getInstance().pause();
                playPause.setImageResource(R.drawable.airplay_play);
            } else {
                LelinkSourceSDK.getInstance().resume();
                playPause.setImageResource(R.drawable.airplay_stop);
            }
        });
        playPause.setBackgroundColor(SPColor.background6);
        playPause.setRadius(cvSize * 0.39f * 0.5f);

        activeImageView = new SPImageView( mContext);
        activeImageView.setVisibility(View.INVISIBLE);
        activeImageView.setBackgroundResource(R.drawable.air_play_circle);
        activeImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        controlView.addViews(activeImageView, volumeDown, volumeUp, next, prev, playPause);

        currentTime = new SPTextView( mContext, 8, SPColor.white);
        currentTime.setText("00:00");
        totalTime = new SPTextView( mContext, 8, SPColor.white);
        totalTime.setText("00:00");
        // progress is kept on a 0..1000 scale of the media duration
        slider = new SPSeekBar( mContext);
        // Example: with duration 300, progress 500 maps to 150.
        slider.setMax(1000);
        Drawable sliderProgress =  SPUtils.getDrawable(R.drawable.airplay_slider);
        slider.setProgressDrawable(sliderProgress);
        // On API levels above M the custom thumb replaces the one SPSeekBar.setup tinted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            slider.setThumb( SPUtils.getDrawable(R.drawable.airplay_thumb));
        }
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for programmatic setProgress calls, so the label follows incoming
                // progress as well as dragging; duration 300 at progress 500 shows
                // stringForTime(150000).
                if (duration != null) {
                    int current = (int) (duration * seekBar.getProgress() / 1000f);
                    currentTime.setText(SPUtils.stringForTime(current * 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only on release, so dragging does not issue a seek for each
                // intermediate position.
                seeking = false;
                if (duration != null) {
                    int target = (int) (duration * seekBar.getProgress() / 1000f);
                    LelinkSourceSDK.getInstance().seekTo(target);
                }
            }
        });

        view.addViews(offlineBtn, closeBtn, titleTextView, actionBar, controlView, currentTime, totalTime, slider);

        layout = SPDPLayout.init(offlineBtn);
        layout.size(40).rightToRightOf(actionBar).topToTopOf(view, 50).padding(10);
        layout = SPDPLayout.init(closeBtn);
        layout.size(40).leftToLeftOf(actionBar).topToTopOf(view, 50).padding(10);

        layout = SPDPLayout.init(titleTextView);
        layout.topToTopOf(view, 100).widthMatchParent();
        layout = SPDPLayout.init(actionBar);
        layout.height(75).widthMatchParent(view, 18).topToBottomOf(titleTextView, 30);
        // Each action button is 75 square with padding 20, matching the action bar's height of 75.
        SPImageButton[] actions = {likeBtn, listBtn, qualityBtn};
        for (SPImageButton action: actions) {
            layout = SPDPLayout.init(action);
            layout.size(75).padding(20);
        }

        layout = SPDPLayout.init(controlView);
        layout.centerX(view).topToBottomOf(actionBar, 60).size(cvSize);
        layout = SPDPLayout.init(activeImageView);
        // The highlight image covers the pad's top half: full width, half the height.
        layout.centerX(controlView).topToTopOf(controlView).width(cvSize).height(cvSize / 2);
        layout = SPDPLayout.init(playPause);
        layout.centerX(controlView).centerY(controlView).size(cvSize * 0.39f).padding(26);

        // Volume buttons sit at the pad's top and bottom, skip buttons at its left and right, each
        // 30% of the pad's size.
        layout = SPDPLayout.init(volumeUp);
        layout.centerX().topToTopOf(controlView).size(cvSize * 0.30f).padding(20);
        layout = SPDPLayout.init(volumeDown);
        layout.centerX().bottomToBottomOf(controlView).size(cvSize * 0.30f).padding(20);
        layout = SPDPLayout.init(prev);
        layout.centerY().leftToLeftOf(controlView).size(cvSize * 0.30f).padding(20);
        layout = SPDPLayout.init(next);
        layout.centerY().rightToRightOf(controlView).size(cvSize * 0.30f).padding(20);

        layout = SPDPLayout.init(slider);
        layout.leftToLeftOf(view, 60).rightToRightOf(view, 60).bottomToBottomOf(view, 63)
                .widthMatchConstraint();
        layout = SPDPLayout.init(currentTime);
        // The current time sits left of the slider and the total time right of it, both centred on
        // its vertical line.
        layout.centerY(slider).rightToLeftOf(slider, 0);
        layout = SPDPLayout.init(totalTime);
        layout.centerY(slider).leftToRightOf(slider, 0);

        // Registering comes after every view is created, since the handlers use these fields; the
        // following AirplayUpdateMedia post then fills in the title, icons and cached times.
        EventBus.getDefault().register(this);

        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.AirplayUpdateMedia));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes setup: stops events, drops the SPTVUtils reference and shows tvBtn again, which
        // onShow hid.
        EventBus.getDefault().unregister(this);
        SPTVUtils.getInstance().airplayFragment = null;
        if (SPTVUtils.getInstance().tvBtn != null) {
            SPTVUtils.getInstance().tvBtn.getContentView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onShow runs from both onStart and onResume, so a normal start runs it twice; it only
        // sets the status bar and tvBtn visibility.
        onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.lightStatusBar(true);
        if (SPTVUtils.getInstance().tvBtn != null) {
            SPTVUtils.getInstance().tvBtn.getContentView().setVisibility(View.INVISIBLE);
        }
    }


    @Subscribe
    public void onSPMessage(SPMessage msg) {
        switch (msg.type) {
            case AirplayUpdateMedia:
                // Titles read "movie name - episode title" from the episode at playIndex; a movie
                // with no entry at that index would throw here.
                ThreadUtils.runOnUiThread(() -> {
                    SPMovie movie = SPTVUtils.getInstance().movie;
                    if (movie == null) return;
                    int playIndex = SPTVUtils.getInstance().playIndex;
                    SPEpisode episode = movie.episodes.get(playIndex);
                    titleTextView.setText(movie.name + " - " + episode.title);

                    if (SPTVUtils.getInstance().state == SPConstant.PlayerState.Playing) {
                        playPause.setImageResource(R.drawable.airplay_stop);
                    } else {
                        playPause.setImageResource(R.drawable.airplay_play);
                    }

                    // Only 1080, 720 and 540 change the resolution icon; any other value leaves
                    // the previous icon in place.
                    if (SPTVUtils.getInstance().playConfig != null) switch (SPTVUtils.getInstance().playConfig.current_resolution) {
                        case 1080:
                            qualityBtn.setImageResource(R.drawable.airplay_action_1080);
                            break;
                        case 720:
                            qualityBtn.setImageResource(R.drawable.airplay_action_720);
                            break;
                        case 540:
                            qualityBtn.setImageResource(R.drawable.ic_540);
                            break;
                    }
                    // Caching these lets the skip buttons work before the first progress message
                    // arrives.
                    duration = SPTVUtils.getInstance().duration;
                    current = SPTVUtils.getInstance().current;
                });

                break;
            case AirplayUpdateState:
                // The state is read on the posting thread, before the switch to the UI thread.
                SPConstant.PlayerState state = SPTVUtils.getInstance().state;
                ThreadUtils.runOnUiThread(() -> {
                    if (state == SPConstant.PlayerState.Playing) {
                        playPause.setImageResource(R.drawable.airplay_stop);
                    } else {
                        playPause.setImageResource(R.drawable.airplay_play);
                    }
                });
                break;
            case AirplayUpdateProgress:
                // Both values must be Integers in msg.info; they are stored in the fields before
                // the switch to the UI thread, and the lambda reads the fields when it runs.
                current = (Integer) msg.info.get("current");
                duration = (Integer) msg.info.get("duration");
                ThreadUtils.runOnUiThread(() -> {
                    if (seeking) return;
                    currentTime.setText(SPUtils.stringForTime(current * 1000));
                    totalTime.setText(SPUtils.stringForTime(duration * 1000));
                    // Converts position to the 0..1000 scale with integer division: current 45 and
                    // duration 180 give 45000 / 180 = 250. A duration of 0 skips this, avoiding
                    // division by zero.
                    if (duration > 0) {
                        slider.setProgress(current * 1000 / duration);
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * The sheet's index is the position in movie.episodes, because that list is the sheet's data;
     * it becomes playIndex before onPlay starts that episode.
     */
    public static class EpisodeOnClick implements SPActionSheet.Listener<SPEpisode> {
        @Override
        public void onItemClick(SPActionSheet actionSheet, int index, SPEpisode item) {
            actionSheet.hide();
            SPTVUtils.getInstance().playIndex = index;
            SPTVUtils.getInstance().onPlay();
        }
    }

    /**
     * Forces left-to-right layout so progress grows from the left even in right-to-left locales,
     * and tints the default thumb with the primary color.
     */
    public static class SPSeekBar extends AppCompatSeekBar {
        Context mContext;
        public SPSeekBar(Context context) {
            super(context);
            this.mContext = context;
            setup();
        }

        public void setup() {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
            this.getThumb().setColorFilter(SPColor.primary, PorterDuff.Mode.SRC_IN);
        }

    }
}
