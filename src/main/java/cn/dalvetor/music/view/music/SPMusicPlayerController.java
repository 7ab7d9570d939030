/*
 * Builds the music player's controls and keeps them in step with SPAudioPlayer. The controls are
 * the song title, a seek bar with elapsed and total time labels, and a row of like, next,
 * play/pause, previous and loop-mode buttons. EventBus messages for media or state changes call
 * updateState. That method refreshes the title, like icon and play icon, and starts or stops a
 * one-second Handler tick that feeds seekUpdate. The seek bar works on a 0–1000 scale mapped onto
 * the cached duration. The swiping flag keeps the tick from moving the thumb while the user drags
 * it.
 */
package cn.dalvetor.music.view.music;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPFlexLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMedia;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPPlaylist;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorType;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPMusicPlayerController extends SPConstraintLayout implements OnSeekChangeListener {

    IndicatorSeekBar seekBar;
    SPTextView currentTimeView;
    SPTextView totalTimeView;
    SPTextView currentItemView;
    SPImageButton playPauseBtn;
    SPImageButton nextBtn;
    SPImageButton prevBtn;
    SPImageButton back10secBtn;
    SPImageButton likeBtn;
    SPPlaylist playlist;

    SPFlexLayout buttonContainer;

    SPAudioPlayer player;
    /**
     * Cached from player.getDuration() by updateDuration, which runs in setup and when the player
     * reaches Prepared; every seek-bar conversion divides or multiplies by it.
     */
    long duration = 0;
    long current = 0;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    boolean swiping = false;

    // Progress tick: refreshes the position once per second while playing
    Handler handler = new Handler(msg -> {
        // 2002 is the only message id used; any other message is consumed and ignored.
        if (msg.what == 2002) {
            seekUpdate((int) player.getCurrentTime(), false, true);
            // Re-posting keeps the tick running until updateState removes pending messages on
            // pause, or onDetachedFromWindow clears them.
            this.handler.sendEmptyMessageDelayed(2002, 1000);
        }
        return true;
    });

    public SPMusicPlayerController(Context context) {
        super(context);

        // Balanced by the unregister in onDetachedFromWindow; onSPMessage is the subscriber.
        EventBus.getDefault().register(this);
        // Must be set before setup(), because setup's listeners and its updateState/updateDuration
        // calls read it.
        player = SPAudioPlayer.getInstance(context);

        setup();
    }

    public void setPlaylist(SPPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void setup() {
        super.setup();

        addContainer();

        currentItemView = new SPTextView(getContext(), 6.0f, SPColor.primary);
        currentItemView.setGravity(Gravity.CENTER);

        // Progress runs 0–1000 rather than in time units, so every read or write goes through
        // duration: position 30 000 of 120 000 maps to 250.
        seekBar = IndicatorSeekBar.with(getContext())
                .indicatorColor(SPColor.white)
                .trackBackgroundColor(SPColor.getColorWithAlpha(0.3f, SPColor.black))
                .trackProgressColor(SPColor.primary)
                .trackRoundedCorners(true)
                .trackBackgroundSize(2)
                .trackProgressSize(2)
                .thumbSize(16)
                .min(0)
                .max(1000)
                .onlyThumbDraggable(false)
                .indicatorTextSize(16)
                .showIndicatorType(IndicatorType.NONE)
                .thumbColor(SPColor.primary)
                .build();

        seekBar.setOnSeekChangeListener(this);
        // Forces left-to-right so the thumb still moves from left to right under a right-to-left
        // locale.
        seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        currentTimeView = new SPTextView(getContext(), 7.0f, SPColor.text);
        totalTimeView = new SPTextView(getContext(), 7.0f, SPColor.text);

        currentTimeView.setText("00:00");
        totalTimeView.setText("00:00");

        buttonContainer = new SPFlexLayout(getContext());
        buttonContainer.justifyContent(SPConstant.JustifyContent.SpaceBetween);

        playPauseBtn = new SPImageButton(getContext(), R.drawable.ic_book_play, true);
        playPauseBtn.setOnClickListener(view -> player.playPause());

        nextBtn = new SPImageButton(getContext(), R.drawable.ic_book_next, true);
        nextBtn.setOnClickListener(view -> player.playNext());

        prevBtn = new SPImageButton(getContext(), R.drawable.ic_book_prev, true);
        prevBtn.setOnClickListener(view -> player.playPrevious());

        back10secBtn = new SPImageButton(getContext(), R.drawable.ics_loop_none, true);
        back10secBtn.setPadding(10.0f);
        back10secBtn.setOnClickListener(view -> {
            // Reads the stored ordinal and advances None → One → Rand → All → None, then saves the
            // new ordinal and redraws the icon.
            SPConstant.PlayerLoop loop = SPConstant.PlayerLoop.values()[SPUtils.getLocalDataAsInt("player_loop_mode")];

            switch (loop) {
                case None:
                    loop = SPConstant.PlayerLoop.One;
                    break;
                case One:
                    loop = SPConstant.PlayerLoop.Rand;
                    break;
                case Rand:
                    loop = SPConstant.PlayerLoop.All;
                    break;
                case All:
                    loop = SPConstant.PlayerLoop.None;
                    break;
            }

            SPUtils.setLocalData("player_loop_mode", loop.ordinal());
            updateLoop();
        });

        likeBtn = new SPImageButton(getContext(), R.drawable.ics_heart_line, true);
        likeBtn.setOnClickListener(v -> {
            SPMedia m = player.getCurrentMedia();
            if (m == null)
                return;

            // The callback's flag picks the heart icon; updateState also sets it from is_liked
            // whenever the media or state changes.
            m.like(liked -> {
                if (liked)
                    likeBtn.setImageResource(R.drawable.ic_heart_active);
                else
                    likeBtn.setImageResource(R.drawable.ics_heart_line);
            });
        });

        // The loop below sizes each button, and then the row receives them in this order.
        SPImageButton[] views = {likeBtn, nextBtn, playPauseBtn, prevBtn, back10secBtn};
        // Everything is added first because the constraint calls below refer to these views as
        // siblings.
        view.addViews(currentItemView, seekBar, currentTimeView, totalTimeView, buttonContainer);

        SPDPLayout.init(buttonContainer)
                .widthMatchParent()
                .heightWrapContent()
                .topToBottomOf(seekBar, 10);

        SPDPLayout.init(currentItemView)
                .topToTopOf(view)
                .widthMatchParent(view, 15);

        // Anchored between the two time labels with a match-constraint width, so the bar stretches
        // over whatever space they leave.
        SPDPLayout.init(seekBar)
                .rtlOnly()
                .topToBottomOf(currentItemView, 15)
                .widthMatchConstraint()
                .leftToRightOf(currentTimeView)
                .rightToLeftOf(totalTimeView)
                .height(50.0f);

        SPDPLayout.init(currentTimeView)
                .rtlOnly()
                .leftToLeftOf(view, 20.0f)
                .centerY(seekBar);

        SPDPLayout.init(totalTimeView)
                .rtlOnly()
                .rightToRightOf(view, 20.0f)
                .centerY(seekBar);

        // Syncs with media the player may already have loaded, since no event arrives until the
        // next change.
        updateState();
        updateDuration();

        for (int i = 0; i < views.length; i++) {
            SPImageButton v = views[i];

            if (v == playPauseBtn)
                SPDPLayout.init(v).size(60.0f);
            else
                SPDPLayout.init(v).size(50.0f);
        }

        buttonContainer.addFlexViews(views);
        updateLoop();
    }

    /**
     * Maps the stored loop ordinal to its icon; it runs at the end of setup and after each tap on
     * the loop button.
     */
    public void updateLoop() {
        SPConstant.PlayerLoop loop = SPConstant.PlayerLoop.values()[SPUtils.getLocalDataAsInt("player_loop_mode")];

        switch (loop) {
            case None:
                back10secBtn.setImageResource(R.drawable.ics_loop_none);
                break;
            case One:
                back10secBtn.setImageResource(R.drawable.ics_loop_one);
                break;
            case Rand:
                back10secBtn.setImageResource(R.drawable.ics_loop_rand);
                break;
            case All:
                back10secBtn.setImageResource(R.drawable.ics_loop_all);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The check keeps a repeated detach from unregistering a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Dropping pending ticks stops the progress loop. updateState checks for null, so a later
        // call cannot restart it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe
    public void onSPMessage(SPMessage message) {
        // Media and state changes both go through updateState; other message types are ignored.
        switch (message.type) {
            case PlayerUpdateMedia:
            case PlayerUpdateState:
                updateState();
                break;
        }
    }

    public void updateState() {
        SPMedia m = player.getCurrentMedia();
        // With no current media nothing is refreshed, so the title, icons and tick keep their
        // previous values.
        if (m == null)
            return;

        if (m.is_liked) {
            likeBtn.setImageResource(R.drawable.ic_heart_active);
        } else {
            likeBtn.setImageResource(R.drawable.ics_heart_line);
        }

        currentItemView.setText(m.name + " - " + m.getSubTitle());

        // For Playing, pending messages are removed before a new tick is posted, so repeated
        // Playing events never stack several ticks. Paused only stops the tick. Prepared only
        // refreshes the duration, and other states leave the play icon unchanged.
        switch (player.state) {
            case Playing:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(2002);
                }
                playPauseBtn.setImageResource(R.drawable.ic_book_pause);
                break;
            case Paused:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                playPauseBtn.setImageResource(R.drawable.ic_book_play);
                break;
            case Prepared:
                updateDuration();
                break;
        }
    }

    /**
     * Zeroes the labels and thumb but leaves the cached duration untouched.
     */
    public void resetInfo() {
        currentTimeView.setText("00:00");
        totalTimeView.setText("00:00");
        seekBar.setProgress(0.0f);
    }

    /**
     * While swiping, tick calls (user false) skip the label and thumb but still record current.
     * Drag calls (user true) update the label, and their showSeekBar is false so the thumb is not
     * pushed back under the finger.
     */
    public void seekUpdate(int msec, boolean user, boolean showSeekBar) {
        if (!swiping || user) {
            currentTimeView.setText(SPUtils.stringForTime(msec));

            if (showSeekBar) {
                // Scales the position to 0–1000: 45 000 of 180 000 gives 250. When duration and
                // msec are both 0, the result is NaN, and the thumb falls back to 0.
                float progress = msec / (1.0f * duration) * 1000;
                if (!Double.isNaN(progress)) {
                    seekBar.setProgress(progress);
                } else {
                    seekBar.setProgress(0);
                }
            }
        }

        if (!user) {
            current = msec;
        }
    }

    public void updateDuration() {
        duration = player.getDuration();
        totalTimeView.setText(SPUtils.stringForTime((int) duration));
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        float progress = seekBar.getProgress();
        // Converts the thumb back to time for the label only: progress 250 with duration 180 000
        // shows 45 000. The player is not moved until release.
        seekUpdate((int) (duration * progress / 1000), true, false);
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        swiping = true;
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // Cleared first so the tick resumes moving the thumb after this seek.
        swiping = false;

        if (player != null) {
            float progress = seekBar.getProgress();
            long pos = (long)(duration * progress / 1000);
            // A positive playRange caps seeking at playRange * 1000. With playRange 30, releasing
            // at 45 000 seeks to 30 000 instead.
            if (player.playRange > 0 && pos > (player.playRange * 1000)) {
                player.seek(player.playRange * 1000);
            } else {
                player.seek(pos);
            }
        }
    }
}
