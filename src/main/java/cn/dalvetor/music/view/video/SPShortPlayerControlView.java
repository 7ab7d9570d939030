/*
 * Minimal controls for short videos: a tap anywhere toggles play and pause, and the control layer
 * fades in only while paused. Dragging the seek bar shows a centred time label. The label appears
 * on touch start, follows the position while the user drags, and hides on release, after which
 * playback resumes.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.base.player.SPBaseControlView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;

import com.warkiz.widget.IndicatorSeekBar;

public class SPShortPlayerControlView extends SPBaseControlView {
    protected SPTextView extraInfoView;

    public SPShortPlayerControlView(Context context) {
        super(context);
    }

    @Override
    public void setupControlView() {
        super.setupControlView();

        SPDPLayout.update(seekBar).marginBottom(20).height(40);

        // The control layer starts hidden; setState shows it only in the Pause state.
        view.setVisibility(View.INVISIBLE);
        setOnClickListener(v -> manager.playPause());

        extraInfoView = new SPTextView(getContext(), 8, SPColor.white);
        extraInfoView.setBackgroundColor(SPColor.glass);
        extraInfoView.setRadius(6);
        extraInfoView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        extraInfoView.setVisibility(View.INVISIBLE);
        // Placeholder text until the first drag sets a real time.
        extraInfoView.setText("00:00");
        extraInfoView.setTypeface(Typeface.MONOSPACE);
        titleView.setVisibility(GONE);

        view.addViews(extraInfoView);
        SPDPLayout.update(gradientView).height(150);
        SPDPLayout.init(extraInfoView).padding(6, 2).center(view);
        SPDPLayout.update(playButton).size(60);
    }

    @Override
    public void seekUpdate(int position, boolean fromUser) {
        super.seekUpdate(position, fromUser);
        // Only drags update the label; progress reported by playback does not.
        if(fromUser) {
            extraInfoView.setText(SPUtils.stringForTime(position));
        }
    }

    @Override
    public void setState(SPConstant.PlayerState state) {
        super.setState(state);
        switch (state){
            case Pause:
                SPAnimate.init(view).show(100);
                break;
            default:
                // Any state other than Pause hides the controls over 100 ms.
                SPAnimate.init(view).hide(100);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        extraInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        extraInfoView.setVisibility(View.INVISIBLE);
        // Playback resumes after every release, even if it was paused before the drag.
        manager.play();
    }
}
