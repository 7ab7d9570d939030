/*
 * Callbacks a presenter uses to hand user messages and read-marking results back to the screen.
 */
package cn.dalvetor.music.mvp.UserMessage;

import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface IMessageView {
    //    展示消息
    void getMyMessage(MessageModel model);

    //    全部标记
    void setAllHasRead(DelResultModel resultModel);

    //    标记单条
    void setSingleMarkRead(DelResultModel resultModel);

}
