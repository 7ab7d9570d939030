/*
 * Adapts the shared base control view for music playback. It hides the play button, removes the
 * gradient, raises and resizes the seek bar, and centres the title near the top.
 */
package cn.dalvetor.music.view.music;

import android.content.Context;
import android.view.View;

import cn.dalvetor.music.base.player.SPBaseControlView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPDPLayout;

public class SPMusicPlayerControlView extends SPBaseControlView {

    public SPMusicPlayerControlView(Context context) {
        super(context);

        this.hidePlayButton = true;
    }

    @Override
    public void setupControlView() {
        super.setupControlView();

        this.gradientView.setVisibility(View.GONE);

        SPDPLayout.update(this.seekBar)
                .marginBottom(100)
                .height(40.0f);

        SPDPLayout.init(this.titleView)
                .topToTopOf(this.view, 50.0f)
                .centerX(this.view);
    }

    /**
     * The empty body skips the base class's mode handling, so the layout set in setupControlView
     * stays as it is.
     */
    @Override
    public void setMode(SPConstant.PlayerMode mode) {
    }
}
