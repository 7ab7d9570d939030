package cn.dalvetor.music.mvp.SearchAct;

import java.io.Serializable;
import java.util.List;

/** The categories a search found. */
public class SearchItem {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
