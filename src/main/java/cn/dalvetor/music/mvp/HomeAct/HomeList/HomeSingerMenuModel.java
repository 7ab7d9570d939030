package cn.dalvetor.music.mvp.HomeAct.HomeList;

import java.io.Serializable;
import java.util.List;

/** Tags of a menu: singers, stations, videos. */
public class HomeSingerMenuModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
