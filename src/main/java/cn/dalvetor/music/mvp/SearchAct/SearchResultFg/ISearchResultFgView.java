/*
 * Callbacks through which the search presenter hands the view either a typed result list or a raw
 * SearchItem.
 */
package cn.dalvetor.music.mvp.SearchAct.SearchResultFg;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.SearchAct.SearchItem;

public interface ISearchResultFgView extends IBaseView {
    void setSearchList(FindRecomdListModel.DataBeanX list);

    void setSearchItems(SearchItem item);
}
