/*
 * Builds a player control overlay: a seek bar flanked by elapsed and total time labels, a title, a
 * centred play button and loading spinner, all above a bottom gradient. Player code pushes the
 * duration through setInfo, the position through seekUpdate and the playback state through
 * setState, and setMode switches between compact and full-screen sizing. The seek bar runs from 0
 * to 1000, so each position is converted to and from time through duration. While the user drags
 * the thumb, swiping blocks player position pushes and state changes. On release,
 * onStopTrackingTouch tells the manager to seek, capped by its playRange.
 */
package cn.dalvetor.music.base.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPPlayConfig;

import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class SPBaseControlView extends SPConstraintLayout implements OnSeekChangeListener {
    protected SPImageButton playButton;
    protected IndicatorSeekBar seekBar;
    protected SPConstraintLayout gradientView;
    protected SPTextView currentTimeView;
    protected SPTextView totalTimeView;
    protected SPTextView titleView;
    protected AVLoadingIndicatorView loadingIndicatorView;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. While it is set, seekUpdate
     * ignores player-driven updates and setState returns early, so the thumb and the button are
     * not disturbed mid-drag.
     */
    protected boolean swiping = false;
    protected int oldProgress = 0;
    protected long targetTime = 0;
    /**
     * Uses the same unit as the progress values passed to seekUpdate. It stays 0 until setInfo is
     * called.
     */
    protected long duration = 0;
    /**
     * Holds the last position reported by the player (seekUpdate with fromUser false) or the
     * target of the last user seek.
     */
    protected long current = 0;
    protected SPPlayConfig playConfig;
    /**
     * Must be assigned before the play button is tapped, because its click handler calls playPause
     * without a null check.
     */
    public SPPlayerManager manager;
    /**
     * When true, setState never reveals the play button. setupControlView also marks the button
     * GONE if the flag is already true when it runs.
     */
    protected Boolean hidePlayButton = false;

    public SPBaseControlView(Context context) {
        super(context);
        this.setupControlView();
    }

    /**
     * 创建并初始化控制面板的UI
     */
    public void setupControlView() {
        this.addContainer();

        // The range 0..1000 makes the bar position a per-mille fraction of duration rather than a
        // time, so every read or write scales by duration / 1000.
        this.seekBar = IndicatorSeekBar
                .with(this.getContext())
                .indicatorColor(SPColor.white)
                .trackBackgroundColor(SPColor.getColorWithAlpha(0.6f, SPColor.white))
                .trackProgressColor(SPColor.white)
                .trackRoundedCorners(true)
                .trackBackgroundSize(1)
                .trackProgressSize(2)
                .thumbSize(16)
                .min(0)
                .max(1000)
                .onlyThumbDraggable(false)
                .indicatorTextSize(16)
                .showIndicatorType(0)
                .thumbColor(SPColor.white)
                .build();

        this.seekBar.setOnSeekChangeListener(this);
        // Forces left-to-right so that dragging right always moves forward, even in a
        // right-to-left locale.
        this.seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        this.currentTimeView = new SPTextView(this.getContext(), 7, SPColor.white);
        this.totalTimeView = new SPTextView(this.getContext(), 7, SPColor.white);
        this.currentTimeView.setText("00:00");
        this.totalTimeView.setText("00:00");

        this.playButton = new SPImageButton(this.getContext(), R.drawable.ic_play);
        // Starts hidden. It first appears when setState receives Play or Pause.
        this.playButton.setVisibility(INVISIBLE);
        this.playButton.setOnClickListener(v -> manager.playPause());

        this.loadingIndicatorView = new AVLoadingIndicatorView(this.getContext());
        this.loadingIndicatorView.setIndicator("BallRotateIndicator");
        this.loadingIndicatorView.setIndicatorColor(SPColor.white);
        this.loadingIndicatorView.setClickable(false);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0xFF000000});
        this.gradientView = new SPConstraintLayout(this.getContext());
        this.gradientView.setBackground(gd);

        this.titleView = new SPTextView(this.getContext(), 7, SPColor.white);
        // Tapping the title asks the current top activity to switch to landscape orientation.
        this.titleView.setOnClickListener(v -> {
            ActivityUtils.getTopActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        });

        this.view.addViews(this.gradientView, this.seekBar, this.currentTimeView, this.totalTimeView, this.titleView, this.playButton, this.loadingIndicatorView);

        // These starting offsets and heights (40 for the seek bar, 100 for the gradient) match the
        // FullScreen branch of setMode. The play button's 40 and the title's 10 match Normal.
        SPDPLayout.init(this.gradientView).rtlOnly().widthMatchParent().height(100).bottomToBottomOf(this.view);
        // The seek bar stretches between the two time labels and is vertically centred with them
        // through their centerY constraints.
        SPDPLayout.init(this.seekBar).rtlOnly().bottomToBottomOf(this.view, 40).widthMatchConstraint().leftToRightOf(this.currentTimeView).rightToLeftOf(this.totalTimeView).height(50);
        SPDPLayout.init(this.currentTimeView).rtlOnly().leftToLeftOf(this.view, 15).centerY(this.seekBar);
        SPDPLayout.init(this.totalTimeView).rtlOnly().rightToRightOf(this.view, 15).centerY(this.seekBar);
        SPDPLayout.init(this.titleView).rtlOnly().topToTopOf(this.view, 10).centerX(this.view);
        // The play button and the loading indicator share the same centred slot. setState shows at
        // most one of them at a time.
        SPDPLayout.init(this.playButton).rtlOnly().size(40).center(this.view);
        SPDPLayout.init(this.loadingIndicatorView).rtlOnly().size(40).center(this.view);
        if(this.hidePlayButton) {
            this.playButton.setVisibility(GONE);
        }
    }

    /**
     * 重置控制面板的UI
     */
    public void resetInfo(){
        // Only the visible labels and the bar are cleared. duration and current keep their values
        // until setInfo or seekUpdate changes them.
        this.currentTimeView.setText("00:00");
        this.totalTimeView.setText("00:00");
        this.seekBar.setProgress(0);
    }

    /**
     * 更新滚动条的显示
     * @param progress 当前播放的进度
     * @param fromUser 是否由用户触动
     */
    public void seekUpdate(int progress, boolean fromUser){
        // Player updates are dropped during a drag. User-driven updates from onSeeking always
        // pass, so the time label follows the thumb.
        if(!this.swiping || fromUser){
            this.currentTimeView.setText(SPUtils.stringForTime(progress));
            // Example: progress 30000 with duration 120000 gives 0.25 * 1000 = 250 on the bar.
            float offset = progress / (1.0f * this.duration) * 1000;
            // NaN arises only when progress and duration are both 0 (0/0). In that case the bar is
            // reset to 0.
            if(!Double.isNaN(offset)) {
                this.seekBar.setProgress(offset);
            }else{
                this.seekBar.setProgress(0);
            }
        }

        // Only player positions are recorded here. Drag positions are not, so current still
        // reflects playback until a seek is committed.
        if(!fromUser) {
            this.current = progress;
        }
    }

    /**
     * The url string is shown as the title. duration is cast to int only for formatting the
     * total-time label.
     */
    public void setInfo(String url, long duration){
        this.duration = duration;
        this.titleView.setText(url);
        this.totalTimeView.setText(SPUtils.stringForTime((int)duration));
    }

    public void setPlayConfig(SPPlayConfig config){
        this.playConfig = config;
    }
    /**
     * Normal pulls the seek bar down and shrinks the gradient, title margin and button, then
     * restores the status bar. FullScreen enlarges them and hides the status bar. requestLayout
     * applies the updated constraints.
     */
    public void setMode(SPConstant.PlayerMode mode){
        switch (mode){
            case Normal: {
                SPDPLayout.update(this.seekBar).bottomToBottomOf(this.view, 10);
                SPDPLayout.update(this.gradientView).height(40);
                SPDPLayout.update(this.titleView).marginTop(10);
                SPDPLayout.update(this.playButton).size(40);
                SPUtils.restoreStatusBar(SPConstant.StatusBarState.FourceLight);
                break;
            }
            case FullScreen: {
                SPDPLayout.update(this.seekBar).bottomToBottomOf(this.view, 40);
                SPDPLayout.update(this.gradientView).height(100);
                SPDPLayout.update(this.titleView).marginTop(20);
                SPDPLayout.update(this.playButton).size(50);
                SPUtils.hideStatusBar();
                break;
            }
        }
        this.view.requestLayout();
    }

    public void setState(SPConstant.PlayerState state){
        // Ignoring state changes during a drag keeps the play button hidden, as
        // onStartTrackingTouch left it.
        if(this.swiping){
            return;
        }

        switch (state){
            case Loading: {
                this.playButton.setVisibility(INVISIBLE);
                this.loadingIndicatorView.smoothToShow();
                break;
            }
            case Play: {
                // The spinner is hidden only when it is visible, so hiding does not run repeatedly
                // on consecutive Play updates.
                if(this.loadingIndicatorView.getVisibility() == View.VISIBLE){
                    this.loadingIndicatorView.smoothToHide();
                }
                if(!this.hidePlayButton){
                    this.playButton.setVisibility(VISIBLE);
                    this.playButton.setImageResource(R.drawable.ic_pause);
                }
                break;
            }
            case Pause: {
                if(this.loadingIndicatorView.getVisibility() == View.VISIBLE){
                    this.loadingIndicatorView.smoothToHide();
                }
                if(!this.hidePlayButton){
                    this.playButton.setVisibility(VISIBLE);
                    this.playButton.setImageResource(R.drawable.ic_play);
                }
                break;
            }
            // While fast-moving, neither the button nor the spinner is shown.
            case FastMove: {
                this.playButton.setVisibility(INVISIBLE);
                if(this.loadingIndicatorView.getVisibility() == View.VISIBLE){
                    this.loadingIndicatorView.smoothToHide();
                }
                break;
            }
        }
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // Converts the bar position back to time. Example: duration 120000 and bar 250 give 30000,
        // which is passed as a user update so it bypasses the swiping check.
        this.seekUpdate((int)(this.duration * this.seekBar.getProgress() / 1000.0f), true);
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        // The button stays hidden after release until the next setState call shows it again.
        this.swiping = true;
        this.playButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        this.swiping = false;

        // Without a manager, releasing the thumb only clears swiping and no seek happens.
        if(this.manager != null){
            // Example: duration 200000 with the bar at 600 gives a seekTime of 120000.
            long seekTime = (long) (this.duration * seekBar.getProgress() / 1000.0f);
            // playRange is multiplied by 1000 before the comparison. A playRange of zero or less
            // means no cap. Example: playRange 30 and seekTime 45000 clamp to 30000.
            if(this.manager.playRange > 0 && seekTime > this.manager.playRange * 1000){
                seekTime = this.manager.playRange * 1000;
            }
            this.manager.seekTo(seekTime);
            // a paused player reports no position, so a sweep starts from here
            this.current = seekTime;

        }
    }
}
