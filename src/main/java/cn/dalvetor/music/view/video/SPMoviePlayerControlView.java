/*
 * Extends the video controls with an episode picker. setupControlView adds an episode button
 * beside the speed button and a hidden episode list inside the mask. The button opens the list,
 * and picking an episode hides the list again and reports its index to the listener. The button
 * shows only in full screen, and only when the movie set through setMovie has more than one
 * episode.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMovie;

public class SPMoviePlayerControlView extends SPVideoPlayerControlView implements SPRecyclerView.Listener<SPEpisode> {
    SPMovie movie;
    SPImageButton episodeButton;
    SPRecyclerView recyclerView;

    public SPMoviePlayerControlView(Context context) {
        super(context);
    }

    @Override
    public void setupControlView() {
        super.setupControlView();
        recyclerView = new SPRecyclerView(getContext(),true, 4);
        recyclerView.setListener(this);
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        episodeButton = new SPImageButton(getContext(), R.drawable.ic_app);
        episodeButton.setVisibility(View.INVISIBLE);
        // Opening the list fades in the mask over 100 ms and posts messages 2001 and 2003 to the
        // shared handler.
        episodeButton.setOnClickListener(v ->{
            recyclerView.setVisibility(View.VISIBLE);
            SPAnimate.init(mask).show(100);
            handler.sendEmptyMessage(2001);
            handler.sendEmptyMessage(2003);
        });

        mask.addViews(recyclerView);
        view.addViews(episodeButton);

        SPDPLayout.init(episodeButton).rtlOnly().size(44).topToBottomOf(speedButton)
                .bottomToBottomOf(view, 60).rightToRightOf(view, 50);
        // The speed button is re-anchored above the episode button so the two stack vertically.
        SPDPLayout.update(speedButton).bottomToTopOf(episodeButton);
        SPDPLayout.init(recyclerView).rtlOnly().width(300).rightToRightOf(mask).padding(15).centerY(mask);
    }

    @Override
    public void setMode(SPConstant.PlayerMode mode) {
        super.setMode(mode);
        // Clicking the lock button runs its listener, so a locked view is toggled before the mode
        // changes.
        if(locked){
            lockButton.performClick();
        }
        switch (mode){
            case Normal:
                episodeButton.setVisibility(View.INVISIBLE);
                break;
            case FullScreen:
                // With no movie set yet, full screen leaves the button's visibility as it was.
                if(movie != null) {
                    if (movie.total_episode > 1){
                        episodeButton.setVisibility(View.VISIBLE);
                    }else {
                        episodeButton.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    public void setMovie(SPMovie movie){
        this.movie = movie;
        // A movie with one or zero episodes hides the button and leaves the list's data untouched.
        if(movie.total_episode > 1){
            if(manager.playerMode == SPConstant.PlayerMode.FullScreen) {
                episodeButton.setVisibility(View.VISIBLE);
            }else {
                episodeButton.setVisibility(View.INVISIBLE);
            }
            recyclerView.adapter.setData(movie.episodes, 1016);
            view.requestLayout();
        }else {
            episodeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(int position, SPEpisode data) {
        // The list is made invisible only once the 100 ms hide animation completes, so it does not
        // vanish before the mask has faded.
        SPAnimate.init(mask).on(state -> {
            if(state == SPConstant.SPAnimateState.Complete){
                recyclerView.setVisibility(View.INVISIBLE);
            }
        }).hide(100);
        if(listener != null){
            // position is the index into movie.episodes as it was handed to the adapter.
            listener.onSelectEpisode(position);
        }
    }
}
