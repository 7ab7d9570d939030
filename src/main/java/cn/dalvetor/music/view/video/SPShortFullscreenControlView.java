/*
 * Full-screen controls for short videos: the base video controls with the AirPlay and quality
 * buttons hidden, and the speed button moved level with the play button, 50 in from the right
 * edge.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;

import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPDPLayout;

public class SPShortFullscreenControlView extends SPVideoPlayerControlView {

    public SPShortFullscreenControlView(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
    }

    @Override
    public void setupControlView() {
        super.setupControlView();
        airplayBtn.setVisibility(GONE);
        qualityButton.setVisibility(GONE);

        SPDPLayout.init(speedButton).clear().rtlOnly().size(44).centerY(playButton)
                .rightToRightOf(view, 50).padding(10);
    }

    @Override
    public void setMode(SPConstant.PlayerMode mode) {
        super.setMode(mode);
        // Hidden again after the base mode handling, so they stay hidden in every mode.
        airplayBtn.setVisibility(GONE);
        qualityButton.setVisibility(GONE);
    }
}
