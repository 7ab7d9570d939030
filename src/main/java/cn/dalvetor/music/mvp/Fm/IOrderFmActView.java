/*
 * Callbacks for the reserved-stations screen: a page of reservations and a reservation result.
 */
package cn.dalvetor.music.mvp.Fm;

import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface IOrderFmActView extends IBaseView {
    void setNewOrderFm(FmOrderAllModel orderAllModel);
    void userOderFm(DelResultModel resultModel);
}
