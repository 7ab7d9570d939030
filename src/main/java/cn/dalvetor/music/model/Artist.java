package cn.dalvetor.music.model;

/**
 * 歌手
 */
public class Artist extends SPViewModel {
}
