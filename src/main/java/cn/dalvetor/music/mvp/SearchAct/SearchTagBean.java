package cn.dalvetor.music.mvp.SearchAct;

import java.util.List;

/** Hot search words. */
public class SearchTagBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
