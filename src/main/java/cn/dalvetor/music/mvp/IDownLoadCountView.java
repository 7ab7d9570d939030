/*
 * Callbacks through which CommPresenter reports a quota result: proceed with a count, fail, or
 * dialog dismissed.
 */
package cn.dalvetor.music.mvp;

public interface IDownLoadCountView {

    void startDownLoad(int count);

    void downloaderror();

    void cancle();
}
