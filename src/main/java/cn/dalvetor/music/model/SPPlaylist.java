/*
 * Playlist model with songs and a last index; localFragment wraps the given songs in a playlist
 * and hands it to a new fragment.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.fragment.music.SPPlaylistFragment;

import java.util.ArrayList;

public class SPPlaylist extends SPViewModel {
    public int last_index;
    public ArrayList<SPSong> songs;

    @Override
    public String getModelName() {
        return "music@playlist";
    }

    /**
     * Copies songs into a new list, so later changes to the caller's list do not reach the
     * playlist; the poster is a fixed path, and the fragment receives the playlist under the key
     * "playlist".
     */
    public static SPPlaylistFragment localFragment(ArrayList songs, int last_index, String name, int id) {
        SPPlaylist playlist = new SPPlaylist();
        playlist.id = id;
        playlist.poster = "image/playlist-poster/d973b25b-8b59-50ac-32fd-6ada18d9bbd7";
        playlist.name = name;
        playlist.songs = new ArrayList<>();
        playlist.songs.addAll(songs);
        playlist.last_index = last_index;

        SPPlaylistFragment fragment = new SPPlaylistFragment();
        fragment.setParam("playlist", playlist);
        return fragment;
    }
}
