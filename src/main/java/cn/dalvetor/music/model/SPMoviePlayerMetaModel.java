/*
 * Groups what a movie player needs: the movie, its play configuration, the player fragment and
 * manager, and the index being played.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.helper.SPPlayerManager;

public class SPMoviePlayerMetaModel extends SPViewModel {
    public SPMovie movie;
    public SPPlayConfig playConfig;
    public SPMoviePlayerFragment fragment;
    public SPPlayerManager manager;

    public int playIndex;
}
