/*
 * View callback that receives a download link as a plain string.
 */
package cn.dalvetor.music.mvp.DownLoads;

public interface IDownLoadDoingFragmentView {
    void getDownUrl(String url);
}
