/*
 * View callback that receives the loaded find-page menu.
 */
package cn.dalvetor.music.mvp.HomeAct.FindFg;

import cn.dalvetor.music.mvp.IBaseView;

public interface IFindFgView extends IBaseView{
    void getFindMenu(FindMenuModel findMenuModel);
}
