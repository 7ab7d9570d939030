package cn.dalvetor.music.mvp;

/** The play address of a song (SystemApi.getSongLink, which no screen calls). */
public class SongLinkModel {
}
