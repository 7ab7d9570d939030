/*
 * Builds a video player overlay on top of a base control view: buttons, a resolution picker, a
 * volume/brightness readout, lock handling and gesture control. Every touch passes through onTouch
 * to a GestureDetector, and its listener picks one mode per gesture. A horizontal drag seeks, a
 * vertical drag on the left half changes window brightness, and one on the right half changes
 * music volume. A long press plays at triple speed, a single tap toggles the controls and a double
 * tap plays or pauses. A Handler fades out the control panel and lock button on delayed messages
 * that show and hide calls cancel and re-post. Actions needing the host go through Listener.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.base.player.SPBaseControlView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPKeyword;
import cn.dalvetor.music.model.SPPlayConfig;

import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;

public class SPVideoPlayerControlView extends SPBaseControlView implements View.OnTouchListener {
    /**
     * Message codes for the handler; HANDLE_DELAY is the 3000 ms wait before the panel or lock
     * button fades after a hide request.
     */
    protected static final int HANDLE_CONTROL_VIEW_HIDE = 2001;
    protected static final int HANDLE_LOCK_VIEW_HIDE = 2003;
    protected static final long HANDLE_DELAY = 3000L;

    protected SPImageButton backButton, qualityButton, fullScreenButton,
            speedButton, brightnessIcon, volumeIcon, lockButton, fastMoveButton,
            airplayBtn;
    protected SPTextView extraInfoView, volumeBrightnessView;
    protected GestureListener gestureListener;
    protected GestureDetector gesture;
    /**
     * Window attributes of the top activity, captured when a brightness drag starts and rewritten
     * on every brightness step; screenBrightness is on a 0..1 scale.
     */
    protected WindowManager.LayoutParams lastParam;
    protected AudioManager audioManager;
    /**
     * currentVolume is kept as a percentage in 0..100; lastY is the Y of the touch-down point and
     * is not updated while dragging.
     */
    protected float currentVolume, lastY;
    protected int audioMaxVolume;
    /**
     * The horizontal distance of the first scroll step must exceed the vertical distance by more
     * than this many pixels to start a seek drag.
     */
    protected int offsetX = 10; // 快进快退横坐标偏移值
    /**
     * Reset to None on each touch-down and set once by the first scroll step or a long press, so a
     * gesture keeps one mode until the finger lifts.
     */
    protected SPConstant.GestureType mScrollMode; // 滑动模式
    protected SPConstraintLayout mask, volumeBrightnessContainer;
    protected SPRecyclerView qualityList;
    /**
     * While true, gestures other than single taps are ignored, and this value is copied into
     * manager.locked.
     */
    protected Boolean locked = false;
    protected Listener listener;
    /**
     * Both messages fade their target out with a 100 ms animation. Returning true marks the
     * message as handled.
     */
    protected Handler handler = new Handler((Message message) -> {
        if (message.what == HANDLE_CONTROL_VIEW_HIDE) {
            SPAnimate.init(this.view).hide(100);
        } else if (message.what == HANDLE_LOCK_VIEW_HIDE) {
            SPAnimate.init(this.lockButton).hide(100);
        }
        return true;
    });

    public SPVideoPlayerControlView(Context context) {
        super(context);
    }

    @Override
    public void setupControlView() {
        // The base setup runs first; the panel view, seek bar, title and total-time views used in
        // the layout calls below must already exist.
        super.setupControlView();
        // Routing touches through onTouch lets lift and cancel events end a drag or speed-up
        // before the gesture detector sees them.
        this.setOnTouchListener(this);

        this.gestureListener = new GestureListener();
        this.gesture = new GestureDetector(this.getContext(), this.gestureListener);

        // Dimmed full-size overlay that hosts the resolution list. A tap on it fades it out, and
        // only after the animation completes are all its children made invisible, so the list is
        // not left showing when the mask reappears.
        this.mask = new SPConstraintLayout(this.getContext());
        this.mask.setBackgroundColor(SPColor.getColorWithAlpha(0.6f, SPColor.black));
        this.mask.setOnClickListener(v -> {
            SPAnimate.init(this.mask).on((state) -> {
                if (state == SPConstant.SPAnimateState.Complete) {
                    for (int i = 0; i < this.mask.getChildCount(); i++)
                        this.mask.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }).hide(100);
        });
        this.mask.setVisibility(View.INVISIBLE);

        this.qualityList = new SPRecyclerView(this.getContext());
        this.qualityList.setVisibility(View.INVISIBLE);
        // Picking a resolution only closes the picker and reports the chosen entry; switching
        // quality is left to the listener.
        this.qualityList.setListener(new SPRecyclerView.Listener<SPKeyword>() {
            @Override
            public void onItemClick(int position, SPKeyword data) {
                SPAnimate.init(SPVideoPlayerControlView.this.mask).on((state) -> {
                    if (state == SPConstant.SPAnimateState.Complete)
                        SPVideoPlayerControlView.this.qualityList.setVisibility(View.INVISIBLE);
                }).hide(100);
                if (SPVideoPlayerControlView.this.listener != null)
                    SPVideoPlayerControlView.this.listener.onSelectResolution(data);
            }
        });
        this.mask.addViews(this.qualityList);

        this.fullScreenButton = new SPImageButton(this.getContext(), R.drawable.ic_full_enter);
        this.fullScreenButton.setOnClickListener(v -> {
            if (this.listener != null)
                this.listener.onToggleFullScreen();
        });
        this.speedButton = new SPImageButton(this.getContext(), R.drawable.ic_speed_1);
        // The tag holds the current speed as text, and each tap moves it through 1 → 1.5 → 2 → 0.5
        // → 1. For example, with tag "2" a tap sets tag "0.5", the 0.5 icon and manager speed
        // 0.5f. A tag outside these four values matches no case, so the tap does nothing.
        this.speedButton.setTag("1");
        this.speedButton.setOnClickListener(v -> {
            String tag = this.speedButton.getTag().toString();
            switch (tag) {
                case "0.5":
                    this.speedButton.setTag("1");
                    this.speedButton.setImageResource(R.drawable.ic_speed_1);
                    this.manager.setSpeed(1f);
                    break;
                case "1":
                    this.speedButton.setTag("1.5");
                    this.speedButton.setImageResource(R.drawable.ic_speed_1_5);
                    this.manager.setSpeed(1.5f);
                    break;
                case "1.5":
                    this.speedButton.setTag("2");
                    this.speedButton.setImageResource(R.drawable.ic_speed_2);
                    this.manager.setSpeed(2f);
                    break;
                case "2":
                    this.speedButton.setTag("0.5");
                    this.speedButton.setImageResource(R.drawable.ic_speed_0_5);
                    this.manager.setSpeed(0.5f);
                    break;
            }
        });
        this.qualityButton = new SPImageButton(this.getContext(), R.drawable.ic_720);
        // Hidden until setMode switches to FullScreen.
        this.qualityButton.setVisibility(View.INVISIBLE);
        this.qualityButton.setOnClickListener(v -> {
            // Opening the picker shows the list and mask and sends both hide messages with no
            // delay, so the panel and lock button fade out at once and stay out of the picker's
            // way.
            this.qualityList.setVisibility(View.VISIBLE);
            SPAnimate.init(this.mask).show(100);
            this.handler.sendEmptyMessage(HANDLE_CONTROL_VIEW_HIDE);
            this.handler.sendEmptyMessage(HANDLE_LOCK_VIEW_HIDE);
        });
        this.airplayBtn = new SPImageButton(this.getContext(), R.drawable.ic_tv);
        this.airplayBtn.setOnClickListener(v -> {
            if (this.listener != null)
                this.listener.onPlayOnTV();
        });
        this.backButton = new SPImageButton(this.getContext(), R.drawable.ic_back_white);
        this.backButton.setOnClickListener(v -> {
            if (this.listener != null)
                this.listener.onControlBack();
        });
        // Centered label that shows the seek target time during a seek-bar drag or a horizontal
        // swipe.
        this.extraInfoView = new SPTextView(this.getContext(), 8, SPColor.white);
        this.extraInfoView.setBackgroundColor(SPColor.glass);
        this.extraInfoView.setRadius(6);
        this.extraInfoView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.extraInfoView.setVisibility(View.INVISIBLE);
        this.extraInfoView.setText("00:00");
        this.extraInfoView.setTypeface(Typeface.MONOSPACE);
        // 音量亮度UI声明
        this.volumeBrightnessContainer = new SPConstraintLayout(this.getContext());
        this.volumeBrightnessContainer.setBackgroundColor(SPColor.getColorWithAlpha(0.6f, SPColor.black));
        this.volumeBrightnessContainer.setRadius(4);
        this.volumeBrightnessContainer.setVisibility(View.INVISIBLE);
        this.volumeBrightnessView = new SPTextView(this.getContext(), 7, SPColor.white);
        this.volumeBrightnessView.setTypeface(Typeface.MONOSPACE);
        this.volumeIcon = new SPImageButton(this.getContext(), R.drawable.ic_volume);
        this.brightnessIcon = new SPImageButton(this.getContext(), R.drawable.ic_sun);
        this.volumeBrightnessContainer.addViews(this.volumeBrightnessView, this.volumeIcon, this.brightnessIcon);

        this.fastMoveButton = new SPImageButton(this.getContext(), R.drawable.ic_fast_move);
        this.fastMoveButton.setVisibility(View.INVISIBLE);
        this.lockButton = new SPImageButton(this.getContext(), R.drawable.ic_unlock);
        // Unlocking shows the panel and then schedules its hide after HANDLE_DELAY. Locking hides
        // the panel at once, drops any queued lock-button hide, and fades the lock button after
        // 2000 ms. Both branches then copy the flag into the manager.
        this.lockButton.setOnClickListener(v -> {
            if (this.locked) {
                this.locked = false;
                this.lockButton.setImageResource(R.drawable.ic_unlock);
                this.showControl();
                this.hideControl();
            } else {
                this.locked = true;
                this.lockButton.setImageResource(R.drawable.ic_lock);
                this.handler.removeMessages(HANDLE_CONTROL_VIEW_HIDE);
                this.handler.sendEmptyMessage(HANDLE_CONTROL_VIEW_HIDE);
                this.handler.removeMessages(HANDLE_LOCK_VIEW_HIDE);
                this.handler.sendEmptyMessageDelayed(HANDLE_LOCK_VIEW_HIDE, 2000L);
            }
            this.manager.locked = this.locked;
        });

        // Buttons that should fade with the panel go inside this.view; the volume readout, lock
        // button and mask are added to this layout directly, so their visibility does not follow
        // the panel.
        this.view.addViews(this.fullScreenButton, this.backButton, this.fastMoveButton,
                this.extraInfoView, this.qualityButton, this.airplayBtn, this.speedButton);
        this.addViews(this.volumeBrightnessContainer, this.lockButton, this.mask);

        SPDPLayout.init(this.totalTimeView).rtlOnly().rightToLeftOf(this.fullScreenButton, 10).centerY(this.seekBar);
        SPDPLayout.init(this.mask).rtlOnly().widthMatchParent().heightMatchParent();
        SPDPLayout.init(this.fullScreenButton).rtlOnly().rightToRightOf(this.view, 5).height(40).centerY(this.seekBar);
        SPDPLayout.init(this.backButton).rtlOnly().size(40).centerY(this.titleView).leftToLeftOf(this.view, 10);
        SPDPLayout.init(this.airplayBtn).rtlOnly().height(50).centerY(this.titleView).rightToRightOf(this.view, 15);
        SPDPLayout.init(this.fastMoveButton).rtlOnly().size(50).center(this.view);
        SPDPLayout.init(this.lockButton).rtlOnly().size(44).centerY(this.view).leftToLeftOf(this.view, 50);
        SPDPLayout.init(this.extraInfoView).rtlOnly().padding(6, 2).center(this.view);
        // Quality and speed buttons are chained vertically and aligned on the same X, 50 from the
        // right edge, between 50 from the top and 60 from the bottom.
        SPDPLayout.init(this.qualityButton).rtlOnly().size(48).topToTopOf(this.view, 50).bottomToTopOf(this.speedButton).centerX(this.speedButton);
        SPDPLayout.init(this.speedButton).rtlOnly().size(44).bottomToBottomOf(this.view, 60).topToBottomOf(this.qualityButton).rightToRightOf(this.view, 50);
        SPDPLayout.init(this.volumeBrightnessContainer).rtlOnly().padding(4, 0).centerX(this.view).topToTopOf(this.view, 80);
        SPDPLayout.init(this.volumeBrightnessView).rtlOnly().centerY(this.volumeBrightnessContainer).marginBottom(1).rightToRightOf(this.volumeBrightnessContainer,3);
        // Both icons sit in the same spot left of the percentage text; onScroll makes only one of
        // them visible per drag.
        SPDPLayout.init(this.volumeIcon).rtlOnly().size(36).centerY(this.volumeBrightnessContainer).rightToLeftOf(this.volumeBrightnessView);
        SPDPLayout.init(this.brightnessIcon).rtlOnly().size(36).centerY(this.volumeBrightnessContainer).rightToLeftOf(this.volumeBrightnessView);
        SPDPLayout.init(this.qualityList).rtlOnly().width(200).rightToRightOf(this.mask).padding(15).centerY(this.mask);
    }

    public void hideAirplay() {
        // GONE, unlike INVISIBLE, also removes the button from layout measurement.
        this.airplayBtn.setVisibility(View.GONE);
    }

    public void showControl() {
        // Cancelling the pending hide keeps the panel up. The fade-in runs only when the panel is
        // INVISIBLE, so a visible or GONE panel is left as is.
        this.handler.removeMessages(HANDLE_CONTROL_VIEW_HIDE);
        if (this.view.getVisibility() == View.INVISIBLE)
            SPAnimate.init(this.view).show(100);
        this.showLockControl();
    }

    public void hideControl() {
        // Does not hide at once but restarts the 3000 ms countdown. While a swipe-seek is in
        // progress it does nothing, so the panel stays up during the drag.
        if (this.swiping) return;
        this.handler.removeMessages(HANDLE_CONTROL_VIEW_HIDE);
        this.handler.sendEmptyMessageDelayed(HANDLE_CONTROL_VIEW_HIDE, HANDLE_DELAY);
        this.hideLockControl();
    }

    public void showLockControl() {
        // The lock button belongs to full-screen use, so in Normal mode it is never brought back.
        if (this.manager.playerMode == SPConstant.PlayerMode.Normal) return;
        this.handler.removeMessages(HANDLE_LOCK_VIEW_HIDE);
        if (this.lockButton.getVisibility() == View.INVISIBLE)
            SPAnimate.init(this.lockButton).show(100);
    }

    public void hideLockControl() {
        // Restarts the lock button's 3000 ms fade countdown, skipped while a swipe-seek is in
        // progress.
        if (this.swiping) return;
        this.handler.removeMessages(HANDLE_LOCK_VIEW_HIDE);
        this.handler.sendEmptyMessageDelayed(HANDLE_LOCK_VIEW_HIDE, HANDLE_DELAY);
    }

    @Override
    public void setPlayConfig(SPPlayConfig config) {
        super.setPlayConfig(config);
        // Picks the icon for the current resolution; a value other than these four keeps the
        // previous icon.
        switch (config.current_resolution) {
            case 360:
                this.qualityButton.setImageResource(R.drawable.ic_360);
                break;
            case 540:
                this.qualityButton.setImageResource(R.drawable.ic_540);
                break;
            case 720:
                this.qualityButton.setImageResource(R.drawable.ic_720);
                break;
            case 1080:
                this.qualityButton.setImageResource(R.drawable.ic_1080);
                break;
        }

        ArrayList<SPKeyword> data = new ArrayList<>();
        // One picker entry per resolution name. An entry is active when its name equals
        // current_resolution written as a decimal string. For example, current_resolution 720 with
        // names "360" and "720" marks "720" active in the primary color and "360" inactive in
        // white.
        for (String s : config.resolution) {
            SPKeyword k = new SPKeyword();
            k.name = s;
            if (s.equals(String.valueOf(config.current_resolution))) {
                k.active = true;
                k.activeColor = SPColor.primary;
            } else {
                k.active = false;
                k.normalColor = SPColor.white;
            }
            data.add(k);
        }
        this.qualityList.adapter.setData(data, 1003);

        // A new config resets the speed button display to 1x; the manager's speed is not changed
        // here.
        this.speedButton.setTag("1");
        this.speedButton.setImageResource(R.drawable.ic_speed_1);
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    @Override
    public void seekUpdate(int seekTo, boolean fromUser) {
        super.seekUpdate(seekTo, fromUser);
        // Only user-driven updates refresh the time label, formatted from the same value passed on
        // to the base class.
        if (fromUser) this.extraInfoView.setText(SPUtils.stringForTime(seekTo));
    }

    @Override
    public void setMode(SPConstant.PlayerMode mode) {
        super.setMode(mode);
        // The listener hears of the mode change before the buttons below are updated.
        if (this.listener != null) this.listener.onSetMode(mode);
        switch (mode) {
            case FullScreen:
                // Full screen shows the lock, speed and quality buttons directly, without the
                // animated path, and swaps the icon to exit; Normal hides them again.
                this.lockButton.setVisibility(View.VISIBLE);
                this.speedButton.setVisibility(View.VISIBLE);
                this.qualityButton.setVisibility(View.VISIBLE);
                this.fullScreenButton.setImageResource(R.drawable.ic_full_exit);
                break;
            case Normal:
                this.lockButton.setVisibility(View.INVISIBLE);
                this.speedButton.setVisibility(View.INVISIBLE);
                this.qualityButton.setVisibility(View.INVISIBLE);
                this.fullScreenButton.setImageResource(R.drawable.ic_full_enter);
                break;
        }
    }

    @Override
    public void setState(SPConstant.PlayerState state) {
        super.setState(state);
        switch (state) {
            // Pause and Loading keep the controls up with no auto-hide. FastMove does the same but
            // shows the fast-move icon. Play hides that icon and starts the hide countdown. Other
            // states are handled only by the base class.
            case Pause:
            case Loading:
                this.fastMoveButton.setVisibility(View.INVISIBLE);
                this.showControl();
                break;
            case FastMove:
                this.fastMoveButton.setVisibility(View.VISIBLE);
                this.showControl();
                break;
            case Play:
                this.fastMoveButton.setVisibility(View.INVISIBLE);
                this.hideControl();
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // While the seek bar is dragged, the time label is shown and the panel's hide timer is
        // cancelled; onStopTrackingTouch hides the label and restarts the timer.
        this.extraInfoView.setVisibility(View.VISIBLE);
        this.showControl();
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        this.extraInfoView.setVisibility(View.INVISIBLE);
        this.hideControl();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A lift or cancel ends the current gesture here. For a swipe-seek, the target is
        // committed only when playRange is zero or negative, or the target does not exceed
        // playRange times 1000. For example, with playRange 30 a target of 45000 is dropped, while
        // the label is still hidden and the target reset. Returning true keeps the detector from
        // seeing this event.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (this.swiping) {
                this.swiping = false;

                if (this.manager != null && ((this.manager.playRange <= 0 || this.targetTime <= (this.manager.playRange * 1000))))
                    this.manager.seekTo(this.targetTime);

                this.targetTime = 0;
                this.extraInfoView.setVisibility(View.INVISIBLE);
                return true;
            } else if (this.mScrollMode == SPConstant.GestureType.SpeedUp) {
                // speed up mode
                this.manager.setSpeed(1f);
                this.mScrollMode = SPConstant.GestureType.None;
                this.setState(SPConstant.PlayerState.Play);
                this.speedButton.setImageResource(R.drawable.ic_speed_1);
                this.speedButton.setTag("1");
                return true;
            } else if (this.mScrollMode == SPConstant.GestureType.Volume || this.mScrollMode == SPConstant.GestureType.Brightness) {
                // change brightness or volume mode
                this.volumeBrightnessContainer.setVisibility(View.INVISIBLE);
            }
        }
        // All other events, including every touch-down, are handled by the gesture detector and
        // its listener.
        return this.gesture.onTouchEvent(event);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {

            // Each new touch clears the previous mode and records the starting Y that the volume
            // drag measures from.
            mScrollMode = SPConstant.GestureType.None;

            lastY = e.getY();

            // Returning true from onDown is what makes GestureDetector keep delivering the rest of
            // the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // When locked, a tap only toggles the lock button so the user can unlock.
            if (SPVideoPlayerControlView.this.locked) {

                if (SPVideoPlayerControlView.this.lockButton.getVisibility() == View.VISIBLE) {
                    SPAnimate.init(SPVideoPlayerControlView.this.lockButton).hide(100);
                } else {
                    SPAnimate.init(SPVideoPlayerControlView.this.lockButton).show(100);
                }

            } else {
                // When unlocked and the panel is visible, a tap hides the panel and lock button at
                // once. Otherwise it shows them and starts both 3000 ms hide countdowns.
                if (SPVideoPlayerControlView.this.view.getVisibility() == View.VISIBLE) {
                    SPVideoPlayerControlView.this.handler.sendEmptyMessage(HANDLE_LOCK_VIEW_HIDE);
                    SPVideoPlayerControlView.this.handler.sendEmptyMessage(HANDLE_CONTROL_VIEW_HIDE);
                } else {
                    SPVideoPlayerControlView.this.showControl();
                    SPVideoPlayerControlView.this.hideControl();
                    SPVideoPlayerControlView.this.hideLockControl();
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap toggles play/pause unless the controls are locked.
            if (SPVideoPlayerControlView.this.locked) return true;
            SPVideoPlayerControlView.this.manager.playPause();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (SPVideoPlayerControlView.this.locked) return;
            // Speed-up starts only if no drag mode was chosen and video is playing. It sets 3x
            // speed and the FastMove state, and onTouch undoes both on lift.
            if (mScrollMode == SPConstant.GestureType.None && SPVideoPlayerControlView.this.manager.isPlaying()) {
                super.onLongPress(e);
                SPVideoPlayerControlView.this.manager.setSpeed(3f);
                mScrollMode = SPConstant.GestureType.SpeedUp;
                SPVideoPlayerControlView.this.setState(SPConstant.PlayerState.FastMove);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // A locked view swallows drags so none of the modes below can start.
            if (SPVideoPlayerControlView.this.locked) return true;

            switch (mScrollMode) {
                case None:

                    // The first scroll step decides the mode from this step's distances. For
                    // example, distanceX 15 and distanceY 3 give 15 - 3 = 12 > 10, a seek.
                    // Otherwise the side of the screen where the touch began chooses brightness
                    // (left half) or volume (right half).
                    double absX = Math.abs(distanceX);
                    double absY = Math.abs(distanceY);

                    // fast forward/rewind mode
                    if (absX - absY > SPVideoPlayerControlView.this.offsetX) {
                        mScrollMode = SPConstant.GestureType.FastMove;
                        // The seek bar position is saved in oldProgress and the play button is
                        // hidden while a swipe-seek runs.
                        SPVideoPlayerControlView.this.oldProgress = SPVideoPlayerControlView.this.seekBar.getProgress();
                        SPVideoPlayerControlView.this.extraInfoView.setVisibility(View.VISIBLE);
                        SPVideoPlayerControlView.this.playButton.setVisibility(View.INVISIBLE);
                        SPVideoPlayerControlView.this.showControl();
                        break;
                    }
                    // change brightness mode
                    else if (e1.getX() < SPVideoPlayerControlView.this.getWidth() / 2.0) {
                        mScrollMode = SPConstant.GestureType.Brightness;

                        lastParam = ActivityUtils.getTopActivity().getWindow().getAttributes();
                        // A negative screenBrightness means the window follows the system setting.
                        // The system value, on a 0..255 scale with 255 as fallback, is converted
                        // to 0..1; for example, 128 gives about 0.502.
                        if (lastParam.screenBrightness < 0)
                            lastParam.screenBrightness = Settings.System.getInt(SPVideoPlayerControlView.this.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
                        SPVideoPlayerControlView.this.brightnessIcon.setVisibility(View.VISIBLE);
                        SPVideoPlayerControlView.this.volumeIcon.setVisibility(View.INVISIBLE);
                    }
                    // change volume mode
                    else {
                        SPVideoPlayerControlView.this.brightnessIcon.setVisibility(View.INVISIBLE);
                        SPVideoPlayerControlView.this.volumeIcon.setVisibility(View.VISIBLE);

                        audioManager = (AudioManager) SPVideoPlayerControlView.this.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        mScrollMode = SPConstant.GestureType.Volume;

                        // 最大值
                        audioMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // The stream volume becomes a percentage; for example, 6 of a maximum of
                        // 15 gives 40.
                        currentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioMaxVolume * 100;
                    }
                    SPVideoPlayerControlView.this.volumeBrightnessContainer.setVisibility(View.VISIBLE);
                    break;

                case Volume:

                    // The change uses the total distance from the touch-down point, scaled by 100
                    // / screen height and 0.05. It is added again on every scroll step, so holding
                    // farther away changes volume faster. For example, on a 2000 px screen a
                    // finger 400 px above the start adds 400 × 0.05 × 0.05 = 1 percent per step.
                    float addVolume = ((e2.getY() - lastY) * -1) * (100f / SPUtils.getScreenPxHeight()) * 0.05f;
                    currentVolume = currentVolume + addVolume;
                    currentVolume = Math.max(0, currentVolume);
                    currentVolume = Math.min(100, currentVolume);

                    SPVideoPlayerControlView.this.volumeBrightnessView.setText((int) currentVolume + "%");
                    // The percentage is mapped back to a stream index and truncated; for example,
                    // 40% of 15 gives 6.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (currentVolume * (audioMaxVolume / 100.0f)), 0);
                    break;

                case Brightness:
                    // The new value starts from the brightness written on the previous step and
                    // adds the total offset from touch-down times 100 / screen height times 0.1,
                    // clamped to 0..100. For example, brightness 0.5 on a 2000 px screen moved 200
                    // px up gives 50 + 200 × 0.05 × 0.1 = 51.
                    float deltaBrightness = (lastParam.screenBrightness * 100) + (e2.getY() - e1.getY()) * -1 * (100f / SPUtils.getScreenPxHeight()) * 0.1f;
                    deltaBrightness = Math.max(0, deltaBrightness);
                    deltaBrightness = Math.min(100, deltaBrightness);

                    SPVideoPlayerControlView.this.volumeBrightnessView.setText((int) deltaBrightness + "%");

                    float realBr = deltaBrightness / 100f;

                    lastParam.screenBrightness = realBr;
                    // Writing the attributes back applies the brightness to the top activity's
                    // window only.
                    ActivityUtils.getTopActivity().getWindow().setAttributes(lastParam);
                    break;

                case FastMove:
                    // The target is the current position plus the horizontal offset from
                    // touch-down times duration / screen width / 3, clamped to 0..duration. For
                    // example, duration 600000 on a 1000 px wide screen gives 200 per pixel, so a
                    // 300 px drag right adds 60000.
                    float offset = e2.getX() - e1.getX();
                    float sp = SPVideoPlayerControlView.this.duration / SPUtils.getScreenPxWidth() / 3f;

                    SPVideoPlayerControlView.this.targetTime = (long) (SPVideoPlayerControlView.this.current + (sp * offset));
                    if (SPVideoPlayerControlView.this.targetTime < 0) {
                        SPVideoPlayerControlView.this.targetTime = 0;
                    }
                    if (SPVideoPlayerControlView.this.targetTime > SPVideoPlayerControlView.this.duration) {
                        SPVideoPlayerControlView.this.targetTime = SPVideoPlayerControlView.this.duration;
                    }
                    SPVideoPlayerControlView.this.seekUpdate((int) SPVideoPlayerControlView.this.targetTime, true);
                    // The seek is only previewed here. Setting swiping makes onTouch perform the
                    // seek on lift and stops the hide calls from starting their timers during the
                    // drag.
                    SPVideoPlayerControlView.this.swiping = true;

                    break;

                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Host callbacks, each with an empty default so a host overrides only the ones it needs.
     */
    public interface Listener {
        default void onPlayOnTV() {

        }

        default void onToggleFullScreen() {

        }

        default void onSelectResolution(SPKeyword quality) {

        }

        default void onSetMode(SPConstant.PlayerMode mode) {

        }

        default void onControlBack() {

        }

        default void onSelectEpisode(int position) {

        }
    }

}
