package cn.dalvetor.music.mvp.HomeAct.HomeList;

import java.util.List;

/** Menu of the find page (user/recommended). */
public class FindMenuModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String idu;
        private String first_name;

        public String getIdu() {
            return idu;
        }

        public String getFirst_name() {
            return first_name;
        }
    }
}
