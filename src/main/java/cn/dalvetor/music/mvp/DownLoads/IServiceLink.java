/*
 * Callbacks for a song link, a log upload and a user action result.
 */
package cn.dalvetor.music.mvp.DownLoads;

import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface IServiceLink {
    void setSongLink(String link);
    void uploadLog();
    void setUserAction(DelResultModel resultModel);
}
