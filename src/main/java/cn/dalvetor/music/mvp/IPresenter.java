/*
 * Minimal presenter contract: bind a view, then release it when the view goes away.
 */
package cn.dalvetor.music.mvp;

public interface IPresenter<V> {
    void attachView(V view);

    void detachView();
}
