/*
 * Declares the search tag screen's callbacks for hot tags, a voice keyword string and a voice
 * search result.
 */
package cn.dalvetor.music.mvp.SearchAct;

import cn.dalvetor.music.mvp.IBaseView;

/**
 * SearchTagFg
 */
public interface ISearchTagFgView extends IBaseView {

    void setHotTag(SearchTagBean searchTagBean);

    void setVoiceKeyWord(String voiceKeyWord);

    void setVoice(VoiceSearchBean voiceSearchBean);

}
