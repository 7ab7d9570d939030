/*
 * Callbacks for the bottom bar: song details and a current position.
 */
package cn.dalvetor.music.mvp.BottomBarFg;

public interface IBottomBarView {
    void songInfo(BottomBarModel model);
    void nowPosition(int position);
}
