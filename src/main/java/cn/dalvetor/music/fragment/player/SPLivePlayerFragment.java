/*
 * Builds a player manager, a base control view and a video player view for live playback, each
 * from the fragment's context; setup returns before creating any of them when getContext() is
 * null.
 */
package cn.dalvetor.music.fragment.player;

import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.player.SPBaseControlView;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.view.video.SPVideoPlayerView;

public class SPLivePlayerFragment extends SPBaseFragment {
    SPVideoPlayerView playerView;
    SPBaseControlView controlView;
    SPPlayerManager manager;


    @Override
    public void setupView() {
        super.setupView();
        if (null == this.getContext()) return;

        this.manager = new SPPlayerManager( this.getContext());

        this.controlView = new SPBaseControlView( this.getContext());

        this.playerView = new SPVideoPlayerView( this.getContext());

    }


}
