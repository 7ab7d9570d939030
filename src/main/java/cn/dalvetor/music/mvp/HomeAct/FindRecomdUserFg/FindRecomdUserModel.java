package cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg;

import java.io.Serializable;
import java.util.List;

/** Singers of a tag (tag/singers), paged. */
public class FindRecomdUserModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        public static class Data implements Serializable {

            private String id;
            private String name;
            private String image;
            private String description;
            private int fans_count;
            private int is_subscribed;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getDescription() {
                return description;
            }

            public int getFans_count() {
                return fans_count;
            }

            public int getIs_subscribed() {
                return is_subscribed;
            }

            public void setIs_subscribed(int is_subscribed) {
                this.is_subscribed = is_subscribed;
            }
        }
    }
}
