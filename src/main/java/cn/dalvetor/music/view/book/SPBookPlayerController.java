/*
 * Builds a playback control bar for a book in one of three layouts chosen by the mode: Voice has a
 * seek bar with time labels and like, next, play, previous and back-10 buttons; Text has only
 * list, next, previous and settings; VoiceText has the seek bar with list, next, play, previous
 * and settings. Buttons call the shared SPAudioPlayer, and player state changes arrive as EventBus
 * SPMessage events that drive updateState. That method starts or stops a one-second Handler tick
 * that moves the time label and seek bar and pauses playback at the play range. The seek bar uses
 * a 0–1000 scale mapped onto the duration, and the EventBus registration and handler are released
 * when the view detaches.
 */
package cn.dalvetor.music.view.book;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPFlexLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPMessage;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPBookPlayerController extends SPConstraintLayout implements OnSeekChangeListener {
    SPAudioPlayer player;

    /**
     * The mode, handler and player must all be set before setup runs, because setup switches on
     * the mode and calls updateState, which reads player.state and uses the handler.
     */
    public SPBookPlayerController(Context context, SPConstant.BookControllerMode mode) {
        super(context);
        this.mode = mode;

        // Message 2002 is a tick that refreshes the label and bar, pauses once playback reaches
        // playRange seconds (playRange 60 pauses at 60000), and schedules itself again after 1000
        // ms until its messages are removed.
        handler = new Handler(msg -> {
            if (msg.what == 2002) {
                seekUpdate((int)player.getCurrentTime(), false,true);
                if (player != null && player.playRange > 0 && player.getCurrentTime() >= player.playRange * 1000L) {
                    player.pause();
                }
                handler.sendEmptyMessageDelayed(2002, 1000L);
            }
            return true;
        });

        EventBus.getDefault().register(this);

        player = SPAudioPlayer.getInstance(context);

        setup();
    }

    SPImageButton back10secBtn;
    SPImageButton prevBtn;
    SPImageButton nextBtn;
    SPImageButton playPauseBtn;

    SPImageButton listBtn;
    SPImageButton settingBtn;
    SPImageButton likeBtn;

    SPBook book;

    /**
     * likeBtn already exists here because the constructor runs setup.
     */
    public void setBook(SPBook book) {
        this.book = book;
        if (book.is_liked) {
            likeBtn.setImageResource(R.drawable.ics_score);
        } else {
            likeBtn.setImageResource(R.drawable.ic_book_like);
        }
    }

    IndicatorSeekBar seekBar;
    SPTextView currentTimeView;
    SPTextView totalTimeView;
    /**
     * The duration is in the same unit as getCurrentTime, which the code treats as milliseconds
     * since back-10 subtracts 10000.
     */
    long duration = 0L;
    long current = 0L;
    SPFlexLayout buttonContainer;
    /**
     * True while a finger is on the seek bar, so tick updates don't move the label away from the
     * drag.
     */
    boolean swiping = false;
    SPConstant.BookControllerMode mode;
    Handler handler;

    @Override
    public void setup() {
        super.setup();

        addContainer();

        seekBar = IndicatorSeekBar.with(getContext())
                .indicatorColor(SPColor.white)
                .trackBackgroundColor(SPColor.getColorWithAlpha(0.3f, SPColor.black))
                .trackProgressColor(SPColor.primary)
                .trackRoundedCorners(true)
                .trackBackgroundSize(2)
                .trackProgressSize(2)
                .thumbSize(16)
                .min(0.0f)
                .max(1000.0f)
                .onlyThumbDraggable(false)
                .indicatorTextSize(16)
                .showIndicatorType(0)
                .thumbColor(SPColor.primary)
                .build();
        seekBar.setOnSeekChangeListener(this);
        seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        currentTimeView = new SPTextView(getContext(), 7.0f, SPColor.text);
        totalTimeView = new SPTextView(getContext(), 7.0f, SPColor.text);

        currentTimeView.setText("00:00");
        totalTimeView.setText("00:00");

        buttonContainer = new SPFlexLayout(getContext());
        buttonContainer.justifyContent(SPConstant.JustifyContent.SpaceBetween);

        playPauseBtn = new SPImageButton(getContext(), R.drawable.ic_book_play, true);
        playPauseBtn.setOnClickListener(v -> {
            player.playPause();
        });

        nextBtn = new SPImageButton(getContext(), R.drawable.ic_book_next, true);
        nextBtn.setOnClickListener(v -> player.playNext());

        prevBtn = new SPImageButton(getContext(), R.drawable.ic_book_prev, true);
        prevBtn.setOnClickListener(v -> player.playPrevious());

        back10secBtn = new SPImageButton(getContext(), R.drawable.ic_book_back10, true);
        back10secBtn.setOnClickListener(v -> {
            // Going back 10 seconds is clamped at 0, so at 4000 it seeks to 0 rather than a
            // negative time.
            player.seek(Math.max(player.getCurrentTime() - 10000L, 0L));
        });

        listBtn = new SPImageButton(getContext(), R.drawable.ic_book_reader_list, true);
        listBtn.setOnClickListener(v -> {
            if (player.listener != null) {
                player.listener.onShowList();
            }
        });

        settingBtn = new SPImageButton(getContext(), R.drawable.ic_book_reader_setting, true);
        settingBtn.setOnClickListener(v -> {
            if (player.listener != null) {
                player.listener.onSetting();
            }
        });

        likeBtn = new SPImageButton(getContext(), R.drawable.ic_book_like, true);
        // The like state is toggled on the book, and the icon follows the boolean the callback
        // returns; with no book set, the tap does nothing.
        likeBtn.setOnClickListener(v -> {
            if (book != null) {
                book.like(b -> {
                    if (b) {
                        likeBtn.setImageResource(R.drawable.ics_score);
                    } else {
                        likeBtn.setImageResource(R.drawable.ic_book_like);
                    }
                });
            }
        });

        // This is the Voice button order; Text and VoiceText replace the array below. The play
        // button is 70 units and the others are 50.
        SPImageButton[] buttons = new SPImageButton[]{ likeBtn, nextBtn, playPauseBtn, prevBtn, back10secBtn };

        float seekSize = 50.0f;
        float playerSize = 70.0f;

        switch (mode) {
            case Voice:
                view.addViews(seekBar, currentTimeView, totalTimeView, buttonContainer);

                init(buttonContainer).widthMatchParent().heightWrapContent().topToBottomOf(seekBar, 10);
                // The seek bar stretches between the two time labels, which are 20 units in from
                // each edge.
                init(seekBar).rtlOnly().topToTopOf(view).widthMatchConstraint().leftToRightOf(currentTimeView).rightToLeftOf(totalTimeView).height(50.0f);
                init(currentTimeView).rtlOnly().leftToLeftOf(view, 20.0f).centerY(seekBar);
                init(totalTimeView).rtlOnly().rightToRightOf(view, 20.0f).centerY(seekBar);

                // The bar syncs with the player's current state at once, so a controller built
                // while audio is already playing or prepared shows it right away.
                updateState();
                updateDuration();
                break;
            case Text:
                buttons = new SPImageButton[]{ listBtn, nextBtn, prevBtn, settingBtn };
                view.addViews(buttonContainer);
                init(buttonContainer).widthMatchParent().heightWrapContent().topToTopOf(view);
                break;
            case VoiceText:
                buttons = new SPImageButton[]{ listBtn, nextBtn, playPauseBtn, prevBtn, settingBtn };
                view.addViews(seekBar, currentTimeView, totalTimeView, buttonContainer);

                init(buttonContainer).widthMatchParent().heightWrapContent().topToBottomOf(seekBar, 10);
                init(seekBar).rtlOnly().topToTopOf(view).widthMatchConstraint().leftToRightOf(currentTimeView).rightToLeftOf(totalTimeView).height(50.0f);
                init(currentTimeView).rtlOnly().leftToLeftOf(view, 20.0f).centerY(seekBar);
                init(totalTimeView).rtlOnly().rightToRightOf(view, 20.0f).centerY(seekBar);

                updateState();
                updateDuration();
                break;
        }

        for (SPImageButton button : buttons) {
            if (button == playPauseBtn) {
                init(button).size(playerSize);
            } else {
                init(button).size(seekSize);
            }
        }

        buttonContainer.addFlexViews(buttons);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The registration from the constructor is undone here, and the handler is nulled so that
        // no tick outlives the view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe
    public void onSPMessage(SPMessage message) {
        // Only PlayerUpdateState is handled; other message types are ignored.
        switch (message.type) {
            case PlayerUpdateState:
                updateState();
                break;
            default:
                break;
        }
    }

    /**
     * Prepared reads the duration. Playing clears pending messages before starting a tick so that
     * only one tick chain runs. Paused stops the tick, and other states leave everything
     * unchanged.
     */
    public void updateState() {
        switch (player.state) {
            case Prepared:
                updateDuration();
                break;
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
        }
    }

    public void resetInfo() {
        currentTimeView.setText("00:00");
        totalTimeView.setText("00:00");
        seekBar.setProgress(0f);
    }

    /**
     * thumbOnly calls come from the drag and update the label even while swiping, without
     * recording current. seekBarOnly calls come from the tick and also move the bar: progress
     * 30000 with duration 120000 gives 250. A 0/0 at zero duration is NaN and resets the bar to 0.
     */
    public void seekUpdate(int progress, boolean thumbOnly, boolean seekBarOnly) {
        if (!swiping || thumbOnly) {
            currentTimeView.setText(SPUtils.stringForTime(progress));
            if (seekBarOnly) {
                float percent = ((float)progress / (float)duration) * 1000.0f;
                if (!Double.isNaN(percent)) {
                    seekBar.setProgress(percent);
                } else {
                    seekBar.setProgress(0f);
                }
            }
        }
        if (!thumbOnly) {
            current = progress;
        }
    }

    public void updateDuration() {
        duration = player.getDuration();

        totalTimeView.setText(SPUtils.stringForTime((int)duration));
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // The 0–1000 position maps back to a time, so 500 with a duration of 200000 labels 100000.
        seekUpdate((int)(duration * seekBar.getProgress() / 1000.0f), true, false);
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        swiping = true;
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        swiping = false;
        if (player != null) {
            long current = (long) (duration * seekBar.getProgress() / 1000.0f);
            // When a play range is set, a release past it seeks only to its limit: playRange 60
            // and a drag to 90000 seeks to 60000.
            if (player.playRange > 0 && current > player.playRange * 1000L) {
                player.seek(player.playRange * 1000L);
            } else {
                player.seek(current);
            }
        }
    }
}
