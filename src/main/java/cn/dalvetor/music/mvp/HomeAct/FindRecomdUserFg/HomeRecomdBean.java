package cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg;

import java.util.List;

/** The top item of the playlist or singer home page. */
public class HomeRecomdBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String id;
            private String name;
            private String image;
            private String description;
            private String owner_name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getDescription() {
                return description;
            }

            public String getOwner_name() {
                return owner_name;
            }
        }
    }
}
