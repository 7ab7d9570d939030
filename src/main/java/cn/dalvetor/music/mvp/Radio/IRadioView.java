/*
 * Declares the callback through which radio list data reaches the radio screen, on top of the
 * shared base view calls.
 */
package cn.dalvetor.music.mvp.Radio;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.IBaseView;

/**
 * 电台
 */
public interface IRadioView extends IBaseView {
    void setRadioList(FindRecomdListModel.DataBeanX radioList);
}
