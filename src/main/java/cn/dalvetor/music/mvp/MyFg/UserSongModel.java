package cn.dalvetor.music.mvp.MyFg;

import java.io.Serializable;
import java.util.List;

/** The user's own or collected song lists (list/my, list/favorite). */
public class UserSongModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private String id;
            private String name;
            private String image;
            private String description;
            private String music_count;
            private String by;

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

            public void setDescription(String description) {
                this.description = description;
            }

            public String getMusic_count() {
                return music_count;
            }

            public void setBy(String by) {
                this.by = by;
            }
        }
    }
}
