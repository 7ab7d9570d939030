/*
 * Callbacks for the recommended-user presenter: songs arrive as a DataBeanX, singers as a
 * FindRecomdUserModel.
 */
package cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.IBaseView;

public interface IFindRecomdUserView extends IBaseView {

    /**
     * 设置首页
     *
     * @param albums
     */
    void setHomeList(FindRecomdListModel.DataBeanX albums);


    void setFindRecomdUserList(FindRecomdUserModel findRecomdUserModel);
}
