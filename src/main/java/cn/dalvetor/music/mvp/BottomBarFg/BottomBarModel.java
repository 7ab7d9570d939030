package cn.dalvetor.music.mvp.BottomBarFg;

/** Song info for the play bar. */
public class BottomBarModel {
}
