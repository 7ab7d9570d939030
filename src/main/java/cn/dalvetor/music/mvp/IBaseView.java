/*
 * Common view callbacks for showing and hiding progress and for an empty result.
 */
package cn.dalvetor.music.mvp;

/**
 * MVP视图层的基类，用于定义视图的基本操作 等等
 */
public interface IBaseView {

    /**
     * 显示进度条
     **/
    void showProgress();

    /**
     * 隐藏进度条
     **/
    void hideProgress();

    void noData();
}
